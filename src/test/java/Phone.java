import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator once per test JVM, as the phone does, and plays it with keys.
 */
public abstract class Phone {
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static GameCanvas canvas;
	static int startState;

	@BeforeClass
	public static void startPhone() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "ElfForever" });
			waitFor(() -> Display.getDisplay(ElfForever.instance).getCurrent() != null);
			canvas = (GameCanvas) Display.getDisplay(ElfForever.instance).getCurrent();
			startState = canvas.gameState;
		}
	}

	/** Holds each key for about two frames, as a player's press. */
	static void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			canvas.keyPressed(key);
			Thread.sleep(200);
			canvas.keyReleased(key);
			Thread.sleep(40);
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static void waitForState(int state) throws InterruptedException {
		waitFor(() -> canvas.gameState == state);
	}

	/** Reads a field of the canvas or of a car that the game keeps to itself. */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Shows the main menu on its first entry. */
	static void mainMenu() throws Exception {
		canvas.gameState = 0;
		set(canvas, "menuIndex", 0);
	}

	/** Starts a new game as the first character and waits for the board. */
	static void newGame() throws Exception {
		mainMenu();
		press('5');
		waitForState(7);
		press('5');
		waitForState(4);
	}
}
