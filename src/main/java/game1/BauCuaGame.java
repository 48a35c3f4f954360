/*
 * A client screen for a room dice game, in which up to eight seats stake chips on six items and
 * three dice decide which items win. Calls from outside drive the round: startPhase opens either a
 * staking phase (phase 1) or a transfer turn for one seat, setBets and transferChips update the
 * shared bets table, and startResult with setResults ends the round. update turns keys and touches
 * into stake increments, two-step source/target transfers and soft-menu actions. logic runs
 * tickTimer, which updates the countdowns and, 6 seconds after a result, logs it and calls
 * resetGame. paint draws the dice, the six-item board with chip badges, the seats and the status
 * text from these same fields.
 */
package game1;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Reads slots, currentId, gold, mapIndex, layoutMode, slotX, slotY and the three menus from
 * RoomScreen. instance6 must be set before resetGame runs, because resetGame calls
 * refreshSelection through it.
 */
public final class BauCuaGame extends RoomScreen{
    public static BauCuaGame instance6;
    /**
     * All four images are loaded once in the static block below. If any load throws, the exception
     * is rethrown as a RuntimeException, so the class fails to initialize instead of running
     * without its art.
     */
    private static javax.microedition.lcdui.v_2 baucuaImage = new javax.microedition.lcdui.v_2();
    private static javax.microedition.lcdui.v_2 odatImage = new javax.microedition.lcdui.v_2();
    private static javax.microedition.lcdui.v_2 lineImage3 = new javax.microedition.lcdui.v_2();
    private static javax.microedition.lcdui.v_2 chipImage = new javax.microedition.lcdui.v_2();
    /**
     * Round history shared by every instance. It holds at most 10 strings, each a clock time
     * followed by the winning items, oldest first, and logResult appends to it.
     */
    public static Vector log = new Vector();
    private boolean over;
    private long startTime;
    /**
     * Counts how many of the three dice landed on each of the six items. addDice fills it, and its
     * indices match itemNames.
     */
    private int[] chipsWon = new int[6];
    /**
     * The current round's dice. Each value is an item index from 0 to 5, and paint also uses it as
     * the dice frame.
     */
    private int [] dice = new int[3];
    /**
     * setDuration stores seconds multiplied by 60, and every reader divides by 60. So the default
     * of 600 gives a 10 second countdown limit.
     */
    private int durationSeconds = 600;
    /**
     * Chip counts per seat (8) and per item (6). setBets and transferChips write them; drawing and
     * the transfer checks read them.
     */
    private int[][] bets = new int[8][6];
    /**
     * This client's own stakes per item, each capped at 6 and sent by sendStakes. setBets replaces
     * them when it reports this client's seat.
     */
    private int[] stakes = new int[6];
    /**
     * Win or loss per seat, set by setResults. paint shows the entry for this client's seat when
     * it is non-zero.
     */
    private long[] results = new long[8];
    private boolean preparing;
    private boolean betting;
    private int roundId = -1;
    private String[] itemNames = {"Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
    private final int startMode = 1;
    /**
     * Item indices chosen during a transfer, where -1 means not chosen yet. pickingSource tells
     * which of the two the next pick fills.
     */
    private int sourceIndex = -1, targetIndex = -1;
    private boolean pickingSource = true;
    /**
     * The highlighted item: 0 to 2 on the top row and 3 to 5 on the bottom row. Direction keys
     * move it and touches set it.
     */
    private int cursor2 = 0; 
    /**
     * The seat whose turn it is to transfer, taken from startPhase, or -1 outside a transfer turn.
     * canAct, rebuildMenu and drawing compare it with seat positions.
     */
    private int targetSeat = -1;
    private boolean allReady = false;
    private boolean allConfirmed = false;
    private int betCountdown = 0;
    private int transferCountdown = 0;
    private long lastActionTime = 0;
    private boolean bettingStage = false;
    private boolean transferStage = false;
    public int ready =0;
    private long resultTime = 0;
    private boolean resultShown = false;
    /**
     * Milliseconds from startResult to the automatic resetGame in tickTimer. paint shows a
     * countdown for the last 3 seconds of it.
     */
    private final int resetDelayMs = 6000;
    private long lastBlink = 0;
    private final int blinkIntervalMs = 200;


    
    static {
        try {
            baucuaImage = javax.microedition.lcdui.v_2.e("/baucua.png");
            odatImage = javax.microedition.lcdui.v_2.e("/odat.png");
            lineImage3 = javax.microedition.lcdui.v_2.e("/map/line.png");
            chipImage = javax.microedition.lcdui.v_2.e("/chip.png");  
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public BauCuaGame() {
        try {
            // The menus are built before resetRound clears the round state. Any exception is
            // printed, so construction still completes.
            this.rebuildMenu();
            this.resetRound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the flagged state of this client's seat into ready, or 0 when the seat is not found.
     * rebuildMenu reads ready to choose between the ready label and the cancel label.
     */
    private void updateReadyState(){
        int mySeatIndex = this.findMySeatIndex();
        if (mySeatIndex >= 0 && mySeatIndex < RoomScreen.slots.size()) {
            UnitState myUnit = (UnitState)RoomScreen.slots.elementAt(mySeatIndex);
            this.ready = myUnit.flagged ? 1 : 0;
        } else {
            this.ready = 0;
        }
    }

    

    private void logResult(){
        // Keeps the history at 10 entries by dropping the oldest one first.
        if(log.size() >= 10) {
            log.removeElementAt(0);
        }
        long day = System.currentTimeMillis();
        // Timestamp.toString yields yyyy-mm-dd hh:mm:ss followed by a fraction, so characters 11
        // to 18 are the clock time.
        String sb = new Timestamp(day).toString().substring(11, 19) + ": ";
        // first becomes true once an item has been appended, so every later item is preceded by a
        // comma. With dice 1, 1, 4 the entry reads the time, then Bầu x2, Cua x1. A round with no
        // counts appends nothing.
        boolean first = false;
        for (int i = 0; i < itemNames.length; i++) {
            if (chipsWon[i] > 0) {
                if (first) {
                    sb += ", ";
                }
                sb += itemNames[i] + " x" + chipsWon[i];
                first = true;
            }
        }
        if (first) {
            log.addElement(sb);
        }
    }

    /**
     * Adds each die to its item, so a pair counts 2. A die value outside 0 to 5 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void addDice() {
        for(int i = 0; i < 3; i++){
            chipsWon[dice[i]]++;
        }
    }
    /**
     * Shortens an amount by integer division, dropping the remainder: 1,500,000 becomes 1tr and
     * 2,999 becomes 2k. Values below 1000, including negatives, print in full.
     */
    private String formatMoney(long l) {
        if (l >= 1000000000L) {
            return (l / 1000000000L) + "tỷ";
        } else if (l >= 1000000L) {
            return (l / 1000000L) + "tr";
        } else if (l >= 1000L) {
            return (l / 1000L) + "k";
        } else {
            return String.valueOf(l);
        }
    }

    /**
     * Returns the slot position whose unit index equals TerrainMidlet.myInfo.index, or -1 when
     * there is none. Callers treat -1 as having no seat.
     */
    private int findMySeatIndex() {
        for (int i = 0; i < RoomScreen.slots.size(); i++) {
            UnitState state = (UnitState)RoomScreen.slots.elementAt(i);
            if (state.index == TerrainMidlet.myInfo.index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles a touched item. In the staking phase it adds one stake, capped at 6, and sends the
     * whole list. In a transfer turn the first pick must be an item on which some occupied seat,
     * other than the currentId seat, has chips. The second pick must differ from the first; it
     * sends the transfer, and selection then returns to picking a source.
     */
    private void onItemPicked(int itemIdx) {
        if (!canAct()) return;
        if (preparing) {
            stakes[itemIdx]++;
            if (stakes[itemIdx] > 6) stakes[itemIdx] = 6;
            sendStakes();
        } else if (betting) {
            int mySeatIndex = this.findMySeatIndex();
            if (mySeatIndex < 0) return;

            if (pickingSource) {
                boolean hasBet = false;
                for (int seat = 0; seat < 8; seat++) {
                    if (seat < RoomScreen.slots.size()) {
                        UnitState state = (UnitState)RoomScreen.slots.elementAt(seat);
                        if (state.index != -1 && state.index != this.currentId) {
                            if (this.bets[seat][itemIdx] > 0) {
                                hasBet = true;
                                break;
                            }
                        }
                    }
                }
                if (hasBet) {
                    this.sourceIndex = itemIdx;
                    this.pickingSource = false;
                    GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[itemIdx] + ". Chọn đích để tả.");
                } else {
                    GameCanvas.sendDialog("Con vật này không có chip để tả!");
                }
            } else {
                if (itemIdx != this.sourceIndex) {
                    this.targetIndex = itemIdx;
                    sendTransfer(this.sourceIndex, this.targetIndex);
                    GameCanvas.sendDialog("Đã tả: " + itemNames[this.sourceIndex] + " -> " + itemNames[this.targetIndex]);
                    this.sourceIndex = -1;
                    this.targetIndex = -1;
                    this.pickingSource = true;
                } else {
                    GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                }
            }
        }
    }

    /**
     * Maps a tap to one of six 40 by 40 cells, three per row, spaced 45 apart at y 84 and y 134,
     * starting at half the width minus 65. With a width of 240 the columns start at x 55, 100 and
     * 145. Only the first cell hit is handled.
     */
    private void handleTouch() {
        if (!this.canAct()) return;

        if (GameCanvas.onClick) {
            int invX = GameCanvas.wdith / 2 - 65;
            
            for (int i = 0; i < 3; i++) {
                if (GameCanvas.checkClick(invX + i * 45, 84, 40, 40)) {
                    this.cursor2 = i;
                    this.onItemPicked(i);
                    return;
                }
            }
            
            for (int i = 0; i < 3; i++) {
                if (GameCanvas.checkClick(invX + i * 45, 134, 40, 40)) {
                    this.cursor2 = i + 3;
                    this.onItemPicked(i + 3);
                    return;
                }
            }
        }
    }
    /**
     * Clears the round flags, the selection, the countdowns and every table. Unlike resetGame, it
     * leaves startTime, lastActionTime, lastBlink and the network round flag as they are.
     */
    private void resetRound() {

        this.over = false;
        this.preparing = false;
        this.betting = false;
        this.roundId = -1;

        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.pickingSource = true;
        this.cursor2 = 0;
        this.targetSeat = -1;

        this.allReady = false;
        this.allConfirmed = false;
        this.betCountdown = 0;
        this.transferCountdown = 0;
        this.bettingStage = false;
        this.transferStage = false;
        this.resultShown =false;
        this.resultTime = 0;


        for (int i = 0; i < 6; i++) {
            this.chipsWon[i] = 0;
            this.stakes[i] = 0;
        }
        
        for (int i = 0; i < 3; i++) {
            this.dice[i] = 0;
        }

        for (int p = 0; p < 8; p++) {
            this.results[p] = 0L;
            for (int b = 0; b < 6; b++) {
                this.bets[p][b] = 0;
            }
        }
    }

    /**
     * Draws up to four badges for an item, one for each occupied seat (other than the currentId
     * seat) with chips on it. The first badge sits 16 in from the cell's lower-right corner, and
     * each further badge is 12 further left.
     */
    private void drawChips(javax.microedition.lcdui.q_2 g, int x, int y, int size, int item) {
        int xOff = x + size - 16;
        int yOff = y + size - 16;
        int chipCount = 0;

        for (int seat = 0; seat < 8; seat++) {
            if (chipCount >= 4) break;

            if (seat < RoomScreen.slots.size()) {
                UnitState state = (UnitState)RoomScreen.slots.elementAt(seat);
                if (state.index != -1 && state.index != this.currentId) {
                    int betsForItem = bets[seat][item];
                    if (betsForItem > 0) {
                        int chipX = xOff - chipCount * 12;
                        int chipY = yOff;

                        // spriteIndex is the seat's rank among occupied seats, excluding the
                        // currentId seat, so a player keeps the same badge column here and in
                        // drawSeatChipCount. With eligible seats 0, 2 and 3, seat 3 gets rank 2
                        // and a source offset of 24.
                        int spriteIndex = 0;
                        try {
                            for (int i = 0; i <= seat; i++) {
                                if (i < RoomScreen.slots.size()) {
                                    UnitState c = (UnitState)RoomScreen.slots.elementAt(i);
                                    if (c.index != -1 && c.index != this.currentId) {
                                        if (i == seat) break;
                                        spriteIndex++;
                                    }
                                }
                            }

                            int spriteColumn = spriteIndex % 4;
                            
                            g.g(chipImage, 0, spriteColumn * 12, 12, 12, 0, chipX, chipY, 0);
                            g.u(0);
                            
                            Fonts.MediumFont.drawText(g, String.valueOf(betsForItem), chipX + 6, chipY + 8, 2);
                        } catch (Exception e) {
                            // In this fallback the colour follows the badge's position on the
                            // cell, not the seat's rank.
                            int[] fallbackColors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
                            g.u(fallbackColors[chipCount % 4]);
                            g.l(chipX, chipY, 12, 12);
                            Fonts.SmallFont.drawText(g, String.valueOf(betsForItem), chipX + 6, chipY + 8, 2);
                        }

                        chipCount++;
                    }
                }
            }
        }
    }


    /**
     * Shown only when this client may act in a transfer turn and has picked a source. demo is a
     * vertical base, and the text goes 115 below it.
     */
    private void drawTransferHint(javax.microedition.lcdui.q_2 g, int demo) {
        if (this.betting && this.canAct() && sourceIndex >= 0) {
            if (targetIndex < 0) {
                Fonts.MediumFont.drawText(g, "Nguồn: " + itemNames[sourceIndex] + " - Chọn đích", 10, demo + 115, 0);
            } else {
                Fonts.MediumFont.drawText(g, "Tả: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex], 10, demo + 115, 0);
            }
        }
    }

    /**
     * Sums one seat's chips over all six items and draws a single badge with the total. Empty
     * seats, the currentId seat and seats with no chips are skipped.
     */
    private void drawSeatChipCount(javax.microedition.lcdui.q_2 g, int seatIdx, int px, int py) {
        if (seatIdx < 0 || seatIdx >= RoomScreen.slots.size()) return;
        UnitState state = (UnitState)RoomScreen.slots.elementAt(seatIdx);
        if (state.index == -1 || state.index == this.currentId) return;

        int total = 0;
        for (int i = 0; i < 6; i++) {
            total += bets[seatIdx][i];
        }

        if (total > 0) {
            int chipX = px - 6;
            int chipY = py;

            int spriteIndex = 0;
            try {
                for (int i = 0; i <= seatIdx; i++) {
                    if (i < RoomScreen.slots.size()) {
                        UnitState c = (UnitState)RoomScreen.slots.elementAt(i);
                        if (c.index != -1 && c.index != this.currentId) {
                            if (i == seatIdx) break;
                            spriteIndex++;
                        }
                    }
                }

                int spriteColumn = spriteIndex % 4;
                
                g.g(chipImage, 0, spriteColumn * 12, 12, 12, 0, chipX, chipY, 0);
                g.u(0);

                Fonts.MediumFont.drawText(g, String.valueOf(total), px, py + 8, 2);
            } catch (Exception e) {
                int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
                int colorIndex = 0;
                for (int i = 0; i <= seatIdx; i++) {
                    if (i < RoomScreen.slots.size()) {
                        UnitState c = (UnitState)RoomScreen.slots.elementAt(i);
                        if (c.index != -1 && c.index != this.currentId) {
                            if (i == seatIdx) break;
                            colorIndex++;
                        }
                    }
                }

                g.u(colors[colorIndex % 4]);
                g.l(chipX, chipY, 12, 12);
                g.u(0);
                g.f(chipX, chipY, 12, 12);
                Fonts.SmallFont.drawText(g, String.valueOf(total), px, py + 8, 2);
            }
        }
    }
    /**
     * Formats the unit's startTime field as money followed by the currency suffix. Empty seats are
     * skipped.
     */
    private void drawPlayerMoney(javax.microedition.lcdui.q_2 g, UnitState unit, int px, int py) {
        if (unit == null || unit.index == -1) return;
        String money = formatMoney(unit.startTime);
        String currency = Strings.currencySuffix();
        String displayText = money + currency;
        Fonts.MediumFont.drawText(g, displayText, px, py, 2);
    }

    /**
     * No ok mark is drawn during this seat's transfer turn or during the staking stage. Otherwise
     * other seats get ok when everyone is ready and not yet confirmed, or when the seat itself is
     * flagged. The currentId seat always gets the Strings.youLabel text at the same spot.
     */
    private void drawSeatStatus(javax.microedition.lcdui.q_2 g, UnitState unit, int x, int y, int seatIdx) {
        if (this.transferStage && isTransferTarget(seatIdx)) {
        } else if (this.bettingStage) {
        } else {
            if (this.allReady && !this.allConfirmed) {
                if (unit.index != this.currentId) {
                    Fonts.MediumFont.drawText(g, "ok", x, y - 32, 2);
                }
            } else {
                if (unit.flagged && unit.index != this.currentId) {
                    Fonts.MediumFont.drawText(g, "ok", x, y - 32, 2);
                }
            }
        }
        if (unit.index == this.currentId) {
            Fonts.MediumFont.drawText(g, Strings.youLabel(), x, y - 32, 2);
        }
    }

    /**
     * Sends a confirm with RoomScreen.gold and mapIndex plus one as a byte. Nothing is sent unless
     * a transfer turn is active.
     */
    public void confirmBet() {
        if (!this.betting) return;
        NetworkClient.getInstance().sendConfirm(RoomScreen.gold, (byte)(mapIndex + 1));
    }

    public void confirmBetIfBetting() {
        if (this.betting) {
            confirmBet();
        }
    }

    /**
     * Phase 1 opens staking for everyone; any other value opens a transfer turn for seat myTurn.
     * Both clear the previous dice and win counts, restart the transfer clock through
     * lastActionTime, and rebuild the menus. The bets table is kept.
     */
    public void startPhase(byte phase, byte myTurn) {
        this.lastActionTime = System.currentTimeMillis();
        if (phase == 1) {
            this.over = false;
            this.preparing = true;
            this.betting = false;
            this.bettingStage = true;
            this.betCountdown = 15;
            this.transferStage = false;
            this.targetSeat = -1;
            for (int i = 0; i < 6; i++) {
                chipsWon[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                dice[i] = 0;
            }
            this.rebuildMenu();
        } else {
            this.over = false;
            this.preparing = false;
            this.betting = true;
            this.bettingStage = false;
            this.betCountdown = 15;
            this.transferStage = true;
            this.targetSeat = myTurn;
            for (int i = 0; i < 6; i++) {
                chipsWon[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                dice[i] = 0;
            }
            this.rebuildMenu();
        }
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    /**
     * During a transfer turn, the seat whose turn it is gets the transfer entry (only if it holds
     * chips) and the skip entry, while other seats get only Menu. Staking offers the bet entry.
     * Outside a round, the currentId player gets the start entry and everyone else a ready toggle,
     * after updateReadyState refreshes ready.
     */
    public void rebuildMenu() {
        if (this.preparing || this.betting) {
            if (this.betting && this.targetSeat == this.findMySeatIndex()) {
                this.leftMenu = new MenuItem("Menu", new PlayerMenuAction(this));
                if (this.hasMyBets()) {
                    this.midMenu = new MenuItem("Tả", new ReadyAction(this, 6));
                } else {
                    this.midMenu = null;
                }
                this.rightMenu = new MenuItem("Bỏ lượt", new ReadyAction(this, 3));
            } else if (this.betting && this.targetSeat != this.findMySeatIndex()) {
                this.leftMenu = new MenuItem("Menu", new PlayerMenuAction(this));
                this.midMenu = null;
                this.rightMenu = null;
            } else if (this.preparing) {
                this.leftMenu = new MenuItem("Menu", new PlayerMenuAction(this));
                this.midMenu = new MenuItem("Cược", new ReadyAction(this, 1));
                this.rightMenu = null;
            }
        } else {
            this.leftMenu = new MenuItem("Menu", new PlayerMenuAction(this));
            if (this.currentId == TerrainMidlet.myInfo.index) {
                this.midMenu = new MenuItem("Bắt đầu", new ReadyAction(this, 0));
            } else {
                this.updateReadyState();
                if (this.ready == 0) {
                    this.midMenu = new MenuItem("Sẵn sàng", new ReadyAction(this, 0));
                } else {
                    this.midMenu = new MenuItem("Hủy Sẵn sàng", new ReadyAction(this, 0));
                }
            }
            this.rightMenu = null;
        }
    }

    /**
     * Called only from logic while a phase flag is set. After a result it waits resetDelayMs, then
     * logs, resets and returns. Otherwise each countdown is the limit, durationSeconds / 60, minus
     * the whole seconds elapsed: with a limit of 15 and 3.4 seconds elapsed, 3 whole seconds give
     * 12.
     */
    public void tickTimer() {
        long now = System.currentTimeMillis();
        if (this.resultShown && this.resultTime > 0) {
            long sinceResult = now - this.resultTime;
            if (sinceResult >= this.resetDelayMs) {
                logResult();
                this.resetGame();
                return;
            }
        }
        
        if (this.over) {
        } else {
            // startTime is set by the first tick and cleared only in resetGame, so the betting
            // clock runs from a round's first tick. The transfer clock runs from the last
            // startPhase.
            if (this.startTime == 0) {
                this.startTime = now;
            }

            long betElapsed = (now - this.startTime) / 1000;
            long transferElapsed = (now - this.lastActionTime) / 1000;

            // Once elapsed time reaches the limit, the countdown stops updating and keeps its last
            // value, which is at least 1.
            if (betElapsed < this.durationSeconds / 60) {
                this.betCountdown = this.durationSeconds / 60 - (int)betElapsed;
            } 
            if (transferElapsed < this.durationSeconds / 60) {
                this.transferCountdown = this.durationSeconds / 60 - (int)transferElapsed;
            }
        }
    }

    /**
     * Stores a seat's bets as unsigned bytes, so a byte of -1 becomes 255; if the seat is this
     * client's, stakes are replaced too. Entries beyond six are ignored, and a short array leaves
     * the remaining items unchanged.
     */
    public void setBets(int seatIdx, byte[] newBets) {
        if (seatIdx < 0 || seatIdx >= 8) return;
        for (int i = 0; i < 6 && i < newBets.length; i++) {
            this.bets[seatIdx][i] = newBets[i] & 0xFF;
        }
        if (this.findMySeatIndex() == seatIdx) {
            for (int i = 0; i < 6 && i < newBets.length; i++) {
                this.stakes[i] = newBets[i] & 0xFF;
            }
        }
    }

    /**
     * Out-of-range seats, including the -1 that findMySeatIndex returns, report no bets.
     */
    public boolean hasBets(int seatIdx) {
        if (seatIdx < 0 || seatIdx >= 8) return false;
        for (int i = 0; i < 6; i++) {
            if (this.bets[seatIdx][i] > 0) return true;
        }
        return false;
    }

    public boolean hasMyBets() {
        return this.hasBets(this.findMySeatIndex());
    }

    /**
     * The currentId player can never act. In the staking stage everyone else can act. In a
     * transfer turn only the player at targetSeat can act.
     */
    public boolean canAct() {
        if (TerrainMidlet.myInfo.index == this.currentId) return false;
        if (this.bettingStage) return true;
        if (this.transferStage && this.targetSeat >= 0 && this.targetSeat < RoomScreen.slots.size()) {
            return ((UnitState)RoomScreen.slots.elementAt(this.targetSeat)).index == TerrainMidlet.myInfo.index;
        }
        return false;
    }

    @Override
    public final void update() {
        // Input is handled in this order each frame: touch, key 0 to confirm in a transfer turn,
        // cursor keys (which return, so one move per frame), number keys and key 5, then the soft
        // menus.
        try {
            this.handleTouch();
            if (GameCanvas.inputKey[0] && this.transferStage && this.canAct()) {
                GameCanvas.inputKey[0] = false;
                this.confirmBet();
            }
            
            if ((this.preparing || this.betting) && this.canAct()) {
                // Keys 2 and 8 both switch rows and keep the column. Keys 4 and 6 step through all
                // six items and wrap at both ends.
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    if (this.cursor2 >= 3) {
                        this.cursor2 -= 3;
                    } else {
                        this.cursor2 += 3;
                    }
                    return;
                }
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    this.cursor2--;
                    if (this.cursor2 < 0) this.cursor2 = 5;
                    return;
                }
                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    this.cursor2++;
                    if (this.cursor2 > 5) this.cursor2 = 0;
                    return;
                }
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    if (this.cursor2 < 3) {
                        this.cursor2 += 3;
                    } else {
                        this.cursor2 -= 3;
                    }
                    return;
                }
            }

            if (this.preparing && this.canAct()) {
                // Key i+1 picks item i for items 0 to 3 and 5, meaning keys 1, 2, 3, 4 and 6. Key
                // 5 is skipped because it acts on the highlighted item, which is how item 4 is
                // reached apart from touch.
                for (int i = 0; i < 6; i++) {
                    if (i == 4) continue;
                    if (GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        this.cursor2 = i;
                        this.stakes[i]++;
                        if (this.stakes[i] > 6) this.stakes[i] = 6;
                        this.sendStakes();
                    }
                }
                // Staking on the highlighted item clears key 5, so the mid menu below does not
                // also fire on the same press.
                if (GameCanvas.inputKey[5] && !this.over && this.preparing) {
                    GameCanvas.inputKey[5] = false;
                    this.stakes[this.cursor2]++;
                    if (this.stakes[this.cursor2] > 6) this.stakes[this.cursor2] = 6;
                    this.sendStakes();
                }
                // Key 0 only resends the current stakes.
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.sendStakes();
                }
            }
            
            if (this.betting && this.canAct()) {
                int mySeatIndex = this.findMySeatIndex();
                if (mySeatIndex < 0) return;

                // Uses the same key-to-item mapping as staking, feeding the two-step
                // source-then-target selection.
                for (int i = 0; i < 6; i++) {
                    if (i == 4) continue;
                    if (GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        this.cursor2 = i;
                        
                        if (this.pickingSource) {
                            boolean hasBet = false;
                            for (int seat = 0; seat < 8; seat++) {
                                if (seat < RoomScreen.slots.size()) {
                                    UnitState state = (UnitState)RoomScreen.slots.elementAt(seat);
                                    if (state.index != -1 && state.index != this.currentId) {
                                        if (this.bets[seat][i] > 0) {
                                            hasBet = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (hasBet) {
                                this.sourceIndex = i;
                                this.pickingSource = false;
                                GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[i] + ". Chọn đích để tả.");
                            } else {
                                GameCanvas.sendDialog("Con vật này không có chip để tả!");
                            }
                        } else {
                            if (i != this.sourceIndex) {
                                this.targetIndex = i;
                                sendTransfer(this.sourceIndex, this.targetIndex);
                                GameCanvas.sendDialog("Đã tả: " + itemNames[this.sourceIndex] + " -> " + itemNames[this.targetIndex]);
                                this.sourceIndex = -1;
                                this.targetIndex = -1;
                                this.pickingSource = true;
                            } else {
                                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                            }
                        }
                    }
                }
                // Key 5 runs the same selection for the highlighted item.
                if (GameCanvas.inputKey[5] && !this.over) {
                    GameCanvas.inputKey[5] = false;
                    if (this.pickingSource) {
                        boolean hasBet = false;
                        for (int seat = 0; seat < 8; seat++) {
                            if (seat < RoomScreen.slots.size()) {
                                UnitState state = (UnitState)RoomScreen.slots.elementAt(seat);
                                if (state.index != -1 && state.index != this.currentId) {
                                    if (this.bets[seat][this.cursor2] > 0) {
                                        hasBet = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (hasBet) {
                            this.sourceIndex = this.cursor2;
                            this.pickingSource = false;
                            GameCanvas.sendDialog("Đã chọn nguồn: " + itemNames[this.cursor2] + ". Chọn đích để tả.");
                        } else {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        }
                    } else {
                        if (this.cursor2 != this.sourceIndex) {
                            this.targetIndex = this.cursor2;
                            sendTransfer(this.sourceIndex, this.targetIndex);
                            GameCanvas.sendDialog("Đã tả: " + itemNames[this.sourceIndex] + " -> " + itemNames[this.targetIndex]);
                            this.sourceIndex = -1;
                            this.targetIndex = -1;
                            this.pickingSource = true;
                        } else {
                            GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                        }
                    }
                }
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.confirmBet();
                }
            }
            // Key 5 reaches the mid menu only if no branch above has cleared it.
            if (GameCanvas.inputKey[5] || BaseScreen2.isPressed((byte)2)) {
                GameCanvas.inputKey[5] = false;
                if (this.midMenu != null && this.midMenu.action != null) {
                    this.midMenu.action.execute();
                }
            }
            if ((GameCanvas.inputKey[12] || BaseScreen2.isPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[12] = false;
                if (this.leftMenu != null && this.leftMenu.action != null) {
                    this.leftMenu.action.execute();
                }
            }
            // && binds tighter than ||, so key 13 fires the right menu whatever keyReleased[5]
            // holds. Soft button 1 fires it only when keyReleased[5] is false.
            if (GameCanvas.inputKey[13] || BaseScreen2.isPressed((byte)1) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[13] = false;
                if (this.rightMenu != null && this.rightMenu.action != null) {
                    this.rightMenu.action.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when seatIdx holds the current transfer turn. A seatIdx of -1 matches only when
     * targetSeat is also -1.
     */
    public boolean isTransferTarget(int seatIdx) {
        return targetSeat == seatIdx;
    }

    /**
     * Drawing order: background and bottom panel, then the dice, the six-item board, the seats and
     * round text, and finally the soft-menu labels. Exceptions in each board cell are swallowed,
     * so one failing cell does not stop the others.
     */
    @Override
    public void paint(javax.microedition.lcdui.q_2 g) {
        try {
            Background.paint(g);
            g.v(0, 102, 102);
            g.l(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if(GameCanvas.isTouch) {
                g.w(0, - 15);
                g.w(0, - 5);
            }
            g.u(0xC5D6EE);
            g.l(0,GameCanvas.hieght -96, GameCanvas.wdith, 45);
            // The counter is incremented inside the call, so these pieces start at x 33.
            for(int i = 0;i <GameCanvas.wdith / lineImage3.m();) {
                g.g(lineImage3,0,16,33,8,0,(++i) * 33,GameCanvas.hieght -96,0);
            }
            g.l(0,GameCanvas.hieght -68, GameCanvas.wdith, 68);
            g.l(0,GameCanvas.hieght -108, 75, 45);
            g.l(GameCanvas.wdith- 75,GameCanvas.hieght -108, 75, 45);
            g.u(0x6A95BD);
            g.f(0-1,GameCanvas.hieght -108,76,45);
            g.f((GameCanvas.wdith) - 76,GameCanvas.hieght -108,76,45);
            g.u(0x002449);
            g.e(75+1,GameCanvas.hieght -108,76,GameCanvas.hieght -63);
            g.e((GameCanvas.wdith) -77,GameCanvas.hieght -108,GameCanvas.wdith -77,(GameCanvas.hieght) -63);
            for(int i = 0;i < GameCanvas.wdith;i++) {
                g.g(lineImage3,0,16,33,8,0,i * 33,GameCanvas.hieght -68,0);
            }
            g.u(0x6A95BD);
            g.e(0,GameCanvas.hieght -60,GameCanvas.wdith,(GameCanvas.hieght) -60);
            for(int i = 0;i < 2;i++) {
                g.g(lineImage3,0,16,33,8,0,i * 33,GameCanvas.hieght -116,0);
                g.g(lineImage3,0,16,33,8,0,(GameCanvas.wdith) - (i * 33),GameCanvas.hieght -116,24);
            }
            g.g(lineImage3,0,0,33,8,0,66,GameCanvas.hieght -116,0);
            g.g(lineImage3,0,8,33,8,0,(GameCanvas.wdith) -66,GameCanvas.hieght -116,24);
            g.w(0,-g.s());
            if(GameCanvas.isTouch) {
                g.w(0,-15);
            }

            int frame = 0;
            // totalFrames is k() divided by the 54 step used for frame offsets below. Any frame at
            // or above it falls back to 0.
            int totalFrames = this.baucuaImage.k() / 54;
            // The three dice are 62 apart, starting 89 left of the screen centre.
            int bauCuaStartX = GameCanvas.gameCanvas.getWidth() / 2 - 89;
            // The dice are only drawn once a result has arrived
            if (this.resultShown) {
                for (int i = 0; i < 3; i++) {
                    int fx = bauCuaStartX + i * 62;

                    try {
                        long now = System.currentTimeMillis();
                        long elapsed = now - this.resultTime;
                        // The dice show their real values only once over is set and 3 seconds have
                        // passed since the result. Before that, while a phase flag is set, they
                        // show a frame from GameUtil.randomRange(6, 8); otherwise they show frame
                        // 0.
                        if (this.over && elapsed >= 3000) {
                            frame = dice[i];
                        } else {
                            if (this.preparing || this.betting) {
                                if (now - this.lastBlink >= this.blinkIntervalMs) {
                                    this.lastBlink = now;
                                }
                                frame = GameUtil.randomRange(6, 8); 
                            } else {
                                frame = 0;
                            }
                        }
                        if (frame >= totalFrames) frame = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        g.g(this.baucuaImage, 0, frame * 54, 54, 54, 0, fx, 10, 0);
                    } catch (Exception e) {
                    }
                }
            }

            // Items 0 to 2 go in the top row at y 94 and items 3 to 5 in the bottom row at y 144.
            // Cells are 40 wide and 45 apart, and odatImage advances 40 per item.
            int colStartX = GameCanvas.gameCanvas.getWidth() / 2 - 65; 
            for (int i = 0; i < 3; i++) {
                int fx = colStartX + i * 45;

                try {
                    // The highlight is computed only for a player who can act. It uses points on
                    // circles of radius 21 to 23 around the cell centre, taken every 10 degrees
                    // with off-screen points skipped, plus a small widening triangle of points
                    // under the cell.
                    if (this.canAct() && this.cursor2 == i) {
                        g.u(0x00FF00);
                        int cx = fx + 20;
                        int cy = 114;
                        
                        for (int r = 23; r >= 21; r--) {
                            for (int angle = 0; angle < 360; angle += 10) {
                                int px = cx + (int)(r * Math.cos(angle * Math.PI / 180.0));
                                int py = cy + (int)(r * Math.sin(angle * Math.PI / 180.0));
                                if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                    g.e(px, py, px, py);
                                }
                            }
                        }
                        
                        // Vẽ mũi tên
                        g.u(0xffff00);
                        g.l(fx + 19, 138, 3, 6);
                        int arrowY = 134;
                        for (int ay = 0; ay < 4; ay++) {
                            for (int ax = cx - 1 - ay; ax <= cx + 1 + ay; ax++) {
                                g.e(ax, arrowY, ax, arrowY);
                            }
                            arrowY++;
                        }
                    }

                    g.g(this.odatImage, 0, i * 40, 40, 40, 0, fx, 94, 0);

                    long elapsed = System.currentTimeMillis() - this.resultTime;
                    // Winning items are marked only after the 3 seconds the dice take to settle,
                    // showing how many dice landed on each.
                    if (over && chipsWon[i] > 0 && elapsed >= 3000) {  
                        g.u(0x00FF00); 
                        g.l(fx, 94, 40, 40);
                        g.g(this.odatImage, 0, i * 40, 40, 40, 0, fx, 94, 0);

                        Fonts.LargeFont.drawText(g, String.valueOf(chipsWon[i]), fx + 20, 114, 2);
                    }
                    drawChips(g, fx, 94, 40, i);
                } catch (Exception e) {
                }
            }

            for (int i = 0; i < 3; i++) {
                int fx = colStartX + i * 45;
                int idx = i + 3; 
                try {
                    if (this.canAct() && this.cursor2 == idx) {
                        g.u(0x00FF00); 
                        int cx = fx + 20;
                        int cy = 164;
                        for (int r = 23; r >= 21; r--) {
                            for (int angle = 0; angle < 360; angle += 10) {
                                int px = cx + (int)(r * Math.cos(angle * Math.PI / 180.0));
                                int py = cy + (int)(r * Math.sin(angle * Math.PI / 180.0));
                                if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                    g.e(px, py, px, py);
                                }
                            }
                        }
                        g.u(0xFFFF00);

                        g.l(fx + 19, 188, 3, 6);
                        int arrowY = 184;
                        for (int ay = 0; ay < 4; ay++) {
                            for (int ax = cx - 1 - ay; ax <= cx + 1 + ay; ax++) {
                                g.e(ax, arrowY, ax, arrowY);
                            }
                            arrowY++;
                        }
                    }

                    g.g(this.odatImage, 0, idx * 40, 40, 40, 0, fx, 144, 0);

                    long elapsed = System.currentTimeMillis() - this.resultTime;
                    if (over && chipsWon[idx] > 0 && elapsed >= 3000) {
                        
                        g.u(0x00FF00);  
                        g.l(fx, 144, 40, 40);
                        g.g(this.odatImage, 0, idx * 40, 40, 40, 0, fx, 144, 0);

                        Fonts.LargeFont.drawText(g, String.valueOf(chipsWon[idx]), fx + 20, 164, 2);
                    }
                    drawChips(g, fx, 144, 40, idx);
                } catch (Exception e) {
                }
            }
            
                try {
                    g.v(0,102,102);
                    g.l(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
                    this.drawPlayers(g);
                        // The result view shows only this client's own result line, and a result
                        // of zero prints nothing.
                        if(this.over) {
                            Fonts.LargeFont.drawText(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
                            for (int i = 0; i < RoomScreen.slots.size(); i++) {
                                UnitState state = (UnitState)RoomScreen.slots.elementAt(i);
                                if (state.index == TerrainMidlet.myInfo.index) {
                                    long myResult = this.results[i];
                                    if (myResult != 0) {
                                        String text = myResult > 0 ? "Thắng: +" + this.results[i] + " xu" : "Thua: " + this.results[i] + " xu";
                                        Fonts.MediumFont.drawText(g, text, GameCanvas.hw, 182, 2);
                                    }
                                }
                            }
                            

                            if (resultShown && resultTime > 0) {
                                // The reset countdown rounds up and appears only in its last 3
                                // seconds: 2500 ms left shows 3.
                                long waitTime = resetDelayMs - (System.currentTimeMillis() - resultTime);
                                if (waitTime > 0) {
                                    int seconds = (int)(waitTime / 1000) + 1;
                                    if (seconds <= 3) {
                                        Fonts.MediumFont.drawText(g, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
                                    }
                                }
                            }
                        } else {
                            // This line shows the configured limit, not the live countdown.
                            int seconds = durationSeconds / 60;
                            Fonts.MediumFont.drawText(g, "Thời gian: " + seconds + "s", GameCanvas.hw, 59, 2);
                            if (this.bettingStage) {
                                Fonts.MediumFont.drawText(g, "Giai đoạn cược - " + this.betCountdown + "s", GameCanvas.hw, 74, 2);
                            } else if (this.transferStage) {
                                // A zero transfer countdown is replaced here with the full limit,
                                // so the text shows the limit until tickTimer sets a value.
                                if (transferCountdown == 0){
                                    transferCountdown = durationSeconds / 60;
                                }
                                String turnText = "Giai đoạn tả - " + this.transferCountdown + "s";
                                if (this.targetSeat >= 0 && this.targetSeat < RoomScreen.slots.size()) {
                                    UnitState state = (UnitState)RoomScreen.slots.elementAt(this.targetSeat);
                                    turnText = "Tả cược - " + state.id + " - " + this.transferCountdown + "s";
                                }
                                Fonts.MediumFont.drawText(g, turnText, GameCanvas.hw, 74, 2);
                            } else if (this.allReady && !this.allConfirmed) {
                                Fonts.MediumFont.drawText(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
                            }
                        }
                    this.drawTransferHint(g,204);
                    Fonts.MediumFont.drawText(g,ItemListScreen.statusText, GameCanvas.hw, 230, 2);
                    if(bonus != 0) {
                        Fonts.MediumFont.drawText(g,bonus + Strings.currencySuffix(), GameCanvas.wdith / 2, 250, 3);
                    } 
                    g.w(-g.r(), -g.s());
                    g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                    BaseScreen2.paintOverlay(g);
                    int offsetY = 3;
                    if(GameCanvas.isTouch) {
                        offsetY = 12;
                    }
                    // Soft-menu labels are hidden while an input system or the popup menu is
                    // showing. On touch devices they sit 12 above the bottom edge instead of 3.
                    if (GameCanvas.inputSystem == null && !GameCanvas.popupMenu.showing) {
                        if (this.leftMenu != null) {
                            Fonts.SmallFont.drawText(g, this.leftMenu.label, 5, GameCanvas.hieght - Fonts.SmallFont.getHeight() - offsetY, 0);
                        }
                        if (this.midMenu != null) {
                            Fonts.SmallFont.drawText(g, this.midMenu.label, GameCanvas.hw, GameCanvas.hieght - Fonts.SmallFont.getHeight() - offsetY, 2);
                        }
                        if (this.rightMenu != null) {
                            Fonts.SmallFont.drawText(g, this.rightMenu.label, GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.SmallFont.getHeight() - offsetY, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void logic() {
        // tickTimer runs only while preparing or betting is set. startResult leaves both flags
        // unchanged, so the post-result reset still fires.
        CloudLayer.updateClouds();
        if (this.preparing || this.betting) {
            this.tickTimer();
        }
    }
    /**
     * Layout mode 7 places every player at slot 0's coordinates; otherwise seat i uses slotX[i]
     * and slotY[i], for up to eight seats. Empty seats (index -1) are skipped. Odd seats are
     * mirrored and use the alternate name font.
     */
    public void drawPlayers(javax.microedition.lcdui.q_2 g) {
        if (slots.size() == 0) return;
        
        // layoutMode 7 draws every player at the first slot position
        if (RoomScreen.layoutMode == 7) {
            for (int i = 0; i < slots.size(); i++) {
                UnitState playerState = (UnitState)slots.elementAt(i);
                if (playerState.index == -1) continue;
                
                int flip = i % 2 != 0 ? 1 : 0;
                byte anim = playerState.world;
                
                // Draw character
                Unit.drawItem(g, anim, 5, slotX[0] + (flip != 0 ? -2 : 2), slotY[0] + (GameCanvas.isTouch ? 8 : 13), flip != 0 ? 0 : 2, playerState.normalSet);
                
                // Draw icon
                if (playerState.icon != null) {
                    g.d(playerState.icon, slotX[0] - 18, slotY[0] - (BaseScreen2.overlayOffset - 4), 0);
                }
                
                // Draw tile/item indicator
                drawTile(g, playerState.currentIndex, slotX[0], slotY[0] - 21, 3);
                
                // Draw name
                (i % 2 != 0 ? Fonts.NameFontAlt : Fonts.NameFont).drawText(g, playerState.id, slotX[0], slotY[0] + 15, 2);
                
                // Draw chip count
                this.drawSeatChipCount(g, i, slotX[0], slotY[0] + 5);
                
                // Draw money
                drawPlayerMoney(g, playerState, slotX[0], slotY[0] + 25);
                
                // Draw status (ready, etc)
                drawSeatStatus(g, playerState, slotX[0], slotY[0], i);
            }
        } else {
            // Each player at its own slot
            for (int i = 0; i < 8; i++) {
                if (i < slots.size()) {
                    UnitState playerState = (UnitState)slots.elementAt(i);
                    if (playerState.index == -1) continue;
                    int flip = i % 2 != 0 ? 1 : 0;
                    byte anim = playerState.world;
                    Unit.drawItem(g, anim, 5, slotX[i] + (flip != 0 ? -2 : 2), slotY[i] + (GameCanvas.isTouch ? 8 : 13), flip != 0 ? 0 : 2, playerState.normalSet);
                    if (playerState.icon != null) {
                        g.d(playerState.icon, slotX[i] - 18, slotY[i] - (BaseScreen2.overlayOffset - 4), 0);
                    }
                    drawTile(g, playerState.currentIndex, slotX[i], slotY[i] - 21, 3);
                    if (this.transferStage && this.isTransferTarget(i)) {
                        (layoutMode == 5 || i % 2 != 0 ? Fonts.NameFontAlt : Fonts.NameFont).drawText(g, playerState.id, slotX[i], slotY[i] + 15, 2);
                    } else {
                        (layoutMode == 5 || i % 2 != 0 ? Fonts.NameFontAlt : Fonts.NameFont).drawText(g, playerState.id, slotX[i], slotY[i] + 15, 2);
                    }
                    this.drawSeatChipCount(g, i, slotX[i], slotY[i] + 5);
                    drawPlayerMoney(g, playerState, slotX[i], slotY[i] + 25);
                    drawSeatStatus(g, playerState, slotX[i], slotY[i], i);
                }
            }
        }
    }

    /**
     * Sends a transfer only when both items are chosen and this client's seat has chips on the
     * source; otherwise it prompts for whichever choice is missing. When both are chosen but the
     * seat has no chips on the source, nothing happens.
     */
    public void confirmTransfer() {
        if (!this.betting) return;
        int mySeatIndex = this.findMySeatIndex();
        if (mySeatIndex < 0) return;

        if (this.sourceIndex >= 0 && this.targetIndex >= 0) {
            if (this.bets[mySeatIndex][this.sourceIndex] > 0) {
                sendTransfer(this.sourceIndex, this.targetIndex);
                this.sourceIndex = -1;
                this.targetIndex = -1;
                this.pickingSource = true;
            }
        } else if (this.sourceIndex < 0) {
            GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
        } else if (this.targetIndex < 0) {
            GameCanvas.sendDialog("Chọn con vật đích để tả cược");
        }
    }

    public void onResultsUpdated(int seat, int value, long exp) {
    }

    /**
     * Zeroes every seat's bets on every item; stakes are left untouched.
     */
    public void clearAllBets() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                bets[i][j] = 0;
            }
        }
    }

    /**
     * Ends a round: fresh arrays, every flag and countdown cleared, startTime reset so the next
     * round's clock starts on its first tick, and the network round marked inactive. The menus are
     * rebuilt last so they see the idle state.
     */
    public void resetGame() {
        clearAllBets();
        stakes = new int[6];
        dice = new int[3];
        chipsWon = new int[6];
        results = new long[8];
        over = false;
        preparing = false;
        betting = false;
        bettingStage = false;
        transferStage = false;
        resultShown = false;
        ready = 0;
        instance6.refreshSelection();
        NetworkClient.getInstance().setRoundActive(false);
        roundId = -1;
        targetSeat = -1;
        sourceIndex = -1;
        targetIndex = -1;
        pickingSource = true;
        cursor2 = 0;
        allReady = false;
        allConfirmed = false;
        betCountdown = 0;
        transferCountdown = 0;
        resultTime = 0;
        startTime = 0;
        lastBlink = 0;
        rebuildMenu();
    }

    /**
     * Sends only while staking. Each stake is at most 6, so the byte cast keeps its value.
     */
    public void sendStakes() {
        if (!this.preparing) return;
        byte[] stakeBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            stakeBytes[i] = (byte)this.stakes[i];
        }
        NetworkClient.getInstance().sendStakeList(stakeBytes);
    }

    /**
     * Totals the chips on the source item over every occupied seat except the currentId seat, then
     * sends that total with gold, mapIndex plus one and both item indices. The byte cast keeps
     * only the low 8 bits, so a total of 300 is sent as 44.
     */
    public void sendTransfer(int from, int to) {
        if (!this.betting) {
            return;
        }
        
        int totalChipsAtFrom = 0;
        for (int seat = 0; seat < 8; seat++) {
            if (seat < RoomScreen.slots.size()) {
                UnitState state = (UnitState)RoomScreen.slots.elementAt(seat);
                if (state.index != -1 && state.index != this.currentId) {
                    totalChipsAtFrom += this.bets[seat][from];
                }
            }
        }
        
        if (totalChipsAtFrom > 0) {
            NetworkClient.getInstance().sendTransferRequest(RoomScreen.gold, (byte)(mapIndex + 1), (byte)from, (byte)to, (byte)totalChipsAtFrom);
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[from] + "!");
        }
    }

    /**
     * Stores seconds times 60, and readers divide by 60, so setDuration(15) gives 15 second
     * countdowns.
     */
    public void setDuration(int seconds) {
        this.durationSeconds = seconds * 60;
    }

    /**
     * Copies at most 8 entries; seats not covered keep their old values.
     */
    public void setResults(long[] results) {
        for (int i = 0; i < 8 && i < results.length; i++) {
            this.results[i] = results[i];
        }
    }

    /**
     * Marks the round over and starts the result clock that paint and tickTimer use for the 3
     * second reveal and the 6 second reset. Each die must be an item index from 0 to 5 for addDice
     * to work.
     */
    public void startResult(int dice1, int dice2, int dice3) {
        this.dice[0] = dice1;
        this.dice[1] = dice2;
        this.dice[2] = dice3;
        over = true;
        addDice();
        resultTime = System.currentTimeMillis();
        resultShown = true;
    }

    /**
     * Applies a transfer reported for one seat, moving all of that seat's chips on from onto to.
     * The seat must be occupied and must not be the currentId seat. Example: with bets[2][0] = 3
     * and bets[2][3] = 1, from 0 to 3 leaves 0 and 4, and the dialog reports 3.
     */
    public void transferChips(int seat, int from, int to, int maxChips) {
        if (seat < 0 || seat >= 8 || from < 0 || from >= 6 || to < 0 || to >= 6) return;

        int totalAvailable = 0;
        for (int i = 0; i < 8; i++) {
            if (i < RoomScreen.slots.size()) {
                UnitState state = (UnitState)RoomScreen.slots.elementAt(i);
                if (i == seat && state.index != -1 && state.index != this.currentId) {
                    totalAvailable += bets[i][from];
                }
            }
        }
        
        if (totalAvailable > 0) {
            int toTransfer = Math.min(totalAvailable, maxChips);
            
            // The acting seat's own chips on the source item are moved onto its target item. The
            // dialog below reports that total.
            for (int i = 0; i < 8; i++) {
                if (i < RoomScreen.slots.size()) {
                    UnitState state = (UnitState)RoomScreen.slots.elementAt(i);
                    if (i == seat && state.index != -1 && state.index != this.currentId) {
                        int seatBet = bets[i][from];
                        if (seatBet > 0) {
                            bets[i][from] = 0;
                            bets[seat][to] += seatBet;
                        }
                    }
                }
            }
            
            if (seat < RoomScreen.slots.size()) {
                UnitState targetState = (UnitState)RoomScreen.slots.elementAt(seat);
                GameCanvas.sendDialog(targetState.id + " tả " + totalAvailable + " chip từ " + itemNames[from] + " sang " + itemNames[to]);
                // sendStakes sends only during staking, so during a transfer turn this call does
                // nothing.
                sendStakes();
            }
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + itemNames[from]);
        }
    }

}
