/*
 * A pickup item drawn with the flame can sprite.
 */
package com.solvonex.GameObjects;

import com.solvonex.Helpers.AssetLoader;

public class FlameCan extends Item {

    public FlameCan(float x, float y) {
        super(x, y);
        itemSprite = AssetLoader.flameCan;
    }

}
