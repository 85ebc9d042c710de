/*
 * Shows a static help screen: a title and the help text in a top table and a Back button in a
 * bottom table, both over a full-screen background. Everything sits on a stage whose 272 by 408
 * virtual area is stretched to the window. show builds the layout and hands input to the stage,
 * and Back returns to a new main menu.
 */
package com.solvonex.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.solvonex.Helpers.AssetLoader;

public class Instructions implements Screen {

	private Stage stage = new Stage(new StretchViewport(272, 408));
	private Skin skin = new Skin(AssetLoader.skin, AssetLoader.skinAtlas);
	private Table topTable = new Table(), bottomTable = new Table();
	private Label title = new Label("Square Zombies", skin),
			instructions = new Label("Purple squares are civilians, the\n"
					+ "rest are zombies. Shoot all the\n"
					+ "zombies to complete the level.\n"
					+ "Killing zombies gains points,\n"
					+ "killing civilians loses points.\n\n"
					+ "Press and hold the screen to move\n"
					+ "to your finger.\n\n"
					+ "Tap the screen to shoot.\n\n"
					+ "You may touch the screen and tap \n"
					+ "with another finger to move and \n"
					+ "shoot.\n\n"
					+ "Hold the Flame button and touch \n"
					+ "the screen to use your flamethrower.\n\n"
					+ "Flick the screen for a short dash\n\n"
					+ "Pinch the screen to zoom out.", skin);
	private TextButton back = new TextButton("Back", skin);
	private Image background = new Image(AssetLoader.background);
	private Game game;

	public Instructions(Game g) {
		game = g;
		// Halves the skin's default font for the title and button; the help label scales its own
		// text further, down to 0.4.
		skin.getFont("default-font").setScale(.5f, .5f);
		instructions.setFontScale(.4f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Clicking Back swaps in a new MainMenu; setScreen then calls hide on this screen, which
		// disposes it.
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new MainMenu(game));
			}
		});

		topTable.add(title).pad(20).row();
		topTable.add(instructions).row();
		bottomTable.add(back).pad(25);
		topTable.top().setFillParent(true);
		bottomTable.bottom().setFillParent(true);
		background.setFillParent(true);
		// The background is added first so it is drawn beneath both tables.
		stage.addActor(background);
		stage.addActor(topTable);
		stage.addActor(bottomTable);

		// Without this the stage would receive no touches and Back could not be clicked.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// Back builds a new menu, so this screen is never shown again.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
		// The atlas is AssetLoader's and shared by every skin, so only this skin's own font is freed.
		skin.getFont("default-font").dispose();
	}

}
