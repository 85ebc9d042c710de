/*
 * Turns touches, gestures and the back key into world and hero actions. Each touch is unprojected
 * through the renderer's camera into the reused touch vector, and the world's state decides
 * whether it starts, restarts or advances a level or steers the hero. A first finger is judged a
 * tap or a hold by timePassed, which touchDragged grows and touchUp and fling reset. Fling and
 * zoom arrive through the gesture-listener methods.
 */
package com.solvonex.Helpers;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameWorld.GameRenderer;
import com.solvonex.GameWorld.GameWorld;
import com.solvonex.Screens.MainMenu;

public class InputHandler implements InputProcessor, GestureDetector.GestureListener {

	private GameWorld myWorld;
	private OrthographicCamera cam;
	private GameRenderer myRenderer;
	private Hero hero;
	private Vector3 touch = new Vector3();
	private float prevInitialDistance = 0;
	private float currentCamWidth, currentCamHeight, delta;
	private Game game;

	/**
	 * Static, so one timer is shared by every instance; it holds the seconds of world delta added
	 * during drags since the last reset.
	 */
	private static float timePassed = 0;

	public InputHandler(GameWorld world, GameRenderer renderer, Game g) {
		game = g;
		myWorld = world;
		myRenderer = renderer;
		cam = myRenderer.getCam();
		hero = world.getHero();
		// Makes the Android back key reach keyDown instead of closing the app.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		cam.unproject(touch.set(x, y, 0));
		if (myWorld.isReady()) {
			myWorld.start();
		}

		// Only a second or later finger shoots on press; the first finger waits for touchUp to be
		// judged a tap or a hold.
		if (myWorld.isRunning()) {

			// If flamethrower is being used, second touch will not shoot
			if (pointer > 0 && !hero.canFlameThrower())
				hero.shoot(touch.x, touch.y);

		}

		// On the end screens any touch acts as a button: a loss restarts the level and a win loads
		// the next one.
		if (myWorld.isGameOver()) {
			myWorld.restart();
		} else if (myWorld.isGameWon()) {
			myWorld.nextLevel();
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		cam.unproject(touch.set(x, y, 0));

		if (myWorld.isRunning()) {
			// Any release ends an active flame stream and skips the tap/hold test.
			if (hero.isShootingFlame()) {
				hero.setShootingFlame(false);
			}

			// If only one touch, shoot or move depending if the time touching
			// screen is long enough
			else if ((pointer == 0 && timePassed < .2f)) {
				// Example: 0.15 s of drag time releases as a tap and shoots at the release point,
				// while 0.25 s stops the hero instead.
				hero.shoot(touch.x, touch.y);
				timePassed = 0;
			}

			else if (pointer == 0 && timePassed >= .2f) {
				hero.stop();
				timePassed = 0;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		cam.unproject(touch.set(x, y, 0));

		if (myWorld.isRunning()) {

			// If flamethrower is being used, all touches shoot fire
			if (hero.canFlameThrower()) {
				hero.stop();
				hero.shootFire(touch.x, touch.y);
			}

			else {

				// Grows only when drag events arrive, by one world delta per event.
				delta = myWorld.getDelta();
				timePassed += delta;

				// If only one touch on screen, moves to touch
				if (pointer == 0 && timePassed >= .2f) {
					hero.moveToPoint(touch.x, touch.y);
				}
			}
		}

		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {

		boolean flinged;
		// Only speeds above 3200 count. For example, (3000, 1500) gives about 3354, so the hero
		// sprints in that direction, and returning true marks the fling as handled.
		if (flinged =  (float) Math.sqrt(velocityX * velocityX + velocityY
				* velocityY) > 3200){
		hero.sprint((float) Math.sqrt(velocityX * velocityX + velocityY
				* velocityY), velocityX, velocityY);
		timePassed = 0;
		}

		return flinged;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		boolean zoomed = false;

		// No zoom while the flamethrower is available, which leaves two fingers free for fire.
		if (!hero.canFlameThrower()) {
			if (Gdx.input.isTouched(0) && Gdx.input.isTouched(1)) {
				// A changed initialDistance marks a new pinch, and the viewport size at that
				// moment becomes the base that every later step of the pinch scales from.
				if (prevInitialDistance != initialDistance) {
					currentCamWidth = cam.viewportWidth;
					currentCamHeight = cam.viewportHeight;
					prevInitialDistance = initialDistance;
				}

				// Positive as the fingers close. The first 150 pixels are a dead zone; past it
				// each pixel adds 0.2 to the width and 0.2 times the screen ratio to the height.
				// Example: fingers 400 apart closing to 100 give 300, so the width grows by 30.
				float zoomFactor = -(distance - initialDistance);

				if (zoomFactor > 150 || zoomFactor < -150) {
					if (zoomFactor > 150) {
						cam.viewportWidth = currentCamWidth
								+ (zoomFactor - 150) * .2f;
						cam.viewportHeight = currentCamHeight
								+ (zoomFactor - 150) * .2f
								* myRenderer.getScreenRatio();
					} else if (zoomFactor < -150) {
						cam.viewportWidth = currentCamWidth
								+ (zoomFactor + 150) * .2f;
						cam.viewportHeight = currentCamHeight
								+ (zoomFactor + 150) * .2f
								* myRenderer.getScreenRatio();
					}

					// Clamps the viewport between the default size and double it; if either side
					// is out of range, both sides are reset together.
					if (cam.viewportWidth < myRenderer.getDefaultCamWidth()
							|| cam.viewportHeight < myRenderer
									.getDefaultCamHeight()) {
						cam.viewportWidth = myRenderer.getDefaultCamWidth();
						cam.viewportHeight = myRenderer.getDefaultCamHeight();
					} else if (cam.viewportWidth > myRenderer
							.getDefaultCamWidth() * 2
							|| cam.viewportHeight > myRenderer
									.getDefaultCamHeight() * 2) {
						cam.viewportWidth = myRenderer.getDefaultCamWidth() * 2;
						cam.viewportHeight = myRenderer.getDefaultCamHeight() * 2;
					}
					zoomed = true;
				}
			}
		}

		return zoomed;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK) {
			game.setScreen(new MainMenu(game));
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {

		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {

		return false;
	}

}
