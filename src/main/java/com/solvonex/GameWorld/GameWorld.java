/*
 * Holds every entity of one level and advances them frame by frame. The constructor finds the
 * level's row in the level data text, writes the map size into GameScreen's static width and
 * height, then places buildings, the hero, civilians, zombies and items in that order. Order
 * matters because each later placement rejects spots on buildings, and zombies also reject spots
 * near the hero. update() acts on the current state: RUNNING moves everything, resolves collisions
 * and checks for a win or loss. The transition states start a one-second Timer that sets the final
 * state and adds a civilian bonus. restart() and nextLevel() clear the lists and rerun the same
 * generation sequence.
 */
package com.solvonex.GameWorld;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Timer;
import com.solvonex.GameObjects.Building;
import com.solvonex.GameObjects.Bullet;
import com.solvonex.GameObjects.Civilian;
import com.solvonex.GameObjects.FlameCan;
import com.solvonex.GameObjects.HealthKit;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameObjects.Item;
import com.solvonex.GameObjects.Mutant;
import com.solvonex.GameObjects.Swarm;
import com.solvonex.GameObjects.Zombie;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Helpers.CollisionHandler;
import com.solvonex.Screens.GameScreen;

import java.util.ArrayList;
import java.util.Random;

public class GameWorld {
    private GameState currentState;

    /**
     * READY lasts until start() is called, and each transition state lasts about one second before
     * its Timer sets GAMEOVER or GAMEWON.
     */
    public enum GameState {
        READY,
        RUNNING,
        GAMEOVERTRANSITION,
        GAMEWONTRANSITION,
        GAMEOVER,
        GAMEWON
    }

    Random random = new Random();

    //Spawn generation variables
    float randWidth, randHeight;
    float spawnX, spawnY;
    /**
     * Sizes come from nextInt(max - min) + min, so widths and heights run from 10 to 79 and never
     * reach 80.
     */
    float bMinWidth = 10, bMinHeight = 10, bMaxWidth = 80, bMaxHeight = 80;
    boolean overlaps; //Check whether buildings overlap
    float zhDistance; //Distance between zombie and hero, zombies spawn at least 40 px from hero and not on a building

    /**
     * These initialisers run before the constructor body, so the level text is read and split into
     * one row per level before loadLevelData scans it.
     */
    FileHandle levelData = AssetLoader.leveldata;
    String levelString = levelData.readString();
    String[] lines = levelString.split("\n");
    String[] levelLine;

    /**
     * Keeps transition() from scheduling a new Timer task on every frame spent in a transition
     * state; restart() and nextLevel() reset it.
     */
    boolean timerIsOn = false;
    float deltaTime;

    int level;
    int score = 0;

    /**
     * Counts are parsed as floats and compared directly against int loop indices in the generate
     * methods.
     */
    float numBuildings, numZombies, numCivs, numMutants, numSwarm, numHealthKits, numFlameCans;

    /**
     * One Hero instance is reused across restarts and levels; generateHero() resets its health,
     * fuel and position.
     */
    Hero hero = new Hero(0, 0);
    ArrayList<Item> items = new ArrayList<Item>();
    ArrayList<Zombie> zombies = new ArrayList<Zombie>();
    ArrayList<Civilian> civilians = new ArrayList<Civilian>();
    ArrayList<Bullet> bullets = new ArrayList<Bullet>();
    ArrayList<Building> buildings = new ArrayList<Building>();

    HealthKit healthKit;
    FlameCan flameCan;
    Zombie zombie;
    Mutant mutant;
    Swarm swarm;
    Civilian civilian;
    Building building;

    CollisionHandler Collisions;

    public GameWorld(int level) {
        this.level = level;
        currentState = GameState.READY;
        loadLevelData(level);
        generateBuildings();
        generateHero();
        generateCivilians();
        generateZombies();
        generateItems();
        Collisions = new CollisionHandler(this);
    }

    /**
     * READY and GAMEOVER have no case here, so nothing moves and the score stays fixed in those
     * states.
     */
    public void update(float delta) {
        switch (currentState) {
            case RUNNING:
                deltaTime = delta;
                updateZombies(delta);
                updateCivilians(delta);
                updateBullets(delta);
                updateHero(delta);
                // Collisions are resolved after every entity has moved this frame, and the win or
                // loss test comes after that.
                Collisions.update();

                checkStateCondition();
                break;

            case GAMEOVERTRANSITION:
                transition(GameState.GAMEOVER);
                break;

            case GAMEWONTRANSITION:
                transition(GameState.GAMEWON);
                break;

            case GAMEWON:
                // This runs on every GAMEWON frame, but it only writes when the score beats the
                // level's stored best.
                if (score > AssetLoader.getHighScore(level)){
                    AssetLoader.setHighScore(level, score);
                }
                break;
        }
    }

