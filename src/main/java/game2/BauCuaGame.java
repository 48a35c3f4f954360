/*
 * Runs the client side of a six-item, three-dice betting table for up to eight seats. The state
 * lives in a seat-by-item chip matrix, the local player's own bet vector, per-seat payouts, the
 * three dice and the per-item hit counts. Outside calls drive the rounds. startPhase opens a
 * betting window or a transfer window for one bank seat, setPlayerChips and setPayouts load table
 * data, and showResult starts a 6-second reveal. update turns keys and touches into bets or
 * transfers sent through GameClient, and paint draws the table. updateButtons ticks the
 * countdowns, and once the reveal ends it records a history line and calls resetGame.
 */
package game2;

import java.sql.Timestamp;
import java.util.Vector;
import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class BauCuaGame extends MapScreen {
    /**
     * Static handle that resetGame calls refreshSelection on, so it must point at a live screen
     * before any round is reset.
     */
    public static BauCuaGame instance8;

    /**
     * Dice frames are 54 px squares stacked vertically, and paint picks a frame by item index or
     * at random.
     */
    private static v_2 diceSheet;
    /**
     * One 40×40 icon per item, stacked vertically in itemNames order and indexed as item * 40.
     */
    private static v_2 betIcons;
    /**
     * Strip tile sampled at source rows 0, 8 and 16 (33×8 each) to draw the table borders in
     * paint.
     */
    private static v_2 lineTile;
    /**
     * Chip frames are 12×12 stacked vertically, and a player's frame is chosen by rank modulo 4 in
     * drawChipStack and drawPlayerBets.
     */
    private static v_2 chipSheet;
    /**
     * Shared by every instance and capped at 10 entries by recordHistory, which drops the oldest
     * entry first.
     */
    public static Vector history;
    /**
     * Set only by showResult and cleared by startPhase, resetRound and resetGame. It gates the
     * result overlays, the payout text and the countdown updates.
     */
    private boolean resultShown;
    /**
     * Zero means no start time yet, and updateTimers then stamps the current time lazily.
     * resetGame zeroes it again, but startPhase does not.
     */
    private long roundStartTime;
    /**
     * After countResultHits the six counts add up to 3, for example dice 1,1,4 give hits[1]=2 and
     * hits[4]=1.
     */
    private int[] itemHits = new int[6]; // số lượng trúng từng vật
    /**
     * Item indices 0..5 for the three dice. They index itemHits directly and are reused as dice
     * sheet frames in paint.
     */
    private int[] resultDice = new int[3];
    /**
     * Stored in seconds, but the countdowns use roundSeconds / 60, so the default 600 yields
     * 10-second windows.
     */
    private int roundSeconds = 600; // thời gian vòng mặc định
    /**
     * Row is the position in the players Vector and column is the item index. Cells come from
     * unsigned bytes, so they range 0..255.
     */
    private int[][] chipMatrix;
    /**
     * Local seat's own chips per item. Local presses cap each at 6, and setPlayerChips overwrites
     * it when the row is the local seat.
     */
    private int[] myBets;
    /**
     * Per-seat result in coins, positive for a win and negative for a loss. Only the local seat's
     * entry is shown.
     */
    private long[] payouts;
    private boolean betPhase;
    private boolean payPhase;
    /**
     * Only stored and cleared in this class.
     */
    private int pendingIndex;
    private String[] itemNames;
    private final int baseLevel = 1;
    /**
     * Item chosen as the transfer source, -1 while none is chosen. It pairs with targetIndex and
     * pickingSource in a two-step pick.
     */
    private int sourceIndex;
    /**
     * Set only just before sendTransfer and reset to -1 right after, so it is -1 between picks.
     */
    private int targetIndex;
    /**
     * True when the next item pick selects a source and false when it selects the target.
     */
    private boolean pickingSource;
    /**
     * Highlighted cell 0..5, where 0..2 is the top row and 3..5 the bottom row, matching the touch
     * and draw layout.
     */
    private int cursorIndex;
    /**
     * Position in players of the seat allowed to transfer during the transfer window, -1 when
     * there is none.
     */
    private int bankSeat;
    /**
     * Never set true in this class; it is only cleared, and it is read by drawReadyMark and the
     * status line.
     */
    private boolean allReady;
    private boolean allPaid;
    private int betSecondsLeft;
    private int paySecondsLeft;
    /**
     * Stamped by every startPhase and used as the base time for paySecondsLeft.
     */
    private long lastActionTime;
    private boolean betWindowOpen;
    private boolean payWindowOpen;
    /**
     * 1 if the local player's PlayerState is marked ready, else 0. It chooses between the two
     * ready labels in buildMenu.
     */
    public int myReady;
    /**
     * Time in milliseconds when showResult ran, 0 when there is no result. The 3-second reveal and
     * 6-second reset are measured from it.
     */
    private long resultTime;
    /**
     * True from showResult until resetGame. It enables the dice drawing and the auto-reset check
     * in updateTimers.
     */
    private boolean resetPending;
    private final int resetDelayMs = 6000;
    /**
     * Stamped at most every 200 ms while the dice roll in paint.
     */
    private long lastBlinkTime;
    private final int blinkIntervalMs = 200;

    /**
     * Sizes the tables for 8 seats and 6 items, then builds the idle menu and clears the round.
     * Any exception is printed and construction still completes.
     */
    public BauCuaGame() {
        this.chipMatrix = new int[8][6];
        this.myBets = new int[6];
        this.payouts = new long[8];
        this.betPhase = false;
        this.payPhase = false;
        this.pendingIndex = -1;
        // Order defines the item index used by betIcons rows, chipMatrix columns, itemHits and the
        // number keys.
        this.itemNames = new String[] { "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm" };
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.pickingSource = true;
        this.cursorIndex = 0;
        this.bankSeat = -1;
        this.allReady = false;
        this.allPaid = false;
        this.betSecondsLeft = 0;
        this.paySecondsLeft = 0;
        this.lastActionTime = 0L;
        this.betWindowOpen = false;
        this.payWindowOpen = false;
        this.myReady = 0;
        try {
            this.buildMenu();
            this.resetRound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses findMySeat, so a local player who has no seat counts as not ready.
     */
    private void refreshReadyState() {
        int mySeat = this.findMySeat();
        if (mySeat >= 0 && mySeat < players.size()) {
            this.myReady = ((PlayerState) players.elementAt(mySeat)).ready ? 1 : 0;
        } else {
            this.myReady = 0;
        }
    }

    /**
     * Builds a line such as "HH:MM:SS: Bầu x2, Cua x1" from itemHits. Characters 11..19 of
     * Timestamp.toString are the time of day. A line with no hits is not added, but the oldest
     * entry is still removed when the list already holds 10.
     */
    private void recordHistory() {
        if (BauCuaGame.history.size() >= 10) {
            BauCuaGame.history.removeElementAt(0);
        }
        long itemWidth = System.currentTimeMillis();
        String result = new Timestamp(itemWidth).toString().substring(11, 19) + ": ";
        // Holds whether an item has been appended yet, so ", " goes only between entries.
        boolean seatIndex = false;

        for (int i = 0; i < this.itemNames.length; i++) {
            if (this.itemHits[i] > 0) {
                if (seatIndex) {
                    result = result + ", ";
                }

                result = result + this.itemNames[i] + " x" + this.itemHits[i];
                seatIndex = true;
            }
        }

        if (seatIndex) {
            BauCuaGame.history.addElement(result);
        }
    }

    /**
     * Adds to itemHits instead of resetting it, so the counts must be zeroed first, as startPhase
     * and the reset methods do. A die value outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    private void countResultHits() {
        for (int i = 0; i < 3; i++) {
            this.itemHits[this.resultDice[i]]++;
        }
    }

    /**
     * Integer division truncates, so 2,500,000 gives "2tr" and 1,999 gives "1k". Values below
     * 1000, including every negative value, are printed as they are.
     */
    private String formatMoney(long mySeat) {
        return mySeat >= 1000000000L ? mySeat / 1000000000L + "tỷ"
            : (mySeat >= 1000000L ? mySeat / 1000000L + "tr"
                : (mySeat >= 1000L ? mySeat / 1000L + "k" : String.valueOf(mySeat)));
    }

    /**
     * Linear scan that returns the first position whose PlayerState.index equals the local
     * player's index, or -1.
     */
    private int findMySeat() {
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerState) players.elementAt(i)).index == TerrainMidlet.myInfo.index) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The argument is an item index 0..5. In the betting phase it adds one chip, capped at 6, and
     * sends the whole vector. In the transfer phase it runs the same source/target two-step pick
     * as the number keys in update.
     */
    private void pickItem(int mySeat) {
        if (this.canBet()) {
            if (this.betPhase) {
                this.myBets[mySeat]++;
                if (this.myBets[mySeat] > 6) {
                    this.myBets[mySeat] = 6;
                }

                this.sendBets();
            } else if (this.payPhase) {
                // The transfer pick requires the local player to hold a seat, but the seat number
                // itself is not used below.
                int mySeatIndex = this.findMySeat();
                if (mySeatIndex < 0) {
                    return;
                }

                if (this.pickingSource) {
                    boolean chip = false;

                    for (int i = 0; i < 8; i++) {
                        if (i < players.size()) {
                            int seatNumber = ((PlayerState) players.elementAt(i)).index;
                            // A source qualifies when any seated player (index not -1) other than
                            // the selectedId player has chips on that item.
                            if (seatNumber != -1 && seatNumber != this.selectedId && this.chipMatrix[i][mySeat] > 0) {
                                chip = true;
                                break;
                            }
                        }
                    }

                    if (!chip) {
                        GameCanvas.sendDialog("Con vật này không có chip để tả!");
                    } else {
                        this.sourceIndex = mySeat;
                        this.pickingSource = false;
                        GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[mySeat] + ". Chọn đích để tả.");
                    }
                } else if (mySeat == this.sourceIndex) {
                    GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                } else {
                    this.targetIndex = mySeat;
                    // The selection resets after the request is sent, whether or not sendTransfer
                    // actually sent it.
                    this.sendTransfer(this.sourceIndex, this.targetIndex);
                    GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex]);
                    this.sourceIndex = -1;
                    this.targetIndex = -1;
                    this.pickingSource = true;
                }
            }
        }
    }

    /**
     * Hit-tests two rows of three 40×40 cells spaced 45 px apart, starting at half the width minus
     * 65. For a 240 px screen the top cells start at x 55, 100 and 145 at y 84. The first hit sets
     * the cursor, picks the item and stops.
     */
    private void handleTouch() {
        if (this.canBet()) {
            if (GameCanvas.onClick) {
                int x = GameCanvas.wdith / 2 - 65;

                int y;
                for (y = 0; y < 3; y++) {
                    if (GameCanvas.checkClick(x + y * 45, 84, 40, 40)) {
                        this.cursorIndex = y;
                        this.pickItem(y);
                        return;
                    }
                }

                for (y = 0; y < 3; y++) {
                    if (GameCanvas.checkClick(x + y * 45, 134, 40, 40)) {
                        // Bottom-row cells map to items 3..5.
                        int seatNumber = y + 3;
                        this.cursorIndex = seatNumber;
                        this.pickItem(seatNumber);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clears all round state without touching the network, history, roundStartTime or the menu.
     * Only the constructor calls it.
     */
    private void resetRound() {
        this.resultShown = false;
        this.betPhase = false;
        this.payPhase = false;
        this.pendingIndex = -1;
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.pickingSource = true;
        this.cursorIndex = 0;
        this.bankSeat = -1;
        this.allReady = false;
        this.allPaid = false;
        this.betSecondsLeft = 0;
        this.paySecondsLeft = 0;
        this.betWindowOpen = false;
        this.payWindowOpen = false;
        this.resetPending = false;
        this.resultTime = 0L;
        int mySeat;
        for (mySeat = 0; mySeat < 6; mySeat++) {
            this.itemHits[mySeat] = 0;
            this.myBets[mySeat] = 0;
        }

        for (mySeat = 0; mySeat < 3; mySeat++) {
            this.resultDice[mySeat] = 0;
        }

        for (mySeat = 0; mySeat < 8; mySeat++) {
            this.payouts[mySeat] = 0L;

            for (int seatIndex = 0; seatIndex < 6; seatIndex++) {
                this.chipMatrix[mySeat][seatIndex] = 0;
            }
        }
    }

    /**
     * Draws up to four chip badges for one item cell, one for each seated player who has bet on
     * it, excluding the selectedId player. Each badge moves 12 px further left.
     */
    private void drawChipStack(q_2 g2, int x, int y, int size, int itemIndex) {
        // stack chip icons from the icon's right edge, moving left for each further player
        int startX = x + size - 16;
        int bottomY = y + size;
        int cellSize = 16;
        int currentY = bottomY - cellSize;
        // at most 4 players' chips per item
        int maxRows = 4;
        // Counts badges actually drawn, so empty or skipped seats don't leave gaps.
        int shown = 0;
        for (int s = 0; s < 8 && shown < maxRows; s++) {
            if (s < players.size()) {
                int si = ((PlayerState) players.elementAt(s)).index;
                if (si != -1 && si != this.selectedId) {
                    int bet = this.chipMatrix[s][itemIndex];
                    if (bet > 0) {
                        int drawX = startX - shown * 12;
                        try {
                            int height = 12;
                            int chipTypeIndex = 0;
                            // Ranks seat s among the earlier seated players other than selectedId.
                            // Each player then keeps one chip frame on every item: with seat 0 as
                            // the selectedId player and seats 1 and 2 playing, seat 2 gets rank 1
                            // and frame 1.
                            for (int k = 0; k <= s; k++) {
                                if (k < players.size()) {
                                    int ki = ((PlayerState) players.elementAt(k)).index;
                                    if (ki != -1 && ki != this.selectedId) {
                                        if (k == s) break;
                                        chipTypeIndex++;
                                    }
                                }
                            }
                            int frame = chipTypeIndex % 4;
                            g2.g(chipSheet, 0, frame * height, 12, height, 0, drawX, currentY, 0);
                            g2.u(0);
                            Fonts.FontNormal.drawString(g2, String.valueOf(bet), drawX + 6, bottomY - 8, 2);
                        } catch (Exception e) {
                            g2.u((new int[] { 65280, 16776960, 16711680, 16711935 })[shown % 4]);
                            g2.l(drawX, currentY, 12, 12);
                            Fonts.FontSmall.drawString(g2, String.valueOf(bet), drawX + 6, bottomY - 8, 2);
                        }
                        shown++;
                    }
                }
            }
        }
    }

    /**
     * Draws only during the transfer phase, for the player allowed to act, once a source is
     * chosen. The text sits at myRenderOffset + 115.
     */
    private void drawPickHint(q_2 g2, int myRenderOffset) {
        if (this.payPhase && this.canBet()) {
            if (this.sourceIndex >= 0) {
                if (this.targetIndex < 0) {
                    Fonts.FontNormal.drawString(g2, "Nguồn: " + this.itemNames[this.sourceIndex] + " - Chọn đích", 10,
                        myRenderOffset + 115, 0);
                } else {
                    Fonts.FontNormal.drawString(g2,
                        "Tả: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex], 10,
                        myRenderOffset + 115, 0);
                }
            }
        }
    }

    /**
     * iconY is used as the horizontal centre and nameY as the top of a single chip showing the
     * seat's total over all six items. Seats with no chips, empty seats and the selectedId player
     * are skipped.
     */
    private void drawPlayerBets(q_2 g2, int seatIndex, int iconY, int nameY) {
        if (seatIndex >= 0 && seatIndex < players.size()) {
            int my = ((PlayerState) players.elementAt(seatIndex)).index;
            if (my != -1 && my != this.selectedId) {
                int total = 0;

                int simulatedIndex;
                for (simulatedIndex = 0; simulatedIndex < 6; simulatedIndex++) {
                    total += this.chipMatrix[seatIndex][simulatedIndex];
                }

                if (total > 0) {
                    try {
                        int textY = 0;

                        // Computes the same rank as drawChipStack, so this badge's frame matches
                        // the player's chips on the grid.
                        for (int destX = 0; destX <= seatIndex; destX++) {
                            if (destX < players.size()) {
                                int destY = ((PlayerState) players.elementAt(destX)).index;
                                if (destY != -1 && destY != this.selectedId) {
                                    if (destX == seatIndex) {
                                        break;
                                    }

                                    textY++;
                                }
                            }
                        }

                        int destXx = iconY - 6;
                        int destYx = nameY;
                        int height = 12;
                        int frame = textY % 4;
                        g2.g(chipSheet, 0, frame * height, 12, height, 0, destXx, destYx, 0);
                        g2.u(0);
                        Fonts.FontNormal.drawString(g2, String.valueOf(total), iconY, nameY + 8, 2);
                    } catch (Exception e) {
                        // Fallback when the chip image can't be drawn: a coloured square chosen by
                        // the same rank modulo 4.
                        int[] rankPoints = new int[] { 65280, 16776960, 16711680, 16711935 };
                        int idx = 0;

                        for (int i = 0; i <= seatIndex; i++) {
                            if (i < players.size()) {
                                int pi = ((PlayerState) players.elementAt(i)).index;
                                if (pi != -1 && pi != this.selectedId) {
                                    if (i == seatIndex) {
                                        break;
                                    }

                                    ++idx;
                                }
                            }
                        }
                        int col = rankPoints[idx % 4];
                        g2.u(col);
                        g2.l(iconY - 6, nameY, 12, 12);
                        g2.u(0);
                        g2.f(iconY - 6, nameY, 12, 12);
                        Fonts.FontSmall.drawString(g2, String.valueOf(total), iconY, nameY + 8, 2);
                    }
                }
            }
        }
    }

    /**
     * Skips empty seats. The amount is abbreviated by formatMoney and followed by the currency
     * unit.
     */
    private void drawPlayerMoney(q_2 g2, PlayerState PlayerState, int iconX, int textY) {
        if (PlayerState != null && PlayerState.index != -1) {
            String moneyText = this.formatMoney(PlayerState.coins) + Strings.currencyUnit();
            Fonts.FontNormal.drawString(g2, moneyText, iconX, textY, 2);
        }
    }

    /**
     * Hides "ok" while the betting window is open and over the bank seat while the transfer window
     * is open. While allReady is set and allPaid is not, every other player shows "ok" whatever
     * their own flag says.
     */
    private void drawReadyMark(q_2 g2, PlayerState PlayerState, int iconX, int iconY, int seatIndex) {
        if ((!this.payWindowOpen || !this.isBankSeat(seatIndex)) && !this.betWindowOpen) {
            if (this.allReady && !this.allPaid) {
                if (PlayerState.index != this.selectedId) {
                    Fonts.FontNormal.drawString(g2, "ok", iconX, iconY - 32, 2);
                }
            } else if (PlayerState.ready && PlayerState.index != this.selectedId) {
                Fonts.FontNormal.drawString(g2, "ok", iconX, iconY - 32, 2);
            }
        }

        // The selectedId player always gets the host label in the slot where others get "ok".
        if (PlayerState.index == this.selectedId) {
            Fonts.FontNormal.drawString(g2, Strings.hostLabel(), iconX, iconY - 32, 2);
        }
    }

    /**
     * Sends nothing outside the transfer phase. Otherwise it sends the inherited coins value and
     * mapIndex + 1 narrowed to a byte.
     */
    public void sendConfirm() {
        if (this.payPhase) {
            GameClient.getInstance().sendConfirm(coins, (byte) (mapIndex + 1));
        }
    }

    /**
     * Checks only payPhase, not whether the local player holds the bank seat, so it behaves the
     * same as sendConfirm.
     */
    public void confirmIfBank() {
        if (this.payPhase) {
            this.sendConfirm();
        }
    }

    /**
     * Phase 1 opens the betting window, and any other value opens the transfer window with
     * bankIndex as the seat position. A negative byte matches no seat. Both paths clear dice and
     * hits, restart the pay countdown base and rebuild the menu. Chips and myBets carry over, so
     * the transfer phase sees the bets placed earlier.
     */
    public void startPhase(byte phase, byte bankIndex) {
        this.lastActionTime = System.currentTimeMillis();
        if (phase == 1) {
            this.resultShown = false;
            this.betPhase = true;
            this.payPhase = false;
            this.betWindowOpen = true;
            // Only a starting value, because updateTimers replaces it with roundSeconds / 60 minus
            // elapsed seconds on the next tick.
            this.betSecondsLeft = 15;
            this.payWindowOpen = false;
            this.bankSeat = -1;

            for (int i = 0; i < 6; i++) {
                this.itemHits[i] = 0;
            }

            for (int i = 0; i < 3; i++) {
                this.resultDice[i] = 0;
            }

            this.buildMenu();
        } else {
            this.resultShown = false;
            this.betPhase = false;
            this.payPhase = true;
            this.betWindowOpen = false;
            this.betSecondsLeft = 15;
            this.payWindowOpen = true;
            this.bankSeat = bankIndex;

            for (int i = 0; i < 6; i++) {
                this.itemHits[i] = 0;
            }

            for (int i = 0; i < 3; i++) {
                this.resultDice[i] = 0;
            }

            this.buildMenu();
        }
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Labels and actions are captured when this runs, so it must run again after the phase, bank
     * seat, ready flag or own chips change. The left item is always Menu. The bank seat in the
     * transfer phase gets "Tả" only if its own row held chips at that moment.
     */
    public void buildMenu() {
        if (this.betPhase || this.payPhase) {
            // In the transfer phase, a player who is not the bank gets only the Menu key.
            if (this.payPhase && this.bankSeat != this.findMySeat()) {
                this.leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
                this.centerItem = null;
                this.rightItem = null;
                return;
            }

            if (this.payPhase && this.bankSeat == this.findMySeat()) {
                this.leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
                if (this.hasMyChips()) {
                    this.centerItem = new MenuItem("Tả", new ActionHandler(this, 6));
                } else {
                    this.centerItem = null;
                }

                this.rightItem = new MenuItem("Bỏ lượt", new ActionHandler(this, 3));
            } else if (this.betPhase) {
                this.leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
                this.centerItem = new MenuItem("Cược", new ActionHandler(this, 1));
                this.rightItem = null;
            }
        } else {
            this.leftItem = new MenuItem("Menu", new PlayerMenuAction(this));
            if (this.selectedId == TerrainMidlet.myInfo.index) {
                this.centerItem = new MenuItem("Bắt đầu", new ActionHandler(this, 0));
            } else {
                this.refreshReadyState();
                if (this.myReady == 0) {
                    this.centerItem = new MenuItem("Sẵn sàng", new ActionHandler(this, 0));
                } else {
                    this.centerItem = new MenuItem("Hủy Sẵn sàng", new ActionHandler(this, 0));
                }
            }

            this.rightItem = null;
        }

    }

    /**
     * Once 6000 ms have passed since showResult, it records the result line before resetGame
     * zeroes itemHits; that order matters. Otherwise, until a result shows, both countdowns are
     * the window length minus whole elapsed seconds. With 600, 3.5 s in leaves 10 − 3 = 7. When
     * elapsed reaches the window, the value stays at the last one computed.
     */
    public void updateTimers() {
        long now = System.currentTimeMillis();
        if (this.resetPending && this.resultTime > 0L && now - this.resultTime >= 6000L) {
            this.recordHistory();
            this.resetGame();
        } else if (!this.resultShown) {
            // A zero start time means a new round, so the first tick after a reset starts the
            // betting clock.
            if (this.roundStartTime == 0L) {
                this.roundStartTime = now;
            }

            long betElapsed = (now - this.roundStartTime) / 1000L;
            long payElapsed = (now - this.lastActionTime) / 1000L;
            if (betElapsed < this.roundSeconds / 60L) {
                this.betSecondsLeft = this.roundSeconds / 60 - (int)betElapsed;
            }

            if (payElapsed < this.roundSeconds / 60L) {
                this.paySecondsLeft = this.roundSeconds / 60 - (int)payElapsed;
            }
        }

    }

    /**
     * Bytes are read as unsigned, so 0xC8 becomes 200, not -56. At most 6 items are read, and a
     * shorter array leaves the remaining cells untouched. Out-of-range seats are ignored.
     */
    public void setPlayerChips(int seatIndex, byte[] bets) {
        if (seatIndex >= 0 && seatIndex < 8) {
            for (int i = 0; i < 6 && i < bets.length; i++) {
                this.chipMatrix[seatIndex][i] = bets[i] & 255;
            }

            // Mirroring the local row into myBets makes the next local press start from the chip
            // counts just received.
            if (this.findMySeat() == seatIndex) {
                for (int i = 0; i < 6 && i < bets.length; i++) {
                    this.myBets[i] = bets[i] & 255;
                }
            }

        }
    }

    /**
     * Returns false for any out-of-range seat, including the -1 that findMySeat returns for an
     * unseated player.
     */
    public boolean hasChipsAt(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < 8) {
            for (int i = 0; i < 6; i++) {
                if (this.chipMatrix[seatIndex][i] > 0) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * False when the local player has no seat, because findMySeat returns -1.
     */
    public boolean hasMyChips() {
        return this.hasChipsAt(this.findMySeat());
    }

    /**
     * The selectedId player can never act. Anyone else can while the betting window is open, but
     * during the transfer window only the player at bankSeat can. All input handling and cursor
     * drawing depend on this.
     */
    public boolean canBet() {
        return TerrainMidlet.myInfo.index == this.selectedId ? false
            : (this.betWindowOpen ? true
                : this.payWindowOpen && this.bankSeat >= 0
                && this.bankSeat < players.size()
                && ((PlayerState) players.elementAt(this.bankSeat)).index == TerrainMidlet.myInfo.index);
    }

    /**
     * Runs once per frame in a fixed order: touch, confirm, cursor moves, direct item keys, the
     * select key, then the soft keys. Each key that is handled is cleared so later checks in the
     * same frame don't act on it again. Any exception is printed and the frame's input handling
     * stops.
     */
    @Override
    public final void update() {
        try {
            this.handleTouch();
            // In the transfer window, key 0 confirms and is cleared here, so the key-0 checks
            // further down don't fire again.
            if (GameCanvas.inputKey[0] && this.payWindowOpen && this.canBet()) {
                GameCanvas.inputKey[0] = false;
                this.sendConfirm();
            }

            // Each cursor move returns at once, so only one move or pick happens per frame. Keys 2
            // and 8 both swap rows by ±3, and keys 4 and 6 step through 0..5 with wrap-around.
            if ((this.betPhase || this.payPhase) && this.canBet()) {
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    if (this.cursorIndex >= 3) {
                        this.cursorIndex -= 3;
                    } else {
                        this.cursorIndex += 3;
                    }

                    return;
                }

                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    --this.cursorIndex;
                    if (this.cursorIndex < 0) {
                        this.cursorIndex = 5;
                    }

                    return;
                }

                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    ++this.cursorIndex;
                    if (this.cursorIndex > 5) {
                        this.cursorIndex = 0;
                    }

                    return;
                }

                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    if (this.cursorIndex < 3) {
                        this.cursorIndex += 3;
                    } else {
                        this.cursorIndex -= 3;
                    }

                    return;
                }
            }

            if (this.betPhase && this.canBet()) {
                // Keys 1..4 map to items 0..3 and key 6 to item 5. Key 5 is skipped because it
                // selects the cursor cell, so item 4 is reachable only with the cursor or touch.
                for (int i = 0; i < 6; i++) {
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        this.cursorIndex = i;
                        this.myBets[i]++;
                        if (this.myBets[i] > 6) {
                            this.myBets[i] = 6;
                        }

                        this.sendBets();
                    }
                }

                // Bets one chip on the highlighted item, capped at 6 like every other bet path.
                if (GameCanvas.inputKey[5] && !this.resultShown && this.betPhase) {
                    GameCanvas.inputKey[5] = false;
                    this.myBets[this.cursorIndex]++;
                    if (this.myBets[this.cursorIndex] > 6) {
                        this.myBets[this.cursorIndex] = 6;
                    }

                    this.sendBets();
                }

                // Re-sends the current bet vector without changing it.
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.sendBets();
                }
            }

            if (this.payPhase && this.canBet()) {
                // The transfer controls below need the local player to hold a seat, so an unseated
                // player's frame stops here.
                int mySeat = this.findMySeat();
                if (mySeat < 0) {
                    return;
                }

                int i;
                for (i = 0; i < 6; i++) {
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        this.cursorIndex = i;
                        if (this.pickingSource) {
                            boolean chip = false;

                            for (int j = 0; j < 8; j++) {
                                if (j < players.size()) {
                                    int seatNumber = ((PlayerState) players.elementAt(j)).index;
                                    if (seatNumber != -1 && seatNumber != this.selectedId && this.chipMatrix[j][i] > 0) {
                                        chip = true;
                                        break;
                                    }
                                }
                            }

                            if (!chip) {
                                GameCanvas.sendDialog("Con vật này không có chip để tả!");
                            } else {
                                this.sourceIndex = i;
                                this.pickingSource = false;
                                GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[i] + ". Chọn đích để tả.");
                            }
                        } else {
                            if (i == this.sourceIndex) {
                                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                                // Refuses the source item as the target and moves to the next key,
                                // keeping the source selected.
                                continue;
                            }

                            this.targetIndex = i;
                            this.sendTransfer(this.sourceIndex, this.targetIndex);
                            GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceIndex] + " -> "
                                + this.itemNames[this.targetIndex]);
                            this.sourceIndex = -1;
                            this.targetIndex = -1;
                            this.pickingSource = true;
                        }
                    }
                }

                // Uses the same two-step pick as the number keys but on the highlighted cell. Once
                // consumed here, key 5 no longer triggers the centre soft key in this frame.
                if (GameCanvas.inputKey[5] && !this.resultShown) {
                    GameCanvas.inputKey[5] = false;
                    if (this.pickingSource) {
                        boolean chip = false;

                        for (i = 0; i < 8; i++) {
                            if (i < players.size()) {
                                int seatNumber = ((PlayerState) players.elementAt(i)).index;
                                if (seatNumber != -1 && seatNumber != this.selectedId
                                    && this.chipMatrix[i][this.cursorIndex] > 0) {
                                    chip = true;
                                    break;
                                }
                            }
                        }

                        if (!chip) {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        } else {
                            this.sourceIndex = this.cursorIndex;
                            this.pickingSource = false;
                            GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[this.cursorIndex] + ". Chọn đích để tả.");
                        }
                    } else if (this.cursorIndex == this.sourceIndex) {
                        GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                    } else {
                        this.targetIndex = this.cursorIndex;
                        this.sendTransfer(this.sourceIndex, this.targetIndex);
                        GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex]);
                        this.sourceIndex = -1;
                        this.targetIndex = -1;
                        this.pickingSource = true;
                    }
                }

                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.sendConfirm();
                }
            }

            // The centre soft key runs its action from key 5, unless an earlier branch consumed
            // that key, or from soft key 2.
            if (GameCanvas.inputKey[5] || SoftKeys.isPressed((byte)2)) {
                GameCanvas.inputKey[5] = false;
                if (this.centerItem != null && this.centerItem.action != null) {
                    this.centerItem.action.run();
                }
            }

            // Left and right soft actions are blocked while keyReleased[5] is set.
            if ((GameCanvas.inputKey[12] || SoftKeys.isPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[12] = false;
                if (this.leftItem != null && this.leftItem.action != null) {
                    this.leftItem.action.run();
                }
            }

            if ((GameCanvas.inputKey[13] || SoftKeys.isPressed((byte)1)) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[13] = false;
                if (this.rightItem != null && this.rightItem.action != null) {
                    this.rightItem.action.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares positions in players, not player indices.
     */
    public boolean isBankSeat(int seatIndex) {
        return this.bankSeat == seatIndex;
    }

    /**
     * Draws the table background and borders, the dice, the two rows of item cells with cursor,
     * hit overlay and chips, then the players, status text and soft-key labels. If the first block
     * throws, the method returns and nothing else is drawn that frame. Later blocks catch their
     * own exceptions.
     */
    @Override
    public void paint(q_2 g2) {
        int centerX;
        try {
            Backdrop.draw(g2);
            g2.v(0, 102, 102);
            g2.l(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (GameCanvas.isTouch) {
                g2.w(0, -15);
                g2.w(0, -5);
            }

            g2.u(12965614);
            g2.l(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

            int play = 0;
            while (play < GameCanvas.wdith / lineTile.m()) {
                play++;
                g2.g(lineTile, 0, 16, 33, 8, 0, play * 33, GameCanvas.hieght - 96, 0);
            }

            g2.l(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            g2.l(0, GameCanvas.hieght - 108, 75, 45);
            g2.l(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            g2.u(6985149);
            g2.f(-1, GameCanvas.hieght - 108, 76, 45);
            g2.f(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
            g2.u(9289);
            g2.e(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
            g2.e(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

            for (play = 0; play < GameCanvas.wdith; play++) {
                g2.g(lineTile, 0, 16, 33, 8, 0, play * 33, GameCanvas.hieght - 68, 0);
            }

            g2.u(6985149);
            g2.e(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

            for (play = 0; play < 2; play++) {
                int track = play * 33;
                g2.g(lineTile, 0, 16, 33, 8, 0, track, GameCanvas.hieght - 116, 0);
                g2.g(lineTile, 0, 16, 33, 8, 0, GameCanvas.wdith - track, GameCanvas.hieght - 116, 24);
            }

            g2.g(lineTile, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g2.g(lineTile, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            g2.w(0, -g2.s());
            if (GameCanvas.isTouch) {
                g2.w(0, -15);
            }

            // dice sheet frames are 54px high, stacked vertically
            int diceFrames = diceSheet.k() / 54;
            // The dice start 89 px left of centre and are spaced 62 px apart, so the three 54 px
            // dice end at centre + 89.
            centerX = GameCanvas.gameCanvas.getWidth() / 2;
            int diceX = centerX - 89;
            // Dice appear only between showResult and the reset.
            if (this.resetPending) {
                for (int dice = 0; dice < 3; dice++) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - this.resultTime;
                    int frame;
                    // For the first 3000 ms after the result the dice show random frames while a
                    // phase is still flagged; after that they show the real result.
                    if (this.resultShown && elapsed >= 3000L) {
                        frame = this.resultDice[dice];
                    } else if (!this.betPhase && !this.payPhase) {
                        frame = 0;
                    } else {
                        if (now - this.lastBlinkTime >= 200L) {
                            this.lastBlinkTime = now;
                        }

                        frame = GameUtil.randomRange(6, 8);
                    }

                    // Any frame beyond the sheet's height falls back to frame 0 instead of reading
                    // past the image.
                    if (frame >= diceFrames) {
                        frame = 0;
                    }

                    try {
                        g2.g(diceSheet, 0, frame * 54, 54, 54, 0, diceX + dice * 62, 10, 0);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Same origin as handleTouch, so the drawn cells line up with the touch areas.
        int gridX = centerX - 65;

        // top row of betting cells (items 0..2)
        for (int iconY = 0; iconY < 3; iconY++) {
            int start = gridX + iconY * 45;

            try {
                if (this.canBet() && this.cursorIndex == iconY) {
                    g2.u(65280);
                    int cx = start + 20;

                    // ring around the selected cell
                    for (int radius = 23; radius >= 21; radius--) {
                        for (int angle = 0; angle < 360; angle += 10) {
                            double rad = angle * 3.141592653589793 / 180.0;
                            int px = (int)((double)radius * Math.cos(rad)) + cx;
                            int py = 114 + (int)((double)radius * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g2.e(px, py, px, py);
                            }
                        }
                    }

                    // arrow marker
                    g2.u(16776960);
                    g2.l(start + 19, 138, 3, 6);
                    int ty = 134;

                    for (int half = 1; half <= 4; half++) {
                        for (int tx = cx - half; tx <= cx + half; tx++) {
                            g2.e(tx, ty, tx, ty);
                        }

                        ty++;
                    }
                }

                g2.g(betIcons, 0, iconY * 40, 40, 40, 0, start, 94, 0);
                long t2overlay = System.currentTimeMillis() - this.resultTime;
                // The hit overlay and the hit count appear only once the 3-second dice roll is
                // over.
                if (this.resultShown && this.itemHits[iconY] > 0 && t2overlay >= 3000L) {
                    g2.u(65280);
                    g2.l(start, 94, 40, 40);
                    g2.g(betIcons, 0, iconY * 40, 40, 40, 0, start, 94, 0);
                    Fonts.FontYellow.drawString(g2, String.valueOf(this.itemHits[iconY]), start + 20, 114, 2);
                }

                // Chips are drawn last so they sit on top of the icon and the overlay.
                this.drawChipStack(g2, start, 94, 40, iconY);
            } catch (Exception e) {
            }
        }

        // bottom row of betting cells (items 3..5)
        for (int iconY = 0; iconY < 3; iconY++) {
            int start = gridX + iconY * 45;
            // The bottom row shows items 3..5, so the icon row, hit count and chips all use item,
            // not the column.
            int item = iconY + 3;

            try {
                if (this.canBet() && this.cursorIndex == item) {
                    g2.u(65280);
                    int cx = start + 20;

                    for (int radius = 23; radius >= 21; radius--) {
                        for (int angle = 0; angle < 360; angle += 10) {
                            double rad = angle * 3.141592653589793 / 180.0;
                            int px = (int)((double)radius * Math.cos(rad)) + cx;
                            int py = 164 + (int)((double)radius * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g2.e(px, py, px, py);
                            }
                        }
                    }

                    g2.u(16776960);
                    g2.l(start + 19, 188, 3, 6);
                    int ty = 184;

                    for (int half = 1; half <= 4; half++) {
                        for (int tx = cx - half; tx <= cx + half; tx++) {
                            g2.e(tx, ty, tx, ty);
                        }

                        ty++;
                    }
                }

                g2.g(betIcons, 0, item * 40, 40, 40, 0, start, 144, 0);
                long t2overlay2 = System.currentTimeMillis() - this.resultTime;
                if (this.resultShown && this.itemHits[item] > 0 && t2overlay2 >= 3000L) {
                    g2.u(65280);
                    g2.l(start, 144, 40, 40);
                    g2.g(betIcons, 0, item * 40, 40, 40, 0, start, 144, 0);
                    Fonts.FontYellow.drawString(g2, String.valueOf(this.itemHits[item]), start + 20, 164, 2);
                }

                this.drawChipStack(g2, start, 144, 40, item);
            } catch (Exception e) {
            }
        }

        try {
            g2.v(0, 102, 102);
            g2.l(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
            this.drawPlayers(g2);

            // While a result is up the phase text is replaced. The local seat's payout is shown
            // only when it is non-zero, and a loss carries its own minus sign.
            if (this.resultShown) {
                Fonts.FontYellow.drawString(g2, "KẾT QUẢ!", GameCanvas.hw, 64, 2);

                for (int i = 0; i < players.size(); i++) {
                    if (((PlayerState) players.elementAt(i)).index == TerrainMidlet.myInfo.index && this.payouts[i] != 0L) {
                        String txt = this.payouts[i] > 0L ? "Thắng: +" + this.payouts[i] + " xu"
                            : "Thua: " + this.payouts[i] + " xu";
                        Fonts.FontNormal.drawString(g2, txt, GameCanvas.hw, 182, 2);
                    }
                }

                if (this.resetPending && this.resultTime > 0L) {
                    long remaining = 6000L - (System.currentTimeMillis() - this.resultTime);
                    if (remaining > 0L) {
                        // Rounds the remaining time up, so 1800 ms left reads 2 s. The countdown
                        // is shown only at 3 s or less, during the last half of the 6-second wait.
                        int seconds = (int)(remaining / 1000L) + 1;
                        if (seconds <= 3) {
                            Fonts.FontNormal.drawString(g2, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
                        }
                    }
                }
            } else {
                // Shows the window length, roundSeconds / 60, not the time remaining.
                Fonts.FontNormal.drawString(g2, "Thời gian: " + this.roundSeconds / 60 + "s", GameCanvas.hw, 59, 2);
                if (this.betWindowOpen) {
                    Fonts.FontNormal.drawString(g2, "Giai đoạn cược - " + this.betSecondsLeft + "s", GameCanvas.hw, 74, 2);
                } else if (this.payWindowOpen) {
                    // Before the first timer tick the pay countdown is still 0, so the full window
                    // length is shown instead.
                    if (this.paySecondsLeft == 0) {
                        this.paySecondsLeft = this.roundSeconds / 60;
                    }

                    String text = "Giai đoạn tả - " + this.paySecondsLeft + "s";
                    // When the bank seat is known, the generic transfer text is replaced with the
                    // bank player's title.
                    if (this.bankSeat >= 0 && this.bankSeat < players.size()) {
                        text = "Tả cược - " + ((PlayerState) players.elementAt(this.bankSeat)).title + " - " + this.paySecondsLeft + "s";
                    }

                    Fonts.FontNormal.drawString(g2, text, GameCanvas.hw, 74, 2);
                } else if (this.allReady && !this.allPaid) {
                    Fonts.FontNormal.drawString(g2, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
                }
            }

            // Passes an offset of 204, so the hint is drawn at y 319.
            this.drawPickHint(g2, 204);
            Fonts.FontNormal.drawString(g2, UnitListScreen.message, GameCanvas.hw, 230, 2);
            if (pendingCount != 0) {
                Fonts.FontNormal.drawString(g2, pendingCount + Strings.currencyUnit(), GameCanvas.wdith / 2, 250, 3);
            }

            g2.w(-g2.r(), -g2.s());
            g2.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            SoftKeys.paint(g2);
            int linePadding = 3;
            if (GameCanvas.isTouch) {
                linePadding = 12;
            }

            // Soft-key labels are hidden while an input system or the popup menu is showing.
            if (GameCanvas.inputSystem == null && !GameCanvas.popupMenu.visible) {
                if (this.leftItem != null) {
                    Fonts.FontSmall.drawString(g2, this.leftItem.label, 5,
                        GameCanvas.hieght - Fonts.FontSmall.getHeight() - linePadding, 0);
                }

                if (this.centerItem != null) {
                    Fonts.FontSmall.drawString(g2, this.centerItem.label, GameCanvas.hw,
                        GameCanvas.hieght - Fonts.FontSmall.getHeight() - linePadding, 2);
                }

                if (this.rightItem != null) {
                    Fonts.FontSmall.drawString(g2, this.rightItem.label, GameCanvas.wdith - 5,
                        GameCanvas.hieght - Fonts.FontSmall.getHeight() - linePadding, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-frame tick. Countdowns and the automatic reset advance only while a betting or transfer
     * phase is flagged.
     */
    @Override
    public final void updateButtons() {
        Parallax.updateLayers();
        if (this.betPhase || this.payPhase) {
            this.updateTimers();
        }

    }

    /**
     * With mapType 7 every seated player is drawn at slot 0. Otherwise seat i uses slotX[i] and
     * slotY[i]. Odd seats are treated as the right side, which changes the weapon offset, flip and
     * font. Each seat then gets its weapon, portrait, sprite, name, bet total, money and ready
     * mark, in that order.
     */
    public void drawPlayers(q_2 g2) {
        if (players.size() != 0) {
            if (mapType != 7) {
                for (int i = 0; i < 8; i++) {
                    if (i < players.size()) {
                        PlayerState p = (PlayerState) players.elementAt(i);
                        if (p.index != -1) {
                            boolean isRightSide = i % 2 != 0;
                            byte siSlotRaw = p.slot;
                            int sX = isRightSide ? -2 : 2;
                            int weaponX = slotX[i] + sX;
                            int weaponY = slotY[i] + (GameCanvas.isTouch ? 8 : 13);
                            int flipImg = isRightSide ? 0 : 2;
                            Unit.drawWeapon(g2, siSlotRaw, 5, weaponX, weaponY, flipImg, p.equipped);
                            if (p.portrait != null) {
                                g2.d(p.portrait, slotX[i] - 18, slotY[i] - (SoftKeys.iconOffset - 4), 0);
                            }

                            MapScreen.drawSprite(g2, p.stage, slotX[i], slotY[i] - 21, 3);
                            if (this.payWindowOpen && this.isBankSeat(i)) {
                                (mapType != 5 && !isRightSide ? Fonts.FontLeft : Fonts.FontRight).drawString(g2, p.title, slotX[i], slotY[i] + 15, 2);
                            } else {
                                (mapType != 5 && !isRightSide ? Fonts.FontLeft : Fonts.FontRight).drawString(g2, p.title, slotX[i], slotY[i] + 15, 2);
                            }

                            this.drawPlayerBets(g2, i, slotX[i], slotY[i] + 5);
                            this.drawPlayerMoney(g2, p, slotX[i], slotY[i] + 25);
                            this.drawReadyMark(g2, p, slotX[i], slotY[i], i);
                        }
                    }
                }
            } else {
                for (int i = 0; i < players.size(); i++) {
                    PlayerState p = (PlayerState) players.elementAt(i);
                    if (p.index != -1) {
                        boolean isRightSide = i % 2 != 0;
                        byte siSlotRaw = p.slot;
                        int sX = isRightSide ? -2 : 2;
                        int weaponX = slotX[0] + sX;
                        int weaponY = slotY[0] + (GameCanvas.isTouch ? 8 : 13);
                        int flipImg = isRightSide ? 0 : 2;
                        Unit.drawWeapon(g2, siSlotRaw, 5, weaponX, weaponY, flipImg, p.equipped);
                        if (p.portrait != null) {
                            g2.d(p.portrait, slotX[0] - 18, slotY[0] - (SoftKeys.iconOffset - 4), 0);
                        }

                        MapScreen.drawSprite(g2, p.stage, slotX[0], slotY[0] - 21, 3);
                        (isRightSide ? Fonts.FontRight : Fonts.FontLeft).drawString(g2, p.title, slotX[0], slotY[0] + 15, 2);
                        this.drawPlayerBets(g2, i, slotX[0], slotY[0] + 5);
                        this.drawPlayerMoney(g2, p, slotX[0], slotY[0] + 25);
                        this.drawReadyMark(g2, p, slotX[0], slotY[0], i);
                    }
                }
            }
        }

    }

    /**
     * Sends a transfer only in the transfer phase, with both items chosen and chips in the local
     * seat's own row on the source. If that row has none, nothing is sent and the selection is
     * kept.
     */
    public void confirmTransfer() {
        if (this.payPhase) {
            int mySeat = this.findMySeat();
            if (mySeat >= 0) {
                if (this.sourceIndex < 0) {
                    GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
                } else if (this.targetIndex < 0) {
                    GameCanvas.sendDialog("Chọn con vật đích để tả cược");
                } else {
                    if (this.chipMatrix[mySeat][this.sourceIndex] > 0) {
                        this.sendTransfer(this.sourceIndex, this.targetIndex);
                        this.sourceIndex = -1;
                        this.targetIndex = -1;
                        this.pickingSource = true;
                    }

                }
            }
        }
    }

    public void onRoundEvent(int i, int j, long l) {
    }

    /**
     * Empties every seat's chips. myBets and the other round state are left as they are.
     */
    public void clearChips() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                this.chipMatrix[i][j] = 0;
            }
        }

    }

    /**
     * Clears the whole table and returns to the lobby state. Unlike resetRound it also tells
     * GameClient the player is not ready, refreshes the selection through instance8, zeroes
     * roundStartTime and rebuilds the menu so the start or ready key shows again.
     */
    public void resetGame() {
        this.clearChips();

        int i;
        for (i = 0; i < 6; i++) {
            this.myBets[i] = 0;
        }

        for (i = 0; i < 3; i++) {
            this.resultDice[i] = 0;
        }

        for (i = 0; i < 6; i++) {
            this.itemHits[i] = 0;
        }

        for (i = 0; i < 8; i++) {
            this.payouts[i] = 0L;
        }

        this.resultShown = false;
        this.betPhase = false;
        this.payPhase = false;
        this.betWindowOpen = false;
        this.payWindowOpen = false;
        this.resetPending = false;
        this.myReady = 0;
        BauCuaGame.instance8.refreshSelection();
        GameClient.getInstance().setReady(false);
        this.pendingIndex = -1;
        this.bankSeat = -1;
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.pickingSource = true;
        this.cursorIndex = 0;
        this.allReady = false;
        this.allPaid = false;
        this.betSecondsLeft = 0;
        this.paySecondsLeft = 0;
        this.resultTime = 0L;
        this.roundStartTime = 0L;
        this.lastBlinkTime = 0L;
        this.buildMenu();
    }

    /**
     * Sends nothing outside the betting phase, including when transferChips calls it. Each value
     * is at most 6 from local presses, so it fits in a byte, and the full six-item vector is sent
     * each time, not a change.
     */
    public void sendBets() {
        if (this.betPhase) {
            byte[] bets = new byte[6];
            for (int i = 0; i < 6; i++) {
                bets[i] = (byte) this.myBets[i];
            }

            GameClient.getInstance().sendBets(bets);
        }
    }

    /**
     * Sums the source item over every seated player other than selectedId and sends that total,
     * for example 3 + 2 = 5. A sum above 127 becomes negative when narrowed to a byte. If the sum
     * is zero, a dialog is shown instead.
     */
    public void sendTransfer(int from, int to) {
        if (this.payPhase) {
            // total chips every non-host player has on the source item
            int sourceChips = 0;
            
            for (int i = 0; i < 8; i++) {
                if (i >= players.size()) break;
                PlayerState p = (PlayerState) players.elementAt(i);
                if (p.index != -1 && p.index != this.selectedId) {
                    sourceChips += chipMatrix[i][from];
                }
            }
            
            if (sourceChips > 0) {
                GameClient.getInstance().sendTransfer(coins, (byte) (mapIndex + 1), (byte) from, (byte) to, (byte) sourceChips);
            } else {
                GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[from] + "!");
            }
        }
    }

    /**
     * Because the countdowns divide by 60, the window in seconds equals the minutes given: 10
     * gives 600 and 10-second windows.
     */
    public void setDurationMinutes(int minutes) {
        this.roundSeconds = minutes * 60;
    }

    /**
     * Copies at most 8 entries. A shorter array leaves the remaining seats' payouts unchanged.
     */
    public void setPayouts(long[] payouts) {
        for (int i = 0; i < 8 && i < payouts.length; i++) {
            this.payouts[i] = payouts[i];
        }
    }

    /**
     * Dice values must be item indices 0..5, because countResultHits uses them as array indices.
     * Setting resultTime and resetPending starts the 3-second roll shown by paint and the 6-second
     * automatic reset in updateTimers.
     */
    public void showResult(int a1, int a2, int a3) {
        this.resultDice[0] = a1;
        this.resultDice[1] = a2;
        this.resultDice[2] = a3;
        this.resultShown = true;
        this.countResultHits();
        this.resultTime = System.currentTimeMillis();
        this.resetPending = true;
    }

    /**
     * Applies a transfer for seat row my. Row my, if it is not the host, loses its whole stack on
     * from, and the same number of chips is added to row my on to. For example, if my has 2 and B
     * has 3 on Bầu, my's drop to 0 and row my gains 2 on the target item, and B keeps 3. Seat or
     * item indices out of range are ignored without a message.
     */
    public void transferChips(int my, int from, int to, int amount) {
        if (my >= 0 && my < 8) {
            if (from >= 0 && from < 6 && to >= 0 && to < 6) {
                // Tính tổng chip của người tả ở ô nguồn
                int totalChips = 0;
                
                // Only row my can match, so the total is that row's chips on the source item, or 0
                // if the seat is empty or is the selectedId player.
                for (int i = 0; i < 8; i++) {
                    if (i >= players.size()) break;
                    PlayerState p = (PlayerState) players.elementAt(i);
                    if (i == my && p.index != -1 && p.index != this.selectedId) {
                        totalChips += chipMatrix[i][from];
                    }
                }
                
                if (totalChips > 0) {
                    Math.min(totalChips, amount);
                    // Xóa chip ở ô nguồn, thêm vào ô đích của người tả
                    for (int i = 0; i < 8; i++) {
                        if (i >= players.size()) break;
                        PlayerState p = (PlayerState) players.elementAt(i);
                        if (i == my && p.index != -1 && p.index != this.selectedId) {
                            int chips = chipMatrix[i][from];
                            if (chips > 0) {
                                chipMatrix[i][from] = 0;
                                chipMatrix[my][to] += chips;
                            }
                        }
                    }
                    
                    // The dialog reports the moved count. sendBets sends nothing unless the
                    // betting phase is active.
                    if (my < players.size()) {
                        PlayerState p = (PlayerState) players.elementAt(my);
                        GameCanvas.sendDialog(p.title + " tả " + totalChips + " chip từ " + itemNames[from] + " sang " + itemNames[to]);
                        this.sendBets();
                    }
                } else {
                    GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[from]);
                }
            }
        }
    }

    static {
        // Each placeholder is replaced by the sheet loaded from its resource path. Any failure is
        // rethrown as a RuntimeException, so class initialization fails and the class can't be
        // used.
        diceSheet = new v_2();
        betIcons = new v_2();
        lineTile = new v_2();
        chipSheet = new v_2();
        BauCuaGame.history = new Vector();

        try {
            diceSheet = v_2.e("/baucua.png");
            betIcons = v_2.e("/odat.png");
            lineTile = v_2.e("/map/line.png");
            chipSheet = v_2.e("/chip.png");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
