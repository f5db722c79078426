//角色类
public final class Player {
	/**
	 * Shared game context. Input flags, the random source, the tile map, the lots in items,
	 * landPrices, the other players in cars and the turn index currentCar are all read and written
	 * through it.
	 */
	private GameCanvas canvas;               //画布

	/**
	 * Index of this player. Lots store playerId + 1 as owner, so owner 0 means unowned and
	 * cars[owner - 1] is the owning player.
	 */
	public int playerId;
	/**
	 * Direction of travel, as chosen in stepTowardTarget: 0 moves y by +24, 1 moves y by -24, 2
	 * moves x by +24 and 3 moves x by -24. The reversal card and state 13 swap 0 with 1 and 2 with
	 * 3.
	 */
	public int facing;                      //方向
	/**
	 * Pixel position. At rest both values are multiples of 24, and dividing by 24 gives the column
	 * and row used to index map.tiles.
	 */
	public int x;                           //x坐标
	public int y;                           //y坐标
	/**
	 * Pixel position of the neighbouring tile the current step is heading for. It only matters
	 * while movePhase is 1.
	 */
	private int targetX;                   //目的地
	private int targetY;
	public int money;                       //金钱
	/**
	 * Held cards per kind: index 0 is the step-choice card, 1 reverses facing and 2 skips the
	 * move. Its length of 3 also bounds resetSlots and the computer's random card draw.
	 */
	private int[] cardCounts;              //卡片数量
	/**
	 * Index into cardCounts picked in state 8, or -1 when no card is picked. State 11 reads it to
	 * decide what a selection means.
	 */
	public int selectedCard = -1;			//选择的卡片

	/**
	 * 0 means the next step has not been chosen yet, and 1 means sliding toward the target. The
	 * hospital and jail rolls set 9 and 10, which stepTowardTarget ignores until a later
	 * transition resets the phase to 0.
	 */
	private int movePhase;                 //移动阶段
	/**
	 * Shared counter. It counts frames waited in states 6 and 7 and days left in states 9 and 10.
	 * States 6 and 7 reset it to 0 when they finish, so each wait starts from 0.
	 */
	public int counter;
	/**
	 * Alternates between 1 and 0 on each update in states 9 and 10. The update that raises it to 1
	 * shows the days-left message. The next one resets it, passes the turn and takes a day off
	 * counter.
	 */
	private int pauseCounter;
	/**
	 * Countdown of updates in state 12. The slot lookup runs once delay drops below 0.
	 */
	public int delay;
	public int hold;

	/**
	 * Turn state machine read by both update methods. 0 waits to roll, 4 moves, 5 resolves the
	 * landing tile, 6 ends the turn, 7 pauses before moving and 8 picks a card. 9 and 10 count
	 * days, 11 chooses steps, 12 looks up a slot and 13 is the paid transfer prompt. The computer
	 * also uses 3 after its money goes negative.
	 */
	public int state;                 //状态
	/**
	 * Tiles still to walk. State 4 subtracts one each time a step finishes and moves on to state 5
	 * when it reaches 0.
	 */
	public int moveSteps;             //移动步数
	/**
	 * Scratch total for the rent being paid in state 5, set to 0 before and after each payment.
	 */
	private int rent;               //租金

	/**
	 * Number of options cycled through in state 11. The step-choice card sets it to 6, giving step
	 * counts 1 to 6.
	 */
	private int choiceCount = 0;
	/**
	 * While true, both update methods only wait for select to clear the three option labels. Every
	 * event that sets it therefore pauses the state machine until one press.
	 */
	public boolean messageShown;       //bool型
	/**
	 * Yes/no answer of the current prompt, with true meaning yes. Left and right both flip it
	 * because there are only two choices. The human path resets it to true before each walk.
	 */
	public boolean confirmFlag;

	/**
	 * Pixel positions of selectable slots, read by state 12 at choiceIndex. resetSlots writes -50
	 * into the first cardCounts.length entries.
	 */
	public int[] tileX;                //块x坐标
	public int[] tileY;                //块y坐标

	/**
	 * Cursor in state 11, kept within 0 to choiceCount - 1 by wrapping. State 12 also uses it as
	 * the slot index.
	 */
	public int choiceIndex = 0;
	/**
	 * Set to 1 while the human stands on an own lot and to 2 on an unowned lot in state 5. State 6
	 * clears it to 0.
	 */
	public int lastResult;
	/**
	 * When true, a roll adds three dice instead of one. The human toggles it with the zero key,
	 * and the computer flips it at random before each roll.
	 */
	public boolean threeDiceMode ;
	/**
	 * Faces of the last three-dice roll, each 1 to 6. Single-die rolls leave it unchanged.
	 */
	public int[] dice ;

	/**
	 * Places the player at rest on the given pixel position with 10000 money, no cards, state 0
	 * and the given facing.
	 */
	public Player(GameCanvas canvas, int carIndex, int startX, int startY, int startCard, int facing) 		//车构造方法
	{
		this.canvas = canvas;
		this.playerId = carIndex;
		this.x = startX;
		this.y = startY;
		targetX = this.x;
		targetY = this.y;
		counter = 0;
		pauseCounter = 0;
		state = 0;
		this.facing = facing;
		// Must be allocated before resetSlots runs, since that method loops over its length.
		cardCounts = new int[3];
		cardCounts[0] = 0;
		cardCounts[1] = 0;
		cardCounts[2] = 0;
		money = 10000;
		delay = 0;
		hold = 0;
		messageShown = false;
		confirmFlag = true;
		// Twenty slots each, though resetSlots only marks as many entries as there are card kinds.
		tileX = new int[20];
		tileY = new int[20];
		dice = new int[3];
		threeDiceMode = false;
		resetSlots();
	}

	/**
	 * Advances one frame of movement. In phase 0 it picks the next tile from the current facing,
	 * trying directions in a fixed order, and turns facing to match. In phase 1 it moves 3 pixels
	 * toward the target and returns to phase 0 on arrival, so one 24-pixel tile takes 8 calls. If
	 * no direction is open, the phase stays 0 and nothing moves.
	 */
	private void stepTowardTarget() {
		if (movePhase == 0) {
			switch (facing) {
			// Facing 0 tries straight on first, then x - 24, then x + 24. It never turns back to y
			// - 24.
			case 0:
				if (canMoveSouth()) {
					movePhase = 1;
					facing = 0;
					targetX = x;
					targetY = y + 24;
				} else if (canMoveWest()) {
					movePhase = 1;
					facing = 3;
					targetX = x - 24;
					targetY = y;
				} else if (canMoveEast()) {
					movePhase = 1;
					facing = 2;
					targetX = x + 24;
					targetY = y;
				}
				break;
			case 1:
				if (canMoveNorth()) {
					movePhase = 1;
					facing = 1;
					targetX = x;
					targetY = y - 24;
				} else if (canMoveWest()) {
					movePhase = 1;
					facing = 3;
					targetX = x - 24;
					targetY = y;
				} else if (canMoveEast()) {
					movePhase = 1;
					facing = 2;
					targetX = x + 24;
					targetY = y;
				}
				break;
			// Facing 2 tries both vertical turns before continuing along x + 24 and never reverses
			// to x - 24. Facing 3 below mirrors this.
			case 2:
				if (canMoveNorth()) {
					movePhase = 1;
					facing = 1;
					targetX = x;
					targetY = y - 24;
				} else if (canMoveSouth()) {
					movePhase = 1;
					facing = 0;
					targetX = x;
					targetY = y + 24;
				} else if (canMoveEast()) {
					movePhase = 1;
					facing = 2;
					targetX = x + 24;
					targetY = y;
				}

				break;
			case 3:
				if (canMoveNorth()) {
					movePhase = 1;
					facing = 1;
					targetX = x;
					targetY = y - 24;
				} else if (canMoveSouth()) {
					movePhase = 1;
					facing = 0;
					targetX = x;
					targetY = y + 24;
				} else if (canMoveWest()) {
					movePhase = 1;
					facing = 3;
					targetX = x - 24;
					targetY = y;
				}
				break;
			}
		} else if (movePhase == 1) {
			if (x < targetX) {
				x += 3;
				// Clamping makes the position end exactly on the target. From a rest position 24
				// pixels away this happens on the eighth move of 3.
				if (x >= targetX) {
					x = targetX;
					movePhase = 0;
				}
			} else if (x > targetX) {
				x -= 3;
				if (x <= targetX) {
					x = targetX;
					movePhase = 0;
				}
			} else if (y < targetY) {
				y += 3;
				if (y >= targetY) {
					y = targetY;
					movePhase = 0;
				}
			} else if (y > targetY) {
				y -= 3;
				if (y <= targetY) {
					y = targetY;
					movePhase = 0;
				}
			}
		}
	}
	
