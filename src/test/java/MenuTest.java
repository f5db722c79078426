/*
 * Checks the start screen, main menu moves, the help and about screens, and the level-1 setup a
 * new game builds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MenuTest extends Phone {
	@Test
	public void startShowsTheMainMenuFullScreen() {
		// State 0 is the main menu. The 240 by 320 size is the whole emulated screen.
		assertEquals(0, startState);
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
	}

	@Test
	public void menuWrapsAndOpensHelpAndAbout() throws Exception {
		mainMenu();
		// '4' from the first item wraps to the exit item, showing state 26. Right soft cancels
		// back to state 0.
		press('4', '5');
		waitForState(26);
		press(RIGHT_SOFT);
		waitForState(0);
		press('6', '6', '5');
		waitForState(2);
		press('8');
		// A key press in help turns off its scrolling.
		assertFalse((Boolean) get(canvas, "autoScroll"));
		press(RIGHT_SOFT);
		waitForState(0);
		press('6', '5');
		waitForState(3);
		press(RIGHT_SOFT);
		waitForState(0);
	}

	@Test
	public void newGameBuildsLevelOneAndTheChosenCharacterDrives() throws Exception {
		mainMenu();
		press('5');
		waitForState(7);
		assertEquals(4, canvas.cars.length);
		for (int i = 0; i < 4; i++) {
			// Every car starts on a tile whose value is 9.
			assertEquals(9, canvas.map.tiles[canvas.cars[i].x / 24][canvas.cars[i].y / 24]);
		}
		Map<Integer, Integer> streets = new HashMap<Integer, Integer>();
		for (int i = 0; i < canvas.items.length; i++) {
			if (canvas.items[i].category == 10) {
				// Lots sit on tiles of value -2, and level 1 has 12 streets of 3 lots each.
				assertEquals(-2, canvas.map.tiles[canvas.items[i].x / 24][canvas.items[i].y / 24]);
				streets.merge(canvas.items[i].type, 1, Integer::sum);
			}
		}
		assertEquals(12, streets.size());
		assertTrue(streets.values().stream().allMatch(count -> count == 3));
		// Two '8' presses pick the third character, stored as playerCar 2.
		press('8', '8', '5');
		waitForState(4);
		assertEquals(2, get(canvas, "playerCar"));
	}
}
