/*
 * A small square projectile that starts centred on the shooter's point and flies in a straight
 * line toward a target point at a fixed 100 units per second. Each update call moves it by
 * velocity times delta, refreshes its bounding rectangle and clears the visible flag once it
 * leaves the GameScreen area.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.solvonex.Screens.GameScreen;

public class Bullet {

    private Rectangle bounding_rect;
    private Vector2 position;
    private Vector2 velocity;
    private float width = 1.5F, height = 1.5F;
    private float deltaX, deltaY, distance;
    private boolean isVisible = true;
    public static final float speed = 100;

    public Bullet(float heroX, float heroY, float mouseX, float mouseY) {
        bounding_rect = new Rectangle();
        position = new Vector2();
        // Half the size is subtracted so the 1.5 by 1.5 square is centred on the hero point rather
        // than having its corner there.
        position.x = heroX - width / 2;
        position.y = heroY - height / 2;
        deltaX = mouseX - heroX;
        deltaY = mouseY - heroY;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        velocity = new Vector2();
        // The direction is divided by its length and scaled by speed, so the bullet's speed does
        // not depend on how far away the click is: from (0,0) toward (3,4) the distance is 5 and
        // the velocity is (60,80).
        velocity.x = deltaX * speed / distance;
        velocity.y = deltaY * speed / distance;
    }

    public void update(float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;
        // The rectangle is only set here, so before the first update it is still the all-zero
        // rectangle from the constructor.
        bounding_rect.set(position.x, position.y, width, height);
        // Nothing in this class sets the flag back to true; the owner decides what to do with
        // bullets that are no longer visible.
        if(position.x < 0 || position.y < 0 || position.x > GameScreen.gameWidth || position.y > GameScreen.gameHeight) {
            isVisible = false;
        }
    }

    public Rectangle boundingRect() {
        return bounding_rect;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean b) {
        isVisible = b;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    /**
     * This returns the bullet's own vector, so callers that want to change it copy it first, as
     * Swarm does with cpy().
     */
    public Vector2 getVel() {
        return velocity;
    }

    public float getVelX() {
        return velocity.x;
    }

    public float getVelY() {
        return velocity.y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

}
