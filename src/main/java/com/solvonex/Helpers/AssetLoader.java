/*
 * Loads the game's textures, sprite regions, flame animations, font, sounds and UI skin files into
 * static fields, and keeps per-level high scores in a Preferences store. load must run before any
 * field is read or any high-score method is called, because every asset and prefs are null until
 * then. Sprite regions are cut from one sheet and flipped vertically. dispose frees the textures,
 * atlas, font and sounds that load created.
 */
package com.solvonex.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {
	public static Texture texture; //spritesheet
	public static Texture brick, splash, background;

	public static TextureRegion hero, zombie, zombieMad, mutant, swarm,
			civilianRight, civilianLeft, civScaredLeft,
			civScaredRight, healthKit, flameCan;

	public static TextureRegion flame1, flame2, flame3, flame4, flame5,
			flame6, flame7;
	public static Animation flameloop, flamestart;
	public static BitmapFont text;
	public static Sound gunShot, zombieGrunt, civScream;

	public static FileHandle skin, leveldata;
	public static TextureAtlas skinAtlas;

	private static Preferences prefs;

	public static void load() {
		// splash icon
		splash = new Texture(Gdx.files.internal("data/nanIcon.png"));
		background = new Texture(Gdx.files.internal("data/background.png"));

		skin = Gdx.files.internal("data/uiskin.json");
		skinAtlas = new TextureAtlas(Gdx.files.internal("data/uiskin.atlas"));

		leveldata = Gdx.files.internal("data/leveldata.txt"); // file with individual level info

		// main spritesheet
		texture = new Texture(
				Gdx.files.internal("data/SquareZombieSpritesV6.png"));

		// Character cells are 14x14 on a grid, so x is column times 14 and y is row times 14;
		// zombieMad at (14, 14) is column 1, row 1.
		hero = new TextureRegion(texture, 0, 0, 14, 14);
		hero.flip(false, true); //change to reflect y changes instead of x

		zombie = new TextureRegion(texture, 14, 0, 14, 14);
		zombie.flip(false, true);

		zombieMad = new TextureRegion(texture, 14, 14, 14, 14);
		zombieMad.flip(false, true);

		mutant = new TextureRegion(texture, 14, 28, 14, 14);
		mutant.flip(false, true);

		// The swarm sprite is a smaller 8x8 cell at x = 42, just past the three 14-wide columns at
		// 0, 14 and 28.
		swarm = new TextureRegion(texture, 42, 0, 8, 8);
		swarm.flip(false, true);

		//civilian walking and walking scared
		civilianRight = new TextureRegion(texture, 28, 0, 14, 14);
		civilianRight.flip(false, true);
		// The left-facing civilian reuses the right-facing cell but also flips horizontally. It
		// needs its own TextureRegion because flip changes the region it is called on.
		civilianLeft = new TextureRegion(texture, 28, 0, 14, 14);
		civilianLeft.flip(true, true);
		civScaredRight = new TextureRegion(texture, 28, 14, 14, 14);
		civScaredRight.flip(false, true);
		civScaredLeft = new TextureRegion(texture, 28, 14, 14, 14);
		civScaredLeft.flip(true, true);

		healthKit = new TextureRegion(texture, 0, 14, 14, 14);
		healthKit.flip(false, true);
		flameCan = new TextureRegion(texture, 0, 28, 14, 14);
		flameCan.flip(false, true);

		//flame frames
		flame1 = new TextureRegion(texture, 0, 42, 64, 22);
		// Flame frames are 64x22 cells in one row at y = 42, below three 14-high rows. Each
		// frame's x is 64 times its index, so flame7 sits at 384.
		flame1.flip(false, true);

		flame2 = new TextureRegion(texture, 64, 42, 64, 22);
		flame2.flip(false, true);

		flame3 = new TextureRegion(texture, 128, 42, 64, 22);
		flame3.flip(false, true);

		flame4 = new TextureRegion(texture, 192, 42, 64, 22);
		flame4.flip(false, true);

		flame5 = new TextureRegion(texture, 256, 42, 64, 22);
		flame5.flip(false, true);

		flame6 = new TextureRegion(texture, 320, 42, 64, 22);
		flame6.flip(false, true);

		flame7 = new TextureRegion(texture, 384, 42, 64, 22);
		flame7.flip(false, true);

		// tiled brick texture
		brick = new Texture(Gdx.files.internal("data/brick6.png"));
		// Repeat wrapping lets the brick be drawn with texture coordinates past 1, so it tiles
		// across a larger area.
		brick.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

		//animations
		TextureRegion[] flamestartRegions = new TextureRegion[] {flame1, flame2, flame3, flame4};
		// At 0.08 s per frame, the four start frames play once over 0.32 s, and NORMAL mode then
		// holds the last frame.
		flamestart = new Animation(0.08f, flamestartRegions);
		flamestart.setPlayMode(Animation.PlayMode.NORMAL);
		TextureRegion[] flameloopRegions = new TextureRegion[] {flame5,flame6,flame7};
		flameloop = new Animation(0.08f, flameloopRegions);
		// Ping-pong runs frames 5, 6, 7, 6, 5 and repeats, so the loop has no jump back to the
		// first frame.
		flameloop.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

		// retro style font
		text = new BitmapFont(Gdx.files.internal("data/snazzy.fnt"), false);

		gunShot = Gdx.audio.newSound(Gdx.files.internal("data/gunshot.wav"));
		zombieGrunt = Gdx.audio.newSound(Gdx.files.internal("data/zombiehit.wav"));
		civScream = Gdx.audio.newSound(Gdx.files.internal("data/civilianhit.wav"));

		// Initialize high score prefs
		prefs = Gdx.app.getPreferences("Square Zombies");

		// High score for each level
		for (int i = 0; i < 10; i++){
			// Only keys that are not already stored get seeded, so saved scores survive a reload.
			// The key is the one get/setHighScore use, so i = 3 gives "highScore4". Nothing is
			// flushed here.
			if (!prefs.contains("highScore" + (i + 1))){
				prefs.putInteger("highScore" + (i + 1), 0);
			}
		}
	}

	public static void setHighScore(int level, int val) {
		// Levels are 1-based, matching the keys seeded in load. The flush writes the score to
		// storage at once.
		prefs.putInteger("highScore" + level, val);
		prefs.flush();
	}

	public static int getHighScore(int level) {
		// getInteger returns 0 for a key that was never stored, for example level 11, which load
		// does not seed.
		return prefs.getInteger("highScore" + level);
	}

	/**
	 * The regions and animations are views on texture, so they become unusable after this. skin
	 * and leveldata are only file handles and need no disposal.
	 */
	public static void dispose() {
		gunShot.dispose();
		zombieGrunt.dispose();
		civScream.dispose();
		texture.dispose();
		brick.dispose();
		splash.dispose();
		background.dispose();
		skinAtlas.dispose();
		text.dispose();
	}
}
