/*
 * Checks the main menu on the shared running game. Asset loading must have filled every asset, and
 * the level buttons act as a single choice. The labels show stored high scores, and Instructions
 * opens while its Back leads to a new menu.
 */
package com.solvonex;

import static com.solvonex.Harness.click;
import static com.solvonex.Harness.field;
import static com.solvonex.Harness.game;
import static com.solvonex.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Screens.Instructions;
import com.solvonex.Screens.MainMenu;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	/**
	 * Builds, shows and renders a menu once, so its layout is done before clicks are mapped to its
	 * buttons.
	 */
	static MainMenu menu() {
		MainMenu menu = new MainMenu(game);
		game.setScreen(menu);
		menu.render(0.016f);
		return menu;
	}

	@Test
	public void startLoadsEveryAssetAndShowsTheMainMenu() throws Exception {
		run(() -> {
			assertTrue(game.getScreen() instanceof MainMenu);
			for (Object asset : new Object[] { AssetLoader.splash, AssetLoader.background, AssetLoader.skinAtlas,
					AssetLoader.texture, AssetLoader.brick, AssetLoader.flamestart, AssetLoader.flameloop, AssetLoader.text,
					AssetLoader.gunShot, AssetLoader.zombieGrunt, AssetLoader.civScream })
				assertNotNull(asset);
			assertTrue(AssetLoader.leveldata.exists());
			game.getScreen().render(0.016f);
			return null;
		});
	}

	@Test
	public void exactlyOneLevelIsCheckedAndTheLabelsShowStoredScores() throws Exception {
		run(() -> {
			// Stores 10, 20, and so on up to 100 for levels 1 to 10. Their sum, 550, is the
			// expected total.
			for (int level = 1; level <= 10; level++)
				AssetLoader.setHighScore(level, level * 10);
			MainMenu menu = menu();
			assertEquals("Total Highscore: 550", ((Label) field(menu, "highScoreCumulative")).getText().toString());
			TextButton lvl3 = field(menu, "lvl3");
			click(lvl3);
			// A second click on the checked level keeps it checked.
			click(lvl3);
			menu.render(0.016f);
			for (int level = 1; level <= 10; level++)
				assertEquals("Level " + level, level == 3, ((TextButton) field(menu, "lvl" + level)).isChecked());
			// After a render, the per-level label follows the checked level.
			assertEquals("Level 3 Highscore: 30", ((Label) field(menu, "highScore")).getText().toString());
			return null;
		});
	}

	@Test
	public void instructionsOpenAndBackReturnsToANewMainMenu() throws Exception {
		run(() -> {
			MainMenu menu = menu();
			click(field(menu, "instruct"));
			Instructions help = (Instructions) game.getScreen();
			help.render(0.016f);
			// Once shown, Instructions takes input through its own stage.
			assertEquals(Gdx.input.getInputProcessor(), field(help, "stage"));
			click(field(help, "back"));
			assertTrue(game.getScreen() instanceof MainMenu);
			// Back builds a new MainMenu and does not reuse the old one.
			assertNotSame(menu, game.getScreen());
			return null;
		});
	}
}
