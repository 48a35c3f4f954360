/*
 * Runs a client-side dice betting screen with six symbols and up to eight seats, drawn on top of
 * TerrainMapScreen. Network handlers (startPhase, setPlayerBets, applyTransfer, applyRoll,
 * setWinnings) write the shared state: the per-seat bet table, the local bets, the rolled dice and
 * the winnings. handleInput turns touches and keys into bet increments, which go out through
 * sendOwnBets, or into source-to-destination moves, which go out through sendTransfer. update
 * calls updateTimers while a phase flag is set. About 6000 ms after applyRoll, that call logs the
 * result and runs resetGame. paint draws the board, chips, players and softkeys, and the softkeys
 * come from the commands that rebuildMenu chose for the current phase.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * One screen object holds all round state. Its methods are not synchronized, so network callbacks
 * and the input and paint paths all read and write the same fields directly.
 */
public final class BauCuaGame extends TerrainMapScreen {
    /**
     * resetGame calls resetReady through this static reference rather than through this, so it
     * must point at the live screen before any reset fires.
     */
    public static BauCuaGame instance;
    /**
     * Each of these placeholders is replaced in the static block below. If any resource fails to
     * load, class initialization throws instead of keeping the blank image.
     */
    private static Image baucuaImage = new Image();
    private static Image diceImage = new Image();
    private static Image lineImage = new Image();
    private static Image chipImage = new Image();
    /**
     * Shared by every instance, and logRoundResult caps it at 10 entries. resetGame does not clear
     * it, so entries carry over from round to round.
     */
    public static Vector logLines = new Vector();

    static {
        try {
            // The dice strip is a vertical stack of 54x54 frames. odat.png holds six 40x40 symbol
            // cells, one above another, in symbolNames order.
            baucuaImage = Image.createImage("/baucua.png");
            diceImage = Image.createImage("/odat.png");
            lineImage = Image.createImage("/map/line.png");
            chipImage = Image.createImage("/chip.png");
        } catch (Exception e) {
            // Wrapping the failure in RuntimeException makes class loading fail, so BauCuaGame
            // cannot be used without its art.
            throw new RuntimeException(e);
        }
    }

