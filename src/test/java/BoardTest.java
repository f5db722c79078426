/*
 * Plays level-1 turns against the running canvas from Phone, each test starting from a fresh game.
 * hold pauses the game loop, puts a car on a chosen tile and state with its turn, and play resumes
 * it. Seeded randoms from randomWhose fix the next die, chance event or card. The assertions then
 * read money, lot fields, car states and option labels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The board of level 1 (src/main/resources/1.map): the road runs round columns 2 to 13 and rows 2
 * to 17, the start is (2, 11), lots lie beside (2, 4) and (2, 8), a chance square at (2, 12) and
 * a card square at (2, 3).
 */
public class BoardTest extends Phone {
	private Player player;

	@Before
	public void startGame() throws Exception {
		// player is car 0, whose money and state most tests check.
		newGame();
		player = canvas.cars[0];
	}

	/** Holds play and gives the turn to the car on tile (col, row) in the given state. */
	private Player hold(int carIndex, int col, int row, int state) throws Exception {
		set(canvas, "paused", true);
		// Gives the running game time to see the pause before its car fields are overwritten.
		Thread.sleep(100);
		Player car = canvas.cars[carIndex];
		canvas.currentCar = carIndex;
		// Tiles are 24 pixels square, so tile (2, 11) is pixel (48, 264).
		car.x = col * 24;
		car.y = row * 24;
		car.state = state;
		car.counter = 0;
		car.messageShown = false;
		car.confirmFlag = true;
		return car;
	}

	private void play() throws Exception {
		set(canvas, "paused", false);
	}

	/** A random whose first draw passes the test, so the next die, event or card is known. */
	private static Random randomWhose(IntPredicate firstDraw) {
		// Seeds are tried from 0 upward and the matching one is rebuilt, because two randoms with
		// the same seed give the same draws. If no seed ever passes, this never returns.
		for (long seed = 0;; seed++) {
			if (firstDraw.test(new Random(seed).nextInt())) {
				return new Random(seed);
			}
		}
	}

	private static Random chance(int event) {
		// The test takes the chance event to be Math.abs(draw) % 12, so chance(2) returns a random
		// whose first draw gives event 2.
		return randomWhose(draw -> Math.abs(draw) % 12 == event);
	}

	private MapItem lotAt(int col, int row) {
		for (int i = 0; i < canvas.items.length; i++) {
			// Only category 10 items are lots. Their x and y are pixels, so they are matched
			// against col * 24 and row * 24. Returns null when no lot is there.
			if (canvas.items[i].category == 10 && canvas.items[i].x == col * 24 && canvas.items[i].y == row * 24) {
				return canvas.items[i];
			}
		}
		return null;
	}

	private int price(MapItem lot) {
		// Cost of buying or upgrading at the lot's current level. With a land price of 300, a new
		// lot at level 0 costs 500 + 300 * 1 = 800.
		return 500 + canvas.landPrices[lot.type] * (lot.level + 1);
	}

	/**
	 * Per-kind card counts the car keeps private. Index 1 is the card labelled 转向卡, and index 2
	 * ends the turn when used.
	 */
	private int[] cards(Player car) throws Exception {
		return (int[]) get(car, "cardCounts");
	}

	@Test
	public void rollDrivesTheCarByTheDie() throws Exception {
		// With facing 1 the car goes up column 2, so a die of 3 leaves it at row 8, pixel y 192.
		hold(0, 2, 11, 0).facing = 1;
		canvas.random = new Random(7);
		// Rebuilds seed 7's first draw to know the die the game rolls.
		int die = Math.abs(new Random(7).nextInt() % 6) + 1;
		play();
		press('5');
		waitFor(() -> player.state == 5 || player.state == 6);
		assertEquals(48, player.x);
		assertEquals((11 - die) * 24, player.y);
	}

