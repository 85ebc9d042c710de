/*
 * Runs one level. Each frame reads the Flame button, steps the GameWorld, draws it with
 * GameRenderer, then draws the button's stage on top. The constructor sets screenWidth and
 * screenHeight before it builds the renderer. It builds the world before the renderer and the
 * input handler, which both take it. show routes input through a multiplexer, and hide disposes
 * the screen.
 */
package com.solvonex.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.solvonex.GameWorld.GameRenderer;
import com.solvonex.GameWorld.GameWorld;
import com.solvonex.Helpers.AssetLoader;
import com.solvonex.Helpers.InputHandler;

/**
 * Plays one level: updates the world, draws it, and draws the Flame button over it.
 */
public class GameScreen extends ScreenAdapter {

	/**
	 * The map size, written by GameWorld.loadLevelData, and the screen size, which GameRenderer
	 * reads when it is built.
	 */
	public static float gameWidth, gameHeight, screenWidth, screenHeight;

	private GameWorld world;
	private GameRenderer renderer;
	private InputHandler input;
	/**
	 * A fixed 272 x 408 view stretched to the window, so the button keeps its relative place at
	 * any window size.
	 */
	private Stage stage = new Stage(new StretchViewport(272, 408));
	private Skin skin = new Skin(AssetLoader.skin, AssetLoader.skinAtlas);
	private TextButton flame = new TextButton("Flame", skin);

	public GameScreen(int level, Game game) {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		world = new GameWorld(level);
		renderer = new GameRenderer(world);
		input = new InputHandler(world, renderer, game);
		// Halves this skin's default font; dispose frees the same font.
		skin.getFont("default-font").setScale(.5f, .5f);
		Table table = new Table();
		table.setFillParent(true);
		// Pins the button to the bottom-left corner, 8 units in from both edges.
		table.bottom().left().add(flame).pad(8);
		stage.addActor(table);
	}

	@Override
	public void render(float delta) {
		// The flamethrower is on exactly while the button is held.
		world.getHero().setFlameThrower(flame.getClickListener().isPressed());
		// The world steps before the renderer draws, so each frame shows the state after this
		// update.
		world.update(delta);
		renderer.render(delta);
		// The stage is drawn last, so the button stays above the game.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		// The button's stage comes first, then the gesture detector, which must see a fling or a
		// pinch before the handler does.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new GestureDetector(input), input));
	}

	@Override
	public void hide() {
		// Leaving builds a new screen, so this one is never shown again.
		dispose();
	}

	@Override
	public void dispose() {
		renderer.dispose();
		stage.dispose();
		// The atlas is AssetLoader's and shared by every skin, so only this skin's own font is freed.
		skin.getFont("default-font").dispose();
	}

}
