/*
 * Drives GameScreen through Harness with synthetic touches and key presses. It checks how taps,
 * drags, flings, pinches, the Flame button and Back change the world and the camera, and how a
 * round is won or lost. Each test builds a fresh screen through play and acts inside run on the
 * render thread, so the screen, world and hero fields are replaced per test. Tests that wait on
 * real time sleep between run calls so the game keeps rendering frames meanwhile.
 */
package com.solvonex;

import static com.solvonex.Harness.click;
import static com.solvonex.Harness.down;
import static com.solvonex.Harness.drag;
import static com.solvonex.Harness.field;
import static com.solvonex.Harness.game;
import static com.solvonex.Harness.run;
import static com.solvonex.Harness.tap;
import static com.solvonex.Harness.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvonex.GameObjects.Bullet;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameObjects.Zombie;
import com.solvonex.GameWorld.GameRenderer;
import com.solvonex.GameWorld.GameWorld;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Screens.GameScreen;
import com.solvonex.Screens.MainMenu;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

/**
 * Plays levels through GameScreen as MainMenu builds it. The camera follows the hero, so the middle
 * of the 544 x 816 window is the hero.
 */
public class GameScreenTest {

	/**
	 * Window centre in screen pixels, with y growing downward, so a touch at y 100 lands above the
	 * hero.
	 */
	static final float MIDX = 272, MIDY = 408, FRAME = 0.016f;
	GameScreen screen;
	GameWorld world;
	Hero hero;

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	/** Opens the level as Play does, and with `begin` the first touch starts the round. */
	void play(int level, boolean begin) throws Exception {
		run(() -> {
			screen = new GameScreen(level, game);
			game.setScreen(screen);
			world = field(screen, "world");
			hero = world.getHero();
			if (begin) {
				// The first touch starts the round. The render lets the world take its first
				// running step.
				tap(MIDX, 100, 0);
				screen.render(FRAME);
			}
			return null;
		});
		// Lets the shot of that first tap cool down.
		if (begin)
			Thread.sleep(300);
	}

	/**
	 * Read again on each call, because play replaces the screen.
	 */
	GameRenderer renderer() throws Exception {
		return field(screen, "renderer");
	}

	@Test
	public void playBuildsTheCheckedLevelAndShowsReady() throws Exception {
		run(() -> {
			MainMenu menu = new MainMenu(game);
			game.setScreen(menu);
			menu.render(FRAME);
			click(field(menu, "lvl2"));
			click(field(menu, "play"));
			GameWorld world = field(game.getScreen(), "world");
			// field reads the private level through reflection. The checked button decides which
			// level Play builds.
			assertEquals(2, (int) field(world, "level"));
			assertEquals(350, GameScreen.gameWidth, 0);
			assertEquals(10, world.getBuildings().size());
			assertEquals(8, world.getZombies().size());
			assertTrue(world.isReady());
			// One frame of the new screen must draw in the ready state without failing.
			game.getScreen().render(FRAME);
			return null;
		});
	}

	@Test
	public void theFirstTouchStartsTheRound() throws Exception {
		play(1, false);
		run(() -> {
			screen.render(FRAME);
			assertTrue(world.isReady());
			// A touch down alone starts the round, before any release.
			down(MIDX, 100, 0);
			assertTrue(world.isRunning());
			return null;
		});
	}

	@Test
	public void aTapFiresOneBulletTowardItAtMostEvery70ms() throws Exception {
		play(1, true);
		run(() -> {
			ArrayList<Bullet> bullets = world.getBullets();
			int before = bullets.size();
			// Unprojects before tapping, with the camera as it is now, to get the world point the
			// bullet should aim at.
			Vector3 target = renderer().getCam().unproject(new Vector3(500, 100, 0));
			tap(500, 100, 0);
			// The second tap follows at once, well inside 70 ms, so only one bullet is added.
			tap(100, 700, 0);
			assertEquals(before + 1, bullets.size());
			Bullet bullet = bullets.get(bullets.size() - 1);
			// The expected velocity points from the hero's centre to the tapped world point and
			// has length Bullet.speed; 0.01 allows for float rounding.
			Vector2 aim = new Vector2(target.x - hero.getCenterX(), target.y - hero.getCenterY()).nor().scl(Bullet.speed);
			assertEquals(aim.x, bullet.getVelX(), 0.01);
			assertEquals(aim.y, bullet.getVelY(), 0.01);
			return null;
		});
	}

