/*
 * A civilian that, on each update, moves by the velocity chosen on the previous call, advances its
 * infection and then picks a new velocity. It flees straight away from the nearest zombie within
 * 50 units; otherwise it wanders with a random velocity that changes every half second. The sprite
 * switches between scared and normal, and between left and right, to match that choice. Health and
 * infection are public fields written from outside, and update turns a non-positive health into
 * isAlive false.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.solvonex.Helpers.AssetLoader;

import java.util.ArrayList;
import java.util.Random;

public class Civilian {

    private Vector2 position;
    private Vector2 velocity;
    private float width = 8, height = 8;
    private float deltaX, deltaXshort, deltaY, deltaYshort, distance, distanceShort;
    private boolean isAlive;
    /**
     * Field initialisers run in order, so health starts equal to MAX_HEALTH, which is 2.
     */
    public float MAX_HEALTH = 2, health = MAX_HEALTH;
    public float infection = 0;
    private float time = 0, rx, ry;
    private TextureRegion civSprite;
    private Rectangle boundingRect;
    private Random random = new Random();
    private float centerX, centerY;
    public final float speed = 25F;

    public Civilian(float xPos, float yPos) {
        isAlive = true;
        civSprite = AssetLoader.civilianRight;
        position = new Vector2(xPos, yPos);
        velocity = new Vector2(0, 0);
        boundingRect = new Rectangle(xPos, yPos, width, height);
    }

    public void update(ArrayList<Zombie> zombArray, float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;
        centerX = position.x + width / 2;
        centerY = position.y + height / 2;
        boundingRect.set(position.x, position.y, width, height);
        // The centre is recomputed before runFromZombie, so zombie distances use this frame's
        // position, while the velocity picked below only takes effect on the next update.
        checkDeath();
        zombieBite(delta);
        runFromZombie(zombArray, delta);
    }

    public void runFromZombie(ArrayList<Zombie> zombArray, float delta) {
        // The value 10000 acts as "no zombie found": with an empty list it stays 10000 and the
        // civilian wanders.
        distanceShort = 10000;
        for (int i = 0; i < zombArray.size(); i++) {
            deltaX = zombArray.get(i).getCenterX() - centerX;
            deltaY = zombArray.get(i).getCenterY() - centerY;
            distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            if (distance < distanceShort) {
                distanceShort = distance;
                deltaXshort = deltaX;
                deltaYshort = deltaY;
            }
        }
        // A zombie exactly on the civilian's centre gives distance 0, which is excluded here so
        // the division below never divides by zero; in that case the civilian wanders instead.
        if (distanceShort < 50 && distanceShort != 0) {
            // The civilian runs at full speed directly away from the zombie: with the zombie
            // offset by (3,4), the distance is 5 and the velocity is (-15,-20), whose length is
            // 25.
            velocity.x = -speed * deltaXshort / distanceShort;
            velocity.y = -speed * deltaYshort / distanceShort;
            // change pic when running
            if (velocity.x >= 0) {
                civSprite = AssetLoader.civScaredRight;
            } else {
                civSprite = AssetLoader.civScaredLeft;
            }
        } else {
            randomMovement(delta);
            // change pic when walking around
            if (velocity.x >= 0) {
                civSprite = AssetLoader.civilianRight;
            } else {
                civSprite = AssetLoader.civilianLeft;
            }
        }
    }

    public void randomMovement(float delta) {
        time += delta;
        if (time > .5) {
            // Each axis gets a whole number from -14 to 13, redrawn only after more than 0.5
            // seconds. rx and ry start at 0, so the first half second of wandering is spent
            // standing still.
            rx = random.nextInt(28) - 14;
            ry = random.nextInt(28) - 14;
            time = 0;
        }
        velocity.x = rx;
        velocity.y = ry;
    }

    public void zombieBite(float delta) {
        // Infection below 25 does not grow here. At 25 or above it grows 7.5 per second, so going
        // from 25 to past 100 takes just over 10 seconds.
        if(infection >= 25){
            infection += 75 * delta / 10;
        }
    }

    public boolean isZombie(){
        // The test is strictly greater than 100, so an infection of exactly 100 does not count
        // yet.
        return infection>100;
    }

    public void checkDeath(){
        if(health <= 0) isAlive = false;
    }

    public Rectangle boundingRect() {
        // Copying the position on each call makes the returned rectangle reflect setX and setY
        // changes made since the last update. The same Rectangle instance is returned every time.
        boundingRect.x = position.x;
        boundingRect.y = position.y;
        boundingRect.width = width;
        boundingRect.height = height;
        return boundingRect;
    }

    public TextureRegion getCivSprite() {
        return civSprite;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setX(float x) {
        position.x = x;
    }

    public void setY(float y) {
        position.y = y;
    }

    public float getVelX() {
        return velocity.x;
    }

    public float getVelY() {
        return velocity.y;
    }

    public void setVelX(float velX) {velocity.x = velX;}

    public void setVelY(float velY) {
        velocity.y = velY;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getCenterX(){
        // The centre is only refreshed in update, so after setX or setY it lags until the next
        // update.
        return centerX;
    }

    public float getCenterY(){
        return centerY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

}
