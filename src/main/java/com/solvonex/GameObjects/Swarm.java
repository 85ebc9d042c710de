/*
 * A small, fast zombie (4 by 4, speed 50, 1 health) that flocks toward the nearest other Swarm
 * until any hero bullet comes within 50 units; after that it chases the hero and sidesteps close
 * bullets. update moves it by the previous velocity, then movement picks chasing or flocking, and
 * dodge runs only when movement has set isChasing. dodge reads the bullet list that movement took
 * from the hero.
 */
package com.solvonex.GameObjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.solvonex.Helpers.AssetLoader;

import java.util.ArrayList;
import java.util.Random;

public class Swarm extends Zombie {

    ArrayList<Bullet> bulletArray = new ArrayList<>();
    Random rand = new Random();
    private float deltaBX, deltaBY;
    private float deltaZX, deltaZY;
    private Vector2 bulletVel;
    /**
     * Starting at 1000 makes the first movement call scan the hero's bullets.
     */
    private float distanceB = 1000;
    private boolean isDodging = false;
    private float deltaBXshort, deltaBYshort, distanceBshort, distanceBdodge;
    private float deltaZXshort, deltaZYshort, distanceZshort, distanceZ;
    private int dodgeCoefficient;

    public Swarm(float xPos, float yPos) {
        super(xPos, yPos);
        speed = 50;
        MAX_HEALTH = 1;
        health = MAX_HEALTH;
        infectDamage = .25F;
        width = 4;
        height = 4;
        // The rectangle is rebuilt so it uses the 4 by 4 size set just above.
        boundingRect = new Rectangle(position.x, position.y, width, height);
        zombieSprite = AssetLoader.swarm;
    }

    public void update(Hero hero, ArrayList<Civilian> civArray, ArrayList<Zombie> zombArray, float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;
        centerX = position.x + width / 2;
        centerY = position.y + height / 2;
        boundingRect.set(position.x, position.y, width, height);
        checkDeath();
        movement(hero, civArray, zombArray, delta);
        if (isChasing) {
            dodge();
        }
    }

    public void movement(Hero hero, ArrayList<Civilian> civArray, ArrayList<Zombie> zombArray, float delta) {
        deltaX = hero.getCenterX() - centerX;
        deltaY = hero.getCenterY() - centerY;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        // distanceB is only reassigned inside this scan, so once a bullet has come within 50 the
        // scan is skipped and the swarm keeps chasing on every later call. With an empty bullet
        // list it keeps its previous value.
        if(distanceB >= 50){
            // This is the hero's own list, so it reflects bullets the hero adds or removes later.
            bulletArray = hero.getBullets();
            for (int i = 0; i < bulletArray.size(); i++) {
                deltaBX = bulletArray.get(i).getX() + bulletArray.get(i).getWidth() / 2 - centerX;
                deltaBY = bulletArray.get(i).getY() + bulletArray.get(i).getHeight() / 2 - centerY;
                distanceB = (float) Math.sqrt(deltaBX * deltaBX + deltaBY * deltaBY);
                // The loop stops at the first bullet within 50 units, not the nearest; if none is
                // close, distanceB holds the last bullet's distance.
                if (distanceB < 50) break;
            }
        }

        if(distanceB < 50){
            if(distance != 0 && !ignoreMovement) {
                velocity.x = speed * deltaX / distance;
                velocity.y = speed * deltaY / distance;
                isChasing = true;
            }
        } else {
            distanceZ = 10000;
            for(int i = 0; i < zombArray.size(); i++){
                // Only other Swarm instances count, and this one is skipped, so its own distance
                // of 0 is never picked.
                if(zombArray.get(i) instanceof Swarm && zombArray.get(i) != this) {
                    deltaZXshort = zombArray.get(i).centerX - centerX;
                    deltaZYshort = zombArray.get(i).centerY - centerY;
                    distanceZshort = (float) Math.sqrt(deltaZXshort*deltaZXshort + deltaZYshort*deltaZYshort);
                    if(distanceZshort < distanceZ){
                        distanceZ = distanceZshort;
                        deltaZX = deltaZXshort;
                        deltaZY = deltaZYshort;
                    }
                }
            }
            // Within 8 units of a neighbour the swarm jitters randomly; otherwise it heads toward
            // that neighbour at full speed. With no other swarm, distanceZ stays 10000 and the
            // offsets are kept from earlier calls (initially 0), so the velocity is close to or
            // exactly 0.
            if(distanceZ < 8) {
                randomMovement(delta);
            } else {
                velocity.x = speed*deltaZX / distanceZ;
                velocity.y = speed*deltaZY / distanceZ;
            }
            isChasing = false;
        }

    }

    public void randomMovement(float delta) {
        time += delta;
        if (time > .2) {
            // Each axis gets a whole number from -15 to 14, redrawn more than twice as often as a
            // civilian's, every 0.2 seconds.
            rx = rand.nextInt(30) - 15;
            ry = rand.nextInt(30) - 15;
            time = 0;
        }
        velocity.x = rx;
        velocity.y = ry;
    }

    public void dodge(){
        // Only bullets closer than 50 are considered. The nearest one's velocity is copied, so
        // rotating the copy leaves the bullet itself unchanged.
        distanceBdodge = 50;
        for (int i = 0; i < bulletArray.size(); i++) {
            deltaBXshort = bulletArray.get(i).getX() + bulletArray.get(i).getWidth() / 2 - centerX;
            deltaBYshort = bulletArray.get(i).getY() + bulletArray.get(i).getHeight() / 2 - centerY;
            distanceBshort = (float) Math.sqrt(deltaBXshort * deltaBXshort + deltaBYshort * deltaBYshort);
            if (distanceBshort < distanceBdodge) {
                distanceBdodge = distanceBshort;
                deltaBX = deltaBXshort;
                deltaBY = deltaBYshort;
                bulletVel = bulletArray.get(i).getVel().cpy();
            }
        }
        if (distanceBdodge < 20) {
            if(!isDodging) {
                // One direction is picked per dodge episode, kept until no bullet is within 20: -2
                // and -1 turn one way, 0 and 1 the other.
                dodgeCoefficient = rand.nextInt(4) - 2;
            }
            // A fresh copy is taken each call, so the quarter turn does not pile up across frames:
            // a bullet moving at (100,0) turned counter-clockwise gives (0,100), and the swarm
            // moves at (0,50).
            bulletVel = bulletVel.rotate90(dodgeCoefficient);
            // Dividing by Bullet.speed turns the bullet velocity into a unit vector. The swarm
            // then moves at its own speed of 50, turned away from the bullet's path.
            velocity.x =  speed * bulletVel.x / Bullet.speed;
            velocity.y =  speed * bulletVel.y / Bullet.speed;
            // This overrides the chase velocity set by movement for this frame only.
            isDodging = true;
        } else isDodging = false;
    }
}
