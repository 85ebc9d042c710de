/*
 * Zombie moves by its current velocity on each update and then picks the velocity for the next
 * frame. It homes on the hero when no civilians remain or the hero is within 50 units, otherwise
 * on the nearest civilian within 300 units, and otherwise wanders in small random steps. The
 * sprite and chasing flag follow whichever choice was made. Outside code lowers the public health,
 * can freeze steering through setIgnoreMovement, can overwrite position and velocity, and can
 * store a bump direction and a building-collision flag that this class only keeps and returns.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.solvonex.Helpers.AssetLoader;

import java.util.ArrayList;
import java.util.Random;

public class Zombie {

    public enum bumpValue {
        HORIZONTAL, VERTICAL, VOID;
    }

    protected float centerX, centerY, rx, ry,
            speed = 20;
    /**
     * Health starts at MAX_HEALTH, 3, and is public so other code can lower it; checkDeath reads
     * it on the next update.
     */
    public float MAX_HEALTH = 3.0f, health = MAX_HEALTH,
            infectDamage = 0.5f;
    protected boolean isAlive = true, isChasing = false, ignoreMovement = false, buildingCollision = false;
    protected bumpValue currentBump = bumpValue.VOID;
    /**
     * deltaX and deltaY keep the offset toward the last target examined and are exposed through
     * getters; time accumulates seconds for randomMovement.
     */
    protected float width = 8, height = 8, deltaX, deltaY,
            deltaXshort, deltaYshort, distance, distanceShort, time = 0;
    protected Random random = new Random();
    protected TextureRegion zombieSprite = AssetLoader.zombie;
    protected Vector2 position, velocity;
    protected Rectangle boundingRect;

    public Zombie(float x, float y) {
        position = new Vector2(x, y);
        velocity = new Vector2(0, 0);
        boundingRect = new Rectangle(position.x, position.y, width, height);
    }

    /**
     * Position is advanced with the velocity chosen on the previous frame, and only then are the
     * centers and bounds refreshed, so movement aims from the new center and its result moves the
     * zombie next frame; for example, velocity (20, 0) with delta 0.5 moves x by 10.
     */
    public void update(Hero hero, ArrayList<Civilian> civilians, ArrayList<Zombie> zombies, float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;

        centerX = position.x + width / 2;
        centerY = position.y + height / 2;

        boundingRect.set(position.x, position.y, width, height);
        checkDeath();
        movement(hero, civilians, zombies, delta);
    }

    public void movement(Hero hero, ArrayList<Civilian> civilians, ArrayList<Zombie> zombies, float delta) {
        deltaX = hero.getCenterX() - centerX;
        deltaY = hero.getCenterY() - centerY;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // With no civilians left the hero is chased at any range; the distance != 0 check avoids
        // dividing by zero when the centers coincide, and in that case the old velocity stays.
        if (civilians.size() <= 0) {
            if (distance != 0 && !ignoreMovement) {
                // Dividing the offset by the distance gives a unit direction, so speed is always
                // 20 whatever the range; an offset of (30, 40) at distance 50 gives velocity (12,
                // 16).
                velocity.x = speed * deltaX / distance;
                velocity.y = speed * deltaY / distance;
                zombieSprite = AssetLoader.zombieMad;
                isChasing = true;
            }
        } else if (distance < 50 && distance != 0) {
            if (!ignoreMovement) {
                velocity.x = speed * deltaX / distance;
                velocity.y = speed * deltaY / distance;
                zombieSprite = AssetLoader.zombieMad;
                isChasing = true;
            }
        } else {
            // 10000 starts the search above the 300-unit range, and each closer civilian replaces
            // deltaX and deltaY; with civilians at 120 and 80 units, the one at 80 is kept and
            // chased.
            distance = 10000;
            for (int i = 0; i < civilians.size(); i++) {
                deltaXshort = civilians.get(i).getCenterX() - centerX;
                deltaYshort = civilians.get(i).getCenterY() - centerY;
                distanceShort = (float) Math.sqrt(deltaXshort * deltaXshort + deltaYshort * deltaYshort);

                if (distanceShort < distance) {
                    distance = distanceShort;
                    deltaX = deltaXshort;
                    deltaY = deltaYshort;
                }
            }
            if (distance < 300 && distance != 0) {
                if (!ignoreMovement) {
                    velocity.x = speed * deltaX / distance;
                    velocity.y = speed * deltaY / distance;
                    zombieSprite = AssetLoader.zombieMad;
                    isChasing = true;
                }
            } else {
                // Wandering happens when the nearest civilian is 300 or more away, or sits exactly
                // on the zombie's center.
                if (!ignoreMovement) {
                    randomMovement(delta);
                    zombieSprite = AssetLoader.zombie;
                    isChasing = false;
                }
            }
        }
    }

    public void checkDeath() {
        if (health <= 0) {
            isAlive = false;
        }
    }

    /**
     * Every 0.1 s of accumulated time, rx and ry are redrawn as integers from -5 to 4, and the
     * same pair is reused between draws; both stay 0 until the first draw.
     */
    public void randomMovement(float delta) {
        time += delta;
        if (time > 0.1) {
            rx = random.nextInt(10) - 5;
            ry = random.nextInt(10) - 5;
            time = 0;
        }
        velocity.x = rx;
        velocity.y = ry;
    }

    /**
     * Rebuilds the rectangle from the current position, so it is correct even after setX or setY
     * without an update; the returned object is the zombie's own instance.
     */
    public Rectangle boundingRect(){
        boundingRect.x = position.x;
        boundingRect.y = position.y;
        boundingRect.width = width;
        boundingRect.height = height;
        return boundingRect;
    }

    public bumpValue getBumpValue() {
        return currentBump;
    }

    public void setBumpValue(bumpValue bv) {
        this.currentBump = bv;
    }

    public TextureRegion getZombieSprite() {
        return zombieSprite;
    }

    public void setIgnoreMovement(boolean tf) {
        ignoreMovement = tf;
    }

    public void setBuildingCollision(boolean tf) {
        buildingCollision = tf;
    }

    public boolean isColliding() {
        return buildingCollision;
    }

    public boolean isChasing() {
        return isChasing;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public float getVelX() {
        return velocity.x;
    }

    public float getVelY() {
        return velocity.y;
    }

    public void setVelX(float velX) {
        velocity.x = velX;
    }

    public void setVelY(float velY) {
        velocity.y = velY;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    /**
     * The centers are recomputed only in update, so after setX or setY they lag until the next
     * update.
     */
    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setX(float x) {
        position.x = x;
    }

    public void setY(float y) {
        position.y = y;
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

    public float getSpeed() {
        return speed;
    }

}
