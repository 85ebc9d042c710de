/*
 * The player character walks toward points at 35 units per second, can sprint at 1.5 times that
 * speed for one second, fires bullets at a capped rate and aims a flamethrower polygon. Bullets
 * are created here and kept in this hero's list, which other code reads through getBullets; the
 * hero never moves or removes them. libGDX Timer tasks later re-enable shooting and end a sprint.
 * Once shootFire sets the flamethrower flag, it stays set across updates, draining fuel on each
 * update call until the fuel runs out or setShootingFlame(false) is called.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.solvonex.Helpers.AssetLoader;

import java.util.ArrayList;

public class Hero {

    private Vector2 position;
    private Vector2 velocity;
    private float width = 8, height = 8;
    private boolean isAlive = true;
    public static final float MAX_HEALTH = 300;
    /**
     * health is never assigned in this class, so it starts at 0. Until a positive value is
     * assigned, update marks the hero as not alive.
     */
    public float health;
    public float fuel;
    /**
     * The drain is per update call, not per second, so 100 fuel lasts about 334 calls while the
     * flamethrower is firing.
     */
    private float fuelLoss = .3F;
    private Rectangle boundingRect;
    ArrayList<Bullet> bulletArray;
    private float deltaX, deltaY, distance;
    private boolean isSprinting = false, flameThrowerOn = false, isShootingFlame = false, canShoot = true;
    private float angle;
    public final float speed = 35F;
    private float centerX, centerY;
    /**
     * The x,y pairs describe a quad in the polygon's local space, pointing along +x: 8 units wide
     * at x=4, widening to 16 units at x=30. Rotating the polygon aims it.
     */
    float[] flameVertices = {4, 4, 4, -4, 30, -8, 30, 8};
    private Polygon flameThrowerBox = new Polygon();
    public static final float flameThrowerDamage = .1F;

    public Hero(float xPos, float yPos){
        bulletArray = new ArrayList<>();
        fuel = 100;
        position = new Vector2(xPos, yPos);
        velocity = new Vector2(0, 0);
        boundingRect = new Rectangle(xPos, yPos, width, height);
    }

    public void shoot(float mouseX, float mouseY) {
        if (canShoot) {
            // Clearing the flag right away and restoring it 0.07 s later limits firing to about 14
            // bullets per second, however often shoot is called.
            canShoot = false;
            // The bullet starts from the centre computed in the last update.
            bulletArray.add(new Bullet(centerX, centerY, mouseX, mouseY));
            AssetLoader.gunShot.play(.1F);
            final float delay = .07F;
            Timer.schedule(new Timer.Task(){
                @Override
                public void run() {
                    canShoot = true;
                }
            }, delay);
        }
    }

    public void shootFire(float mouseX, float mouseY){
        if(fuel > 0) {
            // atan2 returns radians, while Polygon rotation takes degrees, so the angle is
            // converted when it is applied.
            angle = MathUtils.atan2(mouseY - centerY, mouseX - centerX);
            // The local vertices are built around the origin, so placing the polygon at the hero's
            // centre makes it rotate around that centre.
            flameThrowerBox.setPosition(centerX, centerY);
            flameThrowerBox.setVertices(flameVertices);
            flameThrowerBox.setRotation(angle * MathUtils.radiansToDegrees);
            isShootingFlame = true;
        }
    }

    public void update(float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;
        centerX = position.x + width / 2;
        centerY = position.y + height / 2;
        boundingRect.set(position.x, position.y, width, height);
        // The flag is only cleared here once fuel is gone, so a single shootFire call keeps the
        // flamethrower firing on later updates.
        if (fuel > 0 && isShootingFlame) {
            fuel -= fuelLoss;
        } else {
            isShootingFlame = false;
        }
        checkDeath();
    }

    public void moveToPoint(float mouseX, float mouseY) {
        // While sprinting, steering requests are ignored so the sprint velocity is kept for the
        // whole second.
        if (!isSprinting) {
            deltaX = mouseX - centerX;
            deltaY = mouseY - centerY;
            distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            // Same normalisation as Bullet: from centre (0,0) toward (6,8) the distance is 10 and
            // the velocity is (21,28).
            velocity.x = deltaX * speed / distance;
            velocity.y = deltaY * speed / distance;
        }
    }

    public void sprint(float dist, float dx, float dy) {
        // dist must be the length of (dx,dy) for the sprint speed to come out at 52.5; that
        // pairing is up to the caller.
        velocity.x = (speed*1.5F) * dx / dist;
        velocity.y = (speed*1.5F) * dy / dist;
        isSprinting = true;
        float delay = 1;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // When the sprint ends, the velocity is zeroed, so the hero stands still until
                // moveToPoint is called again.
                stop();
                isSprinting = false;
            }
        }, delay);
    }

    public void stop() {
        velocity.x = 0;
        velocity.y = 0;
    }

    public void checkDeath(){
        if(health <= 0) {
            isAlive = false;
        } else isAlive = true;
    }

    public ArrayList<Bullet> getBullets() {
        return bulletArray;
    }

    public Rectangle boundingRect() {
        boundingRect.x = position.x;
        boundingRect.y = position.y;
        boundingRect.width = width;
        boundingRect.height = height;
        return boundingRect;
    }

    public float[] flameThrowerVertices() {
        // The returned vertices include the position and rotation set by the most recent shootFire
        // call.
        return flameThrowerBox.getTransformedVertices();
    }

    public boolean canFlameThrower() {
        // shootFire does not check this flag, so callers gate the flamethrower with it.
        return flameThrowerOn;
    }

    public void setFlameThrower(boolean b) {
        flameThrowerOn = b;
    }

    public boolean isShootingFlame() { return isShootingFlame; }

    public void setShootingFlame(boolean b) {
        isShootingFlame = b;
    }

    public float getFlameAngle(){ return angle * MathUtils.radiansToDegrees;}

    public boolean isMoving() {
        // Only an exact zero on both axes counts as not moving.
        return !(velocity.x == 0 && velocity.y == 0);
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

    public void setVelX(float velX) { velocity.x = velX; }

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
