/*
 * Runs the client side of a Bầu Cua dice table for up to eight seats. Public callbacks
 * (startPhase, setPlayerChips, applyTransfer, onDiceRolled, setResults) fill the per-seat chip
 * grid, the dice arrays and the phase flags. update turns keys and touches into bets or "tả" moves
 * sent through GameController. A round goes from the ready menu into a betting phase (phase byte
 * 1) or a transfer phase for one seat. onDiceRolled then sets resultPhase and arms a six-second
 * timer, which updateTimers uses to log the outcome and call resetGame. render reads the same
 * state every frame, and updateMenuButtons must be re-run after any phase change so the soft keys
 * match it.
 */
package game;

import java.sql.Timestamp;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A seat index i is both a row of playerChips and payouts and a position in the inherited players
 * vector. The seat whose current equals currentId is skipped for chips, is labeled with
 * Strings.hostLabel(), and can never act through canAct.
 */
public final class BauCuaScreen extends GameScreen3 {

	/**
	 * resetGame calls resetScreen on this static reference rather than on this, so it must be
	 * assigned before an automatic reset fires.
	 */
	public static BauCuaScreen instance2;
	private static Image bauCuaSprite = new Image();
	private static Image diceSprite = new Image();
	private static Image lineSprite = new Image();
	private static Image chipSprite = new Image();
	/**
	 * Static, so it is shared by every instance and survives resetGame; logRoundResult keeps it at
	 * ten "hh:mm:ss: ..." entries or fewer.
	 */
	public static Vector historyLog = new Vector();