    /**
     * Each new building is appended and tested only against earlier ones, whose index is below
     * size()-1. On any overlap it gets a new size and position, and the inner loop breaks so the
     * do-while rechecks it from the first building. Spacing is tested with borderRect rather than
     * the boundingRect that the other spawners use.
     */
    public void generateBuildings() {
        for (int i = 0; i < numBuildings; i++) {
            // Example: nextInt(80 - 10) + 10 yields a value from 10 to 79.
            randWidth = random.nextInt((int) (bMaxWidth - bMinWidth)) + bMinWidth;
            randHeight = random.nextInt((int) (bMaxHeight - bMinHeight)) + bMinHeight;
            spawnX = rnXBuildings(randWidth);
            spawnY = rnYBuildings(randHeight);
            building = new Building(spawnX, spawnY, randWidth, randHeight);
            buildings.add(building);
            do {
                overlaps = false;
                for (int j = 0; j < (buildings.size() - 1); j++) {
                    if (Intersector.overlaps(buildings.get(j).borderRect(), buildings.get(i).borderRect())) {
                        overlaps = true;
                        randWidth = random.nextInt((int) (bMaxWidth - bMinWidth)) + bMinWidth;
                        randHeight = random.nextInt((int) (bMaxHeight - bMinHeight)) + bMinHeight;
                        spawnX = rnXBuildings(randWidth);
                        spawnY = rnYBuildings(randHeight);
                        buildings.get(i).setX(spawnX);
                        buildings.get(i).setY(spawnY);
                        buildings.get(i).setWidth(randWidth);
                        buildings.get(i).setHeight(randHeight);
                        break;
                    }
                }
            } while (overlaps);
        }
    }

    public void generateHero() {
        hero.health = Hero.MAX_HEALTH;
        hero.fuel = 100;
        // The upper bound subtracts the hero's size, so the hero starts fully inside the map.
        spawnX = random.nextInt((int) (GameScreen.gameWidth - hero.getWidth()));
        spawnY = random.nextInt((int) (GameScreen.gameHeight - hero.getHeight()));
        hero.setX(spawnX);
        hero.setY(spawnY);
        for(int j = 0; j < buildings.size(); j++) {
            if (Intersector.overlaps(hero.boundingRect(), buildings.get(j).boundingRect())) {
                spawnX = random.nextInt((int) (GameScreen.gameWidth - hero.getWidth()));
                spawnY = random.nextInt((int) (GameScreen.gameHeight - hero.getHeight()));
                hero.setX(spawnX);
                hero.setY(spawnY);
                // Setting j to -1 restarts the scan at building 0 after a move, so the loop only
                // finishes once a whole pass finds no overlap.
                j = -1;
            }
        }
        // The bullets field is replaced with the list the hero returns, which updateBullets and
        // getBullets then use.
        bullets = hero.getBullets();
    }

