/*
 * Builds the start menu: ten level toggle buttons held to a single choice, labels for the chosen
 * level's high score and the total over all ten levels, and Play, Instructions and Exit buttons.
 * The level buttons' listeners keep exactly one of them checked, starting from Level 1 set in the
 * constructor. render calls updateScores each frame to follow that choice, and Play reads it to
 * start a GameScreen for that level. All widgets live on a stage with a 272 by 408 stretched
 * viewport, built in show, which also gives the stage input.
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

public class MainMenu implements Screen {

	/**
	 * level is filled only by the Play listener; cumulativeHighScore is recomputed in show.
	 */
	private int level, cumulativeHighScore;
	private Stage stage = new Stage(new StretchViewport(272, 408));
	private Skin skin = new Skin(AssetLoader.skin, AssetLoader.skinAtlas);
	private Table topTable = new Table(), centerTable = new Table();
	private Label title = new Label("Square Zombies", skin), highScore = new Label("", skin), highScoreCumulative = new Label(
			"", skin);
	private TextButton play = new TextButton("Play", skin), instruct = new TextButton(
			"Instructions", skin), exit = new TextButton("Exit", skin),
			lvl1 = new TextButton("Level 1", skin),
			lvl2 = new TextButton("Level 2", skin),
			lvl3 = new TextButton("Level 3", skin),
			lvl4 = new TextButton("Level 4", skin),
			lvl5 = new TextButton("Level 5", skin),
			lvl6 = new TextButton("Level 6", skin),
			lvl7 = new TextButton("Level 7", skin),
			lvl8 = new TextButton("Level 8", skin),
			lvl9 = new TextButton("Level 9", skin),
			lvl10 = new TextButton("Level 10", skin);
	private Image background = new Image(AssetLoader.background);
	private Game game;
	/**
	 * Column width in world units for every level button.
	 */
	private int width = 80;

	public MainMenu(Game g) {
		game = g;
		// Level 1 is the default choice, so updateScores and Play always find a checked button.
		lvl1.setChecked(true);
		// TextButtons built from one skin share its default style object, so this gives every
		// checked button from this skin, the level buttons included, the pressed look.
		play.getStyle().checked = play.getStyle().down;
		skin.getFont("default-font").setScale(.5f, .5f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Refreshed every frame so the label follows the level choice without needing a listener
		// of its own.
		updateScores();
		stage.act();
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Summed once per show from the stored scores of levels 1 to 10.
		cumulativeHighScore = 0;
		for(int i = 0; i < 10; i++){
			cumulativeHighScore += AssetLoader.getHighScore(i+1);
		}
		highScoreCumulative.setText("Total Highscore: " + cumulativeHighScore);
		// Button's own click handler has already toggled the clicked button by this point. Setting
		// it back to true keeps a second click on the chosen level from clearing it, and clearing
		// the other nine makes the set act like radio buttons.
		lvl1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(true);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(true);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(true);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(true);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(true);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl6.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(true);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl7.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(true);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});

		lvl8.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(true);
				lvl9.setChecked(false);
				lvl10.setChecked(false);

			}
		});
		
		lvl9.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(true);
				lvl10.setChecked(false);

			}
		});
		
		lvl10.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				lvl1.setChecked(false);
				lvl2.setChecked(false);
				lvl3.setChecked(false);
				lvl4.setChecked(false);
				lvl5.setChecked(false);
				lvl6.setChecked(false);
				lvl7.setChecked(false);
				lvl8.setChecked(false);
				lvl9.setChecked(false);
				lvl10.setChecked(true);

			}
		});

		play.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The chain takes the first checked button, which under the radio-button rule is
				// the only checked one.
				if (lvl1.isChecked())
					level = 1;
				else if (lvl2.isChecked())
					level = 2;
				else if (lvl3.isChecked())
					level = 3;
				else if (lvl4.isChecked())
					level = 4;
				else if (lvl5.isChecked())
					level = 5;
				else if (lvl6.isChecked())
					level = 6;
				else if (lvl7.isChecked())
					level = 7;
				else if (lvl8.isChecked())
					level = 8;
				else if (lvl9.isChecked())
					level = 9;
				else if (lvl10.isChecked())
					level = 10;
				// Starts a fresh GameScreen each time. Game.setScreen hides this menu, and hide
				// disposes it.
				game.setScreen(new GameScreen(level, game));
			}

		});

		instruct.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Instructions builds its own skin and stage, and leaving here disposes this menu
				// through hide.
				game.setScreen(new Instructions(game));
			}
		});

		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Asks libGDX to close the application after the current frame.
				Gdx.app.exit();
			}
		});

		// Add title
		topTable.top();
		// The title spans five columns so it sits centred above the two-column grid of level
		// buttons; expandX here sets the defaults for the next row.
		topTable.add(title).top().center().colspan(5).pad(20).row().expandX();

		// Add level select options
		topTable.add(lvl1).width(width).pad(8).uniform();
		// Buttons are placed two per row across five rows; uniform makes every level cell match
		// the largest one, and only Level 1's cell gets the 8 unit padding.
		topTable.add(lvl2).width(width).uniform().row();
		topTable.add(lvl3).width(width).uniform();
		topTable.add(lvl4).width(width).uniform().row();
		topTable.add(lvl5).width(width).uniform();
		topTable.add(lvl6).width(width).uniform().row();
		topTable.add(lvl7).width(width).uniform();
		topTable.add(lvl8).width(width).uniform().row();
		topTable.add(lvl9).width(width).uniform();
		topTable.add(lvl10).width(width).uniform();
		
		// Add high scores and play, exit, and instructions buttons
		centerTable.bottom();
		// Both tables fill the whole stage, so the bottom anchor and 30 units of padding keep this
		// table under the level grid.
		centerTable.padBottom(30);
		// Each row().pad(8) pads the cells of the row that follows it, not this label's own cell.
		centerTable.add(highScore).colspan(3).row().pad(8);
		centerTable.add(highScoreCumulative).colspan(2).row().pad(8);
		centerTable.add(play).pad(8);
		centerTable.add(exit).row();
		// Instructions spans both columns of the Play/Exit row above it, at a fixed 180 unit
		// width.
		centerTable.add(instruct).colspan(2).width(180);

		// Add background
		background.setFillParent(true);

		topTable.setFillParent(true);
		centerTable.setFillParent(true);
		// The background is added first so it is drawn behind both tables.
		stage.addActor(background);
		stage.addActor(topTable);
		stage.addActor(centerTable);

		// Gives the stage the touches that drive every button.
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Looks up the checked level's score from AssetLoader on each call; if no level is checked,
	 * the label keeps its last text.
	 */
	public void updateScores() {
		// Updates high scores as the selection changes
		if (lvl1.isChecked()) {
			highScore.setText("Level 1 Highscore: " + AssetLoader.getHighScore(1));
		} else if (lvl2.isChecked()) {
			highScore.setText("Level 2 Highscore: " + AssetLoader.getHighScore(2));
		} else if (lvl3.isChecked()) {
			highScore.setText("Level 3 Highscore: " + AssetLoader.getHighScore(3));
		} else if (lvl4.isChecked()) {
			highScore.setText("Level 4 Highscore: " + AssetLoader.getHighScore(4));
		} else if (lvl5.isChecked()) {
			highScore.setText("Level 5 Highscore: " + AssetLoader.getHighScore(5));
		} else if (lvl6.isChecked()) {
			highScore.setText("Level 6 Highscore: " + AssetLoader.getHighScore(6));
		} else if (lvl7.isChecked()) {
			highScore.setText("Level 7 Highscore: " + AssetLoader.getHighScore(7));
		} else if (lvl8.isChecked()) {
			highScore.setText("Level 8 Highscore: " + AssetLoader.getHighScore(8));
		} else if (lvl9.isChecked()) {
			highScore.setText("Level 9 Highscore: " + AssetLoader.getHighScore(9));
		} else if (lvl10.isChecked()) {
			highScore.setText("Level 10 Highscore: " + AssetLoader.getHighScore(10));
		}

	}

	@Override
	public void hide() {
		// Every way out builds a new screen or ends the game, so this menu is never shown again.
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
		// Frees the stage and the skin's font this screen created. skin.dispose() would also free
		// AssetLoader's atlas, which every screen's skin shares.
		stage.dispose();
		skin.getFont("default-font").dispose();
	}

}