	static {
		// The sprites load once at class initialisation, and any failure is rethrown as a
		// RuntimeException, so the class fails to initialise instead of drawing with empty images.
		try {
			bauCuaSprite = Image.createImage("/baucua.png");
			diceSprite = Image.createImage("/odat.png");
			lineSprite = Image.createImage("/map/line.png");
			chipSprite = Image.createImage("/chip.png");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private boolean resultPhase; // Biến đánh dấu đã có kết quả chưa

	/**
	 * Holds how many of the three dice show each item, indexed like itemNames; countDiceResults
	 * fills it.
	 */
	private int[] diceCounts = new int[6];
	/**
	 * Holds one item index (0..5) per die, used both as a frame in bauCuaSprite and as an index
	 * into diceCounts.
	 */
	private int[] diceResults = new int[3];
	private long startTime; // Thời gian bắt đầu game (miliseconds)
	private int[][] playerChips = new int[8][6]; // playerChips[team][itemIndex]
	/**
	 * Only roundSeconds / 60 is ever read, which is the minutes value given to setRoundMinutes,
	 * and it is used as a countdown in seconds; the default gives 10.
	 */
	private int roundSeconds = 600; // Thời gian chơi của 1 ván (s)
	/**
	 * Every increment path caps each entry at 6, so the byte cast in sendBets cannot overflow.
	 */
	private int[] myBets = new int[6]; // Mảng cược của mình [itemIndex]
	/**
	 * Indexed by seat; render shows only the entry of the local user's seat.
	 */
	private long[] payouts = new long[8]; // Kết quả lãi lỗ của từng người

	private boolean sourcePhase; // Giai đoạn đặt cược
	private boolean transferPhase; // Giai đoạn tả chip

	private int pendingIndex;
	private String[] itemNames = { "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm" };
	private final int stakeLimit = 1;
	private int sourceItem; // Ô để tả
	private int targetItem; // Nơi tả đến
	/**
	 * True while waiting for a source item; false after a valid source until a different target
	 * item is picked.
	 */
	private boolean selectingSource;
	/**
	 * Ranges over 0..5, where 0-2 is the top row of the board and 3-5 the bottom row.
	 */
	private int cursor; // Vị trí con trỏ trên bàn cược
	/**
	 * Holds the seat index allowed to act in the transfer phase, and -1 outside it.
	 */
	private int bettorIndex; // Vị trí của người đang tả trong danh sách
	// players
	private boolean allReady; // Tất cả đã sẵn sàng?
	private boolean gameStarted; // Game bắt đầu chưa?
	/**
	 * updateTimers recomputes this from startTime, and transferSecondsLeft from lastActionTime.
	 */
	private int bettingSecondsLeft; // Đếm lùi
	private int transferSecondsLeft;
	private long lastActionTime; // Timer đếm lùi
	private boolean isBetting; // Đang ở giai đoạn cược?
	private boolean isTransfer; // Đang ở giai đoạn tả?
	/**
	 * updateReadyState derives this from the local seat's enabled flag.
	 */
	public int readyState; // 0: Menu chưa Sẵn sàng 1: Menu đã Sẵn sàng

	private long resetTimerStart; // Thời gian bắt đầu đếm ngược trước khi
	// reset tự động
	private boolean resetPending; // Đang chờ reset game
	/**
	 * Total wait after onDiceRolled; render reveals the dice result once 3000 ms of it have
	 * passed.
	 */
	private final int resetDelayMs = 6000; // 6 giây

	private long lastAnimTime;
	private final int animIntervalMs = 200;


	/**
	 * updateMenuButtons runs first, while both phase flags still hold their default false, so the
	 * Menu and ready soft keys get built; resetRound then clears the state. Exceptions are only
	 * printed, so the screen is still constructed.
	 */
	public BauCuaScreen() {
		try {
			updateMenuButtons();
			resetRound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives readyState 1 when the local seat is enabled, and 0 when it is disabled or the user has
	 * no seat.
	 */
	private void updateReadyState() {
		int myIndex = findMyIndex();
		if (myIndex >= 0 && myIndex < players.size()) {
			PlayerStats ps = (PlayerStats) players.elementAt(myIndex);
			readyState = ps.enabled ? 1 : 0;
		} else readyState = 0;
	}


	//GHI KẾT QUẢ V/N
	private void logRoundResult() {
		// The oldest entry is trimmed before it is known whether a new one will be added.
		if (historyLog.size() >= 10) {
			historyLog.removeElementAt(0);
		}
		long currentTime = System.currentTimeMillis();
		// Timestamp.toString() has the form yyyy-mm-dd hh:mm:ss.f, so characters 11 to 19 are
		// hh:mm:ss. For example, counts {0,2,0,1,0,0} produce "hh:mm:ss: Bầu x2, Cá x1".
		String logEntry = new Timestamp(currentTime).toString().substring(11, 19) + ": ";
		boolean first = true;
		for (int i = 0; i < itemNames.length; i++) {
			if (diceCounts[i] > 0) {
				if (!first) {
					logEntry += ", ";
				}
				logEntry += itemNames[i] + " x" + diceCounts[i];
				first = false;
			}
		}

		// If first is still true, no item was counted and nothing is logged.
		if (!first) {
			historyLog.addElement(logEntry);
		}
	}

	/**
	 * Adds on top of the existing counts, so diceCounts must be cleared first (startPhase,
	 * resetGame and resetRound do this). A result outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void countDiceResults() {
		for (int i = 0; i < 3; i++) {
			int itemIndex = diceResults[i];
			diceCounts[itemIndex]++;
		}
	}


	/**
	 * Uses truncating division: 2,500,000 gives "2tr", 1,999 gives "1k" and 999 gives "999".
	 * Negative amounts fall through to the plain branch.
	 */
	private String formatMoney(long money) {
		if (money >= 1000000000L) {
			long tyLuong = money / 1000000000L;
			return tyLuong + "tỷ";
		} else if (money >= 1000000L) {
			long triLuong = money / 1000000L;
			return triLuong + "tr";
		} else if (money >= 1000L) {
			long ngaimLuong = money / 1000L;
			return ngaimLuong + "k";
		} else {
			return String.valueOf(money);
		}
	}

	/**
	 * Matches each seat's current against TerrainMidlet.myInfo.current and returns -1 when the
	 * user has no seat, so callers must check before indexing.
	 */
	private int findMyIndex() {
		for (int i = 0; i < players.size(); i++) {
			PlayerStats ps = (PlayerStats) players.elementAt(i);
			if (ps.current == TerrainMidlet.myInfo.current) return i;
		}
		return -1;
	}

	/**
	 * Khi nhấn 1 ô item: - nếu sourcePhase → tăng cược và gửi đi.
	 * - nếu transferPhase → chọn source/dest, tả.
	 */
	private void selectItem(int itemIndex) {
		// In betting, a click raises the item's bet (capped at 6) and sends the whole bet array.
		// In transfer, selectingSource drives a two-click choice. A source is accepted if any
		// occupied non-host seat has chips on it, not only the local seat. A target that differs
		// from the source calls sendTransfer and returns to picking a source. update repeats this
		// same logic for keypad input, so the two copies must change together.
		if (!canAct()) return;
		if (sourcePhase) {
			myBets[itemIndex]++;
			if (myBets[itemIndex] > 6) myBets[itemIndex] = 6;
			sendBets();
		} else if (transferPhase) {
			int myIndex = findMyIndex();
			if (myIndex < 0) return;

			if (selectingSource) {
				boolean hasChipsOnItem = false;
				for (int team = 0; team < 8; team++) {
					if (team >= players.size()) continue;
					PlayerStats ps = (PlayerStats) players.elementAt(team);
					if (ps.current == -1) continue;
					if (ps.current == currentId) continue;
					if (playerChips[team][itemIndex] > 0) {
						hasChipsOnItem = true;
						break;
					}
				}
				if (hasChipsOnItem) {
					sourceItem = itemIndex;
					selectingSource = false;
					GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[itemIndex] + ". Chọn đích để tả.");
				} else {
					GameCanvas.sendDialog("Con vật này không có chip để tả!");
				}
			} else {
				if (itemIndex != sourceItem) {
					targetItem = itemIndex;
					sendTransfer(sourceItem, targetItem);
					GameCanvas.sendDialog("Đã tả: " + itemNames[sourceItem] + " -> " + itemNames[targetItem]);
					sourceItem = -1;
					targetItem = -1;
					selectingSource = true;
				} else {
					GameCanvas.sendDialog("Không thể tả cùng một con vật!");
				}
			}
		}
	}


	private void handleTouchInput() {
		if (!canAct()) return;
		if (GameCanvas.onClick) {
			// Hit boxes form two rows of three 40x40 cells, 45 px apart, starting at width/2 - 65;
			// the top row is at y 84 and the bottom row at y 134. For example, a width of 240
			// gives x = 55, 100 and 145. Only the first cell hit is handled.
			int startX = GameCanvas.wdith / 2 - 65;
			for (int i = 0; i < 3; i++) {
				int diceX = startX + i * 45;
				if (GameCanvas.checkClick(diceX, 84, 40, 40)) {
					cursor = i;
					selectItem(i);
					return;
				}
			}
			for (int i = 0; i < 3; i++) {
				int diceX = startX + i * 45;
				int itemIndex = i + 3;
				if (GameCanvas.checkClick(diceX, 84 + 50, 40, 40)) {
					cursor = itemIndex;
					selectItem(itemIndex);
					return;
				}
			}
		}
	}

	/**
	 * Clears the phases, selection, countdowns, dice, bets, payouts and chips. Unlike resetGame,
	 * it leaves startTime, lastActionTime, readyState and the controller's ready flag untouched.
	 */
	private void resetRound() {

		resultPhase = false;//Reset pha và tg
		sourcePhase = false;
		transferPhase = false;
		pendingIndex = -1;
		sourceItem = -1;
		targetItem = -1;
		selectingSource = true;
		cursor = 0;
		bettorIndex = -1;
		allReady = false;
		gameStarted = false;
		bettingSecondsLeft = 0;
		transferSecondsLeft = 0;
		isBetting = false;
		isTransfer = false;
		resetPending = false;
		resetTimerStart = 0;

		for (int i = 0; i < 6; i++) {
			diceCounts[i] = 0;
			myBets[i] = 0;
		}
		for (int i = 0; i < 3; i++) {
			diceResults[i] = 0;
		}
		for (int team = 0; team < 8; team++) {
			payouts[team] = 0;
			for (int item = 0; item < 6; item++) {playerChips[team][item] = 0;}
		}
	}

// Vẽ chip của người chơi trên ô con vật
	private void drawChips(Graphics g, int x, int y, int size, int itemIndex) {
	    // Badges grow leftwards from 16 px inside the cell's bottom-right corner, 12 px apart, for
	    // up to four other seats.
	    int chipX = x + size - 16;
	    int chipY = y + size - 16;

	    // otherIndex counts only the seats already drawn on this item, so it sets the position.
	    // idx is the seat's ordinal among all occupied non-host seats, mod 4, so a seat keeps the
	    // same sprite frame in every cell and in drawChipCount. For example, with seat 0 as host,
	    // seat 3 gets idx 2.
	    int otherIndex = 0;
	    for (int team = 0; team < 8; team++) {
	        if (team >= players.size()) continue;
	        PlayerStats ps = (PlayerStats) players.elementAt(team);
	        if (ps.current == -1) continue;
	        if (ps.current == currentId) continue;
	        // The stop is tested before the chip count, so once four badges are drawn, later seats
	        // are skipped.
	        if (otherIndex >= 4) break;

	        int chips = playerChips[team][itemIndex];
	        if (chips > 0) {
	            int drawX = chipX - otherIndex * 12;
	            try {

					int idx = 0;
					for (int i = 0; i <= team; i++) {
						if (i >= players.size()) continue;
						PlayerStats p = (PlayerStats) players.elementAt(i);
						if (p.current == -1) continue;
						if (p.current == currentId) continue;
						if (i == team) break;
						idx++;
					}
					int frame = idx % 4;
					g.drawRegion(chipSprite, 0, frame * 12, 12, 12, 0, drawX, chipY, 0);
					g.setColor(0);
					Fonts.textFont.drawString(g, String.valueOf(chips), drawX + 6, chipY + 8, 2);
				} catch (Exception e) {
					// If drawing the sprite throws, a plain coloured square is drawn instead,
					// chosen by position (otherIndex) rather than by seat ordinal.
					int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF}; // Xanh, vàng, đỏ, tím
					int color = colors[otherIndex % colors.length];
					g.setColor(color);
					g.fillRect(drawX, chipY, 12, 12);
					Fonts.Font.drawString(g, String.valueOf(chips), drawX + 6, chipY + 8, 2);

				}
	            otherIndex++;
	        }
	    }
	}

	private void drawTransferHint(Graphics g, int boardMarginY) {
		// The hint appears only for the user who may act and only after a source is picked; render
		// passes 204, so the text sits at y 319.
		if (!transferPhase) return;
		if (!canAct() || sourceItem < 0) return;
		String info;
		if (targetItem < 0) {
			info = "Nguồn: " + itemNames[sourceItem] + " - Chọn đích";
		} else {
			info = "Tả: " + itemNames[sourceItem] + " -> " + itemNames[targetItem];
		}
		Fonts.textFont.drawString(g, info, 10, boardMarginY + 115, 0);
	}
	//Vẽ sl chip 
	private void drawChipCount(Graphics g, int teamIndex, int x, int y) {
	    if (teamIndex < 0 || teamIndex >= players.size()) return;
	    PlayerStats ps = (PlayerStats) players.elementAt(teamIndex);
	    if (ps.current == -1) return;
	    if (ps.current == currentId) return;

	    // The total covers all six items; the seat ordinal below is computed as in drawChips, so
	    // the badge colour matches that seat's chips on the board.
	    int total = 0;
	    for (int i = 0; i < 6; i++) {total += playerChips[teamIndex][i];}
	    if (total <= 0) return;

	    try {
			int otherIndex = 0;
			for (int i = 0; i <= teamIndex; i++) {
				if (i >= players.size()) continue;
				PlayerStats p = (PlayerStats) players.elementAt(i);
				if (p.current == -1) continue;
				if (p.current == currentId) continue;
				if (i == teamIndex) break;
				otherIndex++;
			}
			int idx = otherIndex % 4;
			g.drawRegion(chipSprite, 0, idx * 12, 12, 12, 0, x - 6, y, 0);
			g.setColor(0);
			Fonts.textFont.drawString(g, String.valueOf(total), x, y + 8, 2);
		} catch (Exception e) {
			int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
			int otherIndex = 0;
			for (int i = 0; i <= teamIndex; i++) {
				if (i >= players.size()) continue;
				PlayerStats p = (PlayerStats) players.elementAt(i);
				if (p.current == -1) continue;
				if (p.current == currentId) continue;
				if (i == teamIndex) break;
				otherIndex++;
			}
			int color = colors[otherIndex % colors.length];
			g.setColor(color);
			g.fillRect(x - 6, y, 12, 12);
			g.setColor(0x000000);
			g.drawRect(x - 6, y, 12, 12);
			Fonts.Font.drawString(g, String.valueOf(total), x, y + 8, 2);

		}
	}


	private void drawPlayerMoney(Graphics g, PlayerStats ps, int x, int y) {
		if (ps == null || ps.current == -1) return;
		// The seat's lastTime field is what gets shown as its money, shortened by formatMoney and
		// followed by the currency unit.
		String moneyText = formatMoney(ps.lastTime) + Strings.currencyUnit();
		Fonts.textFont.drawString(g, moneyText, x, y, 2);
	}
	//vẽ "ok" khi người chơi sẵn sàng 
	private void drawPlayerStatus(Graphics g, PlayerStats ps, int x, int y, int index) {
		// "ok" is hidden for the acting transfer seat and for everyone during betting. When
		// allReady is set before the start, every non-host seat shows it; otherwise only enabled
		// seats do. The host label is drawn in any state, at the same spot.
		if (isTransfer && isCurrentBettor(index)) {} 
		else if (isBetting) {} 
		else if (allReady && !gameStarted) {
			if (ps.current != currentId) {
				Fonts.textFont.drawString(g, "ok", x, y - 32, 2);
			}
		} else {
			if (ps.enabled && ps.current != currentId) {	
				Fonts.textFont.drawString(g, "ok", x, y - 32, 2);
			}
		}
		if (ps.current == currentId) {
			Fonts.textFont.drawString(g, Strings.hostLabel(), x, y - 32, 2);
		}
	}

	public void sendReady() {
		// Ignored outside the transfer phase; sends gold and mapIndex + 1 narrowed to a byte.
		if (!transferPhase) return;
		GameController.getInstance().sendFinishTurn(gold, (byte) (mapIndex + 1));
	}

	public void sendReadyIfActive() {
		if (transferPhase) sendReady();
	}

	/**
	 * Phase byte 1 opens betting for all non-host seats, and any other value opens transfer for
	 * seat bettor. Both branches reset lastActionTime (the base of the transfer countdown), clear
	 * the dice and set bettingSecondsLeft to 15 until updateTimers overwrites it. myBets and
	 * playerChips are kept, so bets carry into the transfer phase.
	 */
	public void startPhase(byte phase, byte bettor) {
		this.lastActionTime = System.currentTimeMillis();
		if (phase == (byte) 0x01) {
			this.resultPhase = false;
			this.sourcePhase = true;
			this.transferPhase = false;
			this.isBetting = true;
			this.bettingSecondsLeft = 15;
			this.isTransfer = false;
			this.bettorIndex = -1;
			for (int i = 0; i < 6; i++) this.diceCounts[i] = 0;
			for (int i = 0; i < 3; i++) this.diceResults[i] = 0;
			updateMenuButtons();
		} else {
			this.resultPhase = false;
			this.sourcePhase = false;
			this.transferPhase = true;	
			this.isBetting = false;
			this.bettingSecondsLeft = 15;
			this.isTransfer = true;
			this.bettorIndex = bettor;
			for (int i = 0; i < 6; i++) this.diceCounts[i] = 0;
			for (int i = 0; i < 3; i++) this.diceResults[i] = 0;
			updateMenuButtons();
		}
	}

	public void setPendingIndex(int idx) {
		pendingIndex = idx;
	}

	/**
	 * When idle, the host gets "Bắt đầu" and other users get a ready label chosen from readyState.
	 * In transfer, a non-acting seat gets only Menu, while the acting seat gets "Tả" (only if it
	 * has its own chips) and "Bỏ lượt". In betting the center key is "Cược". The ReadyAction
	 * numbers are passed through as given.
	 */
	public void updateMenuButtons() {
		if (!sourcePhase && !transferPhase) {
			leftItem = new MenuItem2("Menu", new PlayerMenuAction(this));
			if (currentId == TerrainMidlet.myInfo.current)
				centerItem = new MenuItem2("Bắt đầu", new ReadyAction(this, 0));
			else {
				updateReadyState();
				if (readyState == 0) centerItem = new MenuItem2("Sẵn sàng", new ReadyAction(this, 0));
				else centerItem = new MenuItem2("Hủy Sẵn sàng", new ReadyAction(this, 0));
			}
			rightItem = null;
		} else if (transferPhase && bettorIndex != findMyIndex()) {
			leftItem = new MenuItem2("Menu", new PlayerMenuAction(this));
			centerItem = null;
			rightItem = null;
		} else if (transferPhase && bettorIndex == findMyIndex()) {
			leftItem = new MenuItem2("Menu", new PlayerMenuAction(this));
			if (hasMyChips()) centerItem = new MenuItem2("Tả", new ReadyAction(this, 6));
			else centerItem = null;

			rightItem = new MenuItem2("Bỏ lượt", new ReadyAction(this, 3));
		} else if (sourcePhase) {
			leftItem = new MenuItem2("Menu", new PlayerMenuAction(this));
			centerItem = new MenuItem2("Cược", new ReadyAction(this, 1));
			rightItem = null;
		}
	}

	public void updateTimers() {
		long now = System.currentTimeMillis();

		// The auto-reset check comes before the resultPhase exit, so it still fires after the dice
		// are shown; it logs the round, resets and skips the countdowns.
		if (resetPending && resetTimerStart > 0) {
			if (now - resetTimerStart >= resetDelayMs) {
				logRoundResult();
				resetGame();
				return;
			}
		}

		if (resultPhase) {
			return;
		}

		// Zero means the round is not started yet, so the first tick sets the base time; resetGame
		// zeroes it again.
		if (startTime == 0) {
			startTime = now;
		}
		// The limit is roundSeconds / 60. With the default 600, three seconds after the start
		// bettingSecondsLeft becomes 7. Once the elapsed time reaches the limit, the fields keep
		// their last value.
		long gameElapsedSeconds = (now - startTime) / 1000;
		long actionElapsedSeconds = (now - lastActionTime) / 1000;
		if (gameElapsedSeconds < roundSeconds / 60) {
			bettingSecondsLeft = (roundSeconds / 60) - (int) gameElapsedSeconds;
		}
		if (actionElapsedSeconds < roundSeconds / 60) {
			transferSecondsLeft = (roundSeconds / 60) - (int) actionElapsedSeconds;
		}
	}

	public void setPlayerChips(int teamIndex, byte[] chips) {
		if (teamIndex >= 0 && teamIndex < 8) {
			// & 0xFF reads each byte as unsigned, so byte -1 becomes 255. An index outside 0..7 is
			// ignored, and a shorter array leaves the remaining items unchanged.
			for (int i = 0; i < 6 && i < chips.length; i++) {playerChips[teamIndex][i] = (int) chips[i] & 0xFF;}
			// For the local seat, myBets is overwritten too, so the next sendBets builds on the
			// received numbers.
			if (findMyIndex() == teamIndex) {
			    for (int i = 0; i < 6 && i < chips.length; i++) {myBets[i] = (int) chips[i] & 0xFF;}
			}
		}
	}

	public boolean hasChips(int teamIndex) {
	    // This guard also makes the -1 from findMyIndex return false.
	    if (teamIndex < 0 || teamIndex >= 8) return false;
	    for (int i = 0; i < 6; i++) {
	        if (playerChips[teamIndex][i] > 0) return true;
	    }
	    return false;
	}

	public boolean hasMyChips() {
	    int myIndex = findMyIndex();
	    return hasChips(myIndex);
	}

	/**
	 * The host never acts. In betting, every other user may act. In transfer, only the user seated
	 * at bettorIndex may act; otherwise the result is false.
	 */
	public boolean canAct() {
		if (TerrainMidlet.myInfo.current == currentId) {return false;}
		if (isBetting) {return true;}
		if (isTransfer) {
			if (bettorIndex >= 0 && bettorIndex < players.size()) {
				PlayerStats ps = (PlayerStats) players.elementAt(bettorIndex);
				return (ps.current == TerrainMidlet.myInfo.current);
			}
			return false;
		}
		return false;
	}

	@Override
	public final void update() {
		try {
			handleTouchInput();
			if (GameCanvas.inputKey[0] && isTransfer) {
				if (canAct()) {
					GameCanvas.inputKey[0] = false;
					sendReady();
				}
			}
			if ((sourcePhase || transferPhase) && canAct()) {
				// Keys 2 and 8 swap rows (cursor ± 3), and keys 4 and 6 step through 0..5 with
				// wraparound; for example, key 4 at 0 goes to 5. Returning ends this frame's input
				// handling.
				if (GameCanvas.inputKey[2]) {
					GameCanvas.inputKey[2] = false;
					if (cursor >= 3) {cursor -= 3;} 
					else {cursor += 3;}
					return;
				} else if (GameCanvas.inputKey[4]) {
					GameCanvas.inputKey[4] = false;
					cursor--;
					if (cursor < 0) cursor = 5;
					return;
				} else if (GameCanvas.inputKey[6]) {
					GameCanvas.inputKey[6] = false;
					cursor++;
					if (cursor > 5) cursor = 0;
					return;
				} else if (GameCanvas.inputKey[8]) {
					GameCanvas.inputKey[8] = false;
					if (cursor < 3) {cursor += 3;} 
					else {cursor -= 3;}
					return;
				}
			}
			if (sourcePhase && canAct()) {
				// Number keys 1-6 bet straight on items 0-5, so key 3 bets on Gà. Key 5 (i == 4)
				// is skipped because it bets on the cursor item instead, which leaves Cua
				// reachable only through the cursor.
				for (int i = 0; i < 6; i++) {
					if (i == 4) continue;
					int key = i + 1;
					if (GameCanvas.inputKey[key]) {
						GameCanvas.inputKey[key] = false;
						cursor = i;
						myBets[i]++;
						if (myBets[i] > 6) myBets[i] = 6;
						sendBets();
					}
				}
				if (GameCanvas.inputKey[5] && !resultPhase && sourcePhase) {
					GameCanvas.inputKey[5] = false;
					myBets[cursor]++;
					if (myBets[cursor] > 6) myBets[cursor] = 6;
					sendBets();
				}
				// Resends the current bets unchanged.
				if (GameCanvas.inputKey[0]) {
					GameCanvas.inputKey[0] = false;
					sendBets();
				}
			}
			// Keypad copy of selectItem's transfer logic. A user with no seat returns here, which
			// also skips the soft-key handling below.
			if (transferPhase && canAct()) {
				int myIndex = findMyIndex();
				if (myIndex < 0) return;
				for (int i = 0; i < 6; i++) {
					if (i == 4) continue;
					int key = i + 1;
					if (GameCanvas.inputKey[key]) {
						GameCanvas.inputKey[key] = false;
						cursor = i;
						if (selectingSource) {
							boolean hasChipsOnItem = false;
							for (int team = 0; team < 8; team++) {
								if (team >= players.size()) continue;
								PlayerStats ps = (PlayerStats) players.elementAt(team);
								if (ps.current == -1) continue;
								if (ps.current == currentId) continue;
								if (playerChips[team][i] > 0) {
									hasChipsOnItem = true;
									break;
								}
							}
							if (hasChipsOnItem) {
								sourceItem = i;
								selectingSource = false;
								GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[i] + ". Chọn đích để tả.");
							} else {
								GameCanvas.sendDialog("Con vật này không có chip để tả!");
							}
						} else {
							if (i != sourceItem) {
								targetItem = i;
								sendTransfer(sourceItem, targetItem);
								GameCanvas.sendDialog("Đã tả: " + itemNames[sourceItem] + " -> " + itemNames[targetItem]);
								sourceItem = -1;
								targetItem = -1;
								selectingSource = true;
							} else {
								GameCanvas.sendDialog("Không thể tả cùng một con vật!");
							}
						}
					}
				}
				// Key 5 takes the item under the cursor as the source or the target.
				if (GameCanvas.inputKey[5] && !resultPhase) {
					GameCanvas.inputKey[5] = false;
					if (selectingSource) {
						boolean hasChipsOnItem = false;
						for (int team = 0; team < 8; team++) {
							if (team >= players.size()) continue;
							PlayerStats ps = (PlayerStats) players.elementAt(team);
							if (ps.current == -1) continue;
							if (ps.current == currentId) continue;
							if (playerChips[team][cursor] > 0) {
								hasChipsOnItem = true;
								break;
							}
						}
						if (hasChipsOnItem) {
							sourceItem = cursor;
							selectingSource = false;
							GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[cursor] + ". Chọn đích để tả.");
						} else {
							GameCanvas.sendDialog("Con vật này không có chip để tả!");
						}
					} else {
						if (cursor != sourceItem) {
							targetItem = cursor;
							sendTransfer(sourceItem, targetItem);
							GameCanvas.sendDialog("Đã tả: " + itemNames[sourceItem] + " -> " + itemNames[targetItem]);
							sourceItem = -1;
							targetItem = -1;
							selectingSource = true;
						} else {
							GameCanvas.sendDialog("Không thể tả cùng một con vật!");
						}
					}
				}
				if (GameCanvas.inputKey[0]) {
					GameCanvas.inputKey[0] = false;
					sendReady();
				}
			}
			// Key 5 only reaches this point when the phase blocks above did not consume it, so in
			// betting it does not also fire the center action; soft key 2 still does.
			if (GameCanvas.inputKey[5] || GameScreen2.isSoftKeyPressed((byte) 2)) {
				GameCanvas.inputKey[5] = false;
				if (centerItem != null && centerItem.action != null)
					centerItem.action.run();
			}
			// Runs when key 12 or soft key 0 is pressed and keyReleased[5] is false.
			if ((GameCanvas.inputKey[12] || GameScreen2.isSoftKeyPressed((byte) 0)) && !GameCanvas.keyReleased[5]) {
				GameCanvas.inputKey[12] = false;
				if (leftItem != null && leftItem.action != null)
					leftItem.action.run();
			}
			// && binds tighter than ||, so key 13 fires the right action whatever keyReleased[5]
			// holds; only soft key 1 is gated by that flag.
			if (GameCanvas.inputKey[13] ||
					GameScreen2.isSoftKeyPressed((byte) 1) &&
					!GameCanvas.keyReleased[5]) {
				GameCanvas.inputKey[13] = false;
				if (rightItem != null && rightItem.action != null)
					rightItem.action.run();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isCurrentBettor(int playerIndex) {
		return bettorIndex == playerIndex;
	}

	@Override
	public void render(Graphics g) {
		try {
			Background.paint(g);
			g.setColor(0, 102, 102);
			g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			// On touch screens the whole background is shifted up 20 px.
			if (GameCanvas.isTouch) {
				g.translate(0, -15);
				g.translate(0, -5);
			}
			//vẽ nền tab
			int boardHeight = 45;
			int boardX = 0;
			int boardY = GameCanvas.hieght - 96;
			g.setColor(0xC5D6EE);
			g.fillRect(boardX, boardY, GameCanvas.wdith, boardHeight);
			for (int i = 0; i < GameCanvas.wdith / lineSprite.getWidth(); i++)
				g.drawRegion(lineSprite, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);

			g.fillRect(boardX, GameCanvas.hieght - 68, GameCanvas.wdith, 68);

			g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
			g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);

			g.setColor(0x6A95BD);
			g.drawRect(0 - 1, GameCanvas.hieght - 108, 75 + 1, 45);
			g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);

			g.setColor(0x002449);
			g.drawLine(75 + 1, GameCanvas.hieght - 108, 75 + 1, GameCanvas.hieght - 63);
			g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

			for (int i = 0; i < GameCanvas.wdith; i++)
				g.drawRegion(lineSprite, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
			g.setColor(0x6A95BD);
			g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

			for (int i = 0; i < 2; i++) {
				g.drawRegion(lineSprite, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
				g.drawRegion(lineSprite, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
			}
			g.drawRegion(lineSprite, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
			g.drawRegion(lineSprite, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
			// Translating by minus the current y offset brings the vertical translation back to
			// zero, before the touch offset of -15 is applied again for the board.
			g.translate(0, -g.getTranslateY());
			if (GameCanvas.isTouch) {
				g.translate(0, -15);
			}
			//VẼ XÚC XẮC
			int diceYOffset = 84;
			int diceSize = 54;
			int diceFrameCount = bauCuaSprite.getHeight() / diceSize;
			int screenCenterX = GameCanvas.gameCanvas.getWidth() / 2;
			int startX = screenCenterX - 89;

			// The rolling dice strip appears only after onDiceRolled. For the first 3000 ms it
			// shows random frames while a phase flag is set, and frame 0 otherwise; after that it
			// shows the frames of diceResults. Any frame past the end of the sheet falls back to
			// 0.
			if (resetPending) {
				for (int i = 0; i < 3; i++) {
					int x = startX + i * 62;
					try {
						int frame = 0;
						long currentTime = System.currentTimeMillis();
						long timeSinceActionDiff = currentTime - resetTimerStart;
						if (resultPhase && timeSinceActionDiff >= 3000) {
							frame = diceResults[i];
						} else if (sourcePhase || transferPhase) {
							if (currentTime - lastAnimTime >= animIntervalMs) {
								lastAnimTime = currentTime;
							}
							frame = GameUtil.randomRange(6, 8);
						}
						if (frame >= diceFrameCount) frame = 0;
						try {
							g.drawRegion(bauCuaSprite, 0, frame * diceSize, diceSize, diceSize, 0, x, diceYOffset - 74, 0);
						} catch (Exception e) {
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
			// Gives width/2 - 65, the same origin used by the touch hit boxes.
			startX = screenCenterX - (40 * 3 + 10) / 2;
			for (int i = 0; i < 3; i++) {
				int diceX = startX + i * 45;
				try {
					// The cursor ring is drawn as single pixels at radii 23 to 21, every 10
					// degrees, clipped to the screen, with a small yellow arrow below the cell.
					if (canAct() && cursor == i) {
						g.setColor(0x00ff00);
						int outerRadius = 23;
						int innerRadius = 21;
						int centerX = diceX + 20;
						int centerY = 84 + 30;
						for (int radius = outerRadius; radius >= innerRadius; radius--) {
							for (int angle = 0; angle < 360; angle += 10) {
								double rad = angle * Math.PI / 180;
								int px = centerX + (int) (radius * Math.cos(rad));
								int py = centerY + (int) (radius * Math.sin(rad));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
									g.drawLine(px, py, px, py);
								}
							}
						}
						g.setColor(0xffff00);
						int btn_cx = diceX + 20 - 1;
						int btn_cy = 84 + 54;
						g.fillRect(btn_cx, btn_cy, 3, 6);
						// Mũi tên tam giác ngay trên thân
						int triY = btn_cy - 4;
						int triHeight = 4;
						for (int i2 = 1; i2 <= triHeight; i2++) {
							int btn_left = centerX - i2;
							int btn_right = centerX + i2;
							for (int tx = btn_left; tx <= btn_right; tx++) {
								g.drawLine(tx, triY, tx, triY);
							}
							triY++;
						}
					}
					g.drawRegion(diceSprite, 0, i * 40, 40, 40, 0, diceX, 84 + 10, 0);
					long currentTime = System.currentTimeMillis();
					long timeSinceActionDiff = currentTime - resetTimerStart;
					// Winning items get a green fill and their die count, but only after the same
					// 3000 ms reveal delay.
					if (resultPhase) {
						if (diceCounts[i] > 0 && timeSinceActionDiff >= 3000) {
							g.setColor(0x00FF00);
							g.fillRect(diceX, 84 + 10, 40, 40);
							g.drawRegion(diceSprite, 0, i * 40, 40, 40, 0, diceX, 84 + 10, 0);
							Fonts.titleFont.drawString(g, String.valueOf(diceCounts[i]), diceX + 20, 84 + 30, 2);
						}
					}
					drawChips(g, diceX, 84 + 10, 40, i);
				} catch (Exception e2) {}
			}
			//hàng thứ hai
			for (int i = 0; i < 3; i++) {
				int diceX = startX + i * 45;
				int itemIndex = i + 3;
				try {
					if (canAct() && cursor == itemIndex) {
						g.setColor(0x00ff00);
						int outerRadius = 23;
						int innerRadius = 21;
						int centerX = diceX + 20;
						int centerY = 164;
						for (int radius = outerRadius; radius >= innerRadius; radius--) {
							for (int angle = 0; angle < 360; angle += 10) {
								double rad = angle * Math.PI / 180;
								int px = centerX + (int) (radius * Math.cos(rad));
								int py = centerY + (int) (radius * Math.sin(rad));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
									g.drawLine(px, py, px, py);
								}
							}
						}
						g.setColor(0xffff00);
						int btn_cx = diceX + 20 - 1;
						int btn_cy = 84 + 50 + 54;
						g.fillRect(btn_cx, btn_cy, 3, 6);
						int triY = btn_cy - 4;
						int triHeight = 4;
						for (int i2 = 1; i2 <= triHeight; i2++) {
							int btn_left = centerX - i2;
							int btn_right = centerX + i2;
							for (int tx = btn_left; tx <= btn_right; tx++) {
								g.drawLine(tx, triY, tx, triY);
							}
							triY++;
						}
					}
					g.drawRegion(diceSprite, 0, itemIndex * 40, 40, 40, 0, diceX, 84 + 50 + 10, 0);
					long currentTime = System.currentTimeMillis();
					long timeSinceActionDiff = currentTime - resetTimerStart;
					if (resultPhase) {
						if (diceCounts[itemIndex] > 0 && timeSinceActionDiff >= 3000) {
							g.setColor(0x00FF00);
							g.fillRect(diceX, 84 + 50 + 10, 40, 40);
							g.drawRegion(diceSprite, 0, itemIndex * 40, 40, 40, 0, diceX, 84 + 50 + 10, 0);
							Fonts.titleFont.drawString(g, String.valueOf(diceCounts[itemIndex]), diceX + 20, 84 + 50 + 30, 2);
						}
					}
					// Vẽ chip cho các con vật còn lại (Cá, Cua, Tôm)
					drawChips(g, diceX, 84 + 50 + 10, 40, itemIndex);
				} catch (Exception e2) {}
			}
			// A teal strip repaints the bottom of the screen before the players are drawn over it.
			g.setColor(0, 102, 102);
			g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
			//kết quả
			drawPlayers(g);
			int y = 64;
			if (resultPhase) {
				Fonts.titleFont.drawString(g, "KẾT QUẢ!", GameCanvas.hw, y, 2);
				y += 118;
				// Only the local user's payout is shown, and a zero payout shows nothing.
				for (int i = 0; i < players.size(); i++) {
					PlayerStats ps = (PlayerStats) players.elementAt(i);
					if (ps.current == TerrainMidlet.myInfo.current) {
						long payout = payouts[i];
						if (payout != 0) {
							String resultText = payout > 0 ? "Thắng: +" + payouts[i] + " xu" : "Thua: " + payouts[i] + " xu";
							Fonts.textFont.drawString(g, resultText, GameCanvas.hw, y, 2);
						}
					}
				}
				if (resetPending && resetTimerStart > 0) {
					long timeLeftMs = resetDelayMs - (System.currentTimeMillis() - resetTimerStart);
					if (timeLeftMs > 0) {
						// Adding 1 rounds up, so 2500 ms shows 3. The text appears once less than
						// 3000 ms remain, the same moment the dice result is revealed.
						int timeLeftSec = (int) (timeLeftMs / 1000) + 1;
						if (timeLeftSec <= 3) {
							String waitText = "Reset sau: " + timeLeftSec + "s";
							Fonts.textFont.drawString(g, waitText, GameCanvas.hw, y += 15, 2);
						}
					}
				}
			} else {
				y = 50;
				int displayedTimeMinutes = roundSeconds / 60;
				String timeText = "Thời gian: " + displayedTimeMinutes + "s";
				Fonts.textFont.drawString(g, timeText, GameCanvas.hw, y += 9, 2);
				if (isBetting) {
					Fonts.textFont.drawString(g, "Giai đoạn cược - " + bettingSecondsLeft + "s", GameCanvas.hw, y += 15, 2);
				} else if (isTransfer) {
					// A zero here means updateTimers has not filled the value yet, so the full
					// limit is shown.
					if (transferSecondsLeft == 0) {
						transferSecondsLeft = roundSeconds / 60;
					}
					String transferText = "Giai đoạn tả - " + transferSecondsLeft + "s";
					if (bettorIndex >= 0 && bettorIndex < players.size()) {
						PlayerStats ps = (PlayerStats) players.elementAt(bettorIndex);
						transferText = "Tả cược - " + ps.label + " - " + transferSecondsLeft + "s";
					}
					Fonts.textFont.drawString(g, transferText, GameCanvas.hw, y += 15, 2);
				} else if (allReady && !gameStarted) {
					Fonts.textFont.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, y += 20, 2);
				}
			}
			drawTransferHint(g, 204);
			Fonts.textFont.drawString(g, ItemListScreen.statusText, GameCanvas.hw, 230, 2);
			if (roundNumber != 0) {
				Fonts.textFont.drawString(g, roundNumber + Strings.currencyUnit(), GameCanvas.wdith / 2, 250, 3);
			}
			// The translation and clip are reset so the overlay and soft-key labels use plain
			// screen coordinates.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			GameScreen2.paintOverlay(g);
			int centerY = (GameCanvas.isTouch ? 12 : 3);
			if (GameCanvas.inputSystem == null &&
					!GameCanvas.menuPopup.visible) {
				if (leftItem != null)
					Fonts.Font.drawString(g, leftItem.label, 5, GameCanvas.hieght - Fonts.Font.getHeight() - centerY, 0);
				if (centerItem != null)
					Fonts.Font.drawString(g, centerItem.label, GameCanvas.hw, GameCanvas.hieght - Fonts.Font.getHeight() - centerY, 2);
				if (rightItem != null)
					Fonts.Font.drawString(g, rightItem.label, GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.Font.getHeight() - centerY, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void updateButtons() {
		ScrollingBackground.updateLayers();
		if (sourcePhase || transferPhase)
			updateTimers();
	}

	/**
	 * Outside mode 7, seat i is drawn at slotX[i] and slotY[i] for up to eight seats; in mode 7
	 * every seat is drawn at slot 0. Even seats use transform 2 and odd seats transform 0. Each
	 * seat gets, in order, its weapon icon, avatar, sprite, name, chip badge, money and status.
	 */
	public void drawPlayers(Graphics g) {
		if (players.size() == 0)
			return;
		if (mode != 7) {
			for (int i = 0; i < 8; i++) {
				if (i < players.size()) {
					PlayerStats ps = (PlayerStats) players.elementAt(i);
					if (ps.current != -1) {
						int index = ps.index;
						int dir = i % 2 == 0 ? 0 : 1;
						byte type = ps.type;
						int v = 2 + slotX[i];
						if (dir == 1)
							v = -2 + slotX[i];
						int w = v;
						int extraH = slotY[i];
						byte h = 5;
						int anchor = (GameCanvas.isTouch ? (6 + 2) : 13);
						extraH = extraH + anchor;
						int transform = (dir == 1 ? 0 : 2);
						Soldier.drawWeaponIcon(g, type, h, w, extraH, transform, ps.board);
						if (ps.icon != null)
							g.drawImage(ps.icon, slotX[i] - 18, slotY[i] - (GameScreen2.iconOffset - 4), 0);
						GameScreen3.drawSprite(g, index, slotX[i], slotY[i] - 21, 3);
						Fonts font = (mode == 5 || dir != 0) ? Fonts.oddNameFont : Fonts.evenNameFont;
						if (isTransfer && isCurrentBettor(i)) {
							if (mode == 5 || dir != 0) {
								font.drawString(g, ps.label, slotX[i], slotY[i] + 15, 2);
							} else {
								font.drawString(g, ps.label, slotX[i], slotY[i] + 15, 2);
							}
						} else {
							if (mode == 5 || dir != 0) {
								font.drawString(g, ps.label, slotX[i], slotY[i] + 15, 2);
							} else {
								font.drawString(g, ps.label, slotX[i], slotY[i] + 15, 2);
							}
						}
						drawChipCount(g, i, slotX[i], slotY[i] + 5);
						drawPlayerMoney(g, ps, slotX[i], slotY[i] + 25);
						drawPlayerStatus(g, ps, slotX[i], slotY[i], i);
					}
				}
			}
		} else {
			for (int i = 0; i < players.size(); i++) {
				PlayerStats ps = (PlayerStats) players.elementAt(i);
				if (ps.current != -1) {
					int index = ps.index;
					int dir = i % 2 == 0 ? 0 : 1;
					byte type = ps.type;
					int v = 2 + slotX[0];
					if (dir == 1)
						v = -2 + slotX[0];
					int w = v;
					int extraH = slotY[0];
					byte h = 5;
					int anchor = (GameCanvas.isTouch ? (6 + 2) : 13);
					extraH = extraH + anchor;
					int transform = (dir == 1 ? 0 : 2);
					Soldier.drawWeaponIcon(g, type, h, w, extraH, transform, ps.board);
					if (ps.icon != null)
						g.drawImage(ps.icon, slotX[0] - 18, slotY[0] - (GameScreen2.iconOffset - 4), 0);
					GameScreen3.drawSprite(g, index, slotX[0], slotY[0] - 21, 3);
					Fonts font = (dir != 0) ? Fonts.oddNameFont : Fonts.evenNameFont;
					font.drawString(g, ps.label, slotX[0], slotY[0] + 15, 2);
					drawChipCount(g, i, slotX[0], slotY[0] + 5);
					drawPlayerMoney(g, ps, slotX[0], slotY[0] + 25);
					drawPlayerStatus(g, ps, slotX[0], slotY[0], i);
				}
			}
		}
	}

	/**
	 * Needs both a source and a target picked, and checks only the local seat's chips on the
	 * source. With zero chips there it does nothing and shows no message.
	 */
	public void submitTransfer() {
		if (!transferPhase) return;
		int myIndex = findMyIndex();
		if (myIndex < 0) return;
		if (sourceItem >= 0 && targetItem >= 0) {
			int currentChips = playerChips[myIndex][sourceItem];
			if (currentChips > 0) {
				sendTransfer(sourceItem, targetItem);
				sourceItem = -1;
				targetItem = -1;
				selectingSource = true;
			}
		} else if (sourceItem < 0) {
			GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
		} else if (targetItem < 0) {
			GameCanvas.sendDialog("Chọn con vật đích để tả cược");
		}
	}

	public void onResultUpdate(int type, int param, long value) {
	}

	public void clearChips() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 6; j++) {playerChips[i][j] = 0;}
		}
	}


	/**
	 * Performs a full reset, which also zeroes startTime, readyState and the controller's ready
	 * flag. updateMenuButtons runs last so the soft keys are rebuilt from the cleared flags.
	 */
	public void resetGame() {
		clearChips();
		for (int i = 0; i < 6; i++) myBets[i] = 0;
		for (int i = 0; i < 3; i++) diceResults[i] = 0;
		for (int i = 0; i < 6; i++) diceCounts[i] = 0;
		for (int i = 0; i < 8; i++) payouts[i] = 0;
		resultPhase = false;
		sourcePhase = false;
		transferPhase = false;
		isBetting = false;
		isTransfer = false;
		resetPending = false;
		readyState = 0;
		instance2.resetScreen();
		GameController.getInstance().setReady(false);
		pendingIndex = -1;
		bettorIndex = -1;
		sourceItem = -1;
		targetItem = -1;
		selectingSource = true;
		cursor = 0;
		allReady = false;
		gameStarted = false;
		bettingSecondsLeft = 0;
		transferSecondsLeft = 0;
		resetTimerStart = 0;
		startTime = 0;
		lastAnimTime = 0;
		updateMenuButtons();
	}

	public void sendBets() {
		// Sends only in the betting phase, so callers in other phases send nothing.
		if (!sourcePhase) return;
		byte[] arr = new byte[6];
		for (int k = 0; k < 6; k++) arr[k] = (byte) myBets[k];
		GameController.getInstance().sendBets(arr);
	}

	/**
	 * Sums the chips on the source item over every occupied non-host seat, so 3 and 2 give 5, and
	 * sends the sum narrowed to a byte. With no chips it shows a message and sends nothing.
	 */
	public void sendTransfer(int sourceIdx, int targetIdx) {
		if (!transferPhase) return;
		int currentChips = 0;
		for (int i = 0; i < 8; i++) {
			if (i < players.size()) {
				PlayerStats ps = (PlayerStats) players.elementAt(i);
				if (ps.current != -1 && ps.current != currentId) {currentChips += playerChips[i][sourceIdx];}
			}
		}
		if (currentChips > 0) {
			GameController.getInstance().sendTransfer(gold, (byte) (mapIndex + 1), (byte) sourceIdx, (byte) targetIdx, (byte) currentChips);
		} else {
			GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[sourceIdx] + "!");
		}
	}

	/**
	 * Stored in seconds, so 10 becomes 600.
	 */
	public void setRoundMinutes(int minutes) {
		roundSeconds = minutes * 60;
	}

	public void setResults(long[] values) {
		// Values beyond the eighth are ignored.
		for (int i = 0; i < 8 && i < values.length; i++) {payouts[i] = values[i];}
	}

	/**
	 * Sets resultPhase, adds the three dice into diceCounts and arms the reset timer. render also
	 * measures its 3000 ms reveal from this timestamp.
	 */
	public void onDiceRolled(int dice1, int dice2, int dice3) {
		diceResults[0] = dice1;
		diceResults[1] = dice2;
		diceResults[2] = dice3;
		resultPhase = true;
		countDiceResults();
		resetTimerStart = System.currentTimeMillis();
		resetPending = true;
	}

	public void applyTransfer(int teamIndex, int sourceIdx, int targetIdx, int amount) {
		// Rejects any seat outside 0..7 or any item outside 0..5 before indexing.
		if (teamIndex < 0 || teamIndex >= 8 || sourceIdx < 0 || sourceIdx >= 6 || targetIdx < 0 || targetIdx >= 6) return;
		// Only teamIndex's own row counts, so the total is that seat's chips on the source, or
		// zero when the seat is the host or empty.
		int totalAvailable = 0;
		for (int i = 0; i < 8; i++) {
			if (i < players.size()) {
				PlayerStats ps = (PlayerStats) players.elementAt(i);
				if (i == teamIndex && ps.current != -1 && ps.current != currentId) {totalAvailable += playerChips[i][sourceIdx];}
			}
		}
		if (totalAvailable > 0) {
			Math.min(totalAvailable, amount);
			// Only teamIndex's own chips on the source item move onto its target cell, and the
			// message reports that total.
			for (int i = 0; i < 8; i++) {
				if (i < players.size()) {
					PlayerStats ps = (PlayerStats) players.elementAt(i);
					if (i == teamIndex && ps.current != -1 && ps.current != currentId) {
						if (playerChips[i][sourceIdx] > 0) {
							int chips = playerChips[i][sourceIdx];
							playerChips[i][sourceIdx] = 0;
							playerChips[teamIndex][targetIdx] += chips;
						}
					}
				}
			}
			if (teamIndex < players.size()) {
				PlayerStats ps = (PlayerStats) players.elementAt(teamIndex);
				GameCanvas.sendDialog(ps.label + " tả " + totalAvailable + " chip từ " + itemNames[sourceIdx] + " sang " + itemNames[targetIdx]);
				// sendBets sends only in the betting phase, so after a transfer this does nothing.
				sendBets();
			}
		} else {
			GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[sourceIdx]);
		}
	}
}
