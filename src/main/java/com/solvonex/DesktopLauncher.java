/*
 * Starts the game on the desktop LWJGL backend in a fixed portrait window. SquareZombiesGame then
 * loads the assets and opens the main menu.
 */
package com.solvonex;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Square Zombies";
		// Portrait, in the menus' 272:408 proportion.
		config.width = 544;
		config.height = 816;
		// Exit then ends the loop and lets the JVM finish normally; libGDX 1.5 would force status -1.
		config.forceExit = false;
		// Building the application starts its main loop, which calls create on the game.
		new LwjglApplication(new SquareZombiesGame(), config);
	}
}
