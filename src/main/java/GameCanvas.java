/*
 * Runs a four-player property board game on a 240x320 full-screen canvas. The constructor starts a
 * thread that runs until the running flag is cleared. Each pass, about every 80 ms, it advances
 * the screen that gameState selects and then requests a repaint; paint draws from the same fields.
 * Key events only set boolean flags, and the loop clears a flag when it acts on it, so one press
 * acts once. A new game builds 150 MapItem slots and the level map. State 5 then loads the game
 * images and places houses and cars, state 7 picks a character, and state 4 runs turns, calling
 * updateHuman for the player's car and updateComputer for the others.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Is both the display and the game loop: run updates the fields from one thread while the platform
 * calls paint, keyPressed and keyReleased.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	private Font font;
	/**
	 * Current level grid; its offsetX and offsetY act as the camera, added to every world position
	 * when drawing.
	 */
	public GameMap map;
	/**
	 * Fixed pool of 150 slots created for each new game; category 0 marks a free slot and 10 a
	 * house lot placed by initLevel.
	 */
	public MapItem[] items;
	/**
	 * The four players, rebuilt by initLevel at the start tile; indexes 0 to 3 match currentCar
	 * and playerCar.
	 */
	public Player[] cars;
	private Thread gameThread;
	/**
	 * Incremented once per loop pass; paint derives blink and sprite frames from it, and the logo
	 * state waits on it.
	 */
	public int frameCount;
	/**
	 * Screen selector read by run and paint: -2 title sequence, -1 logo, 0 main menu, 2 help, 3
	 * about, 4 play, 5 loading, 7 character select, 8 short wait, 20 win, 21 bankrupt, 22 pause
	 * menu, 25 confirm return to menu, 26 confirm exit, 27 closing screen, 200 continue prompt.
	 */
	public int gameState;
	public Random random;
	/**
	 * Key flags set by keyPressed and cleared by keyReleased, by hideNotify, or by the loop branch
	 * that consumes them.
	 */
	private boolean leftSoftPressed;
	private boolean rightSoftPressed;
	private boolean upPressed;
	private boolean downPressed;
	public boolean leftPressed;
	public boolean rightPressed;
	public boolean selectPressed;
	public boolean starPressed;
	private boolean hashPressed;
	public boolean zeroPressed;
	/**
	 * Starts true, is cleared when a new game starts, is toggled by the right soft key in play,
	 * and is set by hideNotify; while true, play draws the pause banner and does not update.
	 */
	private boolean paused;
	/**
	 * Loop condition of run; once false the thread finishes its current pass and calls
	 * notifyDestroyed.
	 */
	private boolean running;
	/**
	 * Starts false; the win, loss and continue screens clear it again on their way back to the
	 * menu.
	 */
	public boolean dialogOpen;
	/**
	 * Play view mode cycled by the # key: 0 map only, 1 map with a corner minimap, 2 full-screen
	 * minimap.
	 */
	private int mapView;
	private int levelNumber;
	/**
	 * Main menu entry 0 to 4, wrapped by updateMenu and shown by shifting menuImage in paint.
	 */
	private int menuIndex;
	/**
	 * Raised in steps by loadGameImages, then forced to 100 by state 5 so the next pass moves to
	 * character select.
	 */
	private int loadProgress;
	/**
	 * Count of house tiles found by initLevel, including any that found no free item slot.
	 */
	private int lotCount;
	private int lives;
	private int score;
	/**
	 * Index of the car whose turn it is; the play loop wraps it from 4 back to 0.
	 */
	public int currentCar;
	/**
	 * Car the human controls, copied from backgroundIndex when a character is confirmed.
	 */
	private int playerCar;
	/**
	 * Highlighted character 0 to 3 on the selection screen; it also picks the background colour,
	 * grid scroll direction, sprites and story text there.
	 */
	private int backgroundIndex;
	/**
	 * Grid scroll of the selection background; each axis moves one pixel per pass and resets to 0
	 * after passing 12 or -12.
	 */
	private int bgOffsetX;
	private int bgOffsetY;
	/**
	 * Dice bounce state: shakeTimer is the vertical offset, shakeOffset the horizontal spread,
	 * shakeVelocity the vertical step, and shakeBounces how many times the direction turned;
	 * drawCar resets all four while a car is in state 4.
	 */
	private int shakeTimer;
	private int shakeOffset;
	private int shakeBounces;
	private int shakeVelocity;
	/**
	 * Step and frame counter of the title sequence in state -2.
	 */
	private int phase;
	private int phaseTimer;
	/**
	 * Selection-screen animation clock from 0 to 640; below 320 the walking sprite is shown, from
	 * 320 on the car sprite.
	 */
	private int animTimer;
	/**
	 * Frames spent on the wait screen of state 8 before it switches to nextState.
	 */
	private int pauseTimer;
	private int nextState;
	/**
	 * Forty prices, each from 500 to 999, drawn once when the canvas is built.
	 */
	public int[] landPrices;
	/**
	 * Three lines drawn in the message panel when the current car has messageShown set; the
	 * constructor only allocates the array, and index 2 is drawn in red.
	 */
	public String[] optionLabels;
	private Image titleImage;
	private Image arrowImage;
	private Image menuImage;
	private Image[] peopleImages;
	private Image[] headImages;
	private Image placeImage;
	private Image[] iconImages;
	private Image[] tileImages;
	/**
	 * Per character: [0] a walking sheet two cells wide and four rows tall, one row per facing;
	 * [1] a car sheet four cells wide, one per facing; [2] to [4] single frames, of which drawCar
	 * uses [3] and [4].
	 */
	private Image[][] carImages;
	private Image[] houseImages;
	private Image[] djImages;
	private Image goImage;
	private Image handImage;
	/**
	 * Dice and card images: indexes 0 to 4 cycle while dice roll, and a die value v is shown as
	 * index v + 4, so values 1 to 6 use 5 to 10.
	 */
	private Image[] effectImages;
	private Image[] numberImages;
	private Image feidanImage;
	private Image baozhaImage;
	private Image sfImage;
	private Image[] roadImages;
	private Image logoImage;
	private Image xjoyImage;
	/**
	 * Pause menu entry 0 to 2: resume, help, back to main menu.
	 */
	private int menuSelection = 0;
	/**
	 * Size of the rounded message panel drawn by drawPanel.
	 */
	private int panelWidth = 180;
	private int panelHeight = 120;
	/**
	 * Help text scrolled upward in state 2, twenty pixels per line.
	 */
	private String[] introLines = {
		"游戏介绍", "本游戏传承电脑", "大富翁的一贯特色",
		"表情丰富，", "动作逗趣，", "玩法多变。",
		"而胜利者将获得世", "卡片系统 、", "隐藏地图、", "Avatar换装系统",
		"给您以耳目一新", "的感觉", "", "操作说明",
		"5键或中间键:确认", "买地或是使用道具",
		"左、右键或者4、6", "数字键:道具切换",
		"游戏中，#键:切换", "地图的位置与大小",
		"*键:进入道具菜单", "0键:坐小车",
		"左软键:菜单/确定", "右软键:暂停/返回"
	};
	private String[] aboutLines = {
		"关于", "示例网络科",
		"技有限公司", "客服电话", "010-00000000",
		"客服邮箱", "support@por", "tal.example"
	};
	/**
	 * Vertical scroll of the help text; paint advances it while autoScroll is set and wraps it to
	 * 0 after the last line.
	 */
	private int scrollOffset = 0;
	private boolean autoScroll = true;
	/**
	 * Vertical position used only when paint draws state 200.
	 */
	private int splashOffset;
	private Image tempImage1;
	private Image tempImage2;
	/**
	 * Set when help is opened from the pause menu so the right soft key returns there instead of
	 * to the main menu.
	 */
	private boolean returnToPauseMenu = false;
	private boolean pendingFlag = false;
	private boolean pendingFlag2 = false;

	/**
	 * Builds the menu-time state and starts the game thread as the last step, so run only sees
	 * fields that are already assigned.
	 */
	public GameCanvas() {
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		frameCount = 0;
		menuIndex = 0;
		gameState = 0;
		levelNumber = 1;
		paused = true;
		running = true;
		dialogOpen = false;
		random = new Random(System.currentTimeMillis());
		// Loads level 1 from the resource name built as the level number followed by ".map", here
		// "1.map".
		map = new GameMap(new StringBuffer(String.valueOf(levelNumber)).append(".map").toString());
		String[] ss = { "开始游戏", "游戏设置", "游戏帮助", "关于游戏", "离开游戏", "返回游戏" };
		optionLabels = new String[3];
		pauseTimer = 0;
		phase = 0;
		phaseTimer = 0;
		// Only the menu images are loaded here; the game images wait for state 5.
		loadImages();
		landPrices = new int[40];
		for (int i = 0; i < landPrices.length; i++) {
			int abs = Math.abs(random.nextInt());
			// Each price lies in 500..999; abs 1234 gives 1734 % 500 + 500 = 734.
			landPrices[i] = (abs + 500) % 500 + 500;
		}
		// The thread runs run until running becomes false.
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Game loop: each pass advances frameCount, runs the branch for the current gameState,
	 * requests a repaint and sleeps for the rest of an 80 ms frame. A branch that changes
	 * gameState takes effect on the next pass.
	 */
	public final void run() {
		while (running) {
			long startTime = System.currentTimeMillis();
			frameCount++;
			GameCanvas canvas = this;
			// Title sequence: phase 0 lasts 35 frames, phase 1 lasts 21 frames because it tests
			// with >, phase 2 lasts 32 frames, 88 in all or about 7 s, then the main menu; the
			// star key skips straight there.
			if (gameState == -2) {
				GameCanvas canvas1 = canvas;
				if (canvas.starPressed) {
					canvas1.starPressed = false;
					canvas1.phase = 0;
					canvas1.phaseTimer = 0;
					canvas1.gameState = 0;
				}
				switch (canvas1.phase) {
					case 0: {
						canvas1.phaseTimer++;
						if (canvas1.phaseTimer >= 35) {
							canvas1.phase++;
							canvas1.phaseTimer = 0;
						}
						break;
					}
					case 1: {
						canvas1.phaseTimer++;
						if (canvas1.phaseTimer > 20) {
							canvas1.phase++;
							canvas1.phaseTimer = 0;
						}
						break;
					}
					case 2: {
						canvas1.phaseTimer++;
						if (canvas1.phaseTimer >= 32) {
							canvas1.phase = 0;
							canvas1.phaseTimer = 0;
							canvas1.gameState = 0;
						}
						break;
					}
				}
			} else if (canvas.gameState == 0) {
				// The main menu logic lives in updateMenu, which may start a game, open a screen
				// or end the loop.
				canvas.updateMenu();
			} else if (canvas.gameState == 2) {
				// Help screen: up and down move the text 10 pixels and stop auto scroll; the right
				// soft key resets the scroll and leaves.
				GameCanvas canvas1 = canvas;
				if (canvas.upPressed) {
					canvas1.upPressed = false;
					canvas1.autoScroll = false;
					canvas1.scrollOffset -= 10;
				} else if (canvas1.downPressed) {
					canvas1.downPressed = false;
					canvas1.autoScroll = false;
					canvas1.scrollOffset += 10;
				} else if (canvas1.rightSoftPressed) {
					canvas1.autoScroll = true;
					canvas1.scrollOffset = 0;
					canvas1.rightSoftPressed = false;
					if (canvas1.returnToPauseMenu) {
						canvas1.returnToPauseMenu = false;
						canvas1.gameState = 22;
					} else {
						canvas1.gameState = 0;
					}
				}
			} else if (canvas.gameState == 3) {
				// About screen: only the right soft key is handled, returning to the main menu.
				GameCanvas canvas1 = canvas;
				if (canvas.rightSoftPressed) {
					canvas1.rightSoftPressed = false;
					canvas1.gameState = 0;
				}
			} else if (canvas.gameState == 4) {
				GameCanvas canvas1 = canvas;
				GameCanvas canvas2 = canvas;
				// On a computer turn, three bankrupt opponents of the player mean a win (state
				// 20); on the player's own turn, the player's money at or below 0 means bankruptcy
				// (state 21).
				int blockedCount = 0;
				if (canvas2.currentCar != canvas2.playerCar) {
					for (int index = 0; index < 4; index++) {
						if (index != canvas2.playerCar && canvas2.cars[index].money <= 0) {
							blockedCount++;
						}
					}
					if (blockedCount >= 3) {
						canvas2.gameState = 20;
					}
				} else if (canvas2.cars[canvas2.currentCar].money <= 0) {
					canvas2.gameState = 21;
				}
				// Win and loss are checked before input, so a bankrupt player reaches state 21
				// even on a frame with a key pressed. The left soft key opens the pause menu only
				// while the game is not paused.
				if (canvas1.rightSoftPressed) {
					canvas1.rightSoftPressed = false;
					canvas1.paused = !canvas1.paused;
				} else if (canvas1.leftSoftPressed) {
					canvas1.leftSoftPressed = false;
					if (!canvas1.paused) {
						canvas1.gameState = 22;
					}
				} else if (canvas1.hashPressed) {
					canvas1.hashPressed = false;
					// Cycles the view 0, 1, 2 and back to 0.
					canvas1.mapView++;
					if (canvas1.mapView == 3) {
						canvas1.mapView = 0;
					}
				}
				// mapView 2 shows the full-screen minimap and freezes both camera and cars; modes
				// 0 and 1 keep the game running.
				if (!canvas1.paused && (canvas1.mapView == 0 || canvas1.mapView == 1)) {
					// A car with exactly 0 money loses its turn: currentCar advances, wrapping 3
					// to 0, and the camera and update run for the next car in the same pass.
					if (canvas1.cars[canvas1.currentCar].money != 0) {
						// The camera moves first, and for the human car scrollCamera also runs
						// updateHuman; updateCars then runs the computer car and ages blinking
						// items.
						canvas1.scrollCamera();
						canvas1.updateCars();
					} else {
						canvas1.currentCar++;
						if (canvas1.currentCar == 4) {
							canvas1.currentCar = 0;
						}
						canvas1.scrollCamera();
						canvas1.updateCars();
					}
				}
			} else if (canvas.gameState == -1) {
				// Logo screen: leaves for the menu once frameCount passes 25, about 2 s at 80 ms
				// per frame.
				GameCanvas canvas1 = canvas;
				if (canvas.frameCount > 25) {
					canvas1.gameState = 0;
				}
			} else if (canvas.gameState == 5) {
				// Loading runs in one pass: the image arrays are allocated and filled for level 1,
				// the map is rebuilt, and initLevel places houses and cars.
				GameCanvas canvas1 = canvas;
				if (canvas.loadProgress >= 100) {
					canvas1.gameState = 7;
				} else {
					if (canvas1.levelNumber == 1) {
						canvas1.roadImages = new Image[4];
						canvas1.carImages = new Image[4][5];
						canvas1.tileImages = new Image[66];
						canvas1.numberImages = new Image[10];
						canvas1.iconImages = new Image[4];
						canvas1.houseImages = new Image[4];
						canvas1.djImages = new Image[4];
						canvas1.effectImages = new Image[11];
						canvas1.loadGameImages();
					}
					canvas1.map = new GameMap(new StringBuffer(String.valueOf(canvas1.levelNumber)).append(".map").toString());
					// The slots must be freed first because initLevel fills the first free slots;
					// without the reset, the houses placed when the game started would stay and a
					// second set would be added.
					canvas1.resetItems();
					canvas1.initLevel();
					canvas1.loadProgress = 100;
				}
			} else if (canvas.gameState == 200) {
				// Continue prompt: select returns to play while lives remain, otherwise to the
				// main menu, dropping the temporary images.
				GameCanvas canvas1 = canvas;
				if (canvas.selectPressed) {
					canvas1.selectPressed = false;
					if (canvas1.lives <= 0) {
						canvas1.dialogOpen = false;
						canvas1.gameState = 0;
						canvas1.tempImage1 = null;
					} else {
						canvas1.gameState = 4;
						canvas1.tempImage1 = null;
						canvas1.tempImage2 = null;
					}
				}
			} else if (canvas.gameState == 7) {
				// Character selection: each character scrolls the background grid along its own
				// diagonal, for example character 1 moves right and up.
				GameCanvas canvas1 = canvas;
				switch (canvas.backgroundIndex) {
					case 0: {
						canvas1.bgOffsetX++;
						if (canvas1.bgOffsetX > 12) {
							canvas1.bgOffsetX = 0;
						}
						canvas1.bgOffsetY++;
						if (canvas1.bgOffsetY > 12) {
							canvas1.bgOffsetY = 0;
						}
						break;
					}
					case 1: {
						canvas1.bgOffsetX++;
						if (canvas1.bgOffsetX > 12) {
							canvas1.bgOffsetX = 0;
						}
						canvas1.bgOffsetY--;
						if (canvas1.bgOffsetY < -12) {
							canvas1.bgOffsetY = 0;
						}
						break;
					}
					case 2: {
						canvas1.bgOffsetX--;
						if (canvas1.bgOffsetX < -12) {
							canvas1.bgOffsetX = 0;
						}
						canvas1.bgOffsetY--;
						if (canvas1.bgOffsetY < -12) {
							canvas1.bgOffsetY = 0;
						}
						break;
					}
					case 3: {
						canvas1.bgOffsetX--;
						if (canvas1.bgOffsetX < -12) {
							canvas1.bgOffsetX = 0;
						}
						canvas1.bgOffsetY++;
						if (canvas1.bgOffsetY > 12) {
							canvas1.bgOffsetY = 0;
						}
						break;
					}
				}
				// Wraps after 641 frames, so the walking and car halves of the animation repeat.
				canvas1.animTimer++;
				if (canvas1.animTimer > 640) {
					canvas1.animTimer = 0;
				}
				if (canvas1.upPressed) {
					canvas1.upPressed = false;
					// Up and down change the character, wrapping over 0 to 3, and restart the
					// animation from its walking half.
					canvas1.backgroundIndex--;
					if (canvas1.backgroundIndex < 0) {
						canvas1.backgroundIndex = 3;
					}
					canvas1.animTimer = 0;
				} else if (canvas1.downPressed) {
					canvas1.downPressed = false;
					canvas1.backgroundIndex++;
					if (canvas1.backgroundIndex > 3) {
						canvas1.backgroundIndex = 0;
					}
					canvas1.animTimer = 0;
				} else if (canvas1.selectPressed || canvas1.leftSoftPressed) {
					canvas1.selectPressed = false;
					canvas1.leftSoftPressed = false;
					canvas1.animTimer = 0;
					// Confirming fixes the human's car index to the selected character and shows
					// the wait screen before play.
					canvas1.playerCar = canvas1.backgroundIndex;
					canvas1.gameState = 8;
					canvas1.nextState = 4;
				}
			} else if (canvas.gameState == 8) {
				GameCanvas canvas1 = canvas;
				// Wait screen: pauseTimer counts 0 to 20, so the switch to nextState happens on
				// the 21st pass, about 1.7 s.
				if (canvas.pauseTimer < 20) {
					canvas1.pauseTimer++;
				} else {
					canvas1.gameState = canvas1.nextState;
					canvas1.nextState = 0;
					canvas1.pauseTimer = 0;
				}
			} else if (canvas.gameState == 20) {
				// Win and loss screens wait only for the left soft key, then return to the main
				// menu.
				GameCanvas canvas1 = canvas;
				if (canvas.leftSoftPressed) {
					canvas1.leftSoftPressed = false;
					canvas1.dialogOpen = false;
					canvas1.gameState = 0;
				}
			} else if (canvas.gameState == 21) {
				GameCanvas canvas1 = canvas;
				if (canvas.leftSoftPressed) {
					canvas1.leftSoftPressed = false;
					canvas1.dialogOpen = false;
					canvas1.gameState = 0;
				}
			} else if (canvas.gameState == 22) {
				GameCanvas canvas1 = canvas;
				// Movement keys act only on passes where neither select nor the left soft key is
				// pending; either of those activates the highlighted entry instead.
				if (!canvas.leftSoftPressed && !canvas1.selectPressed) {
					if (canvas1.downPressed) {
						canvas1.downPressed = false;
						canvas1.menuSelection = (canvas1.menuSelection + 1) % 3;
					} else if (canvas1.upPressed) {
						canvas1.upPressed = false;
						// Adding 2 modulo 3 steps back one entry with wrap-around: 0 becomes 2, 2
						// becomes 1.
						canvas1.menuSelection = (canvas1.menuSelection + 2) % 3;
					}
				} else {
					canvas1.leftSoftPressed = false;
					canvas1.selectPressed = false;
					switch (canvas1.menuSelection) {
						case 0: {
							canvas1.gameState = 4;
							break;
						}
						case 1: {
							// Leaving help then returns to this menu instead of the main menu.
							canvas1.returnToPauseMenu = true;
							canvas1.gameState = 2;
							break;
						}
						case 2: {
							canvas1.gameState = 25;
							break;
						}
					}
				}
			} else if (canvas.gameState == 25) {
				// Confirm-return screen: the left soft key ends the game for the main menu, the
				// right soft key goes back to the pause menu.
				if (canvas.leftSoftPressed) {
					canvas.leftSoftPressed = false;
					canvas.gameState = 0;
				} else if (canvas.rightSoftPressed) {
					canvas.rightSoftPressed = false;
					canvas.gameState = 22;
				}
			} else if (canvas.gameState == 26) {
				// Exit confirmation: the left soft key moves to the closing screen and loads its
				// image first; if loading fails the error is printed and xjoyImage keeps its old
				// value.
				if (canvas.leftSoftPressed) {
					canvas.leftSoftPressed = false;
					canvas.gameState = 27;
					try {
						canvas.xjoyImage = Image.createImage("/xjoy.png");
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (canvas.rightSoftPressed) {
					canvas.rightSoftPressed = false;
					canvas.gameState = 0;
				}
			} else if (canvas.gameState == 27) {
				// Closing screen: either soft key ends the loop; the left one first asks the
				// platform to open the portal address through platformRequest.
				if (canvas.rightSoftPressed) {
					canvas.rightSoftPressed = false;
					canvas.running = false;
				} else if (canvas.leftSoftPressed) {
					canvas.leftSoftPressed = false;
					String url = "http://portal.example/gamecms/go/jpgd";
					try {
						ElfForever.instance.platformRequest(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					canvas.running = false;
				}
			}
			repaint();
			long endTime;
			// keep a frame time of about 80 ms
			if ((endTime = System.currentTimeMillis()) - startTime < 80L) {
				try {
					// For example, a pass that took 30 ms sleeps 50 ms; a pass of 80 ms or more
					// does not sleep at all.
					Thread.sleep(80L - (endTime - startTime));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs once the loop ends, asking the platform to destroy the MIDlet.
		ElfForever.instance.notifyDestroyed();
	}

	/**
	 * Draws the screen for the current gameState, reading the fields run updates; apart from
	 * advancing the help scroll it changes no game state.
	 */
	protected final void paint(Graphics graphics) {
		graphics.setFont(font);
		if (gameState == -2) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			graphics1.drawImage(canvas.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// Title arrows: the clip shows the left half of arrowImage just left of the menu
			// strip, and on the right side the image is drawn half its width further left so its
			// right half shows.
			graphics1.setClip(120 - canvas.menuImage.getWidth() / 2 - canvas.arrowImage.getWidth() / 2 - 5, 280, canvas.arrowImage.getWidth() / 2, canvas.arrowImage.getHeight());
			graphics1.drawImage(canvas.arrowImage, 120 - canvas.menuImage.getWidth() / 2 - canvas.arrowImage.getWidth() / 2 - 5, 280, Graphics.TOP | Graphics.LEFT);
			graphics1.setClip(120 + canvas.menuImage.getWidth() / 2 + 5, 280, canvas.arrowImage.getWidth() / 2, canvas.arrowImage.getHeight());
			graphics1.drawImage(canvas.arrowImage, 120 + canvas.menuImage.getWidth() / 2 + 5 - canvas.arrowImage.getWidth() / 2, 280, Graphics.TOP | Graphics.LEFT);
		} else if (gameState == 22) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			String[] ss = { "返回游戏", "游戏帮助", "返回主菜单" };
			graphics1.setClip(0, 0, 240, 320);
			graphics1.setColor(0);
			graphics1.fillRect(0, 0, 240, 320);
			for (int index = 0; index < ss.length; index++) {
				if (index == canvas.menuSelection) {
					graphics1.setColor(16776960);
				} else {
					graphics1.setColor(16777215);
				}
				graphics1.drawString(ss[index], 120, 50 + index * 50, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (gameState == 0) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			graphics1.drawImage(canvas.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics1.setClip(120 - canvas.menuImage.getWidth() / 2 - canvas.arrowImage.getWidth() / 2 - 5, 280, canvas.arrowImage.getWidth() / 2, canvas.arrowImage.getHeight());
			graphics1.drawImage(canvas.arrowImage, 120 - canvas.menuImage.getWidth() / 2 - canvas.arrowImage.getWidth() / 2 - 5, 280, Graphics.TOP | Graphics.LEFT);
			graphics1.setClip(120 + canvas.menuImage.getWidth() / 2 + 5, 280, canvas.arrowImage.getWidth() / 2, canvas.arrowImage.getHeight());
			graphics1.drawImage(canvas.arrowImage, 120 + canvas.menuImage.getWidth() / 2 + 5 - canvas.arrowImage.getWidth() / 2, 280, Graphics.TOP | Graphics.LEFT);
			// menuImage is a column of 13-pixel rows; under this 13-pixel clip at y 280, drawing
			// it at 280 minus 13 times a row shows that row.
			graphics1.setClip(0, 280, 240, 13);
			// menuIndex 0, 1, 2, 4 and 3 show rows 0, 1, 2, 3 and 5; for example 215 is 280 minus
			// 65, row 5.
			switch (canvas.menuIndex) {
				case 0: {
					graphics1.drawImage(canvas.menuImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 1: {
					graphics1.drawImage(canvas.menuImage, 120, 267, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 2: {
					graphics1.drawImage(canvas.menuImage, 120, 254, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 3: {
					graphics1.drawImage(canvas.menuImage, 120, 215, Graphics.TOP | Graphics.HCENTER);
					break;
				}
				case 4: {
					graphics1.drawImage(canvas.menuImage, 120, 241, Graphics.TOP | Graphics.HCENTER);
					break;
				}
			}
		} else if (gameState == 2) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			graphics1.setColor(0, 0, 0);
			graphics1.fillRect(0, 0, 240, 320);
			graphics1.setColor(16777215);
			graphics1.setClip(0, 10, 240, 290);
			// Each repaint scrolls one more pixel, so the scroll speed follows the paint rate
			// rather than the loop.
			if (canvas.autoScroll) {
				canvas.scrollOffset++;
			}
			for (int index = 0; index < canvas.introLines.length; index++) {
				graphics1.drawString(canvas.introLines[index], 120, 160 + index * 20 - canvas.scrollOffset, Graphics.TOP | Graphics.HCENTER);
			}
			// With 24 lines the wrap comes after 480 pixels, when the last line has scrolled above
			// the clip.
			if (canvas.scrollOffset > 20 * canvas.introLines.length) {
				canvas.scrollOffset = 0;
			}
			graphics1.setClip(0, 290, 240, 30);
			graphics1.drawString("返回", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (gameState == 3) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			graphics1.setColor(0, 0, 0);
			graphics1.fillRect(0, 0, 240, 320);
			graphics1.setColor(16777215);
			graphics1.setClip(0, 10, 240, 300);
			for (int index = 0; index < canvas.aboutLines.length; index++) {
				graphics1.drawString(canvas.aboutLines[index], 120, 20 + index * 20, Graphics.TOP | Graphics.HCENTER);
			}
			graphics1.setClip(0, 300, 240, 20);
			graphics1.drawString("返回", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (gameState == 4) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			if (!paused) {
				if (canvas.mapView != 2) {
					graphics1.setColor(0);
					graphics1.fillRect(0, 0, 240, 320);
					Graphics graphics2 = graphics1;
					GameCanvas canvas1 = canvas;
					graphics2.setColor(0);
					graphics2.fillRect(0, 0, 240, 320);
					// Draws only the visible tiles: the first row and column come from the negated
					// offsets over 24, followed by 15 rows and 12 columns, enough for 320 and 240
					// pixels plus partial tiles; for example offsetX -50 starts at column 2, drawn
					// at x -2.
					for (int row = -canvas1.map.offsetY / 24; row < -canvas1.map.offsetY / 24 + 13 + 2; row++) {
						for (int col = -canvas1.map.offsetX / 24; col < -canvas1.map.offsetX / 24 + 10 + 2; col++) {
							if (col >= 0 && col < canvas1.map.cols && row >= 0 && row < canvas1.map.rows) {
								int tileRow = row;
								int tileCol = col;
								Graphics graphics3 = graphics2;
								GameCanvas canvas2 = canvas1;
								// Negative and positive tile values draw the same image; tile 0
								// draws nothing.
								if (canvas1.map.tiles[tileCol][tileRow] > 0) {
									graphics3.drawImage(canvas2.tileImages[canvas2.map.tiles[tileCol][tileRow]], tileCol * 24 + canvas2.map.offsetX, tileRow * 24 + canvas2.map.offsetY, 0);
								} else if (canvas2.map.tiles[tileCol][tileRow] < 0) {
									graphics3.drawImage(canvas2.tileImages[-canvas2.map.tiles[tileCol][tileRow]], tileCol * 24 + canvas2.map.offsetX, tileRow * 24 + canvas2.map.offsetY, 0);
								}
							}
						}
					}
					// Overlay images are drawn for every map cell and left to the clip, with the
					// sign removed through Math.abs.
					for (int col = 0; col < canvas1.map.cols; col++) {
						for (int row = 0; row < canvas1.map.rows; row++) {
							if (canvas1.map.overlays[col][row] != 0) {
								graphics2.drawImage(canvas1.tileImages[Math.abs(canvas1.map.overlays[col][row])], col * 24 + canvas1.map.offsetX, row * 24 + canvas1.map.offsetY, 0);
							}
						}
					}
					Graphics graphics3 = graphics1;
					GameCanvas canvas2 = canvas;
					for (int index = 0; index < canvas2.items.length; index++) {
						MapItem item;
						// Only house lots (category 10) near the screen are drawn; the lower bound
						// allows the house image height because houses are drawn rising above
						// their tile.
						if ((item = canvas2.items[index]).category == 10 && item.x + canvas2.map.offsetX >= -24 && item.x + canvas2.map.offsetX <= 240 && item.y + canvas2.map.offsetY >= -24 && item.y + canvas2.map.offsetY <= 320 + canvas2.houseImages[0].getHeight()) {
							if ((item.level) != 0) {
								// placeImage is a strip of four 24-pixel cells; owner 1..4 selects
								// a cell by shifting it left by 0, 24, 48 or 72 under a one-tile
								// clip.
								if (item.owner == 1) {
									graphics3.setClip(item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 24, 24);
									graphics3.drawImage(canvas2.placeImage, item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 0);
								} else if (item.owner == 2) {
									graphics3.setClip(item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 24, 24);
									graphics3.drawImage(canvas2.placeImage, item.x + canvas2.map.offsetX - 24, item.y + canvas2.map.offsetY, 0);
								} else if (item.owner == 3) {
									graphics3.setClip(item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 24, 24);
									graphics3.drawImage(canvas2.placeImage, item.x + canvas2.map.offsetX - 48, item.y + canvas2.map.offsetY, 0);
								} else if (item.owner == 4) {
									graphics3.setClip(item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 24, 24);
									graphics3.drawImage(canvas2.placeImage, item.x + canvas2.map.offsetX - 72, item.y + canvas2.map.offsetY, 0);
								}
								graphics3.setClip(0, 0, 240, 320);
								// A house of level k uses houseImages[k-1], placed so its bottom
								// sits 4 pixels above the tile's bottom edge.
								graphics3.drawImage(canvas2.houseImages[item.level - 1], item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY - (canvas2.houseImages[item.level - 1].getHeight() - 24) - 4, 0);
							} else if (item.owner != 0) {
								// A level 0 lot with an owner shows that owner's marker from
								// djImages, indexed by owner minus 1.
								graphics3.drawImage(canvas2.djImages[item.owner - 1], item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 0);
							}
							// State-11 items blink: shown on 5 frames out of every 10.
							if (item.state == 11 && canvas2.frameCount % 10 / 5 == 0) {
								graphics3.setColor(16777215);
								graphics3.drawRect(item.x + canvas2.map.offsetX, item.y + canvas2.map.offsetY, 24, 24);
							}
						}
					}
					// Other cars first, then the current car, so the active car appears on top.
					for (int index = 0; index < canvas.cars.length; index++) {
						if (index != canvas.currentCar) {
							canvas.drawCar(graphics1, index);
						}
					}
					canvas.drawCar(graphics1, canvas.currentCar);
					Graphics graphics4 = graphics1;
					GameCanvas canvas3 = canvas;
					// Money panel in a 2 by 2 layout with five digits per car; on four frames out
					// of every eight, the current car's icon is clipped to its right half, so it
					// flashes.
					if (canvas.currentCar == 0 && canvas3.frameCount % 8 / 4 == 0) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
					} else if (canvas3.currentCar == 0 && canvas3.frameCount % 8 / 4 == 1) {
						graphics4.setClip(5 + canvas3.iconImages[0].getWidth() / 2, 10, canvas3.iconImages[0].getWidth() / 2, canvas3.iconImages[0].getHeight());
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						graphics4.setClip(0, 0, 240, 320);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					}
					// Same panel as above, flashing car 1's icon instead.
					if (canvas3.currentCar == 1 && canvas3.frameCount % 8 / 4 == 0) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
					} else if (canvas3.currentCar == 1 && canvas3.frameCount % 8 / 4 == 1) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.setClip(125 + canvas3.iconImages[1].getWidth() / 2, 10, canvas3.iconImages[1].getWidth() / 2, canvas3.iconImages[1].getHeight());
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						graphics4.setClip(0, 0, 240, 320);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					}
					// Same panel as above, flashing car 2's icon instead.
					if (canvas3.currentCar == 2 && canvas3.frameCount % 8 / 4 == 0) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					} else if (canvas3.currentCar == 2 && canvas3.frameCount % 8 / 4 == 1) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.setClip(5 + canvas3.iconImages[2].getWidth() / 2, 10 + canvas3.iconImages[2].getHeight() + 5, canvas3.iconImages[2].getWidth() / 2, canvas3.iconImages[2].getHeight());
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						graphics4.setClip(0, 0, 240, 320);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					}
					// Same panel as above, flashing car 3's icon instead.
					if (canvas3.currentCar == 3 && canvas3.frameCount % 8 / 4 == 0) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[3].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					} else if (canvas3.currentCar == 3 && canvas3.frameCount % 8 / 4 == 1) {
						graphics4.drawImage(canvas3.iconImages[0], 5, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[0].money, 5 + canvas3.iconImages[0].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[1], 125, 10, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[1].money, 125 + canvas3.iconImages[1].getWidth(), 14, 5);
						graphics4.drawImage(canvas3.iconImages[2], 5, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						canvas3.drawDigits(graphics4, canvas3.cars[2].money, 5 + canvas3.iconImages[2].getWidth(), 14 + canvas3.iconImages[2].getHeight() + 5, 5);
						graphics4.setClip(125 + canvas3.iconImages[3].getWidth() / 2, 10 + canvas3.iconImages[3].getHeight() + 5, canvas3.iconImages[3].getWidth() / 2, canvas3.iconImages[3].getHeight());
						graphics4.drawImage(canvas3.iconImages[3], 125, 10 + canvas3.iconImages[2].getHeight() + 5, 0);
						graphics4.setClip(0, 0, 240, 320);
						canvas3.drawDigits(graphics4, canvas3.cars[3].money, 125 + canvas3.iconImages[3].getWidth(), 14 + canvas3.iconImages[3].getHeight() + 5, 5);
					}
					if (canvas3.cars[canvas3.currentCar].messageShown) {
						canvas3.drawPanel(graphics4, 120 - canvas3.panelWidth / 2, 30);
						for (int index = 0; index < canvas3.optionLabels.length; index++) {
							if (index != 2) {
								graphics4.setColor(0);
							} else {
								graphics4.setColor(16711680);
							}
							graphics4.drawString(canvas3.optionLabels[index], 40, 40 + index * 20, 0);
						}
					}
					// Corner minimap at 4 pixels per tile, anchored to the bottom right corner:
					// for 30 columns it starts at x 240 - 120 = 120.
					if (canvas3.mapView == 1) {
						canvas3.drawMinimap(graphics4, 240 - (canvas3.map.cols << 2), 320 - (canvas3.map.rows << 2), 4);
					}
					// In state 8 the panel describes the selected card: 0 is the dice that sets
					// the next move distance, 1 changes direction, 2 stays put for one turn.
					if (canvas3.cars[canvas3.currentCar].state == 8) {
						canvas3.drawPanel(graphics4, 120 - canvas3.panelWidth / 2, 320 - canvas3.panelHeight - 10);
						graphics4.setColor(16711680);
						switch (canvas3.cars[canvas3.currentCar].selectedCard) {
							case 0: {
								graphics4.drawString("遥控骰子", 120, 320 - canvas3.panelHeight, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("可以自己控制", 120, 320 - canvas3.panelHeight + 20, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("下一次的走路距离", 120, 320 - canvas3.panelHeight + 40, Graphics.TOP | Graphics.HCENTER);
								break;
							}
							case 1: {
								graphics4.drawString("转向卡", 120, 320 - canvas3.panelHeight, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("可以改变自己的", 120, 320 - canvas3.panelHeight + 20, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("移动方向", 120, 320 - canvas3.panelHeight + 40, Graphics.TOP | Graphics.HCENTER);
								break;
							}
							case 2: {
								graphics4.drawString("停留卡", 120, 320 - canvas3.panelHeight, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("可以让自己停留在", 120, 320 - canvas3.panelHeight + 20, Graphics.TOP | Graphics.HCENTER);
								graphics4.drawString("原地一回合", 120, 320 - canvas3.panelHeight + 40, Graphics.TOP | Graphics.HCENTER);
								break;
							}
						}
					}
					if (canvas3.cars[canvas3.currentCar].state == 11) {
						switch (canvas3.cars[canvas3.currentCar].selectedCard) {
							case 0: {
								// Six die faces (values 1 to 6) spaced 34 pixels apart from x 34
								// to 204, with the hand clipped to one 23x22 frame over the face
								// at choiceIndex.
								for (int index = 0; index < 6; index++) {
									graphics4.drawImage(canvas3.effectImages[index + 5], 34 * (index + 1), 140, Graphics.TOP | Graphics.HCENTER);
								}
								graphics4.setClip(34 * (canvas3.cars[canvas3.currentCar].choiceIndex + 1), 140, 23, 22);
								graphics4.drawImage(canvas3.handImage, 34 * (canvas3.cars[canvas3.currentCar].choiceIndex + 1), 140, Graphics.TOP | Graphics.HCENTER);
								graphics4.setClip(0, 0, 240, 320);
								break;
							}
						}
					}
					if (canvas3.cars[canvas3.currentCar].state == 12) {
						// Above 20, delay places the missile away from its target tile: delay 30
						// puts it 50 pixels left and 200 pixels above, delay 21 puts it 5 and 20
						// pixels away.
						if (canvas3.cars[canvas3.currentCar].delay > 20) {
							graphics4.drawImage(canvas3.feidanImage, canvas3.cars[canvas3.currentCar].tileX[canvas3.cars[canvas3.currentCar].choiceIndex] + (20 - canvas3.cars[canvas3.currentCar].delay) * 5 + canvas3.map.offsetX + canvas3.feidanImage.getWidth() / 2, canvas3.cars[canvas3.currentCar].tileY[canvas3.cars[canvas3.currentCar].choiceIndex] + (20 - canvas3.cars[canvas3.currentCar].delay) * 20 + canvas3.map.offsetY - (24 - canvas3.feidanImage.getHeight()), 0);
						} else {
							// At 20 or below, an explosion sheet of two frames is clipped to one
							// half; frameCount % 4 / 2 picks the frame, changing every two frames.
							graphics4.setClip(canvas3.cars[canvas3.currentCar].tileX[canvas3.cars[canvas3.currentCar].choiceIndex] + canvas3.map.offsetX, canvas3.cars[canvas3.currentCar].tileY[canvas3.cars[canvas3.currentCar].choiceIndex] + canvas3.map.offsetY, canvas3.baozhaImage.getWidth() / 2, canvas3.baozhaImage.getHeight());
							graphics4.drawImage(canvas3.baozhaImage, canvas3.cars[canvas3.currentCar].tileX[canvas3.cars[canvas3.currentCar].choiceIndex] + canvas3.map.offsetX - canvas3.frameCount % 4 / 2 * canvas3.baozhaImage.getWidth() / 2, canvas3.cars[canvas3.currentCar].tileY[canvas3.cars[canvas3.currentCar].choiceIndex] + canvas3.map.offsetY, 0);
							graphics4.setClip(0, 0, 240, 320);
						}
					}
					// On the human's own turn, state 0 shows the go marker, the hand, and the
					// prompt to press the star key for items.
					if (canvas3.currentCar == canvas3.playerCar && canvas3.cars[canvas3.currentCar].state == 0) {
						graphics4.drawImage(canvas3.goImage, canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12, canvas3.cars[canvas3.currentCar].y + 30 + canvas3.map.offsetY, Graphics.TOP | Graphics.HCENTER);
						graphics4.setClip(canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12, canvas3.cars[canvas3.currentCar].y + 45 + canvas3.map.offsetY, 23, 22);
						graphics4.drawImage(canvas3.handImage, canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12, canvas3.cars[canvas3.currentCar].y + 45 + canvas3.map.offsetY, 0);
						graphics4.setClip(0, 0, 240, 320);
						graphics4.setColor(16711680);
						graphics4.drawString("按*键选择道具", 120, 300, Graphics.TOP | Graphics.HCENTER);
					} else if (canvas3.currentCar == canvas3.playerCar && canvas3.cars[canvas3.currentCar].state == 7) {
						// After counter reaches 10, paint returns here without drawing the prompt
						// layer; below 10, the hand is drawn 23 pixels left so its second frame
						// shows.
						if (canvas3.cars[canvas3.currentCar].counter >= 10) {
							return;
						}
						graphics4.drawImage(canvas3.goImage, canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12, canvas3.cars[canvas3.currentCar].y + 30 + canvas3.map.offsetY, Graphics.TOP | Graphics.HCENTER);
						graphics4.setClip(canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12, canvas3.cars[canvas3.currentCar].y + 45 + canvas3.map.offsetY, 23, 22);
						graphics4.drawImage(canvas3.handImage, canvas3.cars[canvas3.currentCar].x + canvas3.map.offsetX + 12 - 23, canvas3.cars[canvas3.currentCar].y + 45 + canvas3.map.offsetY, 0);
					} else if (canvas3.currentCar == canvas3.playerCar && canvas3.cars[canvas3.currentCar].state == 5) {
						// A lastResult of 0 ends painting here; 2 asks whether to buy the land,
						// and any other value asks whether to upgrade the house.
						if (canvas3.cars[canvas3.currentCar].lastResult != 0) {
							canvas3.drawPanel(graphics4, 120 - canvas3.panelWidth / 2, 40);
							graphics4.drawImage(canvas3.sfImage, 120, 240, Graphics.TOP | Graphics.HCENTER);
							graphics4.setColor(0);
							if (canvas3.cars[canvas3.currentCar].lastResult == 2) {
								graphics4.drawString("您是否要买地", 120, 60, Graphics.TOP | Graphics.HCENTER);
							} else {
								graphics4.drawString("您是否要升级房屋", 120, 60, Graphics.TOP | Graphics.HCENTER);
							}
							// confirmFlag puts the hand under the left choice of sfImage,
							// otherwise under the right choice at x 130.
							if (canvas3.cars[canvas3.currentCar].confirmFlag) {
								graphics4.setClip(120 - canvas3.sfImage.getWidth() / 2 + 10, 250, canvas3.handImage.getWidth() / 2, canvas3.handImage.getHeight());
								graphics4.drawImage(canvas3.handImage, 120 - canvas3.sfImage.getWidth() / 2 + 10, 250, 0);
							} else {
								graphics4.setClip(130, 250, canvas3.handImage.getWidth() / 2, canvas3.handImage.getHeight());
								graphics4.drawImage(canvas3.handImage, 130, 250, 0);
							}
						} else {
							return;
						}
					} else if (canvas3.currentCar == canvas3.playerCar && canvas3.cars[canvas3.currentCar].state == 13) {
						// State 13 asks whether to use the station, with the same two-choice hand
						// as the buy dialog.
						canvas3.drawPanel(graphics4, 120 - canvas3.panelWidth / 2, 40);
						graphics4.drawImage(canvas3.sfImage, 120, 240, Graphics.TOP | Graphics.HCENTER);
						graphics4.setColor(0);
						graphics4.drawString("您是否要使用驿站?", 120, 60, Graphics.TOP | Graphics.HCENTER);
						if (canvas3.cars[canvas3.currentCar].confirmFlag) {
							graphics4.setClip(120 - canvas3.sfImage.getWidth() / 2 + 10, 240, canvas3.handImage.getWidth() / 2, canvas3.handImage.getHeight());
							graphics4.drawImage(canvas3.handImage, 120 - canvas3.sfImage.getWidth() / 2 + 10, 250, 0);
						} else {
							graphics4.setClip(130, 240, canvas3.handImage.getWidth() / 2, canvas3.handImage.getHeight());
							graphics4.drawImage(canvas3.handImage, 130, 250, 0);
						}
					}
					graphics4.setClip(0, 0, 240, 320);
				} else {
					graphics1.setColor(0);
					graphics1.fillRect(0, 0, 240, 320);
					// Full-screen minimap at 5 pixels per tile, centred horizontally: for 30
					// columns x is (240 - 150) / 2 = 45.
					canvas.drawMinimap(graphics1, (240 - canvas.map.cols * 5) / 2, 5, 5);
				}
			} else {
				// While paused only a banner is drawn, so the board stays hidden.
				graphics1.setColor(0);
				graphics1.fillRect(0, 0, 240, 320);
				graphics1.setColor(16777215);
				graphics1.fillRect(0, 150, 240, 20);
				graphics1.setColor(0);
				graphics1.drawString("暂 停 游 戏", 120, 152, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (gameState == -1) {
			Graphics graphics1 = graphics;
			GameCanvas canvas = this;
			graphics1.setColor(16777215);
			graphics1.fillRect(0, 0, 240, 320);
			// The logo shows for the first 25 frames, then the loading text.
			if (canvas.frameCount >= 25) {
				graphics1.setColor(255);
				graphics1.drawString("载入中...", 120, 144, Graphics.TOP | Graphics.HCENTER);
				graphics1.setClip(0, 0, 240, 320);
			} else {
				graphics1.drawImage(canvas.logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		} else if (gameState == 5) {
			Graphics graphics1 = graphics;
			graphics.setColor(0);
			graphics1.fillRect(0, 0, 240, 320);
			graphics1.setColor(16711680);
			graphics1.drawString("载入中，请稍后...", 120, 140, Graphics.TOP | Graphics.HCENTER);
			graphics1.setClip(0, 0, 240, 320);
		} else if (gameState != 6) {
			if (gameState == 200) {
				Graphics graphics1 = graphics;
				graphics1.drawImage(null, 0, -320 + splashOffset, Graphics.TOP | Graphics.LEFT);
				graphics1.drawImage(null, 120 - ((Image) null).getWidth() / 2, 160, Graphics.TOP | Graphics.LEFT);
				graphics1.setColor(16777215);
				graphics1.fillRect(0, 285, 240, 20);
				graphics1.setColor(16711680);
				graphics1.drawString("按 5 键 继 续", 120, 288, Graphics.TOP | Graphics.HCENTER);
			} else if (gameState == 7) {
				drawStory(graphics);
			} else if (gameState == 8) {
				Graphics graphics1 = graphics;
				graphics.setColor(255, 255, 255);
				graphics1.fillRect(0, 0, 240, 320);
				graphics1.setColor(0);
				graphics1.drawString("请稍等...", 120, 140, Graphics.TOP | Graphics.HCENTER);
			} else if (gameState == 20) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(255, 255, 255);
				graphics.drawString("恭喜，胜利！", 120, 140, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("左软键返回菜单", 120, 160, Graphics.TOP | Graphics.HCENTER);
			} else if (gameState == 21) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(255, 255, 255);
				graphics.drawString("你破产了！", 120, 140, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("左软键返回菜单", 120, 160, Graphics.TOP | Graphics.HCENTER);
			} else if (gameState == 25) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(255, 255, 255);
				graphics.drawString("回到主菜单", 120, 160, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("确定", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("返回", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
			} else if (gameState == 26) {
				graphics.setClip(0, 0, 240, 320);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(255, 255, 255);
				graphics.drawString("确定退出", 120, 160, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("确定", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("返回", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
			} else if (gameState == 27) {
				graphics.setClip(0, 0, 240, 320);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.drawImage(xjoyImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
				graphics.setColor(255, 255, 255);
				graphics.drawString("更多精彩游戏", 120, 130, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("尽在游戏频道", 120, 160, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("wap.portal.example", 120, 190, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("确定", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("退出", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	/**
	 * Character selection screen: a tinted background with a moving grid, the four road images
	 * with a hand at the selection, the character's sprite animation, and a red box of story text.
	 */
	private void drawStory(Graphics graphics) {
		// The four colours match the owner colours in drawMinimap, so a character's colour marks
		// its property.
		switch (backgroundIndex) {
			case 0: {
				graphics.setColor(255, 230, 163);
				break;
			}
			case 1: {
				graphics.setColor(160, 160, 164);
				break;
			}
			case 2: {
				graphics.setColor(248, 154, 254);
				break;
			}
			case 3: {
				graphics.setColor(154, 229, 254);
				break;
			}
		}
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);
		// One extra 12-pixel step past each edge (252 and 332) keeps the grid covering the screen
		// when the offset is -12.
		for (int index = 0; index * 12 < 252; index++) {
			graphics.fillRect(index * 12 + bgOffsetX, 0, 2, 320);
		}
		for (int index = 0; index * 12 < 332; index++) {
			graphics.fillRect(0, index * 12 + bgOffsetY, 240, 2);
		}
		for (int index = 0; index < 4; index++) {
			// Road images sit at y (i + 1) * 320 / 5, that is 64, 128, 192 and 256, vertically
			// centred; the hand uses the same formula for the selection.
			graphics.drawImage(roadImages[index], 5, (index + 1) * 320 / (roadImages.length + 1), Graphics.VCENTER | Graphics.LEFT);
		}
		graphics.setClip(25, (backgroundIndex + 1) * 320 / (roadImages.length + 1), handImage.getWidth() / 2, handImage.getHeight());
		graphics.drawImage(handImage, 25, (backgroundIndex + 1) * 320 / (roadImages.length + 1), 0);
		// In the walking half, animTimer % 320 / 80 picks the sheet row, changing every 80 frames,
		// and animTimer % 16 / 8 toggles the column every 8 frames.
		if (animTimer < 320) {
			graphics.setClip(100, 10, carImages[backgroundIndex][0].getWidth() / 2, carImages[backgroundIndex][0].getHeight() / 4);
			switch (animTimer % 320 / 80) {
				case 0: {
					graphics.drawImage(carImages[backgroundIndex][0], 100 - animTimer % 16 / 8 * carImages[backgroundIndex][0].getWidth() / 2, 10, 0);
					break;
				}
				case 1: {
					graphics.drawImage(carImages[backgroundIndex][0], 100 - animTimer % 16 / 8 * carImages[backgroundIndex][0].getWidth() / 2, 10 - carImages[backgroundIndex][0].getHeight() / 4, 0);
					break;
				}
				case 2: {
					graphics.drawImage(carImages[backgroundIndex][0], 100 - animTimer % 16 / 8 * carImages[backgroundIndex][0].getWidth() / 2, 10 - (carImages[backgroundIndex][0].getHeight() / 4 << 1), 0);
					break;
				}
				case 3: {
					graphics.drawImage(carImages[backgroundIndex][0], 100 - animTimer % 16 / 8 * carImages[backgroundIndex][0].getWidth() / 2, 10 - carImages[backgroundIndex][0].getHeight() / 4 * 3, 0);
					break;
				}
			}
		} else {
			// In the car half, the same 80-frame step picks one of four columns of the car sheet.
			graphics.setClip(100, 10, carImages[backgroundIndex][1].getWidth() / 4, carImages[backgroundIndex][1].getHeight());
			switch (animTimer % 320 / 80) {
				case 0: {
					graphics.drawImage(carImages[backgroundIndex][1], 100, 10, 0);
					break;
				}
				case 1: {
					graphics.drawImage(carImages[backgroundIndex][1], 100 - carImages[backgroundIndex][1].getWidth() / 4, 10, 0);
					break;
				}
				case 2: {
					graphics.drawImage(carImages[backgroundIndex][1], 100 - (carImages[backgroundIndex][1].getWidth() / 4 << 1), 10, 0);
					break;
				}
				case 3: {
					graphics.drawImage(carImages[backgroundIndex][1], 100 - carImages[backgroundIndex][1].getWidth() / 4 * 3, 10, 0);
					break;
				}
			}
		}
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(16711680);
		graphics.drawRect(60, 60, 100, 140);
		String[][] ss = {
			{ "于雁：", "地质大学研", "究生，为了", "调研，周游", "世界" },
			{ "小驴哥：", "小马哥的弟", "弟，他准备", "金盆洗手，", "周游世界" },
			{ "嫣红：", "2006届，", "亚洲选美大", "赛金奖获得", "者" },
			{ "李大富：", "农民爆发户", "中了500万", "后，开始环", "游世界" }
		};
		// The first entry, the name, is also drawn centred at the top of the box; all entries then
		// follow at 20-pixel spacing from y 84.
		for (int index = 0; index < ss[backgroundIndex].length; index++) {
			if (index == 0) {
				graphics.drawString(ss[backgroundIndex][index], 110, 64, Graphics.TOP | Graphics.HCENTER);
			}
			graphics.drawString(ss[backgroundIndex][index], 64, 64 + (index + 1) * 20, 0);
		}
	}

	/**
	 * Draws three nested rounded rectangles inset 3 and 8 pixels, then restores the full-screen
	 * clip that the callers' later drawing relies on.
	 */
	private void drawPanel(Graphics graphics, int x, int y) {
		graphics.setClip(x, y, panelWidth, panelHeight);
		graphics.setColor(340881);
		graphics.fillRoundRect(x, y, panelWidth, panelHeight, 10, 10);
		graphics.setColor(30409);
		graphics.fillRoundRect(x + 3, y + 3, panelWidth - 6, panelHeight - 6, 10, 10);
		graphics.setColor(9621756);
		graphics.fillRoundRect(x + 8, y + 8, panelWidth - 16, panelHeight - 16, 10, 10);
		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Draws one car in its map position, choosing between the walking sheet and the car sheet by
	 * threeDiceMode, and then the car's state decides the frame and any dice drawn over it.
	 */
	private void drawCar(Graphics graphics, int carIndex) {
		if (!cars[carIndex].threeDiceMode) {
			// Clip to one walking cell (half the width by a quarter of the height), 25 pixels
			// above the tile so the figure stands on it.
			graphics.setClip(cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25, carImages[carIndex][0].getWidth() / 2, carImages[carIndex][0].getHeight() / 4);
			switch (cars[carIndex].state) {
				case 0:
				case 6: {
					// Facing 0 uses sheet row 0, facing 1 row 2, facing 2 row 3 and facing 3 row
					// 1.
					switch (cars[carIndex].facing) {
						case 0: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25, 0);
							break;
						}
						case 1: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25 - (carImages[carIndex][0].getHeight() / 4 << 1), 0);
							break;
						}
						case 2: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25 - carImages[carIndex][0].getHeight() / 4 * 3, 0);
							break;
						}
						case 3: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25 - carImages[carIndex][0].getHeight() / 4, 0);
							break;
						}
					}
					break;
				}
				case 4: {
					// While a car is in state 4 the shake fields are reset, so the next dice throw
					// starts its bounce from rest; the column toggles every 4 frames.
					shakeVelocity = 0;
					shakeBounces = 0;
					shakeTimer = 0;
					shakeOffset = 0;
					switch (cars[carIndex].facing) {
						case 0: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX - frameCount % 8 / 4 * carImages[carIndex][0].getWidth() / 2, cars[carIndex].y + map.offsetY - 25, 0);
							break;
						}
						case 1: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX - frameCount % 8 / 4 * carImages[carIndex][0].getWidth() / 2, cars[carIndex].y + map.offsetY - 25 - (carImages[carIndex][0].getHeight() / 4 << 1), 0);
							break;
						}
						case 2: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX - frameCount % 8 / 4 * carImages[carIndex][0].getWidth() / 2, cars[carIndex].y + map.offsetY - 25 - carImages[carIndex][0].getHeight() / 4 * 3, 0);
							break;
						}
						case 3: {
							graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX - frameCount % 8 / 4 * carImages[carIndex][0].getWidth() / 2, cars[carIndex].y + map.offsetY - 25 - carImages[carIndex][0].getHeight() / 4, 0);
							break;
						}
					}
					break;
				}
				// Dice throw: below counter 10 only the figure is drawn; from 10 to 30 a random
				// face bounces; after 30 the face for moveSteps is shown at the final bounce
				// position.
				case 7: {
					if (cars[carIndex].counter < 10) {
						graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25, 0);
						break;
					}
					if (cars[carIndex].counter >= 10 && cars[carIndex].counter <= 30) {
						graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25, 0);
						graphics.setClip(0, 0, 240, 320);
						// updateShake is called from drawing, so the bounce advances once for each
						// paint of a rolling car.
						updateShake();
						graphics.drawImage(effectImages[frameCount % 5], cars[carIndex].x + map.offsetX + shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
						break;
					}
					graphics.drawImage(carImages[carIndex][0], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 25, 0);
					graphics.setClip(0, 0, 240, 320);
					graphics.drawImage(effectImages[cars[carIndex].moveSteps + 4], cars[carIndex].x + map.offsetX + shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
					break;
				}
				case 9:
				case 10: {
					// States 9 and 10 alternate frames [3] and [4] every three frames, 7 pixels
					// above the tile.
					graphics.drawImage(carImages[carIndex][3 + frameCount % 6 / 3], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 7, 0);
					break;
				}
			}
			graphics.setClip(0, 0, 240, 320);
		} else {
			graphics.setClip(cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 15, carImages[carIndex][1].getWidth() / 4, carImages[carIndex][1].getHeight());
			// On the car sheet, facing 0 uses column 0, facing 1 column 2, facing 2 column 3 and
			// facing 3 column 1.
			switch (cars[carIndex].facing) {
				case 0: {
					graphics.drawImage(carImages[carIndex][1], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 15, 0);
					break;
				}
				case 1: {
					graphics.drawImage(carImages[carIndex][1], cars[carIndex].x + map.offsetX - (carImages[carIndex][1].getWidth() / 4 << 1), cars[carIndex].y + map.offsetY - 15, 0);
					break;
				}
				case 2: {
					graphics.drawImage(carImages[carIndex][1], cars[carIndex].x + map.offsetX - carImages[carIndex][1].getWidth() / 4 * 3, cars[carIndex].y + map.offsetY - 15, 0);
					break;
				}
				case 3: {
					graphics.drawImage(carImages[carIndex][1], cars[carIndex].x + map.offsetX - carImages[carIndex][1].getWidth() / 4, cars[carIndex].y + map.offsetY - 15, 0);
					break;
				}
			}
			graphics.setClip(0, 0, 240, 320);
			if (cars[carIndex].state == 7) {
				if (cars[carIndex].counter >= 10) {
					// With three dice, the faces sit at the shake offset to the right, in the
					// centre and mirrored to the left; after counter 30 they show dice[0] to
					// dice[2].
					if (cars[carIndex].counter >= 10 && cars[carIndex].counter <= 30) {
						graphics.setClip(0, 0, 240, 320);
						updateShake();
						graphics.drawImage(effectImages[frameCount % 5], cars[carIndex].x + map.offsetX + shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
						graphics.drawImage(effectImages[frameCount % 4], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
						graphics.drawImage(effectImages[frameCount % 3], cars[carIndex].x + map.offsetX - shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
					} else {
						graphics.setClip(0, 0, 240, 320);
						graphics.drawImage(effectImages[cars[carIndex].dice[0] + 4], cars[carIndex].x + map.offsetX + shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
						graphics.drawImage(effectImages[cars[carIndex].dice[1] + 4], cars[carIndex].x + map.offsetX, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
						graphics.drawImage(effectImages[cars[carIndex].dice[2] + 4], cars[carIndex].x + map.offsetX - shakeOffset, cars[carIndex].y + map.offsetY - 7 + shakeTimer, 0);
					}
				}
			} else if (cars[carIndex].state == 4) {
				shakeVelocity = 0;
				shakeBounces = 0;
				shakeTimer = 0;
				shakeOffset = 0;
			}
		}
	}

	/**
	 * Draws the map at scale pixels per tile from (x, y): an outline, one square per used item
	 * slot coloured by owner, one dot per car coloured by playerId, and a red frame for the screen
	 * area.
	 */
	private void drawMinimap(Graphics graphics, int x, int y, int scale) {
		graphics.setColor(16777215);
		graphics.drawRect(x, y, map.cols * scale, map.rows * scale);
		for (int index = 0; index < items.length; index++) {
			MapItem item;
			if ((item = items[index]).category != 0) {
				switch (item.owner) {
					// Owners 1..4 use the same four colours as drawStory's backgrounds, so owner k
					// shows character k-1's colour.
					case 1: {
						graphics.setColor(255, 230, 163);
						if (item.state == 11) {
							// For state 11, break falls through to the fill below on the visible
							// half of the blink and continue skips the item on the other half.
							if (frameCount % 10 / 5 == 0) {
								break;
							}
							continue;
						}
						graphics.fillRect(item.x / 24 * scale + x, item.y / 24 * scale + y, scale, scale);
						continue;
					}
					case 2: {
						graphics.setColor(160, 160, 164);
						if (item.state == 11) {
							if (frameCount % 10 / 5 == 0) {
								break;
							}
							continue;
						}
						graphics.fillRect(item.x / 24 * scale + x, item.y / 24 * scale + y, scale, scale);
						continue;
					}
					case 3: {
						graphics.setColor(248, 154, 254);
						if (item.state == 11) {
							if (frameCount % 10 / 5 == 0) {
								break;
							}
							continue;
						}
						graphics.fillRect(item.x / 24 * scale + x, item.y / 24 * scale + y, scale, scale);
						continue;
					}
					case 4: {
						graphics.setColor(154, 229, 254);
						if (item.state == 11) {
							if (frameCount % 10 / 5 == 0) {
								break;
							}
							continue;
						}
						graphics.fillRect(item.x / 24 * scale + x, item.y / 24 * scale + y, scale, scale);
						continue;
					}
					// Unowned items are white and use the same blink as owned ones in state 11.
					default: {
						graphics.setColor(16777215);
						if (item.state == 11 && frameCount % 10 / 5 != 0) {
							continue;
						}
						break;
					}
				}
				graphics.fillRect(item.x / 24 * scale + x, item.y / 24 * scale + y, scale, scale);
			}
		}
		for (int index = 0; index < cars.length; index++) {
			Player car;
			// Cars in state 1000 are left off the minimap.
			if ((car = cars[index]).state != 1000) {
				switch (car.playerId) {
					case 0: {
						graphics.setColor(255, 120, 0);
						graphics.fillArc(car.x / 24 * scale + x, car.y / 24 * scale + y, scale, scale, 0, 360);
						break;
					}
					case 1: {
						graphics.setColor(244, 116, 255);
						graphics.fillArc(car.x / 24 * scale + x, car.y / 24 * scale + y, scale, scale, 0, 360);
						break;
					}
					case 2: {
						graphics.setColor(255, 215, 0);
						graphics.fillArc(car.x / 24 * scale + x, car.y / 24 * scale + y, scale, scale, 0, 360);
						break;
					}
					case 3: {
						graphics.setColor(255);
						graphics.fillArc(car.x / 24 * scale + x, car.y / 24 * scale + y, scale, scale, 0, 360);
						break;
					}
				}
			}
		}
		// visible screen area
		graphics.setColor(16711680);
		// For example, offsetX -50 at scale 4 gives a left edge of x + 8 because -50 / 24
		// truncates to -2; the frame is 10 by 14 tiles.
		graphics.drawRect(0 - map.offsetX / 24 * scale + x, 0 - map.offsetY / 24 * scale + y, scale * 10, scale * 14);
	}

	// Draws the value as five zero-padded digit images.
	private void drawDigits(Graphics graphics, int value, int x, int y, int digitCount) {
		// Negative amounts are shown as zero; each digit image is placed one digit width to the
		// right of the last.
		if (value < 0) {
			value = 0;
		}
		// Digit i is value / 10^(4 - i) % 10, so 1234 shows 0 1 2 3 4 and 123456 shows only its
		// low five digits, 2 3 4 5 6.
		for (int digit = 0; digit < 5; digit++) {
			int exponent = 5 - digit - 1;
			int power = 1;
			int divisor;
			if (exponent != 0) {
				for (int step = 0; step < exponent; step++) {
					power *= 10;
				}
				divisor = power;
			} else {
				divisor = 1;
			}
			graphics.drawImage(numberImages[value / divisor % 10], x + numberImages[0].getWidth() * digit, y, 0);
		}
	}

	/**
	 * Maps an owner id to a display name: -1 gives the no-owner label, 0 to 3 the four characters
	 * in selection order, and anything else "error!".
	 */
	public static String getCharacterName(int id) {
		String name;
		switch (id) {
			case -1: {
				name = "无人的";
				break;
			}
			case 0: {
				name = "于雁";
				break;
			}
			case 1: {
				name = "小驴哥";
				break;
			}
			case 2: {
				name = "嫣红";
				break;
			}
			case 3: {
				name = "李大富";
				break;
			}
			default: {
				name = "error!";
				break;
			}
		}
		return name;
	}

	/**
	 * Maps listed tile ids to street numbers 1 to 17 in ascending tile order, for example tile 13
	 * to street 9; any other id falls back to its own value.
	 */
	public static String getStreetName(int tileId) {
		String name;
		switch (tileId) {
			case 1: {
				name = "1号街";
				break;
			}
			case 2: {
				name = "2号街";
				break;
			}
			case 3: {
				name = "3号街";
				break;
			}
			case 4: {
				name = "4号街";
				break;
			}
			case 7: {
				name = "5号街";
				break;
			}
			case 8: {
				name = "6号街";
				break;
			}
			case 9: {
				name = "7号街";
				break;
			}
			case 10: {
				name = "8号街";
				break;
			}
			case 13: {
				name = "9号街";
				break;
			}
			case 14: {
				name = "10号街";
				break;
			}
			case 15: {
				name = "11号街";
				break;
			}
			case 16: {
				name = "12号街";
				break;
			}
			case 19: {
				name = "13号街";
				break;
			}
			case 20: {
				name = "14号街";
				break;
			}
			case 21: {
				name = "15号街";
				break;
			}
			case 22: {
				name = "16号街";
				break;
			}
			case 27: {
				name = "17号街";
				break;
			}
			default: {
				name = new StringBuffer(String.valueOf(tileId)).append("号街").toString();
				break;
			}
		}
		return name;
	}

	/**
	 * Loads the menu-time images; an IOException is printed and stops the remaining loads, and
	 * images loaded before it stay assigned.
	 */
	private void loadImages() {
		try {
			if (gameState == -1) {
				logoImage = Image.createImage("/logo.png");
			}
			titleImage = Image.createImage("/title.png");
			arrowImage = Image.createImage("/arrow.png");
			menuImage = Image.createImage("/menu.png");
			Image.createImage("/selectbg.png");
			peopleImages = new Image[3];
			for (int index = 0; index < peopleImages.length; index++) {
				// Resource names are built from a prefix, the index and ".png", giving people0 to
				// people2 and head0 to head2.
				peopleImages[index] = Image.createImage(new StringBuffer("/people").append(index).append(".png").toString());
			}
			headImages = new Image[3];
			for (int index = 0; index < headImages.length; index++) {
				headImages[index] = Image.createImage(new StringBuffer("/head").append(index).append(".png").toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left and right wrap the selection over 0..4. Select or the left soft key activates the
	 * current entry.
	 */
	private void updateMenu() {
		// Left and right only move the selection on passes with no activation pending.
		if (!leftSoftPressed && !selectPressed) {
			if (leftPressed) {
				leftPressed = false;
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 4;
				} else if (menuIndex > 4) {
					menuIndex = 0;
				}
			} else if (rightPressed) {
				rightPressed = false;
				menuIndex++;
				if (menuIndex < 0) {
					menuIndex = 4;
				} else if (menuIndex > 4) {
					menuIndex = 0;
				}
			}
		} else {
			leftSoftPressed = false;
			selectPressed = false;
			switch (menuIndex) {
				// New game: resets the counters and view, creates fresh item slots, loads level 1,
				// places houses and cars, clears the dice shake, and goes to the loading state
				// with play unpaused.
				case 0: {
					levelNumber = 1;
					lives = 3;
					score = 0;
					currentCar = 0;
					mapView = 0;
					// The slots must exist before initLevel, which searches them for free entries.
					items = new MapItem[150];
					for (int index = 0; index < items.length; index++) {
						items[index] = new MapItem();
					}
					playerCar = 0;
					backgroundIndex = 0;
					bgOffsetX = 0;
					bgOffsetY = 0;
					animTimer = 0;
					map = new GameMap(new StringBuffer(String.valueOf(levelNumber)).append(".map").toString());
					// State 5 rebuilds the map and calls resetItems and initLevel again after
					// loading the images.
					initLevel();
					shakeVelocity = 0;
					shakeBounces = 0;
					shakeTimer = 0;
					shakeOffset = 0;
					gameState = 5;
					paused = false;
					return;
				}
				case 1: {
					// Entry 1 opens help (state 2) and entry 2 opens about (state 3).
					gameState = 2;
					return;
				}
				case 2: {
					gameState = 3;
					return;
				}
				case 3: {
					// Entry 3 opens the portal address through the platform and ends the loop,
					// closing the game.
					String url = "http://portal.example/gamecms/go/jpgd";
					try {
						ElfForever.instance.platformRequest(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					running = false;
					return;
				}
				case 4: {
					// Entry 4 asks for exit confirmation first.
					gameState = 26;
					break;
				}
			}
		}
	}

	/**
	 * Eases the camera toward the tile ahead of the current car, then lets the human car act on
	 * the player's turn.
	 */
	private void scrollCamera() {
		int targetTileX = 0;
		int targetTileY = 0;
		// Facing 0 looks one tile down, 1 up, 2 right and 3 left.
		switch (cars[currentCar].facing) {
			case 0: {
				targetTileX = cars[currentCar].x;
				targetTileY = cars[currentCar].y + 24;
				break;
			}
			case 1: {
				targetTileX = cars[currentCar].x;
				targetTileY = cars[currentCar].y - 24;
				break;
			}
			case 2: {
				targetTileX = cars[currentCar].x + 24;
				targetTileY = cars[currentCar].y;
				break;
			}
			case 3: {
				targetTileX = cars[currentCar].x - 24;
				targetTileY = cars[currentCar].y;
				break;
			}
		}
		int mapX = map.offsetX;
		int mapY = map.offsetY;
		int desiredX = 120 - targetTileX;
		int desiredY = 160 - targetTileY;
		int deltaX = desiredX - mapX;
		int deltaY = desiredY - mapY;
		// The step is half the clamped distance, at most 16 pixels per frame: a car at x 480
		// facing right targets 504, so the desired offsetX is -384; from -300 the distance -84
		// clamps to -32 and the offset moves to -316.
		if (deltaX > 32) {
			deltaX = 32;
		} else if (deltaX < -32) {
			deltaX = -32;
		}
		if (deltaY > 32) {
			deltaY = 32;
		} else if (deltaY < -32) {
			deltaY = -32;
		}
		map.offsetX += deltaX / 2;
		map.offsetY += deltaY / 2;
		// Keeps the map edges on screen: a 30-column map limits offsetX to the range -480 to 0.
		if (map.offsetX > 0) {
			map.offsetX = 0;
		} else if (map.offsetX < -map.cols * 24 + 240) {
			map.offsetX = -map.cols * 24 + 240;
		}
		if (map.offsetY > 0) {
			map.offsetY = 0;
		} else if (map.offsetY < -map.rows * 24 + 320) {
			map.offsetY = -map.rows * 24 + 320;
		}
		if (currentCar == playerCar) {
			cars[currentCar].updateHuman();
		}
	}

	/**
	 * Runs the computer car on its turn, then ages blinking items regardless of whose turn it is.
	 */
	private void updateCars() {
		if (currentCar != playerCar) {
			cars[currentCar].updateComputer();
		}
		// A state-11 item reverts to state 0 after 51 frames, about 4 s at 80 ms a frame.
		for (int index = 0; index < items.length; index++) {
			if (items[index].state == 11) {
				items[index].timer++;
				if (items[index].timer > 50) {
					items[index].state = 0;
					items[index].timer = 0;
				}
			}
		}
	}

	// Advances the bouncing animation of the thrown dice.
	private void updateShake() {
		// shakeOffset grows on every call, but shakeTimer only moves while shakeOffset is below
		// 24; from rest, velocity falls to -6 over six calls, lifting the dice 21 pixels, and the
		// odd bounce count then turns it back upward.
		shakeOffset++;
		if (shakeBounces % 2 == 0) {
			shakeVelocity--;
		} else {
			shakeVelocity++;
		}
		if (shakeOffset < 24) {
			if (shakeVelocity > 5 || shakeVelocity < -5) {
				shakeBounces++;
			}
			shakeTimer += shakeVelocity;
		}
	}

	/**
	 * Loads the play images into the arrays state 5 allocated, adding to loadProgress after each
	 * group; the steps total 75. An exception is printed and leaves the later images unloaded.
	 */
	private void loadGameImages() {
		try {
			for (int index = 1; index <= roadImages.length; index++) {
				// Road images are named 1.png to 4.png.
				roadImages[index - 1] = Image.createImage(new StringBuffer("/").append(index).append(".png").toString());
			}
			loadProgress += 10;
			// tileImages[0] is never loaded because tile value 0 is never drawn. Names are
			// zero-padded below 10: main_01 to main_65.
			for (int index = 1; index < tileImages.length; index++) {
				if (index < 10) {
					tileImages[index] = Image.createImage(new StringBuffer("/main_0").append(index).append(".png").toString());
				} else {
					tileImages[index] = Image.createImage(new StringBuffer("/main_").append(index).append(".png").toString());
				}
			}
			loadProgress += 10;
			for (int index = 0; index < carImages.length; index++) {
				// For character i + 1 the sheets are p, car, and the three single frames named by
				// the number followed by 1, 2 and 3.
				carImages[index][0] = Image.createImage(new StringBuffer("/p").append(index + 1).append(".png").toString());
				carImages[index][1] = Image.createImage(new StringBuffer("/car").append(index + 1).append(".png").toString());
				carImages[index][2] = Image.createImage(new StringBuffer("/").append(index + 1).append("1.png").toString());
				carImages[index][3] = Image.createImage(new StringBuffer("/").append(index + 1).append("2.png").toString());
				carImages[index][4] = Image.createImage(new StringBuffer("/").append(index + 1).append("3.png").toString());
			}
			loadProgress += 10;
			for (int index = 0; index < houseImages.length; index++) {
				houseImages[index] = Image.createImage(new StringBuffer("/house/house").append(String.valueOf(index)).append(".png").toString());
			}
			loadProgress += 5;
			for (int index = 0; index < houseImages.length; index++) {
				djImages[index] = Image.createImage(new StringBuffer("/dj/dj").append(String.valueOf(index)).append(".png").toString());
			}
			loadProgress += 5;
			handImage = Image.createImage("/hand.png");
			loadProgress += 5;
			goImage = Image.createImage("/go.png");
			loadProgress += 5;
			for (int index = 0; index < effectImages.length; index++) {
				effectImages[index] = Image.createImage(new StringBuffer("/az/az").append(String.valueOf(index)).append(".png").toString());
			}
			loadProgress += 5;
			for (int index = 0; index < iconImages.length; index++) {
				iconImages[index] = Image.createImage(new StringBuffer("/icon").append(index + 1).append(".png").toString());
			}
			loadProgress += 5;
			feidanImage = Image.createImage("/feidan.png");
			baozhaImage = Image.createImage("/baozha.png");
			loadProgress += 5;
			sfImage = Image.createImage("/sf.png");
			for (int index = 0; index < numberImages.length; index++) {
				numberImages[index] = Image.createImage(new StringBuffer("/num/num").append(String.valueOf(index)).append(".png").toString());
			}
			loadProgress += 5;
			placeImage = Image.createImage("/place.png");
			loadProgress += 5;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans every tile, row by row: each house tile (2 or -2) takes a free item slot as a level 1
	 * unowned lot, and a start tile (9 or -9) creates all four cars there. It then groups lots in
	 * threes and centres the camera on car 0.
	 */
	private void initLevel() {
		lotCount = 0;
		for (int row = 0; row < map.rows; row++) {
			for (int col = 0; col < map.cols; col++) {
				if (map.tiles[col][row] == 2 || map.tiles[col][row] == -2) {
					int slot = 0;
					MapItem item;
					// take the first unused item slot
					while (true) {
						// With all 150 slots in use the house is dropped, but lotCount still
						// counts it.
						if (slot >= items.length) {
							item = null;
							break;
						}
						if (items[slot].category != 0) {
							slot++;
							continue;
						}
						item = items[slot];
						item.x = 0;
						item.y = 0;
						item.timer = 0;
						item.state = 0;
						item.owner = 0;
						break;
					}
					if (item != null) {
						item.category = 10;
						item.level = 1;
						item.owner = 0;
						item.x = col * 24;
						item.y = row * 24;
						item.type = 0;
					}
					lotCount++;
				} else if (Math.abs(map.tiles[col][row]) == 9) {
					// If the map has more than one start tile, the last one scanned replaces the
					// cars made at the earlier ones.
					cars = new Player[4];
					for (int slot = 0; slot < cars.length; slot++) {
						// The last constructor argument is 0 or 1 by the parity of a random int; a
						// negative int gives -1 or 0 for % 2, so both outcomes stay possible.
						if (random.nextInt() % 2 == 0) {
							cars[slot] = new Player(this, slot, col * 24, row * 24, 0, 0);
						} else {
							cars[slot] = new Player(this, slot, col * 24, row * 24, 0, 1);
						}
					}
				}
			}
		}
		// group three adjacent items in a row or column
		int groupId = 0;
		// Items with type 0 that start a run of three, 24 pixels apart in a row or column,
		// share a new id.
		for (int index = 0; index < items.length; index++) {
			MapItem item;
			if ((item = items[index]).type == 0) {
				for (int other = 0; other < items.length; other++) {
					// For example, lots at x 48, 72 and 96 on one row: scanning from the lot at 48
					// finds 72 and then 96, and all three take the current groupId before it
					// increments.
					if (item.x + 24 == items[other].x && item.y == items[other].y) {
						for (int third = 0; third < items.length; third++) {
							if (item.x + 48 == items[third].x && item.y == items[third].y) {
								item.type = groupId;
								items[other].type = groupId;
								items[third].type = groupId;
								groupId++;
							}
						}
					} else if (item.x == items[other].x && item.y + 24 == items[other].y) {
						for (int third = 0; third < items.length; third++) {
							if (item.x == items[third].x && item.y + 48 == items[third].y) {
								item.type = groupId;
								items[other].type = groupId;
								items[third].type = groupId;
								groupId++;
							}
						}
					}
				}
			}
		}
		// Puts car 0's start tile at screen point (120, 160); scrollCamera then keeps the view
		// inside the map.
		map.offsetX = 120 - cars[0].x;
		map.offsetY = 160 - cars[0].y;
	}

	/**
	 * type and level are left unchanged; initLevel overwrites them for each house it
	 * places.
	 */
	private void resetItems() {
		// Freeing every slot by category is what lets initLevel reuse the pool from the start.
		for (int index = 0; index < items.length; index++) {
			MapItem item;
			(item = items[index]).category = 0;
			item.x = 0;
			item.y = 0;
			item.timer = 0;
			item.state = 0;
			item.owner = 0;
		}
	}

	/**
	 * Returns the first item, in slot order, beside the car across the road: on tile 13 it looks
	 * left and right on the same row, on tile 18 above and below in the same column. For example,
	 * a car at (48, 24) on tile 13 matches an item at (72, 24).
	 */
	public final MapItem findItemNearCar(Player car) {
		MapItem found = null;
		int row = car.y / 24;
		int col = car.x / 24;
		// Returns null when the car's tile lies on the first row or column, or past the last;
		// otherwise null when no item matches.
		if (row + 1 <= map.rows && row - 1 >= 0 && col + 1 <= map.cols && col - 1 >= 0) {
			for (int index = 0; index < items.length; index++) {
				if (map.tiles[col][row] == 13) {
					if ((car.x == items[index].x - 24 || car.x == items[index].x + 24) && car.y == items[index].y) {
						return items[index];
					}
				} else if (map.tiles[col][row] == 18 && (car.y == items[index].y - 24 || car.y == items[index].y + 24) && car.x == items[index].x) {
					return items[index];
				}
			}
			return found;
		}
		return null;
	}

	/**
	 * The kind of square the car stands on: the cars draw a chance on 1, gain a card on 3 and are
	 * offered the station on 4. Returns -1 unless the car's tile has 2 <= row <= rows-2 and
	 * 2 <= col <= cols-2, which keeps the two-tile look-ups below inside the arrays. Tile values
	 * are read through Math.abs, so the sign of a neighbouring tile does not change the type.
	 */
	public final int getTerrainType(Player car) {
		int row = car.y / 24;
		int col = car.x / 24;
		if (row + 1 <= map.rows && row - 1 >= 0 && col + 1 <= map.cols && col - 1 >= 0) {
			if (row + 2 <= map.rows && row >= 0 && col + 1 <= map.cols && col - 1 >= 0) {
				if (row <= map.rows && row - 2 >= 0 && col + 1 <= map.cols && col - 1 >= 0) {
					if (row + 1 <= map.rows && row - 1 >= 0 && col + 2 <= map.cols && col >= 0) {
						if (row + 1 <= map.rows && row - 1 >= 0 && col <= map.cols && col - 2 >= 0) {
							// Any nonzero overlay on the car's tile gives type 1 and skips the
							// neighbour tables.
							if (map.overlays[col][row] != 0) {
								return 1;
							}
							// Tile 13 is classified from its right neighbour and then its left
							// one; tile 18 from the tile below and then the one above.
							if (map.tiles[col][row] == 13) {
								int terrainType = 0;
								// Each table maps groups of tile values to a type: 3, 4, 7, 8 to
								// 5; 11, 12, 15, 16 to 3; 21, 22, 25, 26 to 4; 35 to 42 to 6; 43,
								// 44, 47, 48 to 8; and 45, 46, 49, 50 to 7; unlisted values keep
								// the previous result.
								switch (Math.abs(map.tiles[col + 1][row])) {
									case 3:
									case 4:
									case 7:
									case 8: {
										terrainType = 5;
										break;
									}
									case 11:
									case 12:
									case 15:
									case 16: {
										terrainType = 3;
										break;
									}
									case 21:
									case 22:
									case 25:
									case 26: {
										terrainType = 4;
										break;
									}
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
									case 42: {
										terrainType = 6;
										break;
									}
									case 43:
									case 44:
									case 47:
									case 48: {
										terrainType = 8;
										break;
									}
									case 45:
									case 46:
									case 49:
									case 50: {
										terrainType = 7;
										break;
									}
								}
								// The left neighbour is checked after the right one and overrides
								// it when it matches a listed tile. Right 11 (type 3) with left 43
								// gives 8; right 11 with an unlisted left tile keeps 3.
								switch (Math.abs(map.tiles[col - 1][row])) {
									case 3:
									case 4:
									case 7:
									case 8: {
										terrainType = 5;
										break;
									}
									case 11:
									case 12:
									case 15:
									case 16: {
										terrainType = 3;
										break;
									}
									case 21:
									case 22:
									case 25:
									case 26: {
										terrainType = 4;
										break;
									}
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
									case 42: {
										terrainType = 6;
										break;
									}
									case 43:
									case 44:
									case 47:
									case 48: {
										terrainType = 8;
										break;
									}
									case 45:
									case 46:
									case 49:
									case 50: {
										terrainType = 7;
										break;
									}
								}
								return terrainType;
							}
							if (map.tiles[col][row] == 18) {
								int terrainType = 0;
								// Same tables as for tile 13; the tile above overrides the tile
								// below when it is listed.
								switch (Math.abs(map.tiles[col][row + 1])) {
									case 3:
									case 4:
									case 7:
									case 8: {
										terrainType = 5;
										break;
									}
									case 11:
									case 12:
									case 15:
									case 16: {
										terrainType = 3;
										break;
									}
									case 21:
									case 22:
									case 25:
									case 26: {
										terrainType = 4;
										break;
									}
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
									case 42: {
										terrainType = 6;
										break;
									}
									case 43:
									case 44:
									case 47:
									case 48: {
										terrainType = 8;
										break;
									}
									case 45:
									case 46:
									case 49:
									case 50: {
										terrainType = 7;
										break;
									}
								}
								switch (Math.abs(map.tiles[col][row - 1])) {
									case 3:
									case 4:
									case 7:
									case 8: {
										terrainType = 5;
										break;
									}
									case 11:
									case 12:
									case 15:
									case 16: {
										terrainType = 3;
										break;
									}
									case 21:
									case 22:
									case 25:
									case 26: {
										terrainType = 4;
										break;
									}
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
									case 42: {
										terrainType = 6;
										break;
									}
									case 43:
									case 44:
									case 47:
									case 48: {
										terrainType = 8;
										break;
									}
									case 45:
									case 46:
									case 49:
									case 50: {
										terrainType = 7;
										break;
									}
								}
								return terrainType;
							}
							// Any other tile on a valid position gives type 0.
							return 0;
						}
						return -1;
					}
					return -1;
				}
				return -1;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Records the key in a flag and returns. Codes are compared by magnitude, so 6 and -6 both set
	 * the left soft key; 1 to 5 act as up, down, left, right and select alongside the number keys
	 * 2, 8, 4, 6 and 5.
	 */
	public final void keyPressed(int keyCode) {
		int abs;
		if ((abs = Math.abs(keyCode)) == 6) {
			leftSoftPressed = true;
			return;
		}
		if (abs == 7) {
			rightSoftPressed = true;
			return;
		}
		switch (abs) {
			case 1:
			case KEY_NUM2: {
				upPressed = true;
				return;
			}
			case 2:
			case KEY_NUM8: {
				downPressed = true;
				return;
			}
			case 3:
			case KEY_NUM4: {
				leftPressed = true;
				return;
			}
			case 4:
			case KEY_NUM6: {
				rightPressed = true;
				return;
			}
			case 5:
			case KEY_NUM5: {
				selectPressed = true;
				return;
			}
			case KEY_POUND: {
				hashPressed = true;
				return;
			}
			case KEY_STAR: {
				starPressed = true;
				return;
			}
			case KEY_NUM0: {
				zeroPressed = true;
				break;
			}
		}
	}

	/**
	 * Clears the flag for a released key; a soft key release also reaches the switch, where no
	 * case matches 6 or 7.
	 */
	public final void keyReleased(int keyCode) {
		int abs;
		if ((abs = Math.abs(keyCode)) == 6) {
			leftSoftPressed = false;
		} else if (abs == 7) {
			rightSoftPressed = false;
		}
		switch (abs) {
			case 1:
			case KEY_NUM2: {
				upPressed = false;
				return;
			}
			case 2:
			case KEY_NUM8: {
				downPressed = false;
				return;
			}
			case 3:
			case KEY_NUM4: {
				leftPressed = false;
				return;
			}
			case 4:
			case KEY_NUM6: {
				rightPressed = false;
				return;
			}
			case 5:
			case KEY_NUM5: {
				selectPressed = false;
				return;
			}
			case KEY_POUND: {
				hashPressed = false;
				return;
			}
			case KEY_STAR: {
				starPressed = false;
				return;
			}
			case KEY_NUM0: {
				zeroPressed = false;
				break;
			}
		}
	}

	/**
	 * Pauses a running game when the canvas is hidden, and drops held direction, select and soft
	 * keys so no stale press acts on return; the #, star and 0 flags are left as they are.
	 */
	public final void hideNotify() {
		if (gameState == 4 && !paused) {
			paused = true;
		}
		upPressed = false;
		downPressed = false;
		leftPressed = false;
		rightPressed = false;
		selectPressed = false;
		leftSoftPressed = false;
		rightSoftPressed = false;
	}

	/**
	 * Nothing resumes here; a game paused by hideNotify stays paused until the right soft key
	 * toggles paused in state 4.
	 */
	public final void showNotify() {
	}

}