	/**
	 * Runs one update of the human player's turn. Input arrives as flags on canvas, and each
	 * branch clears a flag once it uses it, so a press acts on only one update. Most branches
	 * change state and return, and the next update continues from the new state.
	 */
	public final void updateHuman() {
		int i, j;
		MapItem mapItem;
		// Message pause. Every state is skipped until select clears the labels.
		if (messageShown) {
			if (canvas.selectPressed) {
				canvas.selectPressed = false;
				messageShown = false;
				canvas.optionLabels[0] = "";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
			}
			return;
		}
		switch (state) {
		case 0:
			// 选择卡片阶段
			if (canvas.selectPressed) {
				canvas.selectPressed = false;
				if(threeDiceMode == true)
				{
					moveSteps = 0;
					for (i = 0; i < 3; i++) 
					{
						// Each die is 1 to 6: nextInt() % 6 lies between -5 and 5, its absolute
						// value is 0 to 5, and 1 is added. Three dice sum to 3 to 18; faces 2, 5
						// and 6 give moveSteps 13. The single-die branch below uses the same
						// formula.
						dice[i]=Math.abs(canvas.random.nextInt() % 6) + 1;
						moveSteps+=dice[i];
					}
				}
				else
				{
					// 走路移动阶段
					moveSteps = Math.abs(canvas.random.nextInt() % 6) + 1;
				}
				// State 7 waits 51 updates before the walk begins.
				state = 7;
			} 
			else if (canvas.starPressed) 
			{
				canvas.starPressed = false;
				state = 8;
				selectedCard = -1;
				// Picks the first card kind with a positive count. State 8 therefore starts on a
				// card that exists, and its cycling loops always find a card to stop on.
				for (i = 0; i < cardCounts.length; i++) 
				{
					if (cardCounts[i] > 0) 
					{
						selectedCard = i;
						break;
					}
				}
				// With no cards, the player stays in state 0 and a message is shown instead of
				// entering state 8.
				if (selectedCard == -1) 
				{
					canvas.optionLabels[0] = "";
					canvas.optionLabels[1] = "";
					canvas.optionLabels[2] = "无卡片";
					messageShown = true;
					state = 0;
				}
			}
			else if (canvas.zeroPressed) 
			{
				canvas.zeroPressed = false;
				// The zero key switches between single and three-dice rolling for later rolls.
				threeDiceMode = threeDiceMode == true?false:true;
			}
			break;
		case 1:

			break;
		case 2:

			break;
		case 3:

			break;
		case 4:
			// One tile is walked per decrement. stepTowardTarget sets phase 1 on the update that
			// chooses a target, and the decrement below waits until the phase returns to 0. For
			// moveSteps 2: a choice update, 8 moving updates, a second choice, 8 more, then one
			// update that switches to state 5 and leaves moveSteps at -1. If no direction is open,
			// the phase stays 0 and a step is still used up.
			if (moveSteps == 0) 
			{
				state = 5;
				movePhase = 0;
			} 
			else 
			{
				stepTowardTarget();
			}
			if (movePhase == 0) 
			{
				moveSteps--;
			}
			break;
		case 5:

			// Landing resolution. A lot near the player is handled by ownership; otherwise the
			// terrain type under the player picks an event. The break statements inside the lot
			// branches leave the whole state switch, so while no key is pressed the player stays
			// in state 5 and the prompt keeps waiting.
			if ((mapItem = canvas.findItemNearCar(this)) != null) 
			{
				// Own lot: left or right toggle the yes/no choice, select confirms an upgrade and
				// star cancels.
				if (mapItem.owner == playerId + 1) 
				{
					lastResult = 1;
					if (canvas.leftPressed) 
					{
						canvas.leftPressed = false;
						confirmFlag = confirmFlag == true?false:true;
						break;
					} 
					else if (canvas.rightPressed) 
					{
						canvas.rightPressed = false;
						confirmFlag = confirmFlag == true?false:true;
						break;
					}
					else if (canvas.selectPressed) 
					{
						canvas.selectPressed = false;
						// Buy or upgrade price is 500 + landPrices[type] * (level + 1). For
						// example, landPrices 300 at level 1 gives 500 + 600 = 1100. Money must
						// be strictly greater than the price, so exactly 1100 is refused.
						if (confirmFlag == false)
						{
							state = 6;
							movePhase = 0;
						}
						else if (money > 500 + canvas.landPrices[mapItem.type]
								* (mapItem.level + 1)) 
						{
							money -= 500 + canvas.landPrices[mapItem.type]
									* (mapItem.level + 1);
							// The level is capped at 4, and the price has already been taken using
							// the current level.
							if (mapItem.level < 4)
								mapItem.level++;
							state = 6;
							movePhase = 0;
							new StringBuffer(GameCanvas.getCharacterName(playerId))
									.append("升级房屋花费：")
									.append(500 + canvas.landPrices[mapItem.type]
											* (mapItem.level + 1)).toString();
						} 
						else
						{
							state = 6;
							movePhase = 0;
							new StringBuffer(GameCanvas.getCharacterName(playerId))
									.append("没钱升级").toString();
						}
					} 
					else if (canvas.starPressed) 
					{
						canvas.starPressed = false;
						state = 6;
						movePhase = 0;
						new StringBuffer(GameCanvas.getCharacterName(playerId)).append(
								"用户取消购买").toString();  
					}
					break;
				} 
				else if (mapItem.owner == 0)
				{
					// Unowned lot: the same yes/no prompt. Buying uses the same price formula with
					// the lot's current level and records ownership as playerId + 1.
					lastResult = 2;
					if (canvas.leftPressed) 
					{
						canvas.leftPressed = false;
						confirmFlag = confirmFlag == true?false:true;
						break;
					} 
					else if (canvas.rightPressed) 
					{
						canvas.rightPressed = false;
						confirmFlag = confirmFlag == true?false:true;
						break;
					}
					else if (canvas.selectPressed) 
					{
						canvas.selectPressed = false;
						if(confirmFlag == true)
						{
							if (money > 500 + canvas.landPrices[mapItem.type]
									* (mapItem.level + 1)) 
							{
								money -= 500 + canvas.landPrices[mapItem.type]
										* (mapItem.level + 1);
								mapItem.owner = playerId + 1;
								state = 6;
								movePhase = 0;
								new StringBuffer(GameCanvas.getCharacterName(playerId))
										.append("买地花费:")
										.append(500 + canvas.landPrices[mapItem.type]
												* (mapItem.level + 1)).toString();
							} 
							else 
							{
								state = 6;
								movePhase = 0;
								new StringBuffer(GameCanvas.getCharacterName(playerId))
										.append("没钱买地").toString();
							}
						}
						else
						{
							state = 6;
							movePhase = 0;
						}
					}
					break;
				} 
				else 
				{
					// Someone else's lot: rent is paid at once, with no prompt.
					rent = 0;
					if (mapItem.level != 0) 
					{
						// Rent on a built lot counts every lot of the same type and owner with
						// level above 0, each adding level * landPrices + 500. For example,
						// levels 1 and 2 with landPrices 200 give 700 + 900 = 1600. Every lot
						// counted gets state 11.
						for (i = 0; i < canvas.items.length; i++) 
						{
							if (canvas.items[i].type == mapItem.type
									&& canvas.items[i].level != 0
									&& canvas.items[i].owner == mapItem.owner) 
							{
								rent += canvas.items[i].level
										* canvas.landPrices[mapItem.type]
										+ 500;
								canvas.items[i].state = 11;
							}
						}
					} 
					else
					{
						// An unbuilt lot charges landPrices[type] + 250, for example 200 + 250 =
						// 450.
						rent = canvas.landPrices[mapItem.type] + 250;
					}
					// Marks the landed lot with state 11 as well. This also covers the unbuilt
					// case, which the loop above does not reach.
					mapItem.state = 11;
					
					// Always true here, because the method returns early while a message is shown.
					if (messageShown == false) 
					{
						// If the owner is in state 9 or 10, the rent becomes 0, so the transfer
						// below moves nothing.
						if (canvas.cars[mapItem.owner - 1].state == 9)
						{
							rent = 0;
							canvas.optionLabels[0] = new StringBuffer(
									GameCanvas.getCharacterName(mapItem.owner - 1))
									.append("病了，太幸运啦！").toString();
							canvas.optionLabels[1] = "";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append(
									"免费通过").toString();
							messageShown = true;
						} 
						else if (canvas.cars[mapItem.owner - 1].state == 10) 
						{
							rent = 0;
							canvas.optionLabels[0] = new StringBuffer(
									GameCanvas.getCharacterName(mapItem.owner - 1))
									.append("在坐牢，太幸运啦！").toString();
							canvas.optionLabels[1] = "";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append(
									"免费通过").toString();
							messageShown = true;
						} 
						else 
						{
							canvas.optionLabels[0] = new StringBuffer("付给 ").append(
									GameCanvas.getCharacterName(mapItem.owner - 1))
									.toString();
							canvas.optionLabels[1] = "";
							canvas.optionLabels[2] = new StringBuffer().append(
									rent).append(" 两").toString();
							messageShown = true;
						}
					}
					// The payer's money may fall below 0 here, and the owner gains exactly what
					// the payer loses.
					money -= rent;
					canvas.cars[mapItem.owner - 1].money += rent;
					// Discards any pending select so it cannot clear the rent message on the very
					// next update.
					canvas.selectPressed = false;
					state = 6;
					movePhase = 0;
					new StringBuffer(GameCanvas.getCharacterName(playerId))
							.append("付给").append(
									GameCanvas.getCharacterName(mapItem.owner - 1))
							.append(rent).append("元").toString();
					rent = 0;
					break;
				}
			} 
			else 
			{
				// No lot here, so the terrain type picks the event: type 1 rolls one of twelve
				// events, 2 does nothing, 3 gives a card and 4 sets state 13.
				int terrainType = canvas.getTerrainType(this);
				switch (terrainType) {
				case 1:
				{
					// Outcomes 0 to 11. Math.abs of Integer.MIN_VALUE stays negative, so that one
					// value gives a negative remainder that falls to the default, and nothing
					// happens.
					switch (Math.abs(canvas.random.nextInt()) % 12) 
					{
					case 1:// 坐牢
					{
						// Scans the whole map with tiles[i][j], where i is the column. Each
						// matching tile moves the player, so the last match in row order wins.
						// With no match the player stays put, the state stays 5 and the check
						// after the switch ends the turn.
						for (j = 0; j < canvas.map.rows; j++) 
						{
							for (i = 0; i < canvas.map.cols; i++) 
							{
								if (canvas.map.tiles[i][j] == 65) 
								{
									x = i * 24;
									y = j * 24;
									movePhase = 10;
									// counter holds the 4 days that state 10 counts down.
									counter = 4;
									state = 10;
									canvas.optionLabels[0] = "别逗了~~~~~~";
									canvas.optionLabels[1] = "";
									canvas.optionLabels[2] = new StringBuffer().append(
											GameCanvas.getCharacterName(playerId)).append("坐牢4天").toString();
									messageShown = true;
								}
							}
						}
					}
						break;
					case 0:// 住院
					{
						for (j = 0; j < canvas.map.rows; j++) 
						{
							for (i = 0; i < canvas.map.cols; i++) 
							{
								if (canvas.map.tiles[i][j] == 57) 
								{
									x = i * 24;
									y = j * 24;
									movePhase = 9;
									// counter holds the 3 days that state 9 counts down; its
									// days-left message shows counter - 1.
									counter = 3;
									state = 9;
									canvas.optionLabels[0] = "玩我呢吧~~~~~~";
									canvas.optionLabels[1] = "";
									canvas.optionLabels[2] = new StringBuffer().append(
											GameCanvas.getCharacterName(playerId)).append("住院2天").toString();
									messageShown = true;
								}
							}
						}
					}
						break;
					case 2:// 选定人物
					{
						// Fixed money changes: rolls 2 to 6 add money and 7 to 9 subtract it. In
						// roll 2, playerId only changes the text.
						money += 2000;
						switch (playerId) 
						{
						case 0:
							canvas.optionLabels[0] = ("真是好运啊！");
							canvas.optionLabels[1] = "";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append("金钱+2000").toString();
							break;
						case 1:
							canvas.optionLabels[0] = "哈哈！我真是有";
							canvas.optionLabels[1] = "天赋，又赌赢了！";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append("金钱+2000").toString();
							break;
						case 2:
							canvas.optionLabels[0] = "哈哈！我真是有";
							canvas.optionLabels[1] = "天赋，又赌赢了！";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append("金钱+2000").toString();
							break;
						case 3:
							canvas.optionLabels[0] = "哈哈！我真是有";
							canvas.optionLabels[1] = "天赋，又赌赢了！";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getCharacterName(playerId)).append("金钱+2000").toString();
							break;
						}
						messageShown = true;
					}
						break;
					case 3:
					{
						money += 1600;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "红到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+1600").toString();
						messageShown = true;
					}

						break;
					case 4:
					{
						money += 600;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "红到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+600").toString();
						messageShown = true;
					}
						break;
					case 5:
					{
						money += 1000;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "红到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+1000").toString();
						messageShown = true;
					}
						break;
					case 6:
					{
						money += 800;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "红到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+800").toString();
						messageShown = true;
					}
						break;
					case 7:
					{
						money -= 1200;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-1200")
								.toString();
						messageShown = true;
					}
						break;
					case 8:
					{
						money -= 500;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-500")
								.toString();
						messageShown = true;
					}
						break;
					case 9:
					{
						money -= 300;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-300")
								.toString();
						messageShown = true;
					}
						break;
					case 10:// 交替事件
					{
						// frameCount parity picks between the two events of this roll: the smaller
						// and the larger change to the same street's landPrices.
						if (canvas.frameCount % 2 == 0) 
						{
							// Draws lot indexes until a nonzero one comes up, so items[0] is never
							// the chosen lot. Every lot of the chosen type is then marked with
							// state 11.
							int index = 0;
							while (index == 0) 
							{
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) 
							{
								if (canvas.items[i].type == canvas.items[index].type) 
								{
									canvas.items[i].state = 11;
								}
							}
							// Prices of every lot of that type shift together, because they all
							// read landPrices[type]. The value can go negative after repeated
							// drops.
							canvas.landPrices[canvas.items[index].type] -= 100;
							canvas.optionLabels[0] = "房屋闹鬼";
							canvas.optionLabels[1] = "地价下跌";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type)).append("地价下跌").toString();

							messageShown = true;
						} 
						else 
						{
							int index = 0;
							while (index == 0) 
							{
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) 
							{
								if (canvas.items[i].type == canvas.items[index].type) 
								{
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] -= 150;
							canvas.optionLabels[0] = "非典暴发";
							canvas.optionLabels[1] = "地价下跌";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type)).append("地价下跌").toString();
							messageShown = true;
						}
					}
						break;
					case 11:// 交替事件
					{
						// Price rises mirror roll 10: +200 when frameCount is even and +300 when
						// it is odd.
						if (canvas.frameCount % 2 == 0) 
						{
							int index = 0;
							while (index == 0) 
							{
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) 
							{
								if (canvas.items[i].type == canvas.items[index].type) 
								{
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] += 200;
							canvas.optionLabels[0] = "区域开发";
							canvas.optionLabels[1] = "地价上涨";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type)).append("地价上涨").toString();
							messageShown = true;
						} 
						else 
						{
							int index = 0;
							while (index == 0) 
							{
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) 
							{
								if (canvas.items[i].type == canvas.items[index].type) 
								{
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] += 300;
							canvas.optionLabels[0] = "经济繁荣";
							canvas.optionLabels[1] = "地价上涨";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type)).append("地价上涨").toString();
							messageShown = true;
						}
					}
						break;
					default: break;
					}
					// Checked after any of the twelve rolls. Negative money sets canvas.gameState
					// to 0 and clears dialogOpen.
					if (money < 0) 
					{
						canvas. gameState=0; // 失败
						canvas. dialogOpen=false;
					} 
				}
					break;

				case 2: 
				{ 
				}
					break;

				case 3: 
				{
					// Random card kind 0 to 2, drawn with the same absolute-remainder method as
					// the die. Its count is increased and its name is shown.
					int index = Math.abs(canvas.random.nextInt() % 3);
					cardCounts[index]++;
					canvas.optionLabels[0] = "得到：";
					switch (index) 
					{
					case 0: canvas.optionLabels[1] = "遥控骰子";
					break;
					case 1: canvas.optionLabels[1] = "转向卡";
					break;
					case 2: canvas.optionLabels[1] = "停留卡";
					break;
					}
					canvas.optionLabels[2] = "";
					messageShown = true;
				}
				break;
				case 4: 
					state = 13;
					break;
				}
			}
			// Only states 9 and 10 set by the rolls are kept. Every other outcome, including a
			// state set in the terrain switch, becomes 6, which ends the turn.
			if (state != 9 && state != 10)
			{
				state = 6;
				movePhase = 0;
			}
			break;
		case 6:

			// End of turn. On the first update the turn passes to the next of four players,
			// wrapping from 3 to 0. Once counter exceeds 30, this player returns to state 0 with
			// its counters reset.
			counter++;
			if (counter == 1) 
			{
				canvas.currentCar++;
				if (canvas.currentCar == 4) 
				{
					canvas.currentCar = 0;
				}
			}
			if (counter > 30) 
			{
				state = 0;
				movePhase = 0;
				counter = 0;
			}
			// Cleared on every update, so the own-lot and unowned-lot marker only lasts while
			// state 5 is prompting.
			lastResult = 0;
			break;
		case 7:

			counter++;
			// Pause of 51 updates before the walk. The yes/no choice is reset to yes for the
			// landing prompt that follows the walk.
			if (counter > 50)
			{
				state = 4;
				movePhase = 0;
				confirmFlag = true;
				counter = 0;
			}
			break;
		case 8:

			// Card pick: left and right step through card kinds, skipping those with count 0 and
			// wrapping at both ends. With counts {0, 2, 1} and selection 1, right goes to 2 and
			// right again goes back to 1.
			if (canvas.leftPressed) 
			{
				canvas.leftPressed = false;
				j = selectedCard;
				do 
				{
					j--;
					if (j < 0) j = cardCounts.length - 1;
				} while (cardCounts[j] == 0);
				selectedCard = j;
			} 
			else if (canvas.rightPressed) 
			{
				canvas.rightPressed = false;
				j = selectedCard;
				do
				{
					j++;
					if (j >= cardCounts.length)
						j = 0;
					
				} while (cardCounts[j] == 0);
				selectedCard = j;
			} 
			else if (canvas.selectPressed) 
			{
				canvas.selectPressed = false;
				// Each card's count is reduced here, when it is used.
				switch (selectedCard)
				{
				// Step-choice card: opens state 11 with six options, starting at the first.
				// Cancelling there does not give the card back.
				case 0:
					// 遥控卡
					choiceCount = 6;
					choiceIndex = 0;
					state = 11;
					cardCounts[0]--;
					break;
				// Reversal card: swaps facing 3 with 2 and 1 with 0, and the player returns to
				// state 0 to roll in the new direction.
				case 1:
					// 转向卡
					//方向
					if (facing == 3) 
					{
						facing = 2;
					} 
					else if (facing == 2) 
					{
						facing = 3;
					} 
					else if (facing == 1) 
					{
						facing = 0;
					} 
					else if (facing == 0)
					{
						facing = 1;
					}
					state = 0;
					cardCounts[1]--;
					break;
				case 2:
					// 停留卡
					state = 0;
					canvas.currentCar++;
					if (canvas.currentCar == 4) canvas.currentCar = 0;
					cardCounts[2]--;
					break;
				}
			} 
			else if (canvas.starPressed) 
			{
				// Star leaves card selection without using a card.
				canvas.starPressed = false;
				state = 0;
				movePhase = 0;
			}
			break;
		case 9:

			// Day count reached 0: shows the release message, moves the player to the tile with
			// value 43 (last match in row order) and returns to state 0.
			if (counter == 0) 
			{
				canvas.optionLabels[0] = "出院拉！";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
				messageShown = true;

				for (j = 0; j < canvas.map.rows; j++) 
				{
					for (i = 0; i < canvas.map.cols; i++) 
					{
						if (canvas.map.tiles[i][j] == 43) 
						{
							x = i * 24;
							y = j * 24;
							state = 0;
							movePhase = 0;
						}
					}
				}
			} 
			else 
			{
				// Each day takes two updates. The first shows the days left as counter - 1; once
				// that message is cleared, the second passes the turn and takes off a day. With
				// counter 3 the messages read 2, 1 and 0 before release.
				pauseCounter++;
				if (pauseCounter > 1) 
				{
					pauseCounter = 0;
					canvas.currentCar++;
					counter--;
					if (canvas.currentCar == 4)
						canvas.currentCar = 0;
				} 
				else 
				{
					canvas.optionLabels[0] = "离出院还剩";
					canvas.optionLabels[1] = "";
					canvas.optionLabels[2] = new StringBuffer().append(counter - 1).append(" 天").toString();
					messageShown = true;
				}
			}
			break;
		case 10:

			// Same cycle as state 9, but the message shows counter itself, and release moves the
			// player to the tile with value 52. With counter 4 the messages read 4, 3, 2 and 1.
			if (counter == 0)
			{
				canvas.optionLabels[0] = "出狱拉！";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
				messageShown = true;

				for (j = 0; j < canvas.map.rows; j++) 
				{
					for (i = 0; i < canvas.map.cols; i++) 
					{
						if (canvas.map.tiles[i][j] == 52)
						{
							x = i * 24;
							y = j * 24;
							state = 0;
							movePhase = 0;
						}
					}
				}
			} 
			else
			{
				pauseCounter++;
				if (pauseCounter > 1) 
				{
					pauseCounter = 0;
					canvas.currentCar++;
					counter--;
					if (canvas.currentCar == 4) 
					{
						canvas.currentCar = 0;
					}
				} 
				else 
				{
					canvas.optionLabels[0] = "离出狱还剩";
					canvas.optionLabels[1] = "";
					canvas.optionLabels[2] = new StringBuffer().append(counter).append(" 天").toString();
					messageShown = true;
				}
			}
			break;

		case 11:

			// Step choice: left and right wrap the cursor across choiceCount options. Select with
			// card 0 walks choiceIndex + 1 tiles, so cursor 3 gives 4 steps.
			if (canvas.leftPressed) 
			{
				canvas.leftPressed = false;
				choiceIndex--;
				if (choiceIndex < 0)
					choiceIndex = choiceCount - 1;
			} 
			else if (canvas.rightPressed) 
			{
				canvas.rightPressed = false;
				choiceIndex++;
				if (choiceIndex >= choiceCount)
					choiceIndex = 0;
			} 
			else if (canvas.selectPressed) 
			{
				canvas.selectPressed = false;

				// Any selectedCard other than 0 leaves the state at 11.
				switch (selectedCard) 
				{
				case 0:
					moveSteps = choiceIndex + 1;
					state = 7;
					break;
				case 1:
					break;
				}

			} 
			else if (canvas.starPressed) 
			{
				canvas.starPressed = false;
				state = 0;
				movePhase = 0;
			}
			break;
		case 12:

			// The countdown comes first, so with delay d the lookup runs on update d + 1.
			delay--;
			if (delay < 0) 
			{
				mapItem = null;
				int tileXValue = tileX[choiceIndex];
				int tileYValue = tileY[choiceIndex];
				// Finds the lot at the exact pixel position stored in the chosen slot. If several
				// lots match, the last one wins; if none does, only the state is reset.
				for (i = 0; i < canvas.items.length; i++) 
				{
					if (canvas.items[i].x == tileXValue
							&& canvas.items[i].y == tileYValue) 
					{
						mapItem = canvas.items[i];
					}
				}
				if (mapItem != null) 
				{
					// Lowers the lot's level, clears the selection and the slots, and uses up a
					// step-choice card.
					mapItem.level--;
					selectedCard = -1;
					choiceCount = 0;
					resetSlots();
					state = 0;
					cardCounts[0]--;
				} 
				else 
				{
					state = 0;
				}
			}
			break;
		case 13:

			// Transfer prompt. On yes, 400 is paid and the tile under the player decides the
			// destination: tiles 47 or 48 send the player to the tile with value 54, and tile 54
			// sends it to 47. Facing is then reversed. Any other tile value still takes the money
			// and reverses facing but leaves the state at 13.
			if (canvas.leftPressed) 
			{
				canvas.leftPressed = false;
				confirmFlag = confirmFlag == true?false:true;
			} 
			else if (canvas.rightPressed) 
			{
				canvas.rightPressed = false;
				confirmFlag = confirmFlag == true?false:true;
			} 
			else if (canvas.selectPressed) 
			{
				canvas.selectPressed = false;
				if (confirmFlag == true)
				{
					money -= 400;
					// j is read before the scans below reuse it as a loop variable; the switch has
					// already taken its value.
					j = tileAtPosition();
					switch (j) 
					{
					case 47:
					case 48:
					for (j = 0; j < canvas.map.rows; j++) 
					{
						for (i = 0; i < canvas.map.cols; i++) 
						{
							if (canvas.map.tiles[i][j] == 54) 
							{
								x = i * 24;
								y = j * 24;
								state = 6;
								movePhase = 0;
							}
						}
					}
					break;
					case 54:
					for (j = 0; j < canvas.map.rows; j++) 
					{
						for (i = 0; i < canvas.map.cols; i++) 
						{
							if (canvas.map.tiles[i][j] == 47) 
							{
								x = i * 24;
								y = j * 24;
								state = 6;
								movePhase = 0;
							}
						}
					}
					break;
					}
					if (facing == 3) 
					{
						facing = 2;
					} 
					else if (facing == 2) 
					{
						facing = 3;
					} 
					else if (facing == 1) 
					{
						facing = 0;
					} 
					else if (facing == 0) 
					{
						facing = 1;
					}
				}
				else 
				{
					state = 6;
					movePhase = 0;
				}
			}
			break;
		}
	}

	/**
	 * Computer counterpart of updateHuman, with the same states but decisions made without input.
	 * It still waits for select while a message is shown. It rolls at once and always buys or
	 * upgrades when it can afford to. When a roll leaves its money negative, it enters state 3
	 * instead of ending the game.
	 */
	public final void updateComputer() {
		int i, j;
		MapItem mapItem;
		if (messageShown) 
		{
			if (canvas.selectPressed) 
			{
				canvas.selectPressed = false;
				messageShown = false;
				canvas.optionLabels[0] = "";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
			}
			return;
		}
		switch (state) 
		{
		case 0:// 选择卡片阶段
			// Before each roll, three-dice mode flips with chance about 1 in 2 when it is on and
			// about 1 in 5 when it is off. nextInt() % n is 0 for about one value in n.
			if(threeDiceMode == true)
			{
				if(canvas.random.nextInt() % 2 == 0)
				{
					threeDiceMode = threeDiceMode == true?false:true;
				}
			}
			else
			{
				if(canvas.random.nextInt() % 5 == 0)
				{
					threeDiceMode = threeDiceMode == true?false:true;
				}
			}
			if(threeDiceMode == false)
			{
				// 走路移动阶段
				moveSteps = Math.abs(canvas.random.nextInt() % 6) + 1;
				state = 7;
			}
			else
			{
				moveSteps = 0;
				for (i = 0; i < 3; i++) 
				{
					dice[i]=Math.abs(canvas.random.nextInt() % 6) + 1;
					moveSteps+=dice[i];
				}
				state = 7;
			}
			break;
		case 1:

			break;
		case 2:

			break;
		case 3: 
		{
			// Bankruptcy: every lot owned by this player becomes unowned and the turn passes on.
			// The state stays 3, so each later update repeats this and passes the turn again.
			for (i = 0; i < canvas.items.length; i++) 
			{
				if (canvas.items[i].owner == playerId + 1)
				{
					canvas.items[i].owner = 0;
				}
			}
			canvas.currentCar++;
			if (canvas.currentCar == 4)
				canvas.currentCar = 0;
		}
		break;

		// Same one-tile-per-decrement walk as the human state 4.
		case 4:
			if (moveSteps == 0) 
			{
				state = 5;
				movePhase = 0;
			} 
			else 
			{
				stepTowardTarget();
			}

			if (movePhase == 0) 
			{
				moveSteps--;
			}
			break;
		case 5:

			if ((mapItem = canvas.findItemNearCar(this)) != null) 
			{
				if (mapItem.owner == playerId + 1)
				{
					// Own lot: upgrades whenever money is strictly greater than 500 +
					// landPrices[type] * (level + 1). For landPrices 200 at level 0 that means
					// more than 700.
					if (money > 500 + canvas.landPrices[mapItem.type]
							* (mapItem.level + 1)) 
					{
						money -= 500 + canvas.landPrices[mapItem.type]
								* (mapItem.level + 1);
						if (mapItem.level < 4)
							mapItem.level++;
						state = 6;
						movePhase = 0;
						new StringBuffer(GameCanvas.getCharacterName(playerId))
								.append("升级房屋花费：")
								.append(500 + canvas.landPrices[mapItem.type]
										* (mapItem.level + 1)).toString();
					} 
					else 
					{
						state = 6;
						movePhase = 0;
						new StringBuffer(GameCanvas.getCharacterName(playerId))
								.append("没钱升级").toString();
					}
					break;
				} 
				else if (mapItem.owner == 0) 
				{
					// Unowned lot: buys under the same strict test, so it does not buy with
					// exactly the price in hand.
					if (money > 500 + canvas.landPrices[mapItem.type]
							* (mapItem.level + 1)) 
					{
						money -= 500 + canvas.landPrices[mapItem.type]
								* (mapItem.level + 1);
						mapItem.owner = playerId + 1;
						state = 6;
						movePhase = 0;
						new StringBuffer(GameCanvas.getCharacterName(playerId))
								.append("买地花费:")
								.append(500 + canvas.landPrices[mapItem.type]
										* (mapItem.level + 1)).toString();
					} 
					else 
					{
						state = 6;
						movePhase = 0;
						new StringBuffer(GameCanvas.getCharacterName(playerId))
								.append("没钱买地").toString();
					}
					break;
				} 
				else 
				{
					// Same rent rules as the human branch. A single level-3 lot with landPrices
					// 100 costs 3 * 100 + 500 = 800.
					rent = 0;
					if (mapItem.level != 0)
					{
						for (i = 0; i < canvas.items.length; i++)
						{
							if (canvas.items[i].type == mapItem.type
									&& canvas.items[i].level != 0
									&& canvas.items[i].owner == mapItem.owner) 
							{
								rent += canvas.items[i].level
										* canvas.landPrices[mapItem.type]
										+ 500;
								canvas.items[i].state = 11;
							}
						}
					} 
					else 
					{
						rent = canvas.landPrices[mapItem.type] + 250;
					}
					mapItem.state = 11;
					// No messageShown check is needed here, since the early return guarantees it
					// is false.
					if (canvas.cars[mapItem.owner - 1].state == 9) 
					{
						rent = 0;
						canvas.optionLabels[0] = new StringBuffer(
								GameCanvas.getCharacterName(mapItem.owner - 1))
								.append("病了，太幸运啦！").toString();
						canvas.optionLabels[1] = "";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append(
								"免费通过").toString();
						messageShown = true;
					} 
					else if (canvas.cars[mapItem.owner - 1].state == 10) 
					{
						rent = 0;
						canvas.optionLabels[0] = new StringBuffer(
								GameCanvas.getCharacterName(mapItem.owner - 1))
								.append("在坐牢，太幸运啦！").toString();
						canvas.optionLabels[1] = "";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append(
								"免费通过").toString();
						messageShown = true;
					} 
					else 
					{
						canvas.optionLabels[0] = new StringBuffer("付给 ").append(
								GameCanvas.getCharacterName(mapItem.owner - 1))
								.toString();
						canvas.optionLabels[1] = "";
						canvas.optionLabels[2] = new StringBuffer().append(
								rent).append(" 两").toString();
						messageShown = true;
					}
					// The money moves in this same update; the message only pauses the updates
					// that follow.
					money -= rent;
					canvas.cars[mapItem.owner - 1].money += rent;
					state = 6;
					movePhase = 0;
					new StringBuffer(GameCanvas.getCharacterName(playerId))
							.append("付给").append(
									GameCanvas.getCharacterName(mapItem.owner - 1))
							.append(rent).append("元").toString();
					rent = 0;
					break;
				}
			} 
			else 
			{
				int terrainType = canvas.getTerrainType(this);

				switch (terrainType) {
				case 1:
					// Outcomes 0 to 11 as in the human branch, but with no default, so a negative
					// remainder also does nothing. The hospital and jail scans look for tile
					// values 33 and 23, with counters 2 and 4.
					switch (Math.abs(canvas.random.nextInt()) % 12) {
					case 0:// 住院
					{
						for (i = 0; i < canvas.map.rows; i++) 
						{
							for (j = 0; j < canvas.map.cols; j++) 
							{
								// tiles is indexed [column][row] with j as the column, so x = j *
								// 24. The last match in row order wins.
								if (canvas.map.tiles[j][i] == 33) 
								{
									x = j * 24;
									y = i * 24;
									movePhase = 9; 
									counter = 2; 
									state = 9; 
									switch (playerId)
									{ 
									case 0: 
										canvas.optionLabels[0] = "我要出去，我不";
										canvas.optionLabels[1] = "想打针！";
										break;
									case 1:
										canvas.optionLabels[0] = "我要把这个该死";
										canvas.optionLabels[1] = "的地方炸掉！";
										break; 
									case 2: 
										canvas.optionLabels[0] = "我要换高级病房，";
										canvas.optionLabels[1] = "这里太差了！";
										break; 
									case 3: 
										canvas.optionLabels[0] = "好贵的医药费啊，"; 
										canvas.optionLabels[1] = "呜呜!";
										break;
									} 
									canvas.optionLabels[2] = new StringBuffer().append(GameCanvas.getCharacterName(playerId)).append("住院2天").toString();
									messageShown = true; 
								}
							}
						}
					}
						break;
					case 1:// 坐牢
					{
						for (i = 0; i < canvas.map.rows; i++) 
						{
							for (j = 0; j < canvas.map.cols; j++) 
							{
								if (canvas.map.tiles[j][i] == 23) 
								{
									x = j * 24;
									y = i * 24;
									movePhase = 10;
									counter = 4; 
									state = 10; 
									switch (playerId) 
									{ 
									case 0: 
										canvas.optionLabels[0] = "我的前程啊！！"; 
										canvas.optionLabels[1] = "";
										break;
									case 1:
										canvas.optionLabels[0] = "放我出去！"; 
										canvas.optionLabels[1] = "";
										break; 
									case 2: 
										canvas.optionLabels[0] = "人间地狱啊！！"; 
										canvas.optionLabels[1] = "";
										break; 
									case 3: 
										canvas.optionLabels[0] = "冤枉啊！！！！";
										canvas.optionLabels[1] = "";
										break; 
									} 
									canvas.optionLabels[2] = new StringBuffer().append(GameCanvas.getCharacterName(playerId)).append("坐牢4天").toString();
									messageShown = true; 
								}
							}
						}
					}
						break;
					case 2:// 选定人物
					{
						money += 2000;

						switch (playerId) {
						case 0:
							canvas.optionLabels[0] = ("金玉满堂，钱财");
							canvas.optionLabels[1] = "入帐！";
							break;
						case 1:
							canvas.optionLabels[0] = "我的，都是我的";
							canvas.optionLabels[1] = "，哈哈！";
							break;
						case 2:
							canvas.optionLabels[0] = "人漂亮连老天也";
							canvas.optionLabels[1] = "眷顾！嘻嘻";
							break;
						case 3:
							canvas.optionLabels[0] = "嘿嘿！无本生意";
							canvas.optionLabels[1] = "也能赚";
							break;
						}

						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+2000")
								.toString();
						messageShown = true;
					}
						break;
					case 3:// 选定人物
					{
						money += 1600;

						switch (playerId) {
						case 0:
							canvas.optionLabels[0] = ("金玉满堂，钱财");
							canvas.optionLabels[1] = "入帐！";
							break;
						case 1:
							canvas.optionLabels[0] = "我的，都是我的";
							canvas.optionLabels[1] = "，哈哈！";
							break;
						case 2:
							canvas.optionLabels[0] = "人漂亮连老天也";
							canvas.optionLabels[1] = "眷顾！嘻嘻";
							break;
						case 3:
							canvas.optionLabels[0] = "嘿嘿！无本生意";
							canvas.optionLabels[1] = "也能赚";
							break;
						}

						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+1600")
								.toString();
						messageShown = true;
					}
						break;
					case 4:// 选定人物
					{
						money += 600;
						switch (playerId) {
						case 0:
							canvas.optionLabels[0] = ("金玉满堂，钱财");
							canvas.optionLabels[1] = "入帐！";
							break;
						case 1:
							canvas.optionLabels[0] = "我的，都是我的";
							canvas.optionLabels[1] = "，哈哈！";
							break;
						case 2:
							canvas.optionLabels[0] = "人漂亮连老天也";
							canvas.optionLabels[1] = "眷顾！嘻嘻";
							break;
						case 3:
							canvas.optionLabels[0] = "嘿嘿！无本生意";
							canvas.optionLabels[1] = "也能赚";
							break;
						}
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+600")
								.toString();
						messageShown = true;
					}
						break;
					case 5:// 选定人物
					{
						money += 1000;
						switch (playerId) {
						case 0:
							canvas.optionLabels[0] = ("金玉满堂，钱财");
							canvas.optionLabels[1] = "入帐！";
							break;
						case 1:
							canvas.optionLabels[0] = "我的，都是我的";
							canvas.optionLabels[1] = "，哈哈！";
							break;
						case 2:
							canvas.optionLabels[0] = "人漂亮连老天也";
							canvas.optionLabels[1] = "眷顾！嘻嘻";
							break;
						case 3:
							canvas.optionLabels[0] = "嘿嘿！无本生意";
							canvas.optionLabels[1] = "也能赚";
							break;
						}

						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+1000")
								.toString();
						messageShown = true;
					}
						break;
					case 6:// 选定人物
					{
						money += 800;
						switch (playerId) {
						case 0:
							canvas.optionLabels[0] = ("金玉满堂，钱财");
							canvas.optionLabels[1] = "入帐！";
							break;
						case 1:
							canvas.optionLabels[0] = "我的，都是我的";
							canvas.optionLabels[1] = "，哈哈！";
							break;
						case 2:
							canvas.optionLabels[0] = "人漂亮连老天也";
							canvas.optionLabels[1] = "眷顾！嘻嘻";
							break;
						case 3:
							canvas.optionLabels[0] = "嘿嘿！无本生意";
							canvas.optionLabels[1] = "也能赚";
							break;
						}

						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱+800")
								.toString();
						messageShown = true;
					}
						break;
					case 7:
					{
						money -= 1200;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-1200")
								.toString();
						messageShown = true;
					}
						break;
					case 8:
					{
						money -= 500;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-500")
								.toString();
						messageShown = true;
					}
						break;
					case 9:
					{
						money -= 300;
						canvas.optionLabels[0] = "今儿个运气真是";
						canvas.optionLabels[1] = "背到家了！";
						canvas.optionLabels[2] = new StringBuffer().append(
								GameCanvas.getCharacterName(playerId)).append("金钱-300")
								.toString();
						messageShown = true;
					}
						break;
					case 10:// 交替事件
					{
						if (canvas.frameCount % 2 == 0) {
							int index = 0;
							while (index == 0) {
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) {
								if (canvas.items[i].type == canvas.items[index].type) {
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] -= 100;
							canvas.optionLabels[0] = "房屋闹鬼";
							canvas.optionLabels[1] = "地价下跌";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type))
									.append("地价下跌").toString();

							messageShown = true;
						} else {
							int index = 0;
							while (index == 0) {
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) {
								if (canvas.items[i].type == canvas.items[index].type) {
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] -= 150;
							canvas.optionLabels[0] = "山洪暴发";
							canvas.optionLabels[1] = "地价下跌";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type))
									.append("地价下跌").toString();
							messageShown = true;
						}
					}
						break;
					case 11:// 交替事件
					{
						if (canvas.frameCount % 2 == 0) {
							int index = 0;
							while (index == 0) {
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) {
								if (canvas.items[i].type == canvas.items[index].type) {
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] += 200;
							canvas.optionLabels[0] = "区域开发";
							canvas.optionLabels[1] = "地价上涨";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type))
									.append("地价上涨").toString();
							messageShown = true;
						} else {
							int index = 0;
							while (index == 0) {
								index = Math.abs(canvas.random.nextInt())
										% canvas.items.length;
							}
							for (i = 0; i < canvas.items.length; i++) {
								if (canvas.items[i].type == canvas.items[index].type) {
									canvas.items[i].state = 11;
								}
							}
							canvas.landPrices[canvas.items[index].type] += 300;
							canvas.optionLabels[0] = "经济繁荣";
							canvas.optionLabels[1] = "地价上涨";
							canvas.optionLabels[2] = new StringBuffer().append(
									GameCanvas.getStreetName(canvas.items[index].type))
									.append("地价上涨").toString();
							messageShown = true;
						}
					}
						break;
					}
					// Checked after every roll outcome. Negative money enters state 3, which the
					// state check below keeps.
					if (money < 0) {//失败
						state = 3;
					}
					break;
				case 2: 
					break;

				case 3: 
				{ 
					// Card kind drawn over the full length of cardCounts, giving 0 to 2.
					int index = Math.abs(canvas.random.nextInt() % cardCounts.length);
					cardCounts[index]++;
					canvas.optionLabels[0] = "得到：";
					switch (index) {
					case 0:
						canvas.optionLabels[1] = "遥控骰子";
						break;
					case 1:
						canvas.optionLabels[1] = "转向卡";
						break;
					case 2:
						canvas.optionLabels[1] = "停留卡";
						break;
					}
					canvas.optionLabels[2] = "";
					messageShown = true;
				}
				break;
				case 4: 
					state = 13;
					break;
				}
			}
			// States 9, 10 and 3 are kept. Anything else, including state 13 set by terrain 4,
			// becomes 6.
			if (state != 9 && state != 10 && state != 3)//住院、坐牢、失败除外
			{
				state = 6;
				movePhase = 0;
			}
			break;
		// Same turn hand-off and wait of more than 30 updates as the human state 6.
		case 6: // 安息/静止阶段

			counter++;
			if (counter == 1) 
			{
				canvas.currentCar++;
				if (canvas.currentCar == 4) 
				{
					canvas.currentCar = 0;
				}
			}
			if (counter > 30) 
			{
				state = 0;
				movePhase = 0;
				counter = 0;
			}
			break;
		// Same 51-update wait as the human state 7. confirmFlag is not reset, since updateComputer
		// never reads it.
		case 7:

			counter++;
			if (counter > 50) 
			{
				state = 4;
				movePhase = 0;
				counter = 0;
			}
			break;
		// updateComputer never sets states 8, 11 or 12, and their cases do nothing.
		case 8:// Item / 卡片 选择阶段

			break;
		case 9:

			// Same release cycle as the human state 9, but the days-left message shows counter
			// itself: with counter 2 it reads 2 and then 1.
			if (counter == 0) 
			{
				canvas.optionLabels[0] = "出院拉！";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
				messageShown = true;

				for (i = 0; i < canvas.map.rows; i++) 
				{
					for (j = 0; j < canvas.map.cols; j++) 
					{
						if (canvas.map.tiles[j][i] == 43)
						{
							x = j * 24;
							y = i * 24;
							state = 0;
							movePhase = 0;
						}
					}
				}
			} 
			else 
			{
				pauseCounter++;
				if (pauseCounter > 1) {
					pauseCounter = 0;
					canvas.currentCar++;
					counter--;
					if (canvas.currentCar == 4) 
					{
						canvas.currentCar = 0;
					}
				} 
				else 
				{
					canvas.optionLabels[0] = "离出院还剩";
					canvas.optionLabels[1] = "";
					canvas.optionLabels[2] = new StringBuffer().append(counter)
							.append(" 天").toString();
					messageShown = true;
				}
			}
			break;
		case 10:

			// Jail release as in the human state 10, using the same tile value 52.
			if (counter == 0) 
			{
				canvas.optionLabels[0] = "出狱拉！";
				canvas.optionLabels[1] = "";
				canvas.optionLabels[2] = "";
				messageShown = true;

				for (i = 0; i < canvas.map.rows; i++)
				{
					for (j = 0; j < canvas.map.cols; j++) 
					{
						if (canvas.map.tiles[j][i] == 52) 
						{
							x = j * 24;
							y = i * 24;
							state = 0;
							movePhase = 0;
						}
					}
				}
			} 
			else 
			{
				pauseCounter++;
				if (pauseCounter > 1) 
				{
					pauseCounter = 0;
					canvas.currentCar++;
					counter--;
					if (canvas.currentCar == 4) 
					{
						canvas.currentCar = 0;
					}
				} 
				else 
				{
					canvas.optionLabels[0] = "离出狱还剩";
					canvas.optionLabels[1] = "";
					canvas.optionLabels[2] = new StringBuffer().append(counter)
							.append(" 天").toString();
					messageShown = true;
				}
			}
			break;
		case 11:

			break;
		case 12:

			break;
		case 13:

			// The computer accepts the transfer with chance about 1 in 2; otherwise it ends the
			// turn.
			if (canvas.random.nextInt() % 2 == 0) 
			{
				money -= 400;
				// Same tile pairs as the human state 13. Any other value still pays 400 and
				// reverses facing but stays in state 13.
				j = tileAtPosition();
				switch (j) 
				{
				case 47:
				case 48:
					for (i = 0; i < canvas.map.rows; i++) 
					{
						for (j = 0; j < canvas.map.cols; j++) 
						{
							if (canvas.map.tiles[j][i] == 54) 
							{
								x = j * 24;
								y = i * 24;
								state = 6;
								movePhase = 0;
							}
						}
					}
					break;
				case 54:
					for (i = 0; i < canvas.map.rows; i++) 
					{
						for (j = 0; j < canvas.map.cols; j++) 
						{
							if (canvas.map.tiles[j][i] == 47) 
							{
								x = j * 24;
								y = i * 24;
								state = 6;
								movePhase = 0;
							}
						}
					}
					break;
				}

				if (facing == 3) 
				{
					facing = 2;
				} else if (facing == 2) 
				{
					facing = 3;
				} else if (facing == 1) 
				{
					facing = 0;
				} 
				else if (facing == 0) 
				{
					facing = 1;
				}
			}
			else
			{
				state = 6;
				movePhase = 0;
			}
			break;
		}
	}

	/**
	 * True when the tile one row up has a non-negative value. Both axes must have a neighbour
	 * inside the checked range, so on row 0 or column 0 every direction is refused. For x 48 and y
	 * 72 the tile is column 2, row 3, and tiles[2][2] is tested.
	 */
	private boolean canMoveNorth() {
		int tileY = y / 24;
		int tileX = x / 24;
		if (tileY + 1 <= canvas.map.rows && tileY - 1 >= 0
				&& tileX + 1 <= canvas.map.cols && tileX - 1 >= 0) 
		{
			if (canvas.map.tiles[tileX][tileY - 1] < 0) 
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same range test as canMoveNorth, checking tiles[tileX][tileY + 1].
	 */
	private boolean canMoveSouth() {
		int tileY = y / 24;
		int tileX = x / 24;
		if (tileY + 1 <= canvas.map.rows && tileY - 1 >= 0
				&& tileX + 1 <= canvas.map.cols && tileX - 1 >= 0) 
		{
			if (canvas.map.tiles[tileX][tileY + 1] < 0) 
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same range test, checking the tile one column to the left.
	 */
	private boolean canMoveWest() {
		int tileY = y / 24;
		int tileX = x / 24;
		if (tileY + 1 <= canvas.map.rows && tileY - 1 >= 0
				&& tileX + 1 <= canvas.map.cols && tileX - 1 >= 0) 
		{
			if (canvas.map.tiles[tileX - 1][tileY] < 0) 
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same range test, checking the tile one column to the right.
	 */
	private boolean canMoveEast() {
		int tileY = y / 24;
		int tileX = x / 24;
		if (tileY + 1 <= canvas.map.rows && tileY - 1 >= 0
				&& tileX + 1 <= canvas.map.cols && tileX - 1 >= 0) 
		{
			if (canvas.map.tiles[tileX + 1][tileY] < 0)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Tile value under the player, or -1 when the position fails the range test used by the
	 * movement checks. -1 matches no case in state 13.
	 */
	private int tileAtPosition() {
		int tileY = y / 24;
		int tileX = x / 24;
		if (tileY + 1 <= canvas.map.rows && tileY - 1 >= 0
				&& tileX + 1 <= canvas.map.cols && tileX - 1 >= 0) 
		{
			return canvas.map.tiles[tileX][tileY];
		}
		return -1;
	}

	/**
	 * Writes -50 into the first cardCounts.length entries of tileX and tileY. The rest of the 20
	 * slots keep their values, which are 0 after construction.
	 */
	private void resetSlots() {
		for (int i = 0; i < cardCounts.length; i++) {
			tileX[i] = -50;
			tileY[i] = -50;
		}
	}

}
