/*
 * Draws one frame per render call with an orthographic camera kept centered on the hero. World
 * objects go through batch and shapeRenderer, which use the camera projection in y-down world
 * units. The HUD bars and text go through hudsr and hud in screen pixels, sized by scale. The
 * lists of buildings, civilians, zombies, items and bullets are fetched once at construction, so
 * the renderer sees changes made to those same lists but not lists the world later replaces.
 * Within render, the draw helpers repeatedly end one of batch or shapeRenderer and begin the
 * other, and each helper relies on a specific one being active on entry and leaves that same one
 * active on exit.
 */
package com.solvonex.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.solvonex.GameObjects.Building;
import com.solvonex.GameObjects.Bullet;
import com.solvonex.GameObjects.Civilian;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameObjects.Item;
import com.solvonex.GameObjects.Zombie;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Screens.GameScreen;

import java.util.ArrayList;

public class GameRenderer {
    private OrthographicCamera cam;
    /**
     * HUD sizes and the font scale are multiplied by this; for example, a 544-pixel-wide screen
     * gives 2.
     */
    private float scale = GameScreen.screenWidth / 272f;
    private float screenRatio = GameScreen.screenHeight / GameScreen.screenWidth;
    private float camWidth = 136f;
    /**
     * The camera always shows 136 world units across, and its height follows the screen's aspect
     * ratio, so an 800 by 480 screen gives 0.6 and 81.6 units.
     */
    private float camHeight = camWidth * screenRatio;
    private SpriteBatch batch, hud;
    private ShapeRenderer shapeRenderer, hudsr;
    private GameWorld myWorld;
    /**
     * World-space rectangle seen by the camera; buildings, civilians, zombies and items outside it
     * are skipped.
     */
    private Rectangle camBounding;
    private BitmapFont text;
    private Hero hero;
    private ArrayList<Bullet> bullets;
    private Animation flameloopAnimation, flamestartAnimation;
    private ArrayList<Civilian> civilians;
    private ArrayList<Zombie> zombies;
    private ArrayList<Building> buildings;
    private ArrayList<Item> items;
    private TextureRegion heroSprite;
    private Texture bricks;
    /**
     * Seconds since the flame started, which picks the frame of the start and loop animations; it
     * goes back to 0 whenever the hero is not shooting.
     */
    private float flameTime;

    public GameRenderer(GameWorld world) {
        myWorld = world;

        cam = new OrthographicCamera();
        // The true flag makes the camera y-down, so world y grows downward, unlike the HUD
        // batches, which keep their default y-up screen projection.
        cam.setToOrtho(true, camWidth, camHeight);
        // This uses myWorld.hero directly because the hero field is filled only later, in
        // initGameObjects.
        cam.position.set(myWorld.hero.getX() + myWorld.hero.getWidth() / 2, myWorld.hero.getY() + myWorld.hero.getHeight() / 2, 0f);
        cam.update();
        camBounding = new Rectangle(cam.position.x - cam.viewportWidth / 2, cam.position.y - cam.viewportHeight / 2, cam.viewportWidth, cam.viewportHeight);

        text = AssetLoader.text;
        hud = new SpriteBatch();
        hudsr = new ShapeRenderer();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(cam.combined);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(cam.combined);

        initGameObjects();
        initAssets();
    }

    /**
     * Later draws cover earlier ones: the world background, buildings and dark border, then
     * bullets and flame, then the HUD bars, then the hero, items, civilians and zombies, with the
     * text last on top.
     */
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cam.position.set(hero.getX() + hero.getWidth() / 2, hero.getY() + hero.getHeight() / 2, 0f);
        cam.update();
        // camBounding must follow the moved camera before any culling runs this frame.
        updateCamBounding();

        // cam.update changes cam.combined, so both world renderers must receive the new matrix
        // each frame.
        batch.setProjectionMatrix(cam.combined);
        shapeRenderer.setProjectionMatrix(cam.combined);


        shapeRenderer.begin(ShapeType.Filled);
        // Auto shape type lets later calls use set() to change the shape type mid-batch and
        // begin() without a type, as drawFire, drawHero and the sprite loops do.
        shapeRenderer.setAutoShapeType(true);

        //Background
        drawBackground();
        drawBuildings();
        // Four 1000-unit dark bands around the gameWidth by gameHeight area cover anything the
        // camera shows beyond the map edges.
        drawBackgroundSheet();

