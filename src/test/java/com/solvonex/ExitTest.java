/*
 * Checks that the main menu's Exit button shuts the application down. A lifecycle listener counts
 * down a latch when the application is disposed.
 */
package com.solvonex;

import static com.solvonex.Harness.click;
import static com.solvonex.Harness.field;
import static com.solvonex.Harness.game;
import static com.solvonex.Harness.run;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.solvonex.Screens.MainMenu;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** In a JVM of its own (surefire forks one per class), since it ends the game. */
public class ExitTest {

	@Test
	public void theExitButtonEndsTheProgram() throws Exception {
		Harness.start();
		CountDownLatch ended = new CountDownLatch(1);
		// The listener and the click both run on the render thread. The menu is rendered once
		// first so its buttons are laid out before the click is mapped to them.
		run(() -> {
			Gdx.app.addLifecycleListener(new LifecycleListener() {
				public void pause() {
				}

				public void resume() {
				}

				public void dispose() {
					ended.countDown();
				}
			});
			MainMenu menu = (MainMenu) game.getScreen();
			menu.render(0.016f);
			click(field(menu, "exit"));
			return null;
		});
		// Waits here, off the render thread, for up to 10 seconds.
		assertTrue(ended.await(10, TimeUnit.SECONDS));
	}
}
