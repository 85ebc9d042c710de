/*
 * A slow, tough zombie variant (speed 15, 5 health, infectDamage 2) that steers straight at the
 * hero's centre. The civilian list, zombie list and delta passed to movement are not used.
 */
package com.solvonex.GameObjects;

import com.solvonex.Helpers.AssetLoader;

import java.util.ArrayList;

public class Mutant extends Zombie {

    public Mutant(float xPos, float yPos) {
        super(xPos, yPos);
        speed = 15;
        MAX_HEALTH = 5;
        health = MAX_HEALTH;
        infectDamage = 2;
        zombieSprite = AssetLoader.mutant;
    }

    public void movement(Hero hero, ArrayList<Civilian> civArray, ArrayList<Zombie> zombArray,float delta) {
        deltaX = hero.getCenterX() - centerX;
        deltaY = hero.getCenterY() - centerY;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        // When the hero is exactly on its centre, or ignoreMovement is set, the previous velocity
        // and isChasing are left unchanged.
        if(distance != 0 && !ignoreMovement) {
            velocity.x = speed * deltaX / distance;
            velocity.y = speed * deltaY / distance;
            isChasing = true;
        }
    }
}