    /**
     * Health kits are placed first, then flame cans, with the same restart-scan rejection. Only
     * buildings are tested, so items are not checked against each other or the hero.
     */
    public void generateItems() {
        for(int i = 0; i < numHealthKits; i++) {
            spawnX = random.nextInt((int) (GameScreen.gameWidth - Item.width));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - Item.height));
            healthKit = new HealthKit(spawnX, spawnY);
            for(int j = 0; j < buildings.size(); j++) {
                if (Intersector.overlaps(healthKit.boundingRect(), buildings.get(j).boundingRect())) {
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - Item.width));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - Item.height));
                    healthKit.setX(spawnX);
                    healthKit.setY(spawnY);
                    j = -1;
                }
            }
            items.add(healthKit);
        }
        for(int i = 0; i < numFlameCans; i++) {
            spawnX = random.nextInt((int) (GameScreen.gameWidth - Item.width));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - Item.height));
            flameCan = new FlameCan(spawnX, spawnY);
            for(int j = 0; j < buildings.size(); j++) {
                if (Intersector.overlaps(flameCan.boundingRect(), buildings.get(j).boundingRect())) {
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - Item.width));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - Item.height));
                    flameCan.setX(spawnX);
                    flameCan.setY(spawnY);
                    j = -1;
                }
            }
            items.add(flameCan);
        }
    }

    public void generateCivilians() {
        for (int i = 0; i < numCivs; i++) {
            // Coordinates run from 0 to gameWidth - 9, using the same fixed 8 margin as the zombie
            // spawners.
            spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
            civilian = new Civilian(spawnX, spawnY);
            for (int j = 0; j < buildings.size(); j++){
                if(Intersector.overlaps(civilian.boundingRect(), buildings.get(j).boundingRect())){
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
                    civilian.setX(spawnX);
                    civilian.setY(spawnY);
                    j = -1;
                }
            }
            civilians.add(civilian);
        }
    }

    /**
     * Regular zombies, mutants and swarms are placed by three matching loops and all go into the
     * one zombies list. A spot is rejected if it overlaps a building or lies under 40 px from the
     * hero's position. Example: hero at (100,100) and spawn at (120,130) gives sqrt(400+900) ≈
     * 36.1, so it is redrawn.
     */
    public void generateZombies() {
        for (int i = 0; i < numZombies; i++) {
            spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
            // The distance is taken from the spawn point to the hero's x,y corner, so the hero
            // must already be placed.
            zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
            zombie = new Zombie(spawnX, spawnY);
            for (int j = 0; j < buildings.size(); j++){
                if(Intersector.overlaps(zombie.boundingRect(), buildings.get(j).boundingRect()) || zhDistance < 40){
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
                    zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
                    zombie.setX(spawnX);
                    zombie.setY(spawnY);
                    j = -1;
                }
            }
            zombies.add(zombie);
        }
        for (int i = 0; i < numMutants; i++){
            spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
            zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
            mutant = new Mutant(spawnX, spawnY);
            for (int j = 0; j < buildings.size(); j++){
                if(Intersector.overlaps(mutant.boundingRect(), buildings.get(j).boundingRect())  || zhDistance < 40){
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
                    zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
                    mutant.setX(spawnX);
                    mutant.setY(spawnY);
                    j = -1;
                }
            }
            zombies.add(mutant);
        }
        for(int i = 0; i < numSwarm; i++) {
            spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
            spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
            zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
            swarm = new Swarm(spawnX, spawnY);
            for (int j = 0; j < buildings.size(); j++){
                if(Intersector.overlaps(swarm.boundingRect(), buildings.get(j).boundingRect())  || zhDistance < 40){
                    spawnX = random.nextInt((int) (GameScreen.gameWidth - 8));
                    spawnY = random.nextInt((int) (GameScreen.gameHeight - 8));
                    zhDistance = (float) Math.sqrt((spawnX - hero.getX()) * (spawnX - hero.getX()) + (spawnY - hero.getY()) * (spawnY - hero.getY()));
                    swarm.setX(spawnX);
                    swarm.setY(spawnY);
                    j = -1;
                }
            }
            zombies.add(swarm);
        }

    }

    private void updateHero(float delta) {
        hero.update(delta);
    }

    private void updateBullets(float delta) {
        for (int i = 0; i < bullets.size(); i++) {
            bullets.get(i).update(delta);
            if(!bullets.get(i).isVisible()){
                // Decrementing i after removal keeps the element that shifts into slot i from
                // being skipped.
                bullets.remove(i--);
            }
        }
    }

    private void updateCivilians(float delta) {
        for (int i = 0; i < civilians.size(); i++) {
            // Each civilian is updated against the zombie list that updateZombies has already
            // advanced this frame.
            civilians.get(i).update(zombies, delta);
            if(!civilians.get(i).isAlive()){
              civilians.remove(i--);
                // Example: two civilians dying in one frame lowers the score by 200.
                score -= 100; //Lose 100 points for each dead civilian
            } else if (civilians.get(i).isZombie()){
                // A civilian that has turned is replaced by a new Zombie at its position. Because
                // it is appended after updateZombies has run, it first moves on the next frame.
                zombie = new Zombie(civilians.get(i).getX(), civilians.get(i).getY());
                civilians.remove(i--);
                zombies.add(zombie);
            }
        }
    }

    private void updateZombies(float delta) {
        for (int i = 0; i < zombies.size(); i++) {
            zombies.get(i).update(hero, civilians, zombies, delta);
            if (!zombies.get(i).isAlive()){
                zombies.remove(i--);
                // Each zombie removed this frame adds 100, whatever its subtype.
                score += 100; //Add 100 points for killing one zombie
            }
        }
    }

    private void checkStateCondition() {
        // Win is tested before loss, so a frame where the last zombie and the hero both die counts
        // as won.
        if (zombies.size() == 0) {
            currentState = GameState.GAMEWONTRANSITION;
        } else if (!hero.isAlive()) {
            currentState = GameState.GAMEOVERTRANSITION;
        }
    }

    //Recursive function which attempts to generate a building's X starting position, if the building is too close to a map edge it retries recursively
    private float rnXBuildings(float width) {
        // x falls in -30 to gameWidth - width + 29. Positions whose left edge lands in (-20, 10)
        // or whose right edge lands in (gameWidth-10, gameWidth+20) are redrawn. A building
        // therefore either clears an edge by a gap or runs well past it. Example: gameWidth 200
        // and width 50 gives x = nextInt(210) - 30; x = 5 is redrawn, while x = -25 is kept and
        // hangs off the left side.
        float x = random.nextInt((int) (GameScreen.gameWidth - width + 60)) - 30;
        if ((x < 10 && x > -20) || (x + width > GameScreen.gameWidth - 10 && x + width < GameScreen.gameWidth + 20)) {
            x = rnXBuildings(width);
        }
        return x;
    }

    //Recursive function which attempts to generate a building's Y starting position, if the building is too close to a map edge it retries recursively
    private float rnYBuildings(float height) {
        // Same rule as rnXBuildings applied to the vertical axis with gameHeight.
        float y = random.nextInt((int) (GameScreen.gameHeight - height + 60)) - 30;
        if ((y < 10 && y > -20) || (y + height > GameScreen.gameHeight - 10 && y + height < GameScreen.gameHeight + 20)) {
            y = rnYBuildings(height);
        }
        return y;
    }

    //1 second timer after a transition state is entered
    private void transition(GameState state){
        //Change to the final state shortly after the transition state is started
        float delay = 1;
        if (!timerIsOn) {
            // The task fires once after delay seconds; until then the world stays in its
            // transition state and update() does nothing else.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    currentState = state;
                    // The bonus is added on both the lost and won paths. Example: three surviving
                    // civilians add 300, before GAMEWON compares the score with the high score.
                    score += (civilians.size() * 100); //Gain 100 points for each saved civilian
                }
            }, delay);
            timerIsOn = true;
        }
    }

    private void loadLevelData(int lvl){
        for (int i = 0; i < lines.length; i++){
            // The first row whose text starts with the level number wins. "1" also matches a row
            // beginning "10", so the earlier row is used. If no row matches, every field keeps its
            // previous value.
            if(lines[i].startsWith("" + lvl)){
                levelLine = lines[i].split(" ");
                // Fields are split on single spaces: level, width, height, buildings, zombies,
                // civilians, mutants, swarms, health kits, flame cans.
                GameScreen.gameWidth = Float.parseFloat(levelLine[1]);
                GameScreen.gameHeight = Float.parseFloat(levelLine[2]);
                numBuildings = Float.parseFloat(levelLine[3]);
                numZombies = Float.parseFloat(levelLine[4]);
                numCivs = Float.parseFloat(levelLine[5]);
                numMutants = Float.parseFloat(levelLine[6]);
                numSwarm = Float.parseFloat(levelLine[7]);
                numHealthKits = Float.parseFloat(levelLine[8]);
                numFlameCans = Float.parseFloat(levelLine[9]);
                break;
            }
        }
    }

    public void restart(){
        zombies.clear();
        civilians.clear();
        bullets.clear();
        buildings.clear();
        items.clear();
        timerIsOn = false;
        currentState = GameState.READY;
        score = 0;

        // The level is reloaded before generation because generateBuildings and the spawners read
        // the map size and counts from it.
        loadLevelData(level);
        generateBuildings();
        generateHero();
        generateCivilians();
        generateZombies();
        generateItems();
    }

    //Unless the current level is level 10, move on to the next level
    public void nextLevel(){
        zombies.clear();
        civilians.clear();
        bullets.clear();
        buildings.clear();
        items.clear();
        timerIsOn = false;
        currentState = GameState.READY;
        // At level 10 the level number, score and loaded counts are left as they are, so the same
        // level is regenerated with the current score.
        if (level != 10) {
            level++;
            score = 0;
            loadLevelData(level);
        }
        generateBuildings();
        generateHero();
        generateCivilians();
        generateZombies();
        generateItems();
    }

    /**
     * Returns the delta from the most recent RUNNING frame; other states leave it unchanged.
     */
    public float getDelta() {return deltaTime; }

    public ArrayList<Building> getBuildings() {
        return buildings;
    }

    public Hero getHero() {
        return hero;
    }

    public ArrayList<Civilian> getCivilians() {
        return civilians;
    }

    public ArrayList<Bullet> getBullets() {
        return bullets;
    }

    public ArrayList<Zombie> getZombies() {
        return zombies;
    }

    public ArrayList<Item> getItems() { return items; }

    public boolean isReady() {
        return currentState == GameState.READY;
    }

    public boolean isRunning() {
        return currentState == GameState.RUNNING;
    }

    public boolean isGameOver() {
        return currentState == GameState.GAMEOVER;
    }

    public boolean isGameOverTransition() { return currentState == GameState.GAMEOVERTRANSITION; }

    public boolean isGameWonTransition() {
        return currentState == GameState.GAMEWONTRANSITION;
    }

    public boolean isGameWon() {
        return currentState == GameState.GAMEWON;
    }

    public void start() {
        // This is the only place RUNNING is set; without it update() never moves anything.
        currentState = GameState.RUNNING;
    }

    public int getScore(){ return score; }


}