        //Objects
        drawBullets();
        drawFire(delta);
        shapeRenderer.end();
        hudsr.begin(ShapeType.Filled);
        hudsr.setAutoShapeType(true);
        drawHealthBar();
        drawFuelBar();
        hudsr.end();
        batch.begin();
        drawHero();
        drawItems();
        drawCivilians();
        drawZombies();
        batch.end();
        hud.begin();
        drawText();
        hud.end();

    }

    /**
     * Messages are drawn at full scale and centered by subtracting half their measured width; the
     * stats use half scale, with score, zombies and civilians right-aligned and stacked from the
     * top, and high score and level along the bottom, in y-up screen pixels.
     */
    private void drawText() {

        text.setScale(scale);
        if (myWorld.isReady()) {
            text.setColor(1f, 1f, 1f, 1f);
            text.draw(hud, "Ready?",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("Ready?").width / 2,
                    Gdx.graphics.getHeight() / 2 + text.getBounds("Ready?").height);
        }
        if (myWorld.isGameOverTransition()) {
            text.setColor(1f, 1f, 1f, 1f);
            text.draw(hud, "Game Over",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("Game Over").width / 2,
                    Gdx.graphics.getHeight() / 2 + text.getBounds("Game Over").height * 2);

        }
        if (myWorld.isGameOver()) {
            text.setColor(1f, 1f, 1f, 1f);
            text.draw(hud, "Game Over",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("Game Over").width / 2,
                    Gdx.graphics.getHeight() / 2 + text.getBounds("Game Over").height * 2);
            text.draw(hud, "Play Again?",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("Play Again?").width / 2,
                    Gdx.graphics.getHeight() / 2);
        }
        if (myWorld.isGameWonTransition()) {
            text.setColor(1f, 1f, 1f, 1f);
            text.draw(hud, "You Win!",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("You Win!").width / 2,
                    Gdx.graphics.getHeight() / 2 + text.getBounds("You Win!").height * 2);
        }
        if (myWorld.isGameWon()) {
            text.setColor(1f, 1f, 1f, 1f);
            text.draw(hud, "You Win!",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("You Win!").width / 2,
                    Gdx.graphics.getHeight() / 2 + text.getBounds("You Win!").height * 2);
            text.draw(hud, "Keep Going?",
                    Gdx.graphics.getWidth() / 2 - text.getBounds("Keep Going?").width / 2,
                    Gdx.graphics.getHeight() / 2);
        }

        // The font scale is lowered here for the stats and raised again at the start of the next
        // call, since it is shared state on the font.
        text.setScale(0.5f * scale);
        text.setColor(1f, 1f, 1f, 1f);
        text.draw(hud, "Score: " + myWorld.getScore(),
                Gdx.graphics.getWidth() - text.getBounds("Score: " + myWorld.getScore()).width, Gdx.graphics.getHeight() - scale * 2);
        text.draw(hud, "Zombies: " + zombies.size(),
                Gdx.graphics.getWidth() - text.getBounds("Zombies: " + zombies.size()).width,
                Gdx.graphics.getHeight() - text.getBounds("Zombies: " + zombies.size()).height - scale * 4);
        text.draw(hud, "Civilians: " + civilians.size(),
                Gdx.graphics.getWidth() - text.getBounds("Civilians: " + civilians.size()).width,
                Gdx.graphics.getHeight() - text.getBounds("Civilians: " + civilians.size()).height * 2 - scale * 6);
        text.draw(hud, "High Score: " + AssetLoader.getHighScore(myWorld.level),
                Gdx.graphics.getWidth() - text.getBounds("High Score: " + AssetLoader.getHighScore(myWorld.level)).width,
                text.getBounds("High Score: " + AssetLoader.getHighScore(myWorld.level)).height + scale * 2);
        text.draw(hud, "Level: " + myWorld.level, scale * 2, text.getBounds("Level: " + myWorld.level).height + scale * 2);

    }

    private void drawBackground() {
        shapeRenderer.setColor(100f / 255f, 100f / 255f, 100f / 255f, 1f);
        shapeRenderer.rect(0, 0, GameScreen.gameWidth, GameScreen.gameHeight);
    }

    /**
     * Entered and left with shapeRenderer active, so it briefly swaps to batch; u2 = width/8 and
     * v2 = height/12, so a 32 by 24 building spans 4 by 2 lengths of the brick texture.
     */
    private void drawBuildings() {
        shapeRenderer.end();
        batch.begin();
        for (int i = 0; i < buildings.size(); i++) {
            if (Intersector.overlaps(buildings.get(i).boundingRect(), camBounding)) {
                batch.draw(bricks, buildings.get(i).getX(), buildings.get(i).getY(),
                        buildings.get(i).getWidth(), buildings.get(i).getHeight(),
                        0f, 0f, buildings.get(i).getWidth() / 8, buildings.get(i).getHeight() / 12);
            }
        }
        batch.end();
        shapeRenderer.begin(ShapeType.Filled);
    }

    private void drawBackgroundSheet() {
        shapeRenderer.setColor(30f / 255f, 30f / 255f, 30f / 255f, 1f);
        shapeRenderer.rect(-1000, -1000, GameScreen.gameWidth + 2000, 1000);
        shapeRenderer.rect(-1000, GameScreen.gameHeight, GameScreen.gameWidth + 2000, 1000);
        shapeRenderer.rect(-1000, 0, 1000, GameScreen.gameHeight);
        shapeRenderer.rect(GameScreen.gameWidth, 0, 1000, GameScreen.gameHeight);
    }

    /**
     * Entered and left with batch active; the green overlay's alpha is 0.5 times the fraction of
     * health lost, so an untouched hero gets 0 and one at half health gets 0.25.
     */
    private void drawHero() {
        batch.draw(heroSprite, hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight());
        batch.end();
        shapeRenderer.begin();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.set(ShapeType.Filled);
        shapeRenderer.setColor(0, 1, 0, 0.5f * (1 - hero.health / Hero.MAX_HEALTH));
        shapeRenderer.rect(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight());
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.end();
        batch.begin();
    }

    /**
     * Entered and left with shapeRenderer active; the start animation plays until its duration has
     * passed, then the loop animation continues from the same flameTime.
     */
    private void drawFire(float delta) {
        if (!hero.isShootingFlame()) {
            flameTime = 0;
        }
        if (hero.isShootingFlame()) {
            shapeRenderer.end();
            batch.begin();
            flameTime += delta;
            if (flameTime < flamestartAnimation.getAnimationDuration()) {
                // With x at the hero's right edge, origin -width/2 puts the pivot at the hero's
                // horizontal center, and y - 4 with origin height/2 + 4 puts it at the vertical
                // center, so the 26 by 16 flame rotates by the flame angle around the hero's
                // middle.
                batch.draw(flamestartAnimation.getKeyFrame(flameTime), hero.getX() + hero.getWidth(), hero.getY() - 4, -hero.getWidth() / 2,
                        hero.getHeight() / 2 + 4, 26, 16, 1, 1, hero.getFlameAngle());
            } else {
                batch.draw(flameloopAnimation.getKeyFrame(flameTime), hero.getX() + hero.getWidth(), hero.getY() - 4, -hero.getWidth() / 2,
                        hero.getHeight() / 2 + 4, 26, 16, 1, 1, hero.getFlameAngle());
            }
            batch.end();
            shapeRenderer.begin();
        }
    }

    /**
     * Entered and left with batch active; each visible civilian gets a green overlay at 0.5 ×
     * infection/100 alpha (infection 50 gives 0.25) and a dark red overlay that grows with lost
     * health, at the cost of switching renderers for every civilian.
     */
    private void drawCivilians() {
        for (int i = 0; i < civilians.size(); i++) {
            if (Intersector.overlaps(civilians.get(i).boundingRect(), camBounding)) {
                batch.draw(civilians.get(i).getCivSprite(), civilians.get(i).getX(), civilians.get(i).getY(),
                        civilians.get(i).getWidth(), civilians.get(i).getHeight());
                batch.end();
                shapeRenderer.begin();
                Gdx.gl.glEnable(GL20.GL_BLEND);
                shapeRenderer.set(ShapeType.Filled);
                shapeRenderer.setColor(0, 1, 0, 0.5f * civilians.get(i).infection / 100);
                shapeRenderer.rect(civilians.get(i).getX(), civilians.get(i).getY(), civilians.get(i).getWidth(), civilians.get(i).getHeight());
                shapeRenderer.setColor(100f / 255f, 0, 0, 0.5f * (1 - civilians.get(i).health / civilians.get(i).MAX_HEALTH));
                shapeRenderer.rect(civilians.get(i).getX(), civilians.get(i).getY(), civilians.get(i).getWidth(), civilians.get(i).getHeight());
                Gdx.gl.glEnable(GL20.GL_BLEND);
                shapeRenderer.end();
                batch.begin();
            }
        }
    }

    /**
     * Same renderer switching as drawCivilians; the red overlay uses each zombie's own MAX_HEALTH,
     * so health 1.5 of 3 gives alpha 0.25.
     */
    private void drawZombies() {
        for (int i = 0; i < zombies.size(); i++) {
            if (Intersector.overlaps(zombies.get(i).boundingRect(), camBounding)) {
                batch.draw(zombies.get(i).getZombieSprite(), zombies.get(i).getX(), zombies.get(i).getY(),
                        zombies.get(i).getWidth(), zombies.get(i).getHeight());
                batch.end();
                shapeRenderer.begin();
                Gdx.gl.glEnable(GL20.GL_BLEND);
                shapeRenderer.set(ShapeType.Filled);
                shapeRenderer.setColor(1, 0, 0, 0.5f * (1 - zombies.get(i).health / zombies.get(i).MAX_HEALTH));
                shapeRenderer.rect(zombies.get(i).getX(), zombies.get(i).getY(), zombies.get(i).getWidth(), zombies.get(i).getHeight());
                Gdx.gl.glEnable(GL20.GL_BLEND);
                shapeRenderer.end();
                batch.begin();
            }
        }
    }

    /**
     * Items are drawn at the fixed Item.width and Item.height, and the size of each item object is
     * not used here.
     */
    private void drawItems() {
        for (int i = 0; i < items.size(); i++) {
            if (Intersector.overlaps(items.get(i).boundingRect(), camBounding)) {
                batch.draw(items.get(i).getItemSprite(), items.get(i).getX(), items.get(i).getY(), Item.width, Item.height);
            }
        }
    }

    /**
     * Bullets are drawn in world units, all filled in one pass and then all outlined in a second
     * pass, so the shape type changes only twice per frame.
     */
    private void drawBullets() {
        int i;
        shapeRenderer.set(ShapeType.Filled);
        shapeRenderer.setColor(0f, 0f, 0f, 1f);
        for (i = 0; i < bullets.size(); i++) {
            shapeRenderer.rect(bullets.get(i).getX(), bullets.get(i).getY(), bullets.get(i).getWidth(), bullets.get(i).getHeight());
        }
        shapeRenderer.set(ShapeType.Line);
        shapeRenderer.setColor(0f, 0f, 0f, 1f);
        for (i = 0; i < bullets.size(); i++) {
            shapeRenderer.rect(bullets.get(i).getX(), bullets.get(i).getY(), bullets.get(i).getWidth(), bullets.get(i).getHeight());
        }
    }

    /**
     * Bar in screen pixels near the top left: a half-transparent 100 × scale track, then a blue
     * fill proportional to health over MAX_HEALTH, then an outline; at scale 2 and half health the
     * fill is 100 of 200 pixels.
     */
    private void drawHealthBar() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        hudsr.set(ShapeType.Filled);
        hudsr.setColor(1f, 1f, 1f, 0.5f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - scale * 16, 100 * scale, scale * 14);

        hudsr.set(ShapeType.Filled);
        hudsr.setColor(0f, 0f, 1f, 1f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - scale * 16, (hero.health / Hero.MAX_HEALTH) * 100 * scale, scale * 14);

        hudsr.set(ShapeType.Line);
        hudsr.setColor(0f, 0f, 0f, 1f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - scale * 16, 100 * scale, scale * 14);

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Sits just below the health bar and measures fuel against 100, so fuel 40 fills 40 percent of
     * the track.
     */
    private void drawFuelBar() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        hudsr.set(ShapeType.Filled);
        hudsr.setColor(1f, 1f, 1f, 0.5f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - 24 * scale, scale * 100, scale * 8);

        hudsr.set(ShapeType.Filled);
        hudsr.setColor(200f / 255f, 100f / 255f, 0f, 1f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - 24 * scale, (hero.fuel / 100f) * 100 * scale, scale * 8);

        hudsr.set(ShapeType.Line);
        hudsr.setColor(0f, 0f, 0f, 1f);
        hudsr.rect(scale * 2, Gdx.graphics.getHeight() - 24 * scale, scale * 100, scale * 8);

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Fetched once; every draw helper depends on these references being set before the first
     * render.
     */
    private void initGameObjects() {
        buildings = myWorld.getBuildings();
        hero = myWorld.getHero();
        civilians = myWorld.getCivilians();
        zombies = myWorld.getZombies();
        bullets = hero.getBullets();
        items = myWorld.getItems();
    }

    private void updateCamBounding() {
        camBounding.x = cam.position.x - cam.viewportWidth / 2;
        camBounding.y = cam.position.y - cam.viewportHeight / 2;
        camBounding.width = cam.viewportWidth;
        camBounding.height = cam.viewportHeight;
    }

    private void initAssets() {
        bricks = AssetLoader.brick;
        heroSprite = AssetLoader.hero;
        flamestartAnimation = AssetLoader.flamestart;
        flameloopAnimation = AssetLoader.flameloop;
    }

    /**
     * Only the four renderers created in the constructor are released here; the font, textures and
     * animations come from AssetLoader.
     */
    public void dispose() {
        batch.dispose();
        hud.dispose();
        shapeRenderer.dispose();
        hudsr.dispose();
    }

    public OrthographicCamera getCam() {
        return cam;
    }

    /**
     * This returns the fixed 136, not the camera's current viewport width.
     */
    public float getDefaultCamWidth() {
        return camWidth;
    }

    public float getDefaultCamHeight() {
        return camHeight;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

}
