/*
 * A base pickup: a fixed 8 by 8 box at a position, with a sprite field that subclasses fill in.
 * boundingRect copies the current position into the one stored rectangle on each call, so moves
 * made through setX and setY show up in it.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Item {
    public static final float width = 8, height = 8;
    private Vector2 position;
    /**
     * This stays null unless a subclass constructor assigns it, as FlameCan and HealthKit do.
     */
    protected TextureRegion itemSprite;
    private Rectangle boundingRect;

    public Item(float xPos, float yPos){
        position = new Vector2(xPos, yPos);
        boundingRect = new Rectangle(xPos, yPos, width, height);
    }

    public Rectangle boundingRect() {
        boundingRect.x = position.x;
        boundingRect.y = position.y;
        boundingRect.width = width;
        boundingRect.height = height;
        return boundingRect;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public void setX(float x){
        position.x = x;
    }

    public void setY(float y){
        position.y = y;
    }

    public TextureRegion getItemSprite(){
        return itemSprite;
    }
}
