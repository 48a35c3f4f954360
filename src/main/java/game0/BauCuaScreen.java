/*
 * Client screen for a six-item dice betting game with up to eight seats, driven by server
 * callbacks. startPhase opens either the betting phase, where the local player raises per-item
 * chip counts, or the transfer phase, where the seat whose turn it is moves chips between items.
 * setPlayerBets, applyTransfer, onRollResult and setWinnings feed the shared bets, diceResults,
 * rollCounts and winnings arrays. update turns keys and touches into cursor moves and network
 * sends, paint draws the dice, the 2x3 item grid and the seats from those arrays, and tick drives
 * updateTimers. updateTimers logs the roll and calls resetGame to return to the waiting state.
 */
package game0;

import java.sql.Timestamp;
import java.util.Vector;
import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class BauCuaScreen extends MapScreen {

	/**
	 * Static handle that resetGame calls updateSelection on, so it must be assigned before any
	 * reset runs.
	 */
	public static BauCuaScreen instance4;
	private static v_2 baucuaImage = new v_2();
	private static v_2 oddsImage = new v_2();
	private static v_2 lineImage2 = new v_2(); // Đường kẻ ngang
	private static v_2 chipImage = new v_2();

	/**
	 * Holds at most 10 lines, because appendRollLog drops the oldest entry before adding a new
	 * one.
	 */
	public static Vector chatLog = new Vector(); // Lịch sử kết quả các ván

	static {
		// If any of the four images fails to load, the exception is rethrown unchecked, so class
		// initialisation fails instead of the screen running without its art.
		try {
			baucuaImage = v_2.e("/baucua.png");
			oddsImage = v_2.e("/odat.png");
			lineImage2 = v_2.e("/map/line.png");
			chipImage = v_2.e("/chip.png");

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	private boolean finished;
	private long startTime;

	/**
	 * Per-item count of how many of the three dice showed that item in the last roll, indexed like
	 * itemNames.
	 */
	private int[] rollCounts = new int[6];

	/**
	 * Face of each of the three dice. Each value is used as an index into rollCounts, so it must
	 * be 0..5.
	 */
	private int[] diceResults = new int[3];
	/**
	 * Stored in seconds by setRoundMinutes. The countdowns use roundSeconds / 60, so the default
	 * of 600 gives a 10-second limit.
	 */
	private int roundSeconds = 600;

	/**
	 * Chip counts per seat (8) and per item (6), filled from the server by setPlayerBets and
	 * changed locally by applyTransfer.
	 */
	private int[][] bets = new int[8][6];

	/**
	 * The local seat's own per-item chips, capped at 6 per item and sent whole by
	 * sendMyBetAmounts.
	 */
	private int[] betAmounts = new int[6];
	/**
	 * Per-seat result of the last round from setWinnings. A positive value is shown as a win and a
	 * negative one as a loss.
	 */
	private long[] winnings = new long[8];
	/**
	 * isBanker is true only during the betting phase and isPlayer only during the transfer phase.
	 * Both false means the waiting state.
	 */
	private boolean isBanker = false;
	private boolean isPlayer = false;
	private int pendingIndex = -1;
	private String[] itemNames = new String[] { "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm" };

	private final int playerSlots = 1;
	private boolean roundStarted = false;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	/**
	 * Two-step transfer selection: while true, the next item picked becomes sourceIndex; after
	 * that, the next different item becomes the target.
	 */
	private boolean pickingSource = true;
	/**
	 * Grid cell under the cursor, row-major: 0..2 is the top row and 3..5 the bottom row, matching
	 * itemNames and the sprite order.
	 */
	private int cursorIndex = 0;
	/**
	 * Seat whose turn it is in the transfer phase, set by startPhase. It is compared with
	 * findMySeatIndex to tell whether the local player may act.
	 */
	private int mySeat = -1;
	private boolean allReady = false;
	private int betSecondsLeft = 0;
	private int paySecondsLeft = 0;
	/**
	 * Start time of the current phase, set by startPhase. paySecondsLeft counts down from it.
	 */
	private long lastTickTime = 0;
	private boolean bettingOpen = false;
	private boolean payingOpen = false;
	public int isReady;

	/**
	 * Set by onRollResult. The dice animate for the first 3000 ms after it, and updateTimers
	 * resets the game once resetDelayMs has passed.
	 */
	private long rollStartTime = 0;
	private boolean rollStarted = false;
	private final int resetDelayMs = 6000;

	private long lastAnimTime = 0;
	private final int animIntervalMs = 200;

	public BauCuaScreen() {
		try {
			updateMenuButtons();
			resetRound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isReady mirrors the local seat's active flag, or 0 when the local player has no seat. It
	 * only picks the label of the waiting-state centre button.
	 */
	private void updateReadyState() {
		int seat = findMySeatIndex();
		if (seat >= 0 && seat < slots.size()) {
			PlayerData2 p = (PlayerData2) slots.elementAt(seat);
			isReady = p.active ? 1 : 0;
		} else {
			isReady = 0;
		}
	}

	/**
	 * Trims the log to 9 entries, then adds one line such as "hh:mm:ss: Bầu x2, Cua x1".
	 * Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f, so characters 11..19 are the clock
	 * time. Nothing is added when every count is zero.
	 */
	private void appendRollLog() {
		if (chatLog.size() >= 10) {
			chatLog.removeElementAt(0);
		}

		java.util.Date now = new java.util.Date();
		String timeStr = new Timestamp(now.getTime()).toString().substring(11, 19);

		String line = timeStr + ": ";
		boolean hasResult = false;
		for (int i = 0; i < itemNames.length; i++) {
			if (rollCounts[i] > 0) {
				if (hasResult)
					line = line + ", ";
				line = line + itemNames[i] + " x" + rollCounts[i];
				hasResult = true;
			}
		}
		if (hasResult) {
			chatLog.addElement(line);
		}
	}

	/**
	 * Adds to the counts without clearing them, so startPhase or resetGame must have zeroed
	 * rollCounts first. For example, dice 1, 1, 4 give rollCounts[1] = 2 and rollCounts[4] = 1.
	 */
	private void countRollResults() {
		for (int i = 0; i < 3; i++) {
			rollCounts[diceResults[i]]++;
		}
	}

	/**
	 * Divides by whole units and truncates: 1,500,000 gives "1tr", 2,750 gives "2k" and 999 stays
	 * "999". Negative values fall through to the plain number.
	 */
	private String formatMoney(long v) {
		if (v >= 1000000000L) {
			return (v / 1000000000L) + "tỷ";
		}

		if (v >= 1000000L) {
			return (v / 1000000L) + "tr";
		}

		if (v >= 1000L) {
			return (v / 1000L) + "k";
		}

		return String.valueOf(v);
	}

	/**
	 * Returns the first slot whose player index matches the local player, or -1. Callers must
	 * handle -1 before indexing bets.
	 */
	private int findMySeatIndex() {
		for (int i = 0; i < slots.size(); i++) {
			PlayerData2 p = (PlayerData2) slots.elementAt(i);
			if (p.index == TerrainMidlet.myInfo.index)
				return i;
		}
		return -1;
	}

	/**
	 * In the betting phase, each pick adds one chip (at most 6) and resends the whole array. In
	 * the transfer phase, a source is accepted if any occupied seat other than the activeId player
	 * has chips there, not only the local seat. The target must then differ from the source, and
	 * the selection resets after sendTransfer.
	 */
	private void selectItem(int item) {
		if (!canAct())
			return;

		if (isBanker) {
			if (++betAmounts[item] > 6)
				betAmounts[item] = 6;
			sendMyBetAmounts();
			return;

		} else if (isPlayer) {
			// Shadows the mySeat field: this is the local player's own slot, not the turn seat.
			int mySeat = findMySeatIndex();
			if (mySeat < 0)
				return;

			if (pickingSource) {
				boolean hasBigger = false;
				for (int i = 0; i < 8; i++) {
					if (i >= slots.size())
						continue;
					PlayerData2 p = (PlayerData2) slots.elementAt(i);
					if (p.index != -1 && p.index != activeId && bets[i][item] > 0) {
						hasBigger = true;
						break;
					}
				}

				if (hasBigger) {
					sourceIndex = item;
					pickingSource = false;
					GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[item] + ". Chọn đích để tả.");
				} else {
					GameCanvas.sendDialog("Con vật này không có chip để tả!");
				}

			} else {
				if (item == sourceIndex) {
					GameCanvas.sendDialog("Không thể tả cùng một con vật!");
					return;
				}

				targetIndex = item;
				sendTransfer(sourceIndex, targetIndex);
				GameCanvas.sendDialog("Đã tả: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex]);

				sourceIndex = -1;
				targetIndex = -1;
				pickingSource = true;
			}
		}
	}

	/**
	 * Hit boxes are 40x40 cells spaced 45 px apart, starting at width / 2 - 65, on rows at y 84
	 * and 134. On a 240-px screen the top-middle cell spans x 100..140. The method returns after
	 * the first hit, so one click selects one item.
	 */
	private void handleTouch() {
		if (!canAct())
			return;

		if (GameCanvas.onClick) {
			int x = GameCanvas.wdith / 2 - 65;

			for (int i = 0; i < 3; i++) {
				int newRow0Y = 84;
				if (GameCanvas.checkClick(x + i * 45, newRow0Y, 40, 40)) {
					cursorIndex = i;
					selectItem(i);
					return;
				}
			}

			for (int i = 0; i < 3; i++) {
				int newRow1Y = 134;
				if (GameCanvas.checkClick(x + i * 45, newRow1Y, 40, 40)) {
					cursorIndex = 3 + i;
					selectItem(3 + i);
					return;
				}
			}

		}

	}

	/**
	 * Used by the constructor. Unlike resetGame, it leaves startTime, lastAnimTime and isReady
	 * alone and does not notify the server.
	 */
	private void resetRound() {
		finished = false;

		isBanker = false;
		isPlayer = false;
		pendingIndex = -1;
		sourceIndex = -1;
		targetIndex = -1;
		pickingSource = true;
		cursorIndex = 0;
		mySeat = -1;
		allReady = false;
		roundStarted = false;

		betSecondsLeft = 0;
		paySecondsLeft = 0;

		bettingOpen = false;
		payingOpen = false;
		rollStarted = false;
		rollStartTime = 0;

		for (int i = 0; i < 6; i++) {
			rollCounts[i] = 0;
			betAmounts[i] = 0;
		}
		for (int i = 0; i < 3; i++) {
			diceResults[i] = 0;
		}

		for (int i = 0; i < 8; i++) {
			winnings[i] = 0;
			for (int j = 0; j < 6; j++) {
				bets[i][j] = 0;
			}
		}
	}

	/**
	 * Draws up to four chips in the cell's bottom-right corner, from right to left. With x = 55
	 * and size 40, the first chip sits at x 79 and the second at 67. A seat's colour is its
	 * position among occupied seats that are not the activeId player, modulo 4, so it matches the
	 * chip drawBetCount draws beside that seat.
	 */
	private void drawBetChips(q_2 g, int x, int y, int size, int itemIndex) {
		int chipSize = 12;
		int baseX = x + size - chipSize - 4;
		int baseY = y + size - chipSize - 4;

		int playersWithBet = 0;
		for (int i = 0; i < 8 && playersWithBet < 4; i++) {
			if (i >= slots.size())
				continue;
			PlayerData2 p = (PlayerData2) slots.elementAt(i);
			if (p.index == -1 || p.index == activeId)
				continue;

			int amt = bets[i][itemIndex];
			if (amt <= 0)
				continue;

			int chipX = baseX - (playersWithBet * (chipSize));
			int chipY = baseY;

			int colorIndex = 0;
			int pIndex = 0;
			for (int k = 0; k <= i; k++) {
				if (k >= slots.size())
					continue;
				PlayerData2 pp = (PlayerData2) slots.elementAt(k);
				if (pp.index == -1 || pp.index == activeId)
					continue;
				if (k == i) {
					colorIndex = pIndex;
					break;
				}
				pIndex++;
			}
			int color = colorIndex % 4;

			try {
				g.g(chipImage, 0, color * 12, 12, 12, 0, chipX, chipY, 0);

				g.u(0);
				Fonts.NormalFont.drawString(g, String.valueOf(amt), chipX + chipSize / 2, chipY + 8, 2);
			} catch (Exception ex) {
				// fallback nếu resource lỗi -> vẽ text với màu cho dễ nhận
				int[] colors = new int[] { 0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF };
				g.u(colors[playersWithBet % 4]);
				g.l(chipX, chipY, chipSize, chipSize);
				Fonts.SmallFont.drawString(g, String.valueOf(amt), chipX + chipSize / 2, chipY + 8, 2);
			}
			playersWithBet++;
		}
	}

	private void drawTransferHint(q_2 g, int bottomHudY) {
		if (isPlayer && canAct()) {
			if (sourceIndex >= 0) {
				if (targetIndex < 0) {
					Fonts.NormalFont.drawString(g, "Nguồn: " + itemNames[sourceIndex] + " - Chọn đích", 10, bottomHudY + 115, 0);
				} else {
					Fonts.NormalFont.drawString(g, "Tả: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex], 10,
							bottomHudY + 115, 0);
				}
			}
		}
	}

	/**
	 * Shows one chip beside a seat with the seat's total over all six items. Nothing is drawn for
	 * an empty slot, the activeId player or a zero total.
	 */
	private void drawBetCount(q_2 g, int idx, int cx, int cy) {
		if (idx < 0 || idx >= slots.size())
			return;
		PlayerData2 p = (PlayerData2) slots.elementAt(idx);
		if (p.index == -1 || p.index == activeId)
			return;

		int total = 0;
		for (int j = 0; j < 6; j++) {
			total += bets[idx][j];
		}
		if (total <= 0)
			return;

		int pIndex = 0;
		int myOrder = 0;
		for (int k = 0; k <= idx; k++) {
			if (k >= slots.size())
				continue;
			PlayerData2 pp = (PlayerData2) slots.elementAt(k);
			if (pp.index == -1 || pp.index == activeId)
				continue;
			if (k == idx) {
				myOrder = pIndex;
				break;
			}
			pIndex++;
		}
		int color = myOrder % 4;
		int chipSize = 12;
		int chipX = cx - chipSize / 2;
		int chipY = cy;

		try {
			g.g(chipImage, 0, color * 12, 12, 12, 0, chipX, chipY, 0);
			g.u(0);
			Fonts.NormalFont.drawString(g, String.valueOf(total), chipX + chipSize / 2, chipY + 8, 2);
		} catch (Exception e) {
			int[] colors = new int[] { 0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF };
			g.u(colors[color]);
			g.l(chipX, chipY, chipSize, chipSize);
			g.u(0);
			g.f(chipX, chipY, chipSize, chipSize);
			Fonts.SmallFont.drawString(g, String.valueOf(total), chipX + chipSize / 2, chipY + 8, 2);
		}
	}

	/**
	 * Uses the seat's damage field as the amount, formatted by formatMoney with the currency unit
	 * appended.
	 */
	private void drawMoney(q_2 g, PlayerData2 p, int cx, int cy) {
		if (p == null || p.index == -1)
			return;
		String moneyStr = formatMoney(p.damage);
		String text = moneyStr + Text.currencyUnit();
		Fonts.NormalFont.drawString(g, text, cx, cy, 2);
	}

	/**
	 * During betting no "ok" marks are drawn. During transfers, only the turn seat loses its mark.
	 * Other seats are marked if they are active, or all of them are marked while allReady holds
	 * before the round starts. The activeId player always gets the host label instead.
	 */
	private void drawStatusMark(q_2 g, PlayerData2 p, int cx, int cy, int deckSeatIndex) {
		if ((!payingOpen || !isMySeat(deckSeatIndex)) && !bettingOpen) {
			if (allReady && !roundStarted) {
				if (p.index != activeId) {
					Fonts.NormalFont.drawString(g, "ok", cx, cy - 32, 2);
				}
			} else if (p.active && p.index != activeId) {
				Fonts.NormalFont.drawString(g, "ok", cx, cy - 32, 2);
			}

		}

		if (p.index == activeId) {
			Fonts.NormalFont.drawString(g, Text.hostLabel(), cx, cy - 32, 2);
		}

	}

	/**
	 * Only acts in the transfer phase, and sends gold with mapIndex + 1.
	 */
	public void submitBets() {
		if (!isPlayer)
			return;
		Engine.getInstance().sendSubmitBets(gold, (byte) (mapIndex + 1));
	}

	public void submitIfBetting() {
		if (isPlayer)
			submitBets();
	}

	/**
	 * Phase 1 opens betting and any other value opens the transfer phase with whoSeat as the turn
	 * seat. Both branches restart lastTickTime and clear the roll arrays but keep bets, so
	 * transfers work on the chips placed while betting.
	 */
	public void startPhase(byte phase, byte whoSeat) {
		lastTickTime = System.currentTimeMillis();
		if (phase == 1) {
			finished = false;
			isBanker = true;
			isPlayer = false;

			bettingOpen = true; // Bắt đầu nhận cược
			betSecondsLeft = 15;
			payingOpen = false;

			mySeat = -1;
			for (int i = 0; i < 6; i++)
				rollCounts[i] = 0;
			for (int i = 0; i < 3; i++)
				diceResults[i] = 0;

			updateMenuButtons();
		} else {
			finished = false;
			isBanker = false;
			isPlayer = true;

			bettingOpen = false;
			betSecondsLeft = 15;
			payingOpen = true; // Bắt đầu nhận tả
			mySeat = whoSeat;

			for (int i = 0; i < 6; i++)
				rollCounts[i] = 0;
			for (int i = 0; i < 3; i++)
				diceResults[i] = 0;

			updateMenuButtons();
		}
	}

	public void setPendingIndex(int idx) {
		pendingIndex = idx;
	}

	/**
	 * The order of the checks matters: the waiting state is tested first and the transfer checks
	 * come before the betting one. Waiting offers start, ready or cancel-ready; all three use
	 * ReadyCommand 0, so only the label differs. The turn seat gets a centre action only when it
	 * has chips, plus a skip action.
	 */
	public void updateMenuButtons() {
		if (!isBanker && !isPlayer) {
			// Trạng thái chờ
			leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
			if (activeId == TerrainMidlet.myInfo.index) {
				centerItem = new MenuItem("Bắt đầu", new ReadyCommand(this, 0));
			} else {
				updateReadyState();
				if (isReady == 0) {
					centerItem = new MenuItem("Sẵn sàng", new ReadyCommand(this, 0));

				} else {
					centerItem = new MenuItem("Hủy Sẵn sàng", new ReadyCommand(this, 0));

				}
			}
			rightItem = null;

		} else if (isPlayer && mySeat != findMySeatIndex()) {
			// Chưa đến lượt mình tả
			leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
			centerItem = null;
			rightItem = null;
		} else if (isPlayer && mySeat == findMySeatIndex()) {
			// Đến lượt mình tả
			leftItem = new MenuItem("Menu", new PlayerMenuAction(this));

			if (hasMyBets()) {
				centerItem = new MenuItem("Tả", new ReadyCommand(this, 6));

			} else {
				centerItem = null;
			}
			rightItem = new MenuItem("Bỏ lượt", new ReadyCommand(this, 3));

		} else if (isBanker) {
			// Giai đoạn cược
			leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
			centerItem = new MenuItem("Cược", new ReadyCommand(this, 1));

			rightItem = null;
		}
	}

	/**
	 * Once resetDelayMs has passed after a roll, the roll is logged and everything is reset,
	 * skipping the countdowns. startTime is set on the first call and cleared only by resetGame.
	 * With the default limit of 10, after 4 s betSecondsLeft is 6. Once elapsed time reaches the
	 * limit, the values stop updating and keep their last figure.
	 */
	public void updateTimers() {
		long now = System.currentTimeMillis();
		if (rollStarted && rollStartTime > 0 && now - rollStartTime >= resetDelayMs) {
			appendRollLog();
			resetGame();
			return;
		}
		if (finished)
			return;

		if (startTime == 0) {
			startTime = now;
		}

		long elapsedSec = (now - startTime) / 1000;
		long elapsedSec2 = (now - lastTickTime) / 1000;

		if (elapsedSec < roundSeconds / 60)
			betSecondsLeft = roundSeconds / 60 - (int) elapsedSec;

		if (elapsedSec2 < roundSeconds / 60)
			paySecondsLeft = roundSeconds / 60 - (int) elapsedSec2;
	}

	/**
	 * Bytes are read as unsigned, so 200 stays 200 instead of -56. A shorter array leaves the
	 * remaining items unchanged. For the local seat, the counts are also copied into betAmounts,
	 * so the next increment continues from the server's value.
	 */
	public void setPlayerBets(int slotIndex, byte[] counts) {
		if (slotIndex < 0 || slotIndex >= 8)
			return;
		for (int i = 0; i < 6 && i < counts.length; i++) {
			bets[slotIndex][i] = counts[i] & 0xFF;
		}
		int mySeatIndex = findMySeatIndex();
		if (mySeatIndex == slotIndex) {
			for (int i = 0; i < 6 && i < counts.length; i++) {
				betAmounts[i] = counts[i] & 0xFF;
			}
		}
	}

	/**
	 * The range check makes a -1 from findMySeatIndex return false instead of throwing.
	 */
	public boolean hasBets(int seatIndex) {
		if (seatIndex < 0 || seatIndex >= 8)
			return false;
		for (int i = 0; i < 6; i++) {
			if (bets[seatIndex][i] > 0)
				return true;
		}
		return false;
	}

	public boolean hasMyBets() {
		int seat = findMySeatIndex();
		return hasBets(seat);
	}

	/**
	 * The activeId player never acts. During betting every other player may act. During transfers,
	 * only the player sitting in the turn seat may act.
	 */
	public boolean canAct() {

		if (TerrainMidlet.myInfo.index == activeId)
			return false;

		if (bettingOpen)
			return true;

		if (payingOpen) {
			return mySeat >= 0 && mySeat < slots.size()
					&& ((PlayerData2) slots.elementAt(mySeat)).index == TerrainMidlet.myInfo.index;
		}
		return false;
	}

	@Override
	public final void update() {
		try {
			handleTouch();
			if (GameCanvas.inputKey[0]) {
				if (payingOpen) {
					if (canAct()) {
						GameCanvas.inputKey[0] = false;
						submitBets();
					}
				}
			}
			if (isBanker || isPlayer) {

				if (canAct()) {
					// Keys 2 and 8 switch rows by moving the cursor 3 cells, and keys 4 and 6 step
					// left or right, wrapping between 0 and 5. Each returns, so a navigation key
					// ends the frame's input handling.
					if (GameCanvas.inputKey[2]) {
						GameCanvas.inputKey[2] = false;
						if (cursorIndex >= 3) {
							cursorIndex -= 3;
						} else {
							cursorIndex += 3;
						}
						return;
					}

					if (GameCanvas.inputKey[4]) {
						GameCanvas.inputKey[4] = false;
						cursorIndex--;
						if (cursorIndex < 0)
							cursorIndex = 5;
						return;
					}

					if (GameCanvas.inputKey[6]) {
						GameCanvas.inputKey[6] = false;
						cursorIndex++;
						if (cursorIndex > 5)
							cursorIndex = 0;
						return;
					}

					if (GameCanvas.inputKey[8]) {
						GameCanvas.inputKey[8] = false;
						if (cursorIndex < 3) {
							cursorIndex += 3;
						} else {
							cursorIndex -= 3;
						}
						return;
					}

				}
			}

			if (isBanker) {
				if (canAct()) {
					// Key i+1 selects item i. Key 5 is skipped here because it is handled below as
					// "act on the cursor cell".
					for (int i = 0; i < 6; i++) {
						if (i == 4)
							continue;
						if (GameCanvas.inputKey[i + 1]) {
							GameCanvas.inputKey[i + 1] = false;
							cursorIndex = i;

							if (++betAmounts[i] > 6)
								betAmounts[i] = 6;

							sendMyBetAmounts();
						}
					}

					// Consuming key 5 here keeps the same press from also firing the centre
					// soft-key action below.
					if (GameCanvas.inputKey[5] && !finished && isBanker) {
						GameCanvas.inputKey[5] = false;

						if (++betAmounts[cursorIndex] > 6)
							betAmounts[cursorIndex] = 6;

						sendMyBetAmounts();
					}

					if (GameCanvas.inputKey[0]) {
						GameCanvas.inputKey[0] = false;
						sendMyBetAmounts();
					}

				}
			}

			// Repeats the two-step source and target pick from selectItem for number keys and for
			// key 5 at the cursor.
			if (isPlayer) {
				if (canAct()) {
					int mySeat = findMySeatIndex();
					if (mySeat < 0)
						return;

					for (int i = 0; i < 6; i++) {
						if (i == 4)
							continue;
						if (GameCanvas.inputKey[i + 1]) {
							GameCanvas.inputKey[i + 1] = false;
							cursorIndex = i;

							if (pickingSource) {
								boolean hasBet = false;
								for (int j = 0; j < 8; j++) {
									if (j >= slots.size())
										continue;
									PlayerData2 ppp = (PlayerData2) slots.elementAt(j);
									if (ppp.index != -1 && ppp.index != activeId && bets[j][i] > 0) {
										hasBet = true;
										break;
									}
								}

								if (hasBet) {
									sourceIndex = i;
									pickingSource = false;
									GameCanvas.sendDialog(
											"Đã chọn nguồn: " + itemNames[i] + ". Chọn đích để tả.");
								} else {
									GameCanvas.sendDialog("Con vật này không có chip để tả!");
								}
							} else {
								if (i == sourceIndex) {
									GameCanvas.sendDialog("Không thể tả cùng một con vật!");
								} else {
									targetIndex = i;
									sendTransfer(sourceIndex, targetIndex);
									GameCanvas.sendDialog(
											"Đã tả: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex]);

									sourceIndex = -1;
									targetIndex = -1;
									pickingSource = true;
								}
							}
						}
					}

					if (GameCanvas.inputKey[5] && !finished) {
						GameCanvas.inputKey[5] = false;

						if (pickingSource) {
							boolean hasBigger = false;
							for (int i = 0; i < 8; i++) {
								if (i >= slots.size())
									continue;
								PlayerData2 ppp = (PlayerData2) slots.elementAt(i);
								if (ppp.index != -1 && ppp.index != activeId && bets[i][cursorIndex] > 0) {
									hasBigger = true;
									break;
								}
							}

							if (hasBigger) {
								sourceIndex = cursorIndex;
								pickingSource = false;
								GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[cursorIndex] + ". Chọn đích để tả.");
							} else {
								GameCanvas.sendDialog("Con vật này không có chip để tả!");
							}
						} else {
							if (cursorIndex == sourceIndex) {
								GameCanvas.sendDialog("Không thể tả cùng một con vật!");
							} else {
								targetIndex = cursorIndex;
								sendTransfer(sourceIndex, targetIndex);
								GameCanvas.sendDialog("Đã tả: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex]);

								sourceIndex = -1;
								targetIndex = -1;
								pickingSource = true;
							}
						}
					}

					if (GameCanvas.inputKey[0]) {
						GameCanvas.inputKey[0] = false;
						submitBets();
					}

				}
			}

			// Soft keys also fire from TouchUi. The left and right ones are ignored while
			// keyReleased[5] is set.
			if (GameCanvas.inputKey[5] || TouchUi.isSoftkeyPressed((byte) 2)) {
				GameCanvas.inputKey[5] = false;
				if (centerItem != null && centerItem.action != null)
					centerItem.action.perform();
			}

			if ((GameCanvas.inputKey[12] || TouchUi.isSoftkeyPressed((byte) 0)) && !GameCanvas.keyReleased[5]) {
				GameCanvas.inputKey[12] = false;
				if (leftItem != null && leftItem.action != null)
					leftItem.action.perform();
			}

			if ((GameCanvas.inputKey[13] || TouchUi.isSoftkeyPressed((byte) 1)) && !GameCanvas.keyReleased[5]) {
				GameCanvas.inputKey[13] = false;
				if (rightItem != null && rightItem.action != null)
					rightItem.action.perform();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isMySeat(int index) {
		return mySeat == index;
	}

	@Override
	public void paint(q_2 g) {
		try {
			Background.draw(g);

			g.v(0, 102, 102);
			g.l(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			if (GameCanvas.isTouch) {
				g.w(0, -15);
				g.w(0, -5);
			}

			g.u(0xC5D6EE);

			// Bottom panel geometry is relative to the height: strips at -96 and -68, 75-wide side
			// boxes at -108, and lineImage2 tiles repeated every 33 px.
			g.l(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

			for (int i = 0; i < GameCanvas.wdith / lineImage2.m(); i++) {
				g.g(lineImage2, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
			}

			g.l(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);

			g.l(0, GameCanvas.hieght - 108, 75, 45);
			g.l(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
			g.u(0x6A95BD);
			g.f(-1, GameCanvas.hieght - 108, 75 + 1, 45);
			g.f(GameCanvas.wdith - 75 - 1, GameCanvas.hieght - 108, 75 + 1, 45);

			g.u(0x2449);
			g.e(75 + 1, GameCanvas.hieght - 108, 75 + 1, GameCanvas.hieght - 45 - 18);
			g.e(GameCanvas.wdith - 75 - 2, GameCanvas.hieght - 108, GameCanvas.wdith - 75 - 2, GameCanvas.hieght - 45 - 18);
			for (int i = 0; i < GameCanvas.wdith; i++) {
				g.g(lineImage2, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
			}
			g.u(0x6A95BD);
			g.e(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
			for (int i = 0; i < 2; i++) {
				g.g(lineImage2, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
				g.g(lineImage2, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 8 + 16);
			}
			g.g(lineImage2, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
			g.g(lineImage2, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 8 + 16);
			g.w(0, -g.s());
			if (GameCanvas.isTouch) {
				g.w(0, -15);
			}
			// Frame count of the 54-px dice sheet. Any face index at or beyond it is drawn as face
			// 0.
			int visibleFaces = baucuaImage.k() / 54;

			int centerX = GameCanvas.gameCanvas.getWidth() / 2;
			int spacing = 62;
			// Centres the middle die: on a 240-px screen centerX is 120, the dice sit at x 31, 93
			// and 155, and the middle one spans 93..147.
			int baseX = centerX - spacing - 27;
			int y = 10;
			int size = 54;

			if (rollStarted) {
				for (int i = 0; i < 3; i++) {
					int drawX = baseX + i * spacing;
					int faceIndex = 0;
					try {
						long now = System.currentTimeMillis();
						long sinceRollStart = now - rollStartTime;
						// rollStarted is only set together with finished, so in practice random
						// faces show for the first 3000 ms and then the real diceResults.
						boolean showAnimation = !finished || sinceRollStart < 3000;

						if (showAnimation) {
							if ((isBanker || isPlayer)) {
								if (now - lastAnimTime >= animIntervalMs) {
									lastAnimTime = now;
								}
								faceIndex = GameUtil.randomRange(6, 8);
							} else {
								faceIndex = 0;
							}
						} else {
							faceIndex = diceResults[i];
						}

						if (faceIndex >= visibleFaces) {
							faceIndex = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

					try {
						g.g(baucuaImage, 0, faceIndex * size, size, size, 0, drawX, y, 0);
					} catch (Exception e) {
					}
				}

			}

			int gridX = centerX - 65;
			int row0Y = 94;

			for (int i = 0; i < 3; i++) {
				int x = gridX + 45 * i;
				try {
					// The cursor highlight is a ring of points at radius 21..23, sampled every 10
					// degrees and clipped to the screen. Below it is an arrow: rows 3, 5, 7 and 9
					// px wide from cy+20, plus a 3x6 stem at cy+24.
					if (canAct() && cursorIndex == i) {
						g.u(0x00ff00);
						int cx = x + 40 / 2;
						int cy = row0Y + 20;
						for (int r = 23; r >= 21; r--) {
							for (int angle = 0; angle < 360; angle += 10) {
								int px = cx + (int) (r * Math.cos(angle * Math.PI / 180.0));
								int py = cy + (int) (r * Math.sin(angle * Math.PI / 180.0));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght)
									g.e(px, py, px, py);
							}
						}

						// Mũi tên chỉ vào ô đang chọn
						int bigArrowY = cy + 24;
						g.u(0xffff00);
						g.l(cx - 1, bigArrowY, 3, 6);
						int baseY = cy + 20;
						int maxRow = 4;

						for (int rowd = 1; rowd <= maxRow; rowd++) {
							for (int col = cx - rowd; col <= cx + rowd; col++) {
								g.e(col, baseY, col, baseY);
							}
							baseY++;
						}
					}

					g.g(oddsImage, 0, i * 40, 40, 40, 0, x, row0Y, 0);

					// Winning cells are re-highlighted with their hit count only after the 3 s
					// animation, so the result is not revealed early.
					if (finished && rollCounts[i] > 0 && System.currentTimeMillis() - rollStartTime >= 3000) {
						g.u(0x00ff00);
						g.l(x, row0Y, 40, 40);

						g.g(oddsImage, 0, i * 40, 40, 40, 0, x, row0Y, 0);
						Fonts.BigFont.drawString(g, String.valueOf(rollCounts[i]), x + 20, row0Y + 20, 2);
					}
					drawBetChips(g, x, row0Y, 40, i);

				} catch (Exception e) {
				}
			}

			int row1Y = 144;
			for (int i = 0; i < 3; i++) {
				int x = gridX + 45 * i;
				try {
					if (canAct() && cursorIndex == 3 + i) {
						g.u(0x00ff00);
						int cx = x + 40 / 2;
						int cy = row1Y + 20;
						for (int r = 23; r >= 21; r--) {
							for (int angle = 0; angle < 360; angle += 10) {
								int px = cx + (int) (r * Math.cos(angle * Math.PI / 180.0));
								int py = cy + (int) (r * Math.sin(angle * Math.PI / 180.0));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght)
									g.e(px, py, px, py);
							}
						}

						int bigArrowY = cy + 24;
						g.u(0xffff00);
						g.l(cx - 1, bigArrowY, 3, 6);
						int baseY = cy + 20;
						int maxRow = 4;

						for (int rowd = 1; rowd <= maxRow; rowd++) {
							for (int col = cx - rowd; col <= cx + rowd; col++) {
								g.e(col, baseY, col, baseY);
							}
							baseY++;
						}
					}

					g.g(oddsImage, 0, (i + 3) * 40, 40, 40, 0, x, row1Y, 0);

					if (finished && rollCounts[i + 3] > 0 && System.currentTimeMillis() - rollStartTime >= 3000) {
						g.u(0x00ff00);
						g.l(x, row1Y, 40, 40);
						g.g(oddsImage, 0, (i + 3) * 40, 40, 40, 0, x, row1Y, 0);
						Fonts.BigFont.drawString(g, String.valueOf(rollCounts[i + 3]), x + 20, row1Y + 20, 2);
					}
					drawBetChips(g, x, row1Y, 40, i + 3);
				} catch (Exception e) {
				}
			}

			int bottomHudY = GameCanvas.hieght - 60 - 5;
			g.v(0, 102, 102);
			g.l(0, bottomHudY, GameCanvas.wdith, 60 + 5 + 5);

			drawPlayers(g);

			if (finished) {
				Fonts.BigFont.drawString(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
				for (int i = 0; i < slots.size(); i++) {
					PlayerData2 p = (PlayerData2) slots.elementAt(i);
					if (p.index == TerrainMidlet.myInfo.index) {
						if (winnings[i] != 0) {
							String sres = (winnings[i] > 0) ? "Thắng: +" + winnings[i] + " xu" : "Thua: " + winnings[i] + " xu";
							Fonts.NormalFont.drawString(g, sres, GameCanvas.hw, 182, 2);
						}
					}
				}
				if (rollStarted && rollStartTime > 0) {
					long sinceRoll = System.currentTimeMillis() - rollStartTime;
					long remaining = resetDelayMs - sinceRoll;
					if (remaining > 0) {
						// Rounds up to whole seconds: 2500 ms left shows "3s". Only the last three
						// seconds are displayed.
						int sec = (int) (remaining / 1000) + 1;
						if (sec <= 3) {
							Fonts.NormalFont.drawString(g, "Reset sau: " + sec + "s", GameCanvas.hw, 197, 2);
						}
					}
				}
			} else {
				Fonts.NormalFont.drawString(g, "Thời gian: " + roundSeconds / 60 + "s", GameCanvas.hw, 59, 2);
				if (bettingOpen) {
					Fonts.NormalFont.drawString(g, "Giai đoạn cược - " + betSecondsLeft + "s", GameCanvas.hw, 74, 2);
				} else if (payingOpen) {
					// The paint pass itself refills a zero pay countdown to the full limit.
					if (paySecondsLeft == 0) {
						paySecondsLeft = roundSeconds / 60;
					}
					String tsub = "Giai đoạn tả - " + +paySecondsLeft + "s";

					if (mySeat >= 0 && mySeat < slots.size()) {
						PlayerData2 bp = (PlayerData2) slots.elementAt(mySeat);
						tsub = "Tả cược - " + bp.name + " - " + paySecondsLeft + "s";

					}

					Fonts.NormalFont.drawString(g, tsub, GameCanvas.hw, 74, 2);
				} else {
					if (allReady && !roundStarted) {
						Fonts.NormalFont.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
					}
				}
			}
			drawTransferHint(g, 204);
			Fonts.NormalFont.drawString(g, ItemListMenu.statusText, GameCanvas.hw, 230, 2);
			if (reward != 0)
				Fonts.NormalFont.drawString(g, reward + Text.currencyUnit(), GameCanvas.wdith / 2, 250, 3);

			g.w(-g.r(), -g.s());
			g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			TouchUi.paint(g);
			int ySoftkey = GameCanvas.isTouch ? 12 : 3;
			// Soft-key labels are hidden while an input system or the menu lock is active.
			if (GameCanvas.inputSystem == null && !GameCanvas.menuLock.active) {
				if (leftItem != null) {
					Fonts.SmallFont.drawString(g, leftItem.text, 5, GameCanvas.hieght - Fonts.SmallFont.getHeight() - ySoftkey, 0);
				}
				if (centerItem != null) {
					Fonts.SmallFont.drawString(g, centerItem.text, GameCanvas.hw,
							GameCanvas.hieght - Fonts.SmallFont.getHeight() - ySoftkey, 2);
				}
				if (rightItem != null) {
					Fonts.SmallFont.drawString(g, rightItem.text, GameCanvas.wdith - 5,
							GameCanvas.hieght - Fonts.SmallFont.getHeight() - ySoftkey, 1);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void tick() {
		ScrollingBackground.scrollLayers();
		if (isBanker || isPlayer) {
			updateTimers();
		}
	}

	public void drawPlayers(q_2 g) {
		if (slots.size() == 0) {
			return;
		}
		// Mode 7 draws every slot at seat 0's position. Otherwise up to eight seats use slotX and
		// slotY, and odd seats are drawn facing the other way.
		if (mode != 7) {
			for (int i = 0; i < 8; i++) {
				if (i < slots.size()) {
					PlayerData2 pInfo = (PlayerData2) slots.elementAt(i);
					if (pInfo.index != -1) {
						boolean left = (i % 2 != 0);
						byte type = pInfo.type;

						// Vẽ player
						Player.drawItem(g, type, 5, slotX[i] + (left ? -2 : 2), slotY[i] + (GameCanvas.isTouch ? 8 : 13),
								left ? 0 : 2, pInfo.equipment);

						// Vẽ effect
						if (pInfo.currentImage != null) {
							g.d(pInfo.currentImage, slotX[i] - 18, slotY[i] - (TouchUi.effectOffset - 4), 0);
						}
						MapScreen.drawSprite(g, pInfo.stageIndex, slotX[i], slotY[i] - 21, 3);

						// Tên

						Fonts f = (mode != 5 && i % 2 == 0) ? Fonts.NameFont : Fonts.AltNameFont;

						if (payingOpen && isMySeat(i)) {
							f.drawString(g, pInfo.name, slotX[i], slotY[i] + 15, 2);
						} else {
							f.drawString(g, pInfo.name, slotX[i], slotY[i] + 15, 2);
						}

						// Vẽ cược và trạng thái
						drawBetCount(g, i, slotX[i], slotY[i] + 5);
						drawMoney(g, pInfo, slotX[i], slotY[i] + 25);
						drawStatusMark(g, pInfo, slotX[i], slotY[i], i);
					}
				}
			}
		} else {

			for (int i = 0; i < slots.size(); i++) {
				PlayerData2 pInfo = (PlayerData2) slots.elementAt(i);
				if (pInfo.index != -1) {
					boolean left = (i % 2 != 0);
					byte type = pInfo.type;

					// Vẽ player
					Player.drawItem(g, type, 5, slotX[0] + (left ? -2 : 2), slotY[0] + (GameCanvas.isTouch ? 8 : 13),
							left ? 0 : 2, pInfo.equipment);

					// Vẽ effect
					if (pInfo.currentImage != null) {
						g.d(pInfo.currentImage, slotX[0] - 18, slotY[0] - (TouchUi.effectOffset - 4), 0);
					}
					MapScreen.drawSprite(g, pInfo.stageIndex, slotX[0], slotY[0] - 21, 3);

					// Tên
					Fonts f = (i % 2 == 0) ? Fonts.NameFont : Fonts.AltNameFont;

					f.drawString(g, pInfo.name, slotX[0], slotY[0] + 15, 2);

					// Vẽ cược và trạng thái
					drawBetCount(g, i, slotX[0], slotY[0] + 5);
					drawMoney(g, pInfo, slotX[0], slotY[0] + 25);
					drawStatusMark(g, pInfo, slotX[0], slotY[0], i);
				}
			}
		}
	}

	/**
	 * Needs both a source and a target. It sends only when the local seat itself holds chips on
	 * the source, a stricter test than selectItem applies.
	 */
	public void onConfirmTransfer() {
		if (!isPlayer)
			return;

		int mySeat = findMySeatIndex();
		if (mySeat < 0)
			return;

		if (sourceIndex < 0 || targetIndex < 0) {
			if (sourceIndex < 0) {
				GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
			} else if (targetIndex < 0) {
				GameCanvas.sendDialog("Chọn con vật đích để tả cược");
			}
			return;
		}

		if (bets[mySeat][sourceIndex] > 0) {
			sendTransfer(sourceIndex, targetIndex);
			sourceIndex = -1;
			targetIndex = -1;
			pickingSource = true;
		}
	}

	public void onPlayerUpdate(int index, int rank, long money) {
	}

	public void clearBets() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				bets[i][j] = 0;
			}
		}
	}

	/**
	 * Full return to the waiting state, including startTime and the server ready flag.
	 * updateMenuButtons runs last, once every phase flag is false, so it builds the waiting
	 * buttons.
	 */
	public void resetGame() {
		clearBets();

		for (int i = 0; i < 6; i++) {
			betAmounts[i] = 0;
		}
		for (int i = 0; i < 3; i++) {
			diceResults[i] = 0;
		}
		for (int i = 0; i < 6; i++) {
			rollCounts[i] = 0;
		}
		for (int i = 0; i < 8; i++) {
			winnings[i] = 0;
		}

		finished = false;
		isBanker = false;
		isPlayer = false;
		bettingOpen = false;
		payingOpen = false;
		rollStarted = false;

		isReady = 0;
		instance4.updateSelection();
		Engine.getInstance().setReady(false);

		pendingIndex = -1;
		mySeat = -1;
		targetIndex = -1;
		sourceIndex = -1;
		cursorIndex = 0;
		allReady = false;
		roundStarted = false;
		betSecondsLeft = 0;
		paySecondsLeft = 0;
		rollStartTime = 0;
		startTime = 0;
		lastAnimTime = 0;
		pickingSource = true;

		updateMenuButtons();
	}

	/**
	 * Does nothing outside the betting phase. Each value is at most 6, so the byte cast keeps it.
	 */
	public void sendMyBetAmounts() {
		if (!isBanker)
			return;
		byte[] arr = new byte[6];
		for (int i = 0; i < 6; i++) {
			arr[i] = (byte) betAmounts[i];
		}
		Engine.getInstance().sendBetAmounts(arr);
	}

	/**
	 * The amount sent is the source item's chips summed over every occupied seat other than the
	 * activeId player. Seats with 3 and 2 on the item send 5. With nothing there, a dialog is
	 * shown instead of a send.
	 */
	public void sendTransfer(int fromIndex, int toIndex) {
		if (!isPlayer)
			return;

		int totalInFrom = 0;
		for (int i = 0; i < 8; i++) {
			if (i >= slots.size())
				continue;
			PlayerData2 p = (PlayerData2) slots.elementAt(i);
			if (p.index != -1 && p.index != activeId) {
				totalInFrom += bets[i][fromIndex];
			}
		}

		if (totalInFrom > 0) {
			int amount = totalInFrom;
			Engine.getInstance().sendBetTransfer(gold, (byte) (mapIndex + 1), (byte) fromIndex, (byte) toIndex, (byte) amount);
		} else {
			GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[fromIndex] + "!");
		}
	}

	/**
	 * Combined with the / 60 in the countdowns, setRoundMinutes(10) gives a 10-second countdown.
	 */
	public void setRoundMinutes(int minutes) {
		roundSeconds = minutes * 60;
	}

	/**
	 * Copies at most eight values. Seats beyond a shorter array keep their old value.
	 */
	public void setWinnings(long[] arr) {
		for (int i = 0; i < 8 && i < arr.length; i++) {
			winnings[i] = arr[i];
		}
	}

	/**
	 * finished must be set before rollStartTime: together they switch paint to the result view and
	 * start the 3 s animation and the 6 s reset window.
	 */
	public void onRollResult(int r0, int r1, int r2) {
		diceResults[0] = r0;
		diceResults[1] = r1;
		diceResults[2] = r2;

		finished = true;

		countRollResults();
		rollStartTime = System.currentTimeMillis();
		rollStarted = true;
	}

	/**
	 * fromSeat's own chips on srcIndex move into its targetIndex cell, and that source cell becomes
	 * 0. Example: seats 1 and 3 hold 3 and 2 on item 1, and seat 3 transfers 1->3. bets[3][1]
	 * becomes 0, bets[3][3] grows by 2 and seat 1 keeps its 3.
	 */
	public void applyTransfer(int fromSeat, int srcIndex, int targetIndex, int transferCount) {
		// Out-of-range seats or items are ignored silently, which keeps every bets index valid.
		if (fromSeat < 0 || fromSeat >= 8)
			return;
		if (srcIndex < 0 || srcIndex >= 6 || targetIndex < 0 || targetIndex >= 6)
			return;

		// The total counts only fromSeat, while it is occupied and not the host, which is the same
		// filter the move loop below uses.
		int totalInSrc = 0;
		for (int i = 0; i < 8; i++) {
			if (i >= slots.size())
				continue;
			PlayerData2 p = (PlayerData2) slots.elementAt(i);
			if (i == fromSeat && p.index != -1 && p.index != activeId) {
				totalInSrc += bets[i][srcIndex];
			}
		}

		if (totalInSrc <= 0) {
			GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[srcIndex]);
			return;
		}

		Math.min(totalInSrc, transferCount);

		// Chuyển chip của người tả ở ô nguồn sang ô đích
		for (int i = 0; i < 8; i++) {
			if (i >= slots.size())
				continue;
			PlayerData2 p = (PlayerData2) slots.elementAt(i);
			// Only i == fromSeat can match, so this body runs at most once.
			if (i == fromSeat && p.index != -1 && p.index != activeId && bets[i][srcIndex] > 0) {
				int amountInThisSlot = bets[i][srcIndex];

				// Di chuyển từ slot này sang người gửi lệnh
				bets[i][srcIndex] = 0;
				bets[fromSeat][targetIndex] += amountInThisSlot;
			}
		}

		if (fromSeat < slots.size()) {
			PlayerData2 p = (PlayerData2) slots.elementAt(fromSeat);
			GameCanvas.sendDialog(
					p.name + " tả " + totalInSrc + " chip từ " + itemNames[srcIndex] + " sang " + itemNames[targetIndex]);
			// Only sends when this client is in the betting phase.
			sendMyBetAmounts();
		}
	}
}
