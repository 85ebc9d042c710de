/*
 * Starts one LwjglApplication for the whole test JVM and lets tests act on it. Steps run on the
 * render thread through run, and failures come back to the test thread. Touch helpers update the
 * touched flags and an event clock before they call the current input processor. Gdx.input is
 * replaced by a proxy that answers from these, so code that polls input sees the same finger state
 * and time as the events it receives. field reads private fields, and click turns an actor's
 * centre into window pixels.
 */
package com.solvonex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game once per test JVM on the desktop backend and runs test steps on its render
 * thread. These machines have no touch screen, so steps feed the game's InputProcessor the events
 * one would send, and Gdx.input reports those touches and their times.
 */
public class Harness {

	public static SquareZombiesGame game;
	/**
	 * Touch state for each pointer index, 0 to 19, answered by the proxy's isTouched(int).
	 */
	static boolean[] touched = new boolean[20];
	/**
	 * Event clock in nanoseconds, advanced 10 ms per touch event and returned by
	 * getCurrentEventTime. It never follows the real clock.
	 */
	static long time;

	public static synchronized void start() throws Exception {
		// Synchronized, with this early return, so every test class in the JVM reuses the one
		// running game.
		if (game != null)
			return;
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 544;
		config.height = 816;
		config.forceExit = false;
		game = new SquareZombiesGame();
		// The constructor starts the main loop thread, which creates the game. The step passed to
		// run below executes once that loop runs.
		LwjglApplication app = new LwjglApplication(game, config);
		// Ends the game before the JVM ends, so OpenAL closes its device before its own exit
		// cleanup runs under a mixer that is still playing.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			app.exit();
			// Waits up to 5 seconds for the main loop to finish its shutdown.
			try {
				((Thread) field(app, "mainLoopThread")).join(5000);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
		run(() -> {
			// Installed on the render thread. isTouched() with no argument has null args, so it
			// goes to the real input, as do all other calls such as getInputProcessor.
			Input real = Gdx.input;
			Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
					(proxy, method, args) -> method.getName().equals("isTouched") && args != null ? touched[(Integer) args[0]]
							: method.getName().equals("getCurrentEventTime") ? time : method.invoke(real, args));
			return null;
		});
	}

	/** Runs the step on the render thread, between frames, and hands back its result or failure. */
	public static <T> T run(Callable<T> step) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			// Catches Throwable, so assertion errors also reach the test thread instead of ending
			// the loop.
			try {
				result.complete(step.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			// Fails with a timeout if the step hasn't finished within 30 seconds.
			return result.get(30, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// Rethrows the step's own exception. An Error such as AssertionError is wrapped in a
			// RuntimeException.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
		}
	}

	public static void down(float x, float y, int pointer) {
		// The flag and the clock change before the event is sent, so the handler already sees the
		// finger down at the new time.
		touched[pointer] = true;
		time += 10_000_000;
		// Window pixels with y down, truncated to ints; mouse button 0.
		Gdx.input.getInputProcessor().touchDown((int) x, (int) y, pointer, 0);
	}

	public static void drag(float x, float y, int pointer) {
		time += 10_000_000;
		Gdx.input.getInputProcessor().touchDragged((int) x, (int) y, pointer);
	}

	public static void up(float x, float y, int pointer) {
		touched[pointer] = false;
		time += 10_000_000;
		Gdx.input.getInputProcessor().touchUp((int) x, (int) y, pointer, 0);
	}

	/**
	 * Down then up on the same pointer, 10 ms of event time apart.
	 */
	public static void tap(float x, float y, int pointer) {
		down(x, y, pointer);
		up(x, y, pointer);
	}

	/** Taps the middle of an actor, as a finger on the screen would. */
	public static void click(Actor actor) {
		Vector2 v = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap(v.x, v.y, 0);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Walks up the class chain, so fields declared in a superclass are found too. The most
		// derived declaration wins.
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// Rethrows only once the class without a superclass has also been searched.
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}
}