	@Test
	public void lotsAreBoughtUpgradedAndRented() throws Exception {
		MapItem lot = lotAt(1, 4);
		int price = price(lot);
		// State 5 on road tile (2, 4) lands the car beside the lot at (1, 4); '5' accepts the
		// offer.
		hold(0, 2, 4, 5);
		play();
		press('5');
		waitFor(() -> lot.owner == 1);
		assertEquals(10000 - price, player.money);

		int money = player.money;
		// The price is taken again because buying raised the level, and the upgrade costs the next
		// level's amount.
		price = price(lot);
		hold(0, 2, 4, 5);
		play();
		press('5');
		waitFor(() -> lot.level == 2);
		assertEquals(money - price, player.money);

		money = player.money;
		hold(0, 2, 4, 5);
		play();
		// '4' moves the choice off accepting, so the offer is declined and the turn passes to car
		// 1.
		press('4', '5');
		waitFor(() -> canvas.currentCar == 1);
		assertEquals(2, lot.level);
		assertEquals(money, player.money);

		// Owner 2 is car 1. At level 1 the rent expected is the land price plus 500.
		lot.owner = 2;
		lot.level = 1;
		// Takes car 1 out of state 9, in which rent is not collected.
		canvas.cars[1].state = 0;
		money = player.money;
		int ownerMoney = canvas.cars[1].money;
		int rent = canvas.landPrices[lot.type] + 500;
		hold(0, 2, 4, 5);
		play();
		waitFor(() -> player.messageShown);
		assertEquals(money - rent, player.money);
		assertEquals(ownerMoney + rent, canvas.cars[1].money);
		assertEquals(11, lot.state);

		// With the owner in state 9 no rent moves, so money stays at its last value.
		canvas.cars[1].state = 9;
		hold(0, 2, 4, 5);
		play();
		waitFor(() -> player.messageShown);
		assertEquals(money - rent, player.money);
		assertTrue(canvas.optionLabels[0].endsWith("病了，太幸运啦！"));
	}

	@Test
	public void chanceAndCardSquares() throws Exception {
		int money = player.money;
		hold(0, 2, 12, 5);
		canvas.random = chance(2);
		play();
		waitFor(() -> player.messageShown);
		assertEquals(money + 2000, player.money);

		hold(0, 2, 3, 5);
		// A first draw with Math.abs(draw % 3) == 1 deals card index 1.
		canvas.random = randomWhose(draw -> Math.abs(draw % 3) == 1);
		play();
		waitFor(() -> player.messageShown);
		assertEquals("转向卡", canvas.optionLabels[1]);
		assertEquals(1, cards(player)[1]);

		// With only 100, event 7 brings gameState to 0 without a key press.
		hold(0, 2, 12, 5).money = 100;
		canvas.random = chance(7);
		play();
		waitForState(0);
	}

	@Test
	public void cardsAreUsedFromTheCardMenu() throws Exception {
		hold(0, 2, 11, 0);
		play();
		// '*' opens the card menu. With no cards it shows 无卡片, and '5' closes it.
		press('*');
		waitFor(() -> player.messageShown);
		assertEquals("无卡片", canvas.optionLabels[2]);
		press('5');

		hold(0, 2, 11, 0).facing = 1;
		cards(player)[0] = 1;
		play();
		// Uses card 0 and leaves the car at row 8. The count drops back to 0.
		press('*', '5', '6', '6', '5');
		waitFor(() -> player.state == 5);
		assertEquals(8 * 24, player.y);
		assertEquals(0, cards(player)[0]);

		hold(0, 2, 11, 0).facing = 1;
		cards(player)[1] = 1;
		play();
		press('*', '5');
		assertEquals(0, player.facing);
		assertEquals(0, cards(player)[1]);

		hold(0, 2, 11, 0);
		cards(player)[2] = 1;
		play();
		press('*', '5');
		waitFor(() -> canvas.currentCar == 1);

		set(canvas, "playerCar", 3);
		cards(hold(3, 2, 11, 0))[2] = 1;
		play();
		press('*', '5');
		waitFor(() -> canvas.currentCar == 0);
	}

	@Test
	public void computerBuysWhatItCanPayAndPassesOnZero() throws Exception {
		MapItem lot = lotAt(1, 4);
		// Car 1 is not driven by keys, so it buys without a key press when it can pay.
		Player computer = hold(1, 2, 4, 5);
		int price = price(lot);
		play();
		waitFor(() -> lot.owner == 2);
		assertEquals(10000 - price, computer.money);

		// With money 0 car 3 buys nothing and its turn passes to car 0.
		hold(3, 2, 11, 0).money = 0;
		play();
		waitFor(() -> canvas.currentCar == 0);

		// Owner 4 is car 3, so the lot shows what a loss does to the loser's land.
		lot.owner = 4;
		Player loser = hold(3, 2, 12, 5);
		loser.money = 100;
		canvas.random = chance(7);
		play();
		waitFor(() -> loser.messageShown);
		press('5');
		waitFor(() -> canvas.currentCar == 0);
		// After the loss car 3 is in state 3 and its lot is back to unowned.
		assertEquals(3, loser.state);
		assertEquals(0, lot.owner);
	}