	@Test
	public void aHeldDragWalksTheHeroAndASecondFingerShoots() throws Exception {
		play(1, true);
		run(() -> {
			// Open ground, so no wall or map edge stops the walk.
			world.getBuildings().clear();
			// Puts the hero away from the map edges. The render after it moves the camera to
			// follow, before any touch is mapped to a world point.
			hero.setX(100);
			hero.setY(150);
			screen.render(FRAME);
			// A finger held 200 px right of the hero.
			down(MIDX + 200, MIDY, 0);
			// Shorter than 0.2 s of dragging: no walk yet.
			screen.render(0.1f);
			drag(MIDX + 201, MIDY, 0);
			assertFalse(hero.isMoving());
			// Now 0.2 s of dragging has passed, so this drag starts the walk toward the finger at
			// hero.speed along x.
			screen.render(0.1f);
			drag(MIDX + 202, MIDY, 0);
			assertEquals(hero.speed, hero.getVelX(), 0.5);
			float x = hero.getX();
			screen.render(0.1f);
			assertTrue(hero.getX() > x);
			int shots = world.getBullets().size();
			// Pointer 1 taps while pointer 0 is still held, so it fires a shot without stopping
			// the walk.
			tap(MIDX, 100, 1);
			assertEquals(shots + 1, world.getBullets().size());
			// Lifting the walking finger stops the hero, and that release fires no bullet.
			up(MIDX + 202, MIDY, 0);
			assertFalse(hero.isMoving());
			assertEquals(shots + 1, world.getBullets().size());
			return null;
		});
	}

	@Test
	public void theFlameButtonAndASecondFingerBurnFuelAndZombiesInTheCone() throws Exception {
		play(1, true);
		run(() -> {
			TextButton flame = field(screen, "flame");
			// A point 5 units inside the button, turned into window pixels so the touch lands on
			// it.
			Vector2 button = flame.getStage().stageToScreenCoordinates(flame.localToStageCoordinates(new Vector2(5, 5)));
			// The button is held. The render that follows lets GameScreen pass the pressed state
			// to the hero.
			down(button.x, button.y, 0);
			screen.render(FRAME);
			assertTrue(hero.canFlameThrower());
			world.getBuildings().clear();
			world.getItems().clear();
			// A zombie just right of the hero's centre, inside the cone of a rightward drag.
			Zombie zombie = new Zombie(hero.getCenterX() + 10, hero.getCenterY() - 4);
			world.getZombies().add(zombie);
			int shots = world.getBullets().size();
			// With the flamethrower on, a second finger dragging right shoots flame, not bullets.
			// That burns fuel and hurts the zombie, and the renderer's flameTime shows the flame
			// was drawn.
			down(MIDX + 100, MIDY, 1);
			drag(MIDX + 110, MIDY, 1);
			screen.render(FRAME);
			assertEquals(shots, world.getBullets().size());
			assertTrue(hero.fuel < 100);
			assertTrue(zombie.health < zombie.MAX_HEALTH);
			assertTrue((float) field(renderer(), "flameTime") > 0);

			up(MIDX + 110, MIDY, 1);
			assertFalse(hero.isShootingFlame());
			// With no fuel, the same drag must leave the zombie's health unchanged.
			hero.fuel = 0;
			float health = zombie.health;
			down(MIDX + 100, MIDY, 1);
			drag(MIDX + 110, MIDY, 1);
			screen.render(FRAME);
			assertEquals(health, zombie.health, 0);

			// Releasing the button and rendering one frame turns the flamethrower off.
			up(button.x, button.y, 0);
			screen.render(FRAME);
			assertFalse(hero.canFlameThrower());
			return null;
		});
	}

	@Test
	public void aFastFlingSprintsAndASlowOneDoesNot() throws Exception {
		play(1, true);
		run(() -> {
			// 100 px every 10 ms is 10000 px/s. The fling takes the release, so it fires no shot.
			int shots = world.getBullets().size();
			down(100, 600, 0);
			drag(200, 600, 0);
			up(300, 600, 0);
			// The fling runs along +x, so the whole sprint speed shows up in velX.
			assertEquals(hero.speed * 1.5f, hero.getVelX(), 0.01);
			assertEquals(shots, world.getBullets().size());
			return null;
		});
		// A fresh level, so the sprint above can't carry over into this check.
		play(1, true);
		run(() -> {
			// 25 px every 10 ms is 2500 px/s.
			down(100, 600, 0);
			drag(125, 600, 0);
			up(150, 600, 0);
			// A slow fling neither sprints nor walks.
			assertFalse(hero.isMoving());
			return null;
		});
	}