    /**
     * Set by applyRoll and cleared by startPhase and resetGame. While it is true, paint shows the
     * result view instead of the phase timers.
     */
    private boolean gameOver;
    /**
     * Zero means the countdown has not started. updateTimers stamps it on its first tick, and only
     * resetGame sets it back to zero.
     */
    private long startTime;
    /**
     * For each symbol index 0..5, how many of the three dice show it. After a roll the six entries
     * add up to 3.
     */
    private int[] symbolCounts = new int[6];
    /**
     * Symbol index per die, from applyRoll. paint also uses the same value as a frame row in the
     * baucua strip.
     */
    private int[] rolledDice = new int[3];
    /**
     * Read only as roundDuration / 60. With the default of 600, the countdowns start at 10 and the
     * time label reads "10s".
     */
    private int roundDuration = 600;
    /**
     * Chip counts, indexed by seat (0..7) and then symbol (0..5). setPlayerBets fills it with
     * unsigned byte values, so entries range from 0 to 255.
     */
    private int[][] bets = new int[8][6];
    /**
     * The local player's stake per symbol. Local presses cap each entry at 6, and the whole array
     * is sent as six bytes on every change.
     */
    private int[] ownBets = new int[6];
    /**
     * Net result per seat, from setWinnings. paint shows only the local seat's entry, and only
     * when it is non-zero.
     */
    private long[] winnings = new long[8];
    /**
     * isBetting and isPaying are set together with bettingPhase and payingPhase by startPhase.
     * Menus, sends and most input checks use these two flags.
     */
    private boolean isBetting = false;
    private boolean isPaying = false;
    private int pendingIndex = -1;
    private String[] symbolNames = {"Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
    private final int stakeUnit = 1;
    /**
     * fromIndex and toIndex are symbol indices for a move, with -1 meaning not chosen. When
     * selectingSource is true, the next symbol picked becomes the source instead of the
     * destination.
     */
    private int fromIndex = -1;
    private int toIndex = -1;
    private boolean selectingSource = true;
    /**
     * Highlighted symbol, 0..5. Values 0-2 are the top row and 3-5 the bottom row, so adding or
     * subtracting 3 switches rows.
     */
    private int cursorIndex = 0;
    /**
     * The seat whose turn it is in the paying phase, taken from startPhase. It is -1 outside that
     * phase.
     */
    private int activeSeat = -1;
    /**
     * Both flags are read by paint and drawPlayerStatus for the all-ready banner and the "ok"
     * labels. Every reset sets them back to false.
     */
    private boolean allReady = false;
    private boolean resultPending = false;
    /**
     * Derived each tick in updateTimers. The betting value counts from startTime and the paying
     * value counts from lastActionTime.
     */
    private int bettingSecondsLeft = 0;
    private int payingSecondsLeft = 0;
    /**
     * startPhase stamps this, so each new phase or new active seat restarts the paying countdown.
     */
    private long lastActionTime = 0L;
    /**
     * These two flags mirror isBetting and isPaying. canAct and the drawing code test these
     * instead.
     */
    private boolean bettingPhase = false;
    private boolean payingPhase = false;
    /**
     * 1 when the local seat's PlayerState.ready is set, otherwise 0. rebuildMenu uses it to choose
     * between the ready and cancel-ready labels.
     */
    public int ready = 0;
    /**
     * applyRoll stamps resetTimerStart and sets resetPending. Once resetDelayMs has passed,
     * updateTimers resets the round. paint reveals the real dice after 3000 ms, halfway through
     * that delay.
     */
    private long resetTimerStart = 0L;
    private boolean resetPending = false;
    private final int resetDelayMs = 6000;
    /**
     * While the dice are shuffling, the frames change at most once per animationStep (200 ms).
     * animFrames holds the current frame for each of the three dice.
     */
    private long lastAnimTime = 0L;
    private final int animationStep = 200;
    private int[] animFrames = new int[3];

    public BauCuaGame() {
        // rebuildMenu runs while both phase flags are still false, so the idle menu is built. Any
        // exception from either call is printed and swallowed, and the screen is still
        // constructed.
        try {
            rebuildMenu();
            resetRoundState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshReady() {
        // A missing seat counts as not ready, so a player who is not seated sees the "Sẵn sàng"
        // label.
        int seat = findMySeat();
        if (seat < 0 || seat >= players.size()) {
            ready = 0;
        } else {
            ready = (((PlayerState) players.elementAt(seat)).ready) ? 1 : 0;
        }
    }

    private void logRoundResult() {
        // Keeps at most 10 lines. The oldest line is dropped first, at the start of the call.
        if (logLines.size() >= 10) {
            logLines.removeElementAt(0);
        }
        long ms = System.currentTimeMillis();
        // Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.fffffffff. Characters 11 to 18 are
        // the hh:mm:ss part.
        String ts = new Timestamp(ms).toString();
        String hms = ts.substring(11, 19);
        StringBuffer sb = new StringBuffer();
        sb.append(hms).append(": ");
        boolean any = false;
        // Lists only the symbols that came up, in symbol order. For example, counts {0,2,0,1,0,0}
        // give "hh:mm:ss: Bầu x2, Cá x1". Counts that are all zero add no line.
        for (int i = 0; i < symbolNames.length; ++i) {
            if (symbolCounts[i] > 0) {
                if (any) {
                    sb.append(", ");
                }
                sb.append(symbolNames[i]).append(" x").append(symbolCounts[i]);
                any = true;
            }
        }
        if (any) {
            logLines.addElement(sb.toString());
        }
    }

    private void countRolledDice() {
        // Adds onto the existing counts, so the counts must be zero beforehand. startPhase
        // replaces the array and resetGame zeroes it. Dice {1,1,3} give counts[1]=2 and
        // counts[3]=1.
        for (int i = 0; i < 3; ++i) {
            ++symbolCounts[rolledDice[i]];
        }
    }

    private String formatMoney(long value) {
        // Uses the largest unit that fits and truncates with integer division. 1,500,000 becomes
        // "1tr", 999,999 becomes "999k" and 999 stays "999". Negative values fall through to the
        // plain number.
        if (value >= 1000000000L) {
            return value / 1000000000L + "tỷ";
        }
        if (value >= 1000000L) {
            return value / 1000000L + "tr";
        }
        if (value >= 1000L) {
            return value / 1000L + "k";
        }
        return String.valueOf(value);
    }

    private int findMySeat() {
        // Returns the first seat whose id matches the local player's id, or -1. Callers treat -1
        // as not seated, and hasBetsAt(-1) returns false.
        for (int i = 0; i < players.size(); ++i) {
            if (((PlayerState) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                return i;
            }
        }
        return -1;
    }

    private void onSymbolPressed(int sym) {
        // canAct already restricts betting to non-host players and paying to the active seat's
        // owner. The branches below then pick the action by phase.
        if (!this.canAct()) {
            return;
        }
        if (isBetting) {
            // logic datcuoc local
            ownBets[sym]++;
            if (ownBets[sym] > 6) {
                ownBets[sym] = 6;
            }
            sendOwnBets();
        } else if (isPaying) {
            // logic chuyendongCUOC
            int mySeat = findMySeat();
            if (mySeat < 0) {
                return;
            }
            // Picking is two-step: the first press chooses the source and the second chooses the
            // destination. The keypad paths in handleInput repeat this same logic, so the paths
            // must be changed together.
            if (selectingSource) {
                boolean hasBet = false;
                for (int i = 0; i < 8; ++i) {
                    if (i >= players.size()) continue;
                    int id = ((PlayerState) (players.elementAt(i))).id;
                    // currentTurn holds a player id: drawPlayerStatus labels the seat whose id
                    // equals it as host. The host's chips and empty seats (id -1) are skipped, so
                    // a source is valid if any other player has chips on it.
                    if (id == -1 || id == currentTurn || bets[i][sym] <= 0) continue;
                    hasBet = true;
                    break;
                }
                if (!hasBet) {
                    GameCanvas.sendDialog("Con vật này không có chip để tả!");
                } else {
                    fromIndex = sym;
                    selectingSource = false;
                    GameCanvas.sendDialog("Đã chọn nguồn: " + symbolNames[sym] + ". Chọn đích để tả.");
                }
            } else if (sym != fromIndex) {
                toIndex = sym;
                sendTransfer(fromIndex, toIndex);
                GameCanvas.sendDialog("Đã tả: " + symbolNames[fromIndex] + " -> " + symbolNames[toIndex]);
                fromIndex = -1;
                toIndex = -1;
                selectingSource = true;
            } else {
                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
            }
        }
    }

    private void handleTouchInput() {
        if (!this.canAct()) {
            return;
        }
        if (GameCanvas.onClick) {
            // Must match the grid geometry in paint: 40x40 cells at a 45 px pitch, starting 65 px
            // left of centre. On a 240 px screen the columns start at x 55, 100 and 145.
            int startX = GameCanvas.width / 2 - 65;
            for (int i = 0; i < 3; ++i) {
                int x = startX + i * 45;
                // Top-row hits map to symbols 0-2 and bottom-row hits to 3-5. The first cell hit
                // moves the cursor, acts and returns, so one click acts at most once.
                if (!GameCanvas.checkClick(x, 84, 40, 40)) continue;
                cursorIndex = i;
                onSymbolPressed(i);
                return;
            }
            for (int i = 0; i < 3; ++i) {
                int symIdx = i + 3;
                int x = startX + i * 45;
                if (!GameCanvas.checkClick(x, 134, 40, 40)) continue;
                cursorIndex = symIdx;
                onSymbolPressed(symIdx);
                return;
            }
        }
    }

    /**
     * Clears fields only, with no network message and no menu rebuild. resetGame is the full reset
     * that also tells the server and rebuilds the menu.
     */
    private void resetRoundState() {
        gameOver = false;
        isBetting = false;
        isPaying = false;
        pendingIndex = -1;
        fromIndex = -1;
        toIndex = -1;
        selectingSource = true;
        cursorIndex = 0;
        activeSeat = -1;
        allReady = false;
        resultPending = false;
        bettingSecondsLeft = 0;
        payingSecondsLeft = 0;
        bettingPhase = false;
        payingPhase = false;
        resetPending = false;
        resetTimerStart = 0L;

        for (int i = 0; i < 6; i++) {
            symbolCounts[i] = 0;
            ownBets[i] = 0;
        }

        for (int i = 0; i < 3; i++) {
            rolledDice[i] = 0;
        }

        for (int i = 0; i < 8; i++) {
            winnings[i] = 0;
            for (int symbol = 0; symbol < 6; symbol++) {
                bets[i][symbol] = 0;
            }
        }
    }

    // Draws up to four chips (one per betting player) on a symbol cell
    private void drawBetChips(Graphics g, int x, int y, int size, int symbol) {
        // Chips are right-aligned at the cell's bottom-right corner and each further seat shifts
        // 12 px left. seatShown stops the loop after four chips, so later seats with bets on this
        // symbol are not drawn.
        int chipSize = 12;
        int cols = 4;
        int px = x + size - 16;
        int py = y + size - 16;

        int seatShown = 0;
        for (int seat = 0; seat < 8 && seatShown < 4; seat++) {
            if (seat >= players.size()) continue;

            int id = ((PlayerState) players.elementAt(seat)).id;
            if (id == -1 || id == currentTurn) continue;

            int amount = bets[seat][symbol];
            if (amount > 0) {
                int cx = px - seatShown * chipSize;
                int cy = py;

                try {
                    // The colour index counts the occupied non-host seats before this one. For
                    // example, with seat 0 as host, seat 1 empty and seats 2 and 3 filled, seat 3
                    // gets index 1.
                    int playerIndex = 0;
                    for (int i = 0; i <= seat; i++) {
                        if (i < players.size()) {
                            int playerId = ((PlayerState) players.elementAt(i)).id;
                            if (playerId != -1 && playerId != currentTurn) {
                                if (i == seat) break;
                                playerIndex++;
                            }
                        }
                    }
                    // chipImage stacks 12 px colour rows, and the index wraps every four players.
                    // The fifth non-host player therefore reuses the first row.
                    int colorIndex = playerIndex % cols;

                    // drawRegion takes the 12x12 chip from row colorIndex and places it at the
                    // computed spot. The chip count is then written over it.
                    g.drawRegion(chipImage, 0, colorIndex * chipSize, chipSize, chipSize, 0, cx, cy, 0);
                    g.setColor(0x000000);
                    Fonts.normal.drawString(g, String.valueOf(amount), cx + chipSize / 2, y + size - 8, 2);
                } catch (Exception e) {
                    // If drawing the chip image throws, a plain coloured square is drawn instead.
                    // Its colour follows the on-cell order (seatShown), not the player order.
                    int colorIndex = seatShown % 4;
                    g.setColor(new int[]{0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF}[colorIndex]);
                    g.fillRect(cx, cy, chipSize, chipSize);
                    Fonts.small.drawString(g, String.valueOf(amount), cx + chipSize / 2, y + size - 8, 2);
                }
                seatShown++;
            }

        }
    }

    private void drawTransferHint(Graphics g, int y) {
        // The hint appears only while this client is picking a move in the paying phase. Once a
        // move is sent, both indices are -1 again and the hint disappears.
        if (isPaying && canAct() && fromIndex >= 0) {
            if (toIndex < 0) {
                Fonts.normal.drawString(g, "Nguồn: " + symbolNames[fromIndex] + " - Chọn đích", 10, y + 115, 0);
            } else {
                Fonts.normal.drawString(g, "Tả: " + symbolNames[fromIndex] + " -> " + symbolNames[toIndex], 10, y + 115, 0);
            }
        }
    }

    private void drawSeatBetCount(Graphics g, int seat, int x, int y) {
        if (seat < 0 || seat >= players.size()) return;
        int id = ((PlayerState) players.elementAt(seat)).id;
        if (id == -1 || id == currentTurn) return;

        // Adds up the seat's chips over all six symbols. For example, bets of 2 on Gà and 3 on Tôm
        // show as 5.
        int total = 0;
        for (int symbol = 0; symbol < 6; symbol++) {
            total += bets[seat][symbol];
        }

        if (total > 0) {
            int chipSize = 12;
            // Subtracting half the 12 px chip width centres the chip on the seat's x.
            int cx = x - 6; // center
            int cy = y;
            try {
                // Uses the same occupied non-host ordering as drawBetChips, so the seat's chip
                // colour matches its chips on the board.
                int playerIndex = 0;
                for (int i = 0; i <= seat; i++) {
                    if (i < players.size()) {
                        int playerId = ((PlayerState) players.elementAt(i)).id;
                        if (playerId != -1 && playerId != currentTurn) {
                            if (i == seat) break;
                            playerIndex++;
                        }
                    }
                }
                int cols = 4;
                int colorIndex = playerIndex % cols;

                g.drawRegion(chipImage, 0, colorIndex * chipSize, chipSize, chipSize, 0, cx, cy, 0);
                g.setColor(0x000000);
                Fonts.normal.drawString(g, String.valueOf(total), cx + chipSize / 2, y + 8, 2);
            } catch (Exception e) {
                int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
                int colorIndex = 0;
                // The fallback recomputes the same player order, so its plain square keeps the
                // colour index that the image branch would have used.
                for (int i = 0; i <= seat; i++) {
                    if (i < players.size()) {
                        int playerId = ((PlayerState) players.elementAt(i)).id;
                        if (playerId != -1 && playerId != currentTurn) {
                            if (i == seat) break;
                            colorIndex++;
                        }
                    }
                }

                g.setColor(colors[colorIndex % 4]);
                g.fillRect(cx, cy, chipSize, chipSize);
                g.setColor(0x000000); // đen
                g.drawRect(cx, cy, chipSize, chipSize);
                Fonts.small.drawString(g, String.valueOf(total), cx + chipSize / 2, y + 8, 2);
            }
        }
    }

    private void drawPlayerMoney(Graphics g, PlayerState player, int x, int y) {
        // Empty seats (id -1) and null players draw nothing. For example, money of 2,500,000 is
        // drawn as "2tr" followed by Strings.currency().
        if (player != null && player.id != -1) {
            String moneyText = formatMoney(player.money) + Strings.currency();
            Fonts.normal.drawString(g, moneyText, x, y, 2);
        }
    }

    private void drawPlayerStatus(Graphics g, PlayerState player, int x, int y, int seat) {
        // The "ok" marks are hidden during betting and on the active seat during paying. When
        // allReady is set and no result is pending, every non-host gets "ok". Otherwise only
        // players whose own ready flag is set get it.
        if ((!payingPhase || !isActiveSeat(seat)) && !bettingPhase) {
            if (allReady && !resultPending) {
                if (player.id != currentTurn) {
                    Fonts.normal.drawString(g, "ok", x, y - 32, 2);
                }
            } else if (player.ready && player.id != currentTurn) {
                Fonts.normal.drawString(g, "ok", x, y - 32, 2);
            }
        }
        // The host label is drawn last, at the same spot 32 px above the seat.
        if (player.id == currentTurn) {
            Fonts.normal.drawString(g, Strings.hostLabel(), x, y - 32, 2);
        }
    }

    // thanhtoan
    public void sendConfirmBet() {
        // Payment is sent only in the paying phase. confirmBetIfActive and both key-0 paths reach
        // this guard.
        if (!isPaying) {
            return;
        }
        // The map index goes out one-based as a byte, so currentMap 0 is sent as 1.
        NetworkClient.getInstance().sendPayment(TerrainMapScreen.gold, (byte) (TerrainMapScreen.currentMap + 1));
    }

    public void confirmBetIfActive() {
        if (isPaying) {
            sendConfirmBet();
        }
    }

    public void startPhase(byte phase, byte seat) {
        // Stamping lastActionTime here restarts the paying countdown on every phase or seat
        // change.
        this.lastActionTime = System.currentTimeMillis();
        // Only phase 1 starts betting, and any other value starts paying with the given seat as
        // activeSeat. The seat arrives as a byte, so activeSeat stays within -128..127.
        if (phase == 1) { //BETTING
            this.gameOver = false;
            this.isBetting = true;
            this.isPaying = false;
            this.bettingPhase = true;
            // 15 is an initial display value. updateTimers replaces it on its next tick while the
            // elapsed time is below the round length.
            this.bettingSecondsLeft = 15;
            this.payingPhase = false;
            this.activeSeat = -1;
            // Fresh zeroed arrays hide the previous roll and let countRolledDice start from zero.
            this.symbolCounts = new int[this.symbolCounts.length];
            this.rolledDice = new int[this.rolledDice.length];
            // Rebuilt last because the commands chosen depend on the flags set above.
            this.rebuildMenu();
        } else { //PAYING
            this.gameOver = false;
            this.isBetting = false;
            this.isPaying = true;
            this.bettingPhase = false;
            this.bettingSecondsLeft = 15;
            this.payingPhase = true;
            this.activeSeat = seat;
            this.symbolCounts = new int[this.symbolCounts.length];
            this.rolledDice = new int[this.rolledDice.length];
            this.rebuildMenu();
        }
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    public void rebuildMenu() {
        // Idle state: the host (currentTurn equals the local id) gets "Bắt đầu". Everyone else
        // gets a ready toggle whose label follows refreshReady. All three use action code 0.
        if (!this.isBetting && !this.isPaying) {
            this.leftCommand = (new MenuItem("Menu", new RoomMenuCommand(this)));
            if (this.currentTurn == TerrainMidlet.myInfo.id) {
                this.centerCommand = (new MenuItem("Bắt đầu", new ActionHandler(this, 0)));
            } else {
                this.refreshReady();
                if (this.ready == 0) {
                    this.centerCommand = (new MenuItem("Sẵn sàng", new ActionHandler(this, 0)));
                } else {
                    this.centerCommand = (new MenuItem("Hủy Sẵn sàng", new ActionHandler(this, 0)));
                }
            }

            this.rightCommand = (null);
        } else if (this.isPaying && this.activeSeat != this.findMySeat()) {
            this.leftCommand = (new MenuItem("Menu", new RoomMenuCommand(this)));
            this.centerCommand = (null);
            this.rightCommand = null;
        } else if (this.isPaying && this.activeSeat == this.findMySeat()) {
            this.leftCommand = (new MenuItem("Menu", new RoomMenuCommand(this)));
            // Whether "Tả" appears depends on the bets at the moment the menu is built. A later
            // setPlayerBets does not rebuild the menu, so the command only appears after the next
            // rebuildMenu call.
            if (this.hasOwnBets()) {
                this.centerCommand = (new MenuItem("Tả", new ActionHandler(this, 6)));
            } else {
                this.centerCommand = (null);
            }
            this.rightCommand = (new MenuItem("Bỏ lượt", new ActionHandler(this, 3)));
        } else if (this.isBetting) {
            this.leftCommand = (new MenuItem("Menu", new RoomMenuCommand(this)));
            this.centerCommand = (new MenuItem("Cược", new ActionHandler(this, 1)));
            this.rightCommand = (null);
        }

    }

    public void updateTimers() {
        long now = System.currentTimeMillis();
        // The reset check comes before the countdowns so that, 6000 ms after the roll, the result
        // is logged before resetGame clears symbolCounts. Reset only happens from here, and update
        // calls this method only while isBetting or isPaying is set.
        if (resetPending && resetTimerStart > 0L && now - resetTimerStart >= (long) resetDelayMs) {
            logRoundResult();
            resetGame();
            return;
        }
        // Both countdowns use roundDuration / 60 as their length. With 600 and 3 s elapsed, the
        // betting value is 10 - 3 = 7. Once the elapsed time reaches the length, the field is no
        // longer updated and keeps its last value (1), so it never shows 0 here.
        if (!gameOver) {
            // startTime is stamped once and only cleared by resetGame. The betting countdown
            // therefore runs from the first tick of the round, across phase changes.
            if (startTime == 0L) startTime = now;
            long elapsed = (now - startTime) / 1000L;
            long actionElapsed = (now - lastActionTime) / 1000L;
            int tbetting = roundDuration / 60;
            int tpaying = roundDuration / 60;
            if (elapsed < tbetting) bettingSecondsLeft = tbetting - (int) elapsed;
            if (actionElapsed < tpaying) payingSecondsLeft = tpaying - (int) actionElapsed;
        }
    }

    public void setPlayerBets(int seat, byte[] betValues) {
        // Seats outside 0..7 are ignored. An array shorter than 6 updates only the leading symbols
        // and leaves the other entries unchanged.
        if (seat < 0 || seat >= 8) return;
        for (int i = 0; i < 6; ++i) {
            if (i < betValues.length) {
                // Masking with 0xff reads each byte as unsigned, so a byte of -56 is stored as
                // 200.
                bets[seat][i] = betValues[i] & 0xff;
            }
        }
        // If this is local player, mirror ownBets
        if (findMySeat() == seat) {
            for (int i = 0; i < 6 && i < betValues.length; ++i) {
                ownBets[i] = betValues[i] & 0xff;
            }
        }
    }

    public boolean hasBetsAt(int seat) {
        // Out-of-range seats, including findMySeat's -1, report no bets.
        if (seat < 0 || seat >= 8) return false;
        for (int i = 0; i < 6; ++i) {
            if (bets[seat][i] > 0) return true;
        }
        return false;
    }

    public boolean hasOwnBets() {
        return hasBetsAt(findMySeat());
    }

    public boolean canAct() {
        // The host never acts. During betting every other client may act, and during paying only
        // the client whose id sits at activeSeat may act.
        if (TerrainMidlet.myInfo.id == currentTurn) {
            return false;
        }
        if (bettingPhase) {
            return true;
        }
        if (payingPhase) {
            return activeSeat >= 0 && activeSeat < players.size() && ((PlayerState) (players.elementAt(activeSeat))).id == TerrainMidlet.myInfo.id;
        }
        return false;
    }

    public boolean isActiveSeat(int seat) {
        return activeSeat == seat;
    }

    @Override
    public final void handleInput() {
        // Runs in a fixed order: touch first, then key-0 confirm while paying, then cursor moves
        // (each consumes its key and returns), then phase-specific keys, then the softkeys. Any
        // exception is printed and swallowed, so one failed action does not stop later frames.
        try {
            handleTouchInput();
            // Key 0 is consumed here while paying, so the key-0 branch at the end of the paying
            // block never sees it on the same frame.
            if (GameCanvas.inputKey[0] && payingPhase && this.canAct()) {
                GameCanvas.inputKey[0] = false;
                sendConfirmBet();
            }
            // betpointerleft
            if ((isBetting || isPaying) && canAct()) {
                // Keys 2 and 8 both switch rows by adding or subtracting 3, for example 1 becomes
                // 4. Keys 4 and 6 step within 0..5 and wrap around, so 5 plus one step becomes 0.
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    if (cursorIndex < 3) cursorIndex += 3;
                    else cursorIndex -= 3;
                    return;
                }
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    cursorIndex--;
                    if (cursorIndex < 0) cursorIndex = 5;
                    return;
                }
                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    cursorIndex++;
                    if (cursorIndex > 5) cursorIndex = 0;
                    return;
                }
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    if (cursorIndex < 3) cursorIndex += 3;
                    else cursorIndex -= 3;
                    return;
                }
            }
            // input datcuoc key
            if (isBetting && canAct()) {
                for (int i = 0; i < 6; ++i) {
                    // Key i+1 selects symbol i, and key 5 is kept for the cursor action. Keys 2, 4
                    // and 6 are consumed by the cursor moves above, which return, so in this loop
                    // only keys 1 and 3 reach symbols 0 and 2.
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        cursorIndex = i;
                        ownBets[i]++;
                        if (ownBets[i] > 6) ownBets[i] = 6;
                        sendOwnBets();
                    }
                }

                // Key 5 bets one chip on the highlighted symbol, with the same cap of 6 as a
                // touch.
                if (GameCanvas.inputKey[5] && !gameOver && isBetting) {
                    GameCanvas.inputKey[5] = false;
                    ownBets[cursorIndex]++;
                    if (ownBets[cursorIndex] > 6) ownBets[cursorIndex] = 6;
                    sendOwnBets();
                }

                // Key 0 resends the current stakes unchanged.
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    sendOwnBets();
                }

            }
            // input CUOC key
            if (isPaying && this.canAct()) {
                int mySeat = findMySeat();
                if (mySeat < 0) {
                    return;
                }
                for (int i = 0; i < 6; ++i) {
                    // This is the keypad version of the two-step move picking in onSymbolPressed,
                    // and it shows the same messages.
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        cursorIndex = i;

                        if (selectingSource) {
                            boolean hasBet = false;
                            for (int j = 0; j < 8; ++j) {
                                if (j >= players.size()) continue;
                                int id = ((PlayerState) players.elementAt(j)).id;
                                if (id == -1 || id == currentTurn || bets[j][i] <= 0) continue;
                                hasBet = true;
                                break;
                            }
                            if (!hasBet) {
                                GameCanvas.sendDialog("Con vật này không có chip để tả!");
                            } else {
                                fromIndex = i;
                                selectingSource = false;
                                GameCanvas.sendDialog("Đã chọn nguồn: " + symbolNames[i] + ". Chọn đích để tả.");
                            }
                        } else {
                            if (i != fromIndex) {
                                toIndex = i;
                                sendTransfer(fromIndex, toIndex);
                                GameCanvas.sendDialog("Đã tả: " + symbolNames[fromIndex] + " -> " + symbolNames[toIndex]);
                                fromIndex = -1;
                                toIndex = -1;
                                selectingSource = true;
                            } else {
                                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                            }
                        }
                    }
                }


                // Key 5 applies the same source or destination step to the highlighted symbol.
                if (GameCanvas.inputKey[5] && !gameOver) {
                    GameCanvas.inputKey[5] = false;
                    if (selectingSource) {
                        boolean hasBet = false;
                        for (int i = 0; i < 8; ++i) {
                            if (i >= players.size()) continue;
                            int id = ((PlayerState) players.elementAt(i)).id;
                            if (id == -1 || id == currentTurn || bets[i][cursorIndex] <= 0) continue;
                            hasBet = true;
                            break;
                        }
                        if (!hasBet) {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        } else {
                            fromIndex = cursorIndex;
                            selectingSource = false;
                            GameCanvas.sendDialog("Đã chọn nguồn: " + symbolNames[cursorIndex] + ". Chọn đích để tả.");
                        }
                    } else if (cursorIndex != fromIndex) {
                        toIndex = cursorIndex;
                        sendTransfer(fromIndex, toIndex);
                        GameCanvas.sendDialog("Đã tả: " + symbolNames[fromIndex] + " -> " + symbolNames[toIndex]);
                        fromIndex = -1;
                        toIndex = -1;
                        selectingSource = true;
                    } else {
                        GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                    }
                }

                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    sendConfirmBet();
                }
            }
            // menu buttons
            if (GameCanvas.inputKey[5] || BaseScreen.isKeyDown((byte) 2)) {
                GameCanvas.inputKey[5] = false;
                if (centerCommand != null && centerCommand.action != null) {
                    centerCommand.action.perform();
                }
            }

            // The side softkeys are ignored while key 5 is held, so a press that overlaps the
            // centre key does not also open a side command.
            if ((GameCanvas.inputKey[12] || BaseScreen.isKeyDown((byte) 0)) && !GameCanvas.keyHeld[5]) {
                GameCanvas.inputKey[12] = false;
                if (leftCommand != null && leftCommand.action != null) {
                    leftCommand.action.perform();
                }
            }

            if ((GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte) 1)) && !GameCanvas.keyHeld[5]) {
                GameCanvas.inputKey[13] = false;
                if (rightCommand != null && rightCommand.action != null) {
                    rightCommand.action.perform();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void paint(Graphics g) {
        try {
            // background
            Background.draw(g);

            g.setColor(0, 102, 102);
            g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
                g.translate(0, -5);
            }

            g.setColor(0xC5D6EE);
            g.fillRect(0, GameCanvas.height - 96, GameCanvas.width, 45);
            int tilesX = lineImage == null ? 0 : GameCanvas.width / lineImage.getWidth(); // missing art: no tiles
            for (int x = 1; x <= tilesX; x++) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, x * 33, GameCanvas.height - 96, 0);
            }

            g.fillRect(0, GameCanvas.height - 68, GameCanvas.width, 68);

            // block left up
            g.fillRect(0, GameCanvas.height - 108, 75, 45);

            // block right up
            g.fillRect(GameCanvas.width - 75, GameCanvas.height - 108, 75, 45);

            // block borders
            g.setColor(0x6A95BD);
            g.drawRect(-1, GameCanvas.height - 108, 76, 45);
            g.drawRect(GameCanvas.width - 76, GameCanvas.height - 108, 76, 45);

            g.setColor(0x002449);
            g.drawLine(76, GameCanvas.height - 108, 76, GameCanvas.height - 63);
            g.drawLine(GameCanvas.width - 77, GameCanvas.height - 108, GameCanvas.width - 77, GameCanvas.height - 63);

            for (int x = 0; x < GameCanvas.width; x++) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, x * 33, GameCanvas.height - 68, 0);
            }

            g.setColor(0x6A95BD);
            g.drawLine(0, GameCanvas.height - 60, GameCanvas.width, GameCanvas.height - 60);
            // left and right
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, 0, GameCanvas.height - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.width - 0, GameCanvas.height - 116, 24);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, 33, GameCanvas.height - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.width - 33, GameCanvas.height - 116, 24);

            // center
            g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.height - 116, 0);
            g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.width - 66, GameCanvas.height - 116, 24);

            // Translating by minus the current y offset brings the vertical offset back to zero.
            // The board then gets its own touch shift of 15 px.
            g.translate(0, -g.getTranslateY());

            if (GameCanvas.isTouch) g.translate(0, -15);

            // The number of strip frames comes from the image height at 54 px each. Any index at
            // or beyond that count is drawn as frame 0.
            int totalMoveFrames = baucuaImage == null ? 1 : baucuaImage.getHeight() / 54; // missing art: frame 0
            int startX = GameCanvas.gameCanvas.getWidth() / 2 - 89;

            // The dice strip is shown only between applyRoll and the reset.
            if (resetPending) {
                for (int i = 0; i < 3; i++) {
                    int x = startX + i * 62;
                    int drawIndex;
                    try {
                        long now = System.currentTimeMillis();
                        long elapsed = now - resetTimerStart;
                        // For the first 3000 ms after the roll, the dice show random frames. After
                        // that, and with gameOver set, they show the rolled faces. For example,
                        // 1200 ms in gives shuffling and 3100 ms gives the result.
                        if (gameOver && elapsed >= 3000L) { // after 3s
                            drawIndex = rolledDice[i];
                        } else if (isBetting || isPaying) {
                            if (now - lastAnimTime >= animationStep) {
                                // The timestamp advances only on die 2, after all three dice have
                                // taken new frames in the same tick, so they change together.
                                if (i == 2) lastAnimTime = now;
                                animFrames[i] = GameUtil.randomRange(6, 8);
                            }
                            drawIndex = animFrames[i];
                        } else {
                            drawIndex = 0;
                        }
                        if (drawIndex >= totalMoveFrames) drawIndex = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception here ends the whole paint for this frame, so nothing below
                        // is drawn.
                        return;
                    }
                    try {
                        g.drawRegion(baucuaImage, 0, drawIndex * 54, 54, 54, 0, x, 10, 0);
                    } catch (Exception e) {
                    }
                }
            }

            // Same origin as handleTouchInput. The top row draws symbols 0-2 at y 94.
            startX = GameCanvas.gameCanvas.getWidth() / 2 - 65;
            for (int i = 0; i < 3; i++) {
                int x = startX + i * 45;
                try {
                    if (canAct()) {
                        // Only a client that may act sees the cursor. The ring is three circles of
                        // radius 21-23 around the cell centre, plotted as single pixels every 10
                        // degrees and clipped to the screen.
                        if (cursorIndex == i) {
                            // selection ring
                            g.setColor(0x00FF00);
                            int cx = x + 20;
                            int cy = 94 + 20;
                            for (int r = 23; r >= 21; r--) {
                                for (int t = 0; t < 360; t += 10) {
                                    double rad = t * 3.141592653589793 / 180.0;
                                    int dx = (int) (r * Math.cos(rad));
                                    int dy = (int) (r * Math.sin(rad));
                                    if (cx + dx >= 0 && cx + dx < GameCanvas.width &&
                                            cy + dy >= 0 && cy + dy < GameCanvas.height) {
                                        g.drawLine(cx + dx, cy + dy, cx + dx, cy + dy);
                                    }
                                }
                            }

                            // arrow
                            g.setColor(0xFFFF00);
                            g.fillRect(x + 19, 94 + 44, 3, 6);
                            int rowY = 94 + 40;
                            // This draws an upward arrow head whose rows widen from 3 to 9 px over
                            // y 134-137. The 3x6 stem drawn just before sits below it, from y 138.
                            for (int halfWidth = 1; halfWidth <= 4; halfWidth++) {
                                int startXb = cx - halfWidth;
                                int endXb = cx + halfWidth;
                                for (int px = startXb; px <= endXb; px++) {
                                    g.drawLine(px, rowY, px, rowY);
                                }
                                rowY++;
                            }
                        }
                    }
                    g.drawRegion(diceImage, 0, i * 40, 40, 40, 0, x, 94, 0);
                    long elapsed = System.currentTimeMillis() - resetTimerStart;
                    // Once the result is revealed, each symbol that came up gets a green backing
                    // and its count in large digits.
                    if (gameOver && symbolCounts[i] > 0 && elapsed >= 3000L) {
                        g.setColor(0x00FF00);
                        g.fillRect(x, 94, 40, 40);
                        g.drawRegion(diceImage, 0, i * 40, 40, 40, 0, x, 94, 0);
                        Fonts.large.drawString(g, String.valueOf(symbolCounts[i]), x + 40 / 2, 94 + 20, 2);
                    }

                    // Chips are drawn last, so they stay visible over the green result highlight.
                    drawBetChips(g, x, 94, 40, i);
                } catch (Exception e) {
                }
            }

            // The bottom row repeats the same drawing for symbols 3-5 at y 144.
            for (int i = 0; i < 3; i++) {
                int x = startX + i * 45;
                int symIdx = i + 3;
                try {
                    if (canAct()) {
                        if (cursorIndex == symIdx) {
                            g.setColor(0x00FF00);
                            int cx = x + 20;
                            int cy = 144 + 20;
                            for (int r = 23; r >= 21; r--) {
                                for (int t = 0; t < 360; t += 10) {
                                    double rad = t * 3.141592653589793 / 180.0;
                                    int dx = (int) (r * Math.cos(rad));
                                    int dy = (int) (r * Math.sin(rad));
                                    if (cx + dx >= 0 && cx + dx < GameCanvas.width &&
                                            cy + dy >= 0 && cy + dy < GameCanvas.height) {
                                        g.drawLine(cx + dx, cy + dy, cx + dx, cy + dy);
                                    }
                                }
                            }
                            g.setColor(0xFFFF00);
                            g.fillRect(x + 19, 144 + 44, 3, 6);
                            int rowY = 144 + 40;
                            for (int halfWidth = 1; halfWidth <= 4; halfWidth++) {
                                int startXb = cx - halfWidth;
                                int endXb = cx + halfWidth;
                                for (int px = startXb; px <= endXb; px++) {
                                    g.drawLine(px, rowY, px, rowY);
                                }
                                rowY++;
                            }
                        }
                    }

                    g.drawRegion(diceImage, 0, symIdx * 40, 40, 40, 0, x, 144, 0);
                    long elapsed = System.currentTimeMillis() - resetTimerStart;
                    if (gameOver && symbolCounts[symIdx] > 0 && elapsed >= 3000L) {
                        g.setColor(0x00FF00);
                        g.fillRect(x, 144, 40, 40);
                        g.drawRegion(diceImage, 0, symIdx * 40, 40, 40, 0, x, 144, 0);
                        Fonts.large.drawString(g, String.valueOf(symbolCounts[symIdx]), x + 40 / 2, 144 + 20, 2);
                    }

                    drawBetChips(g, x, 144, 40, symIdx);
                } catch (Exception e) {
                }
            }

            g.setColor(0, 102, 102);
            g.fillRect(0, GameCanvas.height - 65, GameCanvas.width, 70);

            this.drawPlayers(g);
            if (gameOver) {
                Fonts.large.drawString(g, "KẾT QUẢ!",
                        GameCanvas.centerX,
                        64,
                        2);
                // Only the local player's seat gets a result line. Zero is skipped, so winnings of
                // -200 show "Thua: -200 xu" and 0 shows nothing.
                for (int i = 0; i < players.size(); ++i) {
                    if (((PlayerState) (players.elementAt(i))).id != TerrainMidlet.myInfo.id) continue;
                    long win = winnings[i];
                    if (win == 0) continue;
                    String resultText = win > 0 ? ("Thắng: +" + winnings[i] + " xu") : ("Thua: " + winnings[i] + " xu");
                    Fonts.normal.drawString(g, resultText, GameCanvas.centerX, 182, 2);
                }

                if (resetPending && resetTimerStart > 0L) {
                    long remaining = resetDelayMs - (System.currentTimeMillis() - resetTimerStart);
                    if (remaining > 0L) {
                        // The countdown is shown only in its last three seconds. 2500 ms remaining
                        // gives 2 + 1 = 3 and is shown, while 3500 ms gives 4 and is hidden.
                        int seconds = (int) (remaining / 1000L) + 1;
                        if (seconds <= 3) {
                            Fonts.normal.drawString(g, "Reset sau: " + seconds + "s", GameCanvas.centerX, 197, 2);
                        }
                    }
                }
            } else {
                // With the default duration of 600, the label reads "Thời gian: 10s".
                int totalSeconds = this.roundDuration / 60;
                Fonts.normal.drawString(g, "Thời gian: " + totalSeconds + "s", GameCanvas.centerX, 59, 2);
                if (this.bettingPhase) {
                    Fonts.normal.drawString(g, "Giai đoạn cược - " + this.bettingSecondsLeft + "s", GameCanvas.centerX, 74, 2);
                } else if (this.payingPhase) {
                    // A zero value is taken to mean updateTimers has not run yet. paint writes the
                    // full duration back into the field before drawing.
                    if (this.payingSecondsLeft == 0) this.payingSecondsLeft = this.roundDuration / 60;
                    String phaseText = "Giai đoạn tả - " + this.payingSecondsLeft + "s";
                    // When activeSeat is a valid seat, the generic label is replaced by one that
                    // names the active player.
                    if (this.activeSeat >= 0 && this.activeSeat < this.players.size()) {
                        phaseText = "Tả cược - " + ((PlayerState) (this.players.elementAt(this.activeSeat))).name + " - " + this.payingSecondsLeft + "s";
                    }

                    Fonts.normal.drawString(g, phaseText, GameCanvas.centerX, 74, 2);
                } else if (this.allReady && !this.resultPending) {
                    Fonts.normal.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.centerX, 79, 2);
                }
            }

            // drawTransferHint adds 115, so the hint line lands at y 319.
            int hintY = 19 + 185;
            drawTransferHint(g, hintY); // Gọi hàm hiển thị hướng dẫn tả
            Fonts.normal.drawString(g, ItemListScreen.statusMessage, GameCanvas.centerX, 230, 2);

            // The bet value comes from TerrainMapScreen and is drawn only when it is non-zero.
            if (this.bet != 0) {
                Fonts.normal.drawString(g, this.bet + Strings.currency(), GameCanvas.width / 2, 250, 3);
            }

            // Resetting the translation and clip lets the input overlay and softkeys draw in
            // screen coordinates, whatever shifts were applied above.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

            BaseScreen.paintInput(g);

            // softkey labels
            int bottomMargin = (GameCanvas.isTouch) ? 12 : 3;
            // Softkey labels are hidden while an input box or the menu list is open. They are
            // drawn left-, centre- and right-aligned above the bottom margin.
            if (GameCanvas.inputSystem == null && !GameCanvas.menuList.active) {
                if (this.leftCommand != null) {
                    Fonts.small.drawString(g, this.leftCommand.label, 5, GameCanvas.height - Fonts.small.getHeight() - bottomMargin, 0);
                }

                if (this.centerCommand != null) {
                    Fonts.small.drawString(g, this.centerCommand.label, GameCanvas.centerX, GameCanvas.height - Fonts.small.getHeight() - bottomMargin, 2);
                }

                if (this.rightCommand != null) {
                    Fonts.small.drawString(g, this.rightCommand.label, GameCanvas.width - 5, GameCanvas.height - Fonts.small.getHeight() - bottomMargin, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void update() {
        // The background layers scroll every frame. The timers, and with them the delayed reset
        // after a roll, only advance while a phase flag is set.
        ParallaxBackground.scrollLayers();
        if (this.isBetting || this.isPaying) {
            this.updateTimers();
        }

    }

    /**
     * On normal maps each of up to eight seats is drawn at its own slot. Map type 7 draws every
     * player at slot 0. The bet chip, name, money and status for each player are placed at fixed
     * offsets from the slot.
     */
    public void drawPlayers(Graphics g) {
        if (this.players.size() == 0) return;
        if (TerrainMapScreen.mapType != 7) {
            for (int seat = 0; seat < 8; ++seat) {
                if (seat >= this.players.size()) continue;
                PlayerState player = (PlayerState) this.players.elementAt(seat);
                if (player.id == -1) continue;
                // Odd seats face the other way, and the unit shifts 2 px toward its facing side.
                // The feet sit 8 px lower on touch screens and 13 px lower otherwise.
                boolean isFlip = seat % 2 != 0;
                int weaponOffsetX = isFlip ? -2 : 2;
                int frameRow = 5;
                int footOffsetY = GameCanvas.isTouch ? 8 : 13;
                CombatUnit.drawUnit(g, player.character, frameRow, this.slotX[seat] + weaponOffsetX, this.slotY[seat] + footOffsetY, isFlip ? 0 : 2, player.rack);
                if (player.badgeImage != null) {
                    g.drawImage(player.badgeImage, this.slotX[seat] - 18, this.slotY[seat] - (BaseScreen.lineHeight - 4), 0);
                }

                TerrainMapScreen.drawIcon(g, player.rankLevel, this.slotX[seat], this.slotY[seat] - 21, 3);
                if (this.payingPhase && this.isActiveSeat(seat)) {
                    (TerrainMapScreen.mapType != 5 && seat % 2 == 0 ? Fonts.nameEven : Fonts.nameOdd).drawString(g, player.name, this.slotX[seat], this.slotY[seat] + 15, 2);
                } else {
                    (TerrainMapScreen.mapType != 5 && seat % 2 == 0 ? Fonts.nameEven : Fonts.nameOdd).drawString(g, player.name, this.slotX[seat], this.slotY[seat] + 15, 2);
                }

                // The bet chip goes 5 px below the slot, the money 25 px below, and the status or
                // host label 32 px above.
                drawSeatBetCount(g, seat, this.slotX[seat], this.slotY[seat] + 5);
                drawPlayerMoney(g, player, this.slotX[seat], this.slotY[seat] + 25);
                drawPlayerStatus(g, player, this.slotX[seat], this.slotY[seat], seat);
            }
        } else {
            for (int i = 0; i < this.players.size(); ++i) {
                PlayerState p = (PlayerState) this.players.elementAt(i);
                if (p.id == -1) continue;
                boolean flip = i % 2 != 0;

                int xOffset = flip ? -2 : 2;
                int frameRow = 5;
                int touchOffset = GameCanvas.isTouch ? 8 : 13;
                CombatUnit.drawUnit(g, p.character, frameRow, this.slotX[0] + xOffset, this.slotY[0] + touchOffset, flip ? 0 : 2, p.rack);
                if (p.badgeImage != null) {
                    g.drawImage(p.badgeImage, this.slotX[0] - 18, this.slotY[0] - (BaseScreen.lineHeight - 4), 0);
                }

                TerrainMapScreen.drawIcon(g, p.rankLevel, this.slotX[0], this.slotY[0] - 21, 3);
                (i % 2 != 0 ? Fonts.nameOdd : Fonts.nameEven).drawString(g, p.name, this.slotX[0], this.slotY[0] + 15, 2);

                drawSeatBetCount(g, i, this.slotX[0], this.slotY[0] + 5);
                drawPlayerMoney(g, p, this.slotX[0], this.slotY[0] + 25);
                drawPlayerStatus(g, p, this.slotX[0], this.slotY[0], i);
            }
        }

    }

    public void confirmTransfer() {
        // Both indices must be chosen, and the prompt names whichever is missing. Unlike picking,
        // this also needs the local seat itself to hold chips on the source.
        if (!isPaying) return;
        int mySeat = findMySeat();
        if (mySeat < 0) return;
        if (fromIndex < 0 || toIndex < 0) {
            if (fromIndex < 0) {
                GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
            } else if (toIndex < 0) {
                GameCanvas.sendDialog("Chọn con vật đích để tả cược");
            }
            return;
        }
        if (bets[mySeat][fromIndex] <= 0) return;
        sendTransfer(fromIndex, toIndex);
        fromIndex = -1;
        toIndex = -1;
        selectingSource = true;
    }

    public void onTransferReceived(int seat, int amount, long win) {
    }

    public void clearBets() {
        // Zeroes every seat and symbol. ownBets, dice and winnings are left to resetGame.
        for (int s = 0; s < 8; ++s)
            for (int i = 0; i < 6; ++i) {
                this.bets[s][i] = 0;
            }
    }

    public void resetGame() {
        // A full reset: it clears the board, tells the server this player is no longer ready and
        // rebuilds the idle menu. Clearing startTime makes the next round's countdown start fresh.
        this.clearBets();
        for (int i = 0; i < 6; ++i) {
            this.ownBets[i] = 0;
        }
        for (int i = 0; i < 3; ++i) {
            this.rolledDice[i] = 0;
        }
        for (int i = 0; i < 6; ++i) {
            this.symbolCounts[i] = 0;
        }

        for (int seat = 0; seat < 8; ++seat) {
            this.winnings[seat] = 0L;
        }

        this.gameOver = false;
        this.isBetting = false;
        this.isPaying = false;
        this.bettingPhase = false;
        this.payingPhase = false;
        this.resetPending = false;
        ready = 0;
        // ready is cleared before the call so that rebuildMenu at the end shows "Sẵn sàng" again.
        instance.resetReady();
        NetworkClient.getInstance().sendReady(false);
        this.pendingIndex = -1;
        this.activeSeat = -1;
        this.fromIndex = -1;
        this.toIndex = -1;
        this.selectingSource = true;
        this.cursorIndex = 0;
        this.allReady = false;
        this.resultPending = false;
        this.bettingSecondsLeft = 0;
        this.payingSecondsLeft = 0;
        this.resetTimerStart = 0L;
        this.startTime = 0L;
        this.lastAnimTime = 0L;
        this.rebuildMenu();
    }

    public void sendOwnBets() {
        // Sends only during betting. applyTransfer calls this too, and it returns here in the
        // paying phase.
        if (!isBetting) return;
        byte[] betBytes = new byte[6];
        for (int i = 0; i < 6; ++i) {
            // Entries over 127 wrap when cast to a byte, for example 200 becomes -56.
            // setPlayerBets reads bytes back with 0xff, which recovers 200.
            betBytes[i] = (byte) ownBets[i];
        }
        NetworkClient.getInstance().sendBets(betBytes);
    }

    public void sendTransfer(int fromIdx, int toIdx) {
        if (!isPaying) return;

        // The amount is the total on the source symbol across all occupied non-host seats, not
        // just the sender's. For example, 3 and 4 chips on two seats give 7.
        int available = 0;
        for (int seat = 0; seat < 8; seat++) {
            if (seat >= players.size()) continue;
            int id = ((PlayerState) players.elementAt(seat)).id;
            if (id != -1 && id != currentTurn) {
                available += bets[seat][fromIdx];
            }
        }

        if (available <= 0) {
            GameCanvas.sendDialog("Không có chip để tả ở " + symbolNames[fromIdx] + "!");
            return;
        }

        int amount = available;
        // Uses the same gold and one-based map values as sendPayment, plus the two symbol indices
        // and the amount, each as a byte.
        NetworkClient.getInstance().sendTransfer(TerrainMapScreen.gold, (byte) (TerrainMapScreen.currentMap + 1), (byte) fromIdx, (byte) toIdx, (byte) amount);
    }

    public void setRoundMinutes(int minutes) {
        // Stores minutes times 60, so setRoundMinutes(2) gives 120 and the countdowns then start
        // from 2.
        this.roundDuration = minutes * 60;
    }

    public void setWinnings(long[] values) {
        // Copies at most 8 values. Extra values are ignored, and a shorter array leaves the
        // remaining seats unchanged.
        for (int i = 0; i < 8 && i < values.length; ++i) {
            winnings[i] = values[i];
        }
    }

    public void applyRoll(int d0, int d1, int d2) {
        // roll
        rolledDice[0] = d0;
        rolledDice[1] = d1;
        rolledDice[2] = d2;
        gameOver = true;
        countRolledDice();
        // This stamp starts both timers: paint reveals the faces after 3000 ms, and updateTimers
        // logs the result and resets after 6000 ms.
        resetTimerStart = System.currentTimeMillis();
        resetPending = true;
    }

    public void applyTransfer(int seat, int fromIdx, int toIdx, int amount) {
        // Any seat or symbol out of range drops the message without a dialog.
        if (seat < 0 || seat >= 8 || fromIdx < 0 || fromIdx >= 6 || toIdx < 0 || toIdx >= 6)
            return;

        // the moving seat's chips on the source symbol
        int available = 0;
        // Only the moving seat's own chips count, and only while that seat is occupied and not the
        // host.
        for (int s = 0; s < 8; s++) {
            if (s < players.size()) {
                int id = ((PlayerState) players.elementAt(s)).id;
                if (s == seat && id != -1 && id != currentTurn) {
                    available += bets[s][fromIdx];
                }
            }
        }

        if (available <= 0) {
            GameCanvas.sendDialog("Không có chip để tả ở " + symbolNames[fromIdx]);
            return;
        }

        Math.min(available, amount);

        // reassign
        for (int s = 0; s < 8; s++) {
            // Only the moving seat matches the test, and all of its chips on the source move to
            // the destination. For example, 4 chips on Cá move and that cell becomes 0, whatever
            // amount was received.
            if (s < players.size()) {
                int id = ((PlayerState) players.elementAt(s)).id;
                if (s == seat && id != -1 && id != currentTurn && bets[s][fromIdx] > 0) {
                    int oldBet = bets[s][fromIdx];
                    bets[s][fromIdx] = 0;
                    bets[seat][toIdx] += oldBet;
                }
            }
        }

        // The dialog reports the seat's full source stake as the amount moved.
        if (seat < players.size()) {
            GameCanvas.sendDialog(((PlayerState) players.elementAt(seat)).name + " tả " + available + " chip từ " + symbolNames[fromIdx] + " sang " + symbolNames[toIdx]);
            sendOwnBets();
        }
    }
}