	@Test
	public void hospitalAndJailHoldTheCarThenReleaseIt() throws Exception {
		hold(0, 2, 12, 5);
		// Event 0 sends the car to state 9 on tile 57.
		canvas.random = chance(0);
		play();
		waitFor(() -> player.state == 9);
		assertEquals(57, canvas.map.tiles[player.x / 24][player.y / 24]);
		Image screen = Image.createImage(240, 320);
		Method paint = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		// Draws eight frames onto a 240 by 320 image, the canvas size, while play continues.
		for (int frame = 0; frame < 8; frame++) {
			paint.invoke(canvas, screen.getGraphics());
			Thread.sleep(80);
		}
		press('5');
		waitFor(() -> player.messageShown);
		// The label reads the days the car is held.
		assertEquals("2 天", canvas.optionLabels[2]);
		press('5');
		waitFor(() -> canvas.currentCar == 1);
		// Puts the car back on its tile in state 9 with counter 0; the test expects it to leave
		// state 9 and reach tile 43.
		hold(0, player.x / 24, player.y / 24, 9);
		player.counter = 0;
		play();
		waitFor(() -> player.state == 0);
		assertEquals(43, canvas.map.tiles[player.x / 24][player.y / 24]);

		Player computer = hold(1, 2, 12, 5);
		// Event 1 holds car 1 in state 10 on tile 23 for 4 days, and it is released on tile 52.
		canvas.random = chance(1);
		play();
		waitFor(() -> computer.state == 10);
		assertEquals(23, canvas.map.tiles[computer.x / 24][computer.y / 24]);
		press('5');
		waitFor(() -> computer.messageShown);
		assertEquals("4 天", canvas.optionLabels[2]);
		computer.counter = 0;
		press('5');
		waitFor(() -> computer.state == 0);
		assertEquals(52, canvas.map.tiles[computer.x / 24][computer.y / 24]);
	}

	@Test
	public void winAndBankruptScreensReturnToTheMenu() throws Exception {
		hold(1, 2, 11, 0);
		// With cars 1 to 3 below zero, car 0 is the last one left and state 20 follows; left soft
		// returns to the menu.
		for (int i = 1; i < 4; i++) {
			canvas.cars[i].money = -1;
		}
		play();
		waitForState(20);
		press(LEFT_SOFT);
		waitForState(0);

		newGame();
		// Car 0 below zero gives state 21 instead.
		hold(0, 2, 11, 0).money = -1;
		play();
		waitForState(21);
		press(LEFT_SOFT);
		waitForState(0);
	}

	@Test
	public void pauseAndThePauseMenu() throws Exception {
		// Right soft toggles paused, and hideNotify pauses as well.
		press(RIGHT_SOFT);
		assertTrue((Boolean) get(canvas, "paused"));
		press(RIGHT_SOFT);
		assertFalse((Boolean) get(canvas, "paused"));
		canvas.hideNotify();
		assertTrue((Boolean) get(canvas, "paused"));
		// Right soft then left soft opens pause menu state 22. From there '8' then '5' shows help
		// (state 2), and '2' then '5' resumes play (state 4).
		press(RIGHT_SOFT, LEFT_SOFT);
		waitForState(22);
		press('8', '5');
		waitForState(2);
		press(RIGHT_SOFT);
		waitForState(22);
		press('2', '5');
		waitForState(4);
		// Left soft, '2' and left soft reach state 25. Right soft returns to 22, and left soft
		// from 25 leads to state 0.
		press(LEFT_SOFT, '2', LEFT_SOFT);
		waitForState(25);
		press(RIGHT_SOFT);
		waitForState(22);
		press(LEFT_SOFT);
		waitForState(25);
		press(LEFT_SOFT);
		waitForState(0);
	}

	@Test
	public void hashCyclesTheMapViewsAndTheFullMapHoldsPlay() throws Exception {
		// '#' steps mapView through 0, 1 and 2 and back to 0.
		hold(0, 2, 11, 7);
		play();
		press('#');
		assertEquals(1, get(canvas, "mapView"));
		press('#');
		assertEquals(2, get(canvas, "mapView"));
		// In view 2 the car's counter stays still for 300 ms. Once view 0 returns it grows again.
		int counter = player.counter;
		Thread.sleep(300);
		assertEquals(counter, player.counter);
		press('#');
		assertEquals(0, get(canvas, "mapView"));
		waitFor(() -> player.counter > counter);
	}
}
