/*
 * Holds an obstacle's position and size, and builds two rectangles from them. The exact footprint
 * is used for collisions, and a border grown by margin on every side keeps buildings apart. Both
 * rectangles are rebuilt from the current fields on each call, so a caller holding one sees it
 * change after the next call.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A rectangular obstacle on the map. Nothing passes through it; the world may move and resize it
 * while placing it.
 */
public class Building {
    /**
     * Half of the 10 unit gap kept at the map edges, so two buildings whose borders don't touch
     * leave a lane the 8 unit entities fit through.
     */
    private static final float margin = 5;
    /**
     * The corner with the lowest x and y; the rectangles extend width and height from it.
     */
    private Vector2 position;
    private float width, height;
    private Rectangle boundingRect, borderRect;

    public Building(float xPos, float yPos, float width, float height) {
        position = new Vector2(xPos, yPos);
        this.width = width;
        this.height = height;
        boundingRect = new Rectangle();
        borderRect = new Rectangle();
    }

    /**
     * Rebuilt on every call, so the setters are reflected. The same Rectangle is returned each
     * time.
     */
    public Rectangle boundingRect() {
        return boundingRect.set(position.x, position.y, width, height);
    }

    /**
     * Adds margin to every side. A 40 x 40 building at (50, 50) gets a border from (45, 45), 50 x
     * 50. Like boundingRect, this reuses one Rectangle.
     */
    public Rectangle borderRect() {
        return borderRect.set(position.x - margin, position.y - margin, width + 2 * margin, height + 2 * margin);
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setX(float x) {
        position.x = x;
    }

    public void setY(float y) {
        position.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