	@Test
	public void aPinchWidensTheViewBetweenTheDefaultAndTwiceIt() throws Exception {
		play(1, true);
		run(() -> {
			OrthographicCamera cam = renderer().getCam();
			float width = renderer().getDefaultCamWidth(), height = renderer().getDefaultCamHeight();
			// Two fingers 400 px apart pinch to 150 px apart, so the view widens but stays under
			// twice the default.
			down(72, MIDY, 0);
			down(472, MIDY, 1);
			drag(222, MIDY, 1);
			assertTrue(cam.viewportWidth > width && cam.viewportWidth < 2 * width);
			up(222, MIDY, 1);
			up(72, MIDY, 0);

			// The window's full diagonal pinched to one point asks for more than double the view,
			// and the view stops at exactly twice the default.
			down(0, 0, 0);
			down(543, 815, 1);
			drag(0, 0, 1);
			assertEquals(2 * width, cam.viewportWidth, 0);
			assertEquals(2 * height, cam.viewportHeight, 0);
			up(0, 0, 1);
			up(0, 0, 0);

			// Fingers spreading from one spot narrow the view, down to the default.
			down(0, 0, 0);
			down(1, 1, 1);
			// This spread asks for a view far smaller than the default, and the view stops at the
			// default.
			drag(543, 815, 1);
			assertEquals(width, cam.viewportWidth, 0);
			assertEquals(height, cam.viewportHeight, 0);
			return null;
		});
	}

	@Test
	public void backReturnsToTheMainMenu() throws Exception {
		play(1, true);
		run(() -> {
			// Sends Back straight to the screen's input multiplexer, as the device's back key
			// would arrive.
			Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
			assertTrue(game.getScreen() instanceof MainMenu);
			return null;
		});
	}

	@Test
	public void killingTheLastZombieWinsStoresTheHighScoreAndATouchLoadsTheNextLevel() throws Exception {
		run(() -> {
			// Clears level 1's stored score so this win sets a new high score.
			AssetLoader.setHighScore(1, 0);
			return null;
		});
		play(1, true);
		int[] score = new int[1];
		run(() -> {
			// Leaves a single zombie and kills it, so the next frame starts the win transition.
			world.getZombies().subList(1, world.getZombies().size()).clear();
			world.getZombies().get(0).health = 0;
			screen.render(FRAME);
			assertTrue(world.isGameWonTransition());
			// Expected final score: the score now plus 100 for each living civilian.
			score[0] = world.getScore() + 100 * world.getCivilians().size();
			return null;
		});
		// The render thread keeps drawing frames during the sleep, so the world moves on from the
		// transition to the won state.
		Thread.sleep(1300);
		run(() -> {
			assertTrue(world.isGameWon());
			assertEquals(score[0], world.getScore());
			assertEquals(score[0], AssetLoader.getHighScore(1));
			// On the won screen a touch loads level 2 with the score reset to 0.
			tap(MIDX, MIDY, 0);
			assertEquals(2, (int) field(world, "level"));
			assertTrue(world.isReady());
			assertEquals(0, world.getScore());
			// Back opens a new menu, and after one frame its label shows level 1's new high score.
			Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
			game.getScreen().render(FRAME);
			assertEquals("Level 1 Highscore: " + score[0], ((Label) field(game.getScreen(), "highScore")).getText().toString());
			return null;
		});
	}

	@Test
	public void theHerosDeathEndsTheGameAndATouchRestartsTheLevelFromZero() throws Exception {
		play(1, true);
		run(() -> {
			// Zero health starts the game-over transition on the next frame.
			hero.health = 0;
			screen.render(FRAME);
			assertTrue(world.isGameOverTransition());
			return null;
		});
		Thread.sleep(1300);
		run(() -> {
			assertTrue(world.isGameOver());
			// After game over a touch reloads level 1 from scratch: score 0, full health of 300
			// and the level's 5 zombies.
			tap(MIDX, MIDY, 0);
			assertTrue(world.isReady());
			assertEquals(1, (int) field(world, "level"));
			assertEquals(0, world.getScore());
			assertEquals(300, hero.health, 0);
			assertEquals(5, world.getZombies().size());
			return null;
		});
	}
}
