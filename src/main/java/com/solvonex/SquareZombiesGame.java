/*
 * Loads the shared assets before any screen needs them, then opens the main menu. On exit it frees
 * the assets after the current screen.
 */
package com.solvonex;

import com.badlogic.gdx.Game;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Screens.MainMenu;

public class SquareZombiesGame extends Game {

	@Override
	public void create() {
		AssetLoader.load();
		setScreen(new MainMenu(this));
	}

	@Override
	public void dispose() {
		super.dispose();
		AssetLoader.dispose();
	}
}
