/*
 * A pickup item drawn with the health kit sprite.
 */
package com.solvonex.GameObjects;

import com.solvonex.Helpers.AssetLoader;

public class HealthKit extends Item {
    public HealthKit(float x, float y) {
        super(x, y);
        itemSprite = AssetLoader.healthKit;
    }

}
