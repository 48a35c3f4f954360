/*
 * Runs the client side of one bầu cua (six-animal dice) table. Server-driven calls feed the shared
 * per-seat arrays and phase flags: startPhase opens betting or one seat's transfer turn, setBets
 * fills chip counts, showResult stores the three dice and setPayouts stores each seat's winnings.
 * update() turns key and touch input into bet or transfer requests sent through GameClient, and
 * paint() draws the board, dice, chips and seats from the same fields every frame. tick() drives
 * updateTimers, which lets the result stay on screen for six seconds, then records a history line
 * and calls resetGame to return to the idle ready/start menu. Seats are indexed 0..7 in the same
 * order as the players vector, and animals 0..5 in the same order as animalNames.
 */
package game4;

import java.sql.Timestamp;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Quản lý mọi thứ trong ván game bầu cua
public final class BaucuaGame extends GameMenu2 {

	/**
	 * Static handle that resetGame dereferences to call resetPlayers, so it must point at a live
	 * instance before any round resets.
	 */
	public static BaucuaGame instance10;
    /**
     * Set by showResult and cleared when a phase starts or the game resets; it decides whether
     * paint shows the result screen or the countdown.
     */
    private boolean resultShown;
    /**
     * Zero means not yet started: updateTimers stamps it on the first tick of a round and
     * resetGame clears it, so the betting countdown is measured from the first tick after a reset.
     */
    private long startTime;
    private static Image baucuaImage = new Image();
    /**
     * How many of the three dice show each animal, indexed like animalNames; after tallyDice on
     * cleared counts the entries sum to 3.
     */
    private int[] faceCounts = new int[6];
    /**
     * Face index of each die, used directly as an index into faceCounts and as a frame row in the
     * dice sheet, so values must be 0..5 when tallied.
     */
    private int[] diceResults = new int[3];
    /**
     * Round length in seconds; countdowns use roundDuration / 60, so the default 600 gives a
     * 10-second phase and setRoundMinutes(10) restores that value.
     */
    private int roundDuration = 600;
    private static Image odatImage = new Image();
    private static Image lineImage = new Image();
    /**
     * Chip count per [seat][animal] as last reported by the server through setBets, each 0..255
     * after the unsigned byte read.
     */
    private int[][] chipBets = new int[8][6];
    /**
     * The local seat's own pending chips per animal, capped at 6 on each input and sent whole by
     * sendBetDraft.
     */
    private int[] betDraft = new int[6];
 
    private static Image chipImage = new Image();
    /**
     * Signed win or loss per seat for the shown result: a positive value is drawn as a win, a
     * negative one as a loss, zero draws nothing.
     */
    private long[] roundPayouts = new long[8];

    
    /**
     * startPhase sets exactly one of bettingPhase and transferPhase; resetRoundState and resetGame
     * clear both, which is the idle state that updateMenuButtons treats as waiting for
     * ready/start.
     */
    private boolean bettingPhase = false;
    private boolean transferPhase = false;
    private int pendingIndex = -1;
    /**
     * Static, so result lines outlive a single table instance; addHistoryEntry keeps at most 10
     * entries, oldest first.
     */
    public static Vector history = new Vector();
    private String[] animalNames = {"Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
    private final int defaultLevel = 1;
    /**
     * transferSource and transferTarget are animal indexes for the current transfer, -1 when not
     * chosen; selectingSource says which of the two the next pick fills.
     */
    private int transferSource = -1;
    private int transferTarget = -1;
    private boolean selectingSource = true;
    /**
     * Highlighted animal, 0..2 on the top row (Nai, Bầu, Gà) and 3..5 on the bottom row (Cá, Cua,
     * Tôm).
     */
    private int cursorIndex = 0;
    /**
     * Seat index whose turn it is to transfer, taken from startPhase; canAct and the menu compare
     * it with the local seat.
     */
    private int ownerIndex = -1;
    private boolean allReady = false;
    private boolean roundFinished = false;
    private int bettingSecondsLeft = 0;
    private int transferSecondsLeft = 0;
    /**
     * Stamped at every startPhase; transferSecondsLeft is counted from it.
     */
    private long phaseStartMillis = 0;
    /**
     * bettingOpen and transferOpen are set together with bettingPhase and transferPhase; canAct
     * and the seat labels read these copies.
     */
    private boolean bettingOpen = false;
    private boolean transferOpen = false;
    /**
     * 1 when the local player's PlayerInfo is marked ready, else 0; it picks the ready or cancel
     * label.
     */
    public int readyState = 0;
    /**
     * resultStartMillis is the moment showResult ran; with resultShowing set, it drives the
     * 3-second dice reveal and the 6-second reset.
     */
    private long resultStartMillis = 0;
    private boolean resultShowing = false;
    private final int resetDelayMillis = 6000;
    /**
     * lastShakeMillis and shakeFrames throttle the rolling animation so random frames change at
     * most once per shakeIntervalMillis.
     */
    private long lastShakeMillis = 0;
    private final int shakeIntervalMillis = 200;
    private int[] shakeFrames = new int[3];

    static {
        // All four sheets load once when the class initialises; any failure is rethrown unchecked,
        // so the class then cannot be used at all.
        try {
            baucuaImage = Image.createImage("/baucua.png");
            odatImage = Image.createImage("/odat.png");
            lineImage = Image.createImage("/map/line.png");
            chipImage = Image.createImage("/chip.png");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public BaucuaGame() {
        // With every phase flag still false from field initialisation, updateMenuButtons builds
        // the idle menu before the round state is cleared.
        try {
            updateMenuButtons();
            resetRoundState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the server's ready flag for the local seat; a missing seat counts as not ready.
     */
    private void refreshReadyState() {
        int seat = findOwnSeat();
        if (seat >= 0 && seat < players.size()) {
            PlayerInfo me = (PlayerInfo) players.elementAt(seat);
            readyState = me.isReady ? 1 : 0;
        } else {
            readyState = 0;
        }
    }

    /**
     * The oldest line is dropped once 10 are stored, even when this round adds nothing.
     */
    private void addHistoryEntry() {
        if (BaucuaGame.history.size() >= 10) {
            BaucuaGame.history.removeElementAt(0);
        }
        long currentMillis = System.currentTimeMillis();
        // Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f, so characters 11 to 19 give
        // hh:mm:ss.
        String timestamp = new Timestamp(currentMillis).toString().substring(11, 19);
        String entry = timestamp + ": ";
        boolean hasResults = false;
        // Only animals that appeared are listed: counts {0,2,0,0,1,0} give "hh:mm:ss: Bầu x2, Cua
        // x1".
        for (int i = 0; i < animalNames.length; i++) {
            if (faceCounts[i] > 0) {
                if (hasResults) {
                    entry += ", ";
                }
                entry += animalNames[i] + " x" + faceCounts[i];
                hasResults = true;
            }
        }
        if (hasResults) {
            BaucuaGame.history.addElement(entry);
        }
    }

    /**
     * Adds to faceCounts without clearing it, so it relies on startPhase or a reset having zeroed
     * the counts; dice 1, 1, 4 add 2 to Bầu and 1 to Cua.
     */
    private void tallyDice() {
        for (int i = 0; i < 3; i++) {
            faceCounts[diceResults[i]]++;
        }
    }
    /**
     * Truncates to the largest unit: 1500 gives "1k", 2500000 gives "2tr", 999 stays "999".
     */
    private String formatMoney(long coins) {
        if (coins >= 1000000000L) {
            return (coins / 1000000000L) + "tỷ";
        } else if (coins >= 1000000) {
            return (coins / 1000000L) + "tr";
        } else if (coins >= 1000) {
            return (coins / 1000L) + "k";
        } else {
            return String.valueOf(coins);
        }
    }
    /**
     * Linear search of players by the local player's id; -1 when the local player has no seat.
     */
    private int findOwnSeat() {
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Touch counterpart of the number-key handling in update: during betting it adds one chip and
     * sends the whole draft, during the local transfer turn the first pick sets the source and the
     * second the target.
     */
    private void onAnimalPicked(int i) {
        if (!canAct()) return;
        if (bettingPhase) {
            betDraft[i]++;
            if (betDraft[i] > 6) betDraft[i] = 6;   // giới hạn 6 chip/nhóm
            sendBetDraft();                         // gửi lên server
        } else if (transferPhase) {
            int seat = findOwnSeat();
            if (seat < 0) return;
            if (selectingSource) {
                // chỉ chọn làm nguồn con vật đang có chip
                boolean hasChip = false;
                for (int j = 0; j < 8; j++) {
                    if (j < players.size()) {
                        int pid = ((PlayerInfo) players.elementAt(j)).id;
                        if (pid != -1 && pid != selectedId) {
                            if (chipBets[j][i] > 0) {
                                hasChip = true;
                                break;
                            }
                        }
                    }
                }
                if (hasChip) {
                    transferSource = i;
                    selectingSource = false;
                    GameCanvas.sendDialog("Đã chọn nguồn: " + animalNames[i] + ". Chọn đích để tả.");
                } else {
                    GameCanvas.sendDialog("Con vật này không có chip để tả!");
                }
            } else {
                // Picking the source again as target is refused and keeps the source chosen, so
                // the player can still pick another target.
                if (i != transferSource) {
                    transferTarget = i;
                    sendTransfer(transferSource, transferTarget);
                    GameCanvas.sendDialog("Đã tả: " + animalNames[transferSource] + " -> " + animalNames[transferTarget]);
                    transferSource = -1;
                    transferTarget = -1;
                    selectingSource = true;
                } else {
                    GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                }
            }
        }
    }

    /**
     * Hit boxes are 40x40, spaced 45 px from half the canvas width minus 65, at y 84 and y 134; on
     * a 240-wide canvas the columns start at 55, 100 and 145. A hit also moves the cursor there
     * and ends the scan.
     */
    private void handleTouch() {
        if (!canAct()) return;
        if (GameCanvas.onClick) {
            int startX = GameCanvas.wdith / 2 - 65;
            for (int c = 0; c < 3; c++) {
                int x = startX + c * 45;
                if (GameCanvas.checkClick(x, 84, 40, 40)) {
                    cursorIndex = c;
                    onAnimalPicked(c);
                    return;
                }
            }
            for (int c = 0; c < 3; c++) {
                int i = c + 3;
                int x = startX + c * 45;
                if (GameCanvas.checkClick(x, 134, 40, 40)) {
                    cursorIndex = i;
                    onAnimalPicked(i);
                    return;
                }
            }
        }
    }


    /**
     * Clears every per-round field and array except history, startTime and the menu commands.
     */
    private void resetRoundState() {
        resultShown = false;
        bettingPhase = false;
        transferPhase = false;
        pendingIndex = -1;
        transferSource = -1;
        transferTarget = -1;
        selectingSource = true;
        cursorIndex = 0;
        ownerIndex = -1;
        allReady = false;
        roundFinished = false;
        bettingSecondsLeft = 0;
        transferSecondsLeft = 0;
        bettingOpen = false;
        transferOpen = false;
        resultShowing = false;
        resultStartMillis = 0;
        for (int i = 0; i < 6; i++) {
            faceCounts[i] = 0;
            betDraft[i] = 0;
        }
        for (int i = 0; i < 3; i++) diceResults[i] = 0;
        for (int s = 0; s < 8; s++) {
            roundPayouts[s] = 0;
            for (int k = 0; k < 6; k++) chipBets[s][k] = 0;
        }
    }

    /**
     * Draws up to four chips for one animal, right to left 12 px apart, starting 16 px inside the
     * cell's bottom-right corner, each with the seat's count on it.
     */
    private void drawBetChips(Graphics graphics, int x, int y, int size, int animalIdx) {
        int startX = x + size - 16;
        int chipY = y + size - 16;
        int count = 0;
        for (int seat = 0; seat < 8; seat++) {
            if (seat < players.size()) {
                int pid = ((PlayerInfo) players.elementAt(seat)).id;
                if (pid != -1 && pid != selectedId) {
                    int bet = chipBets[seat][animalIdx];
                    if (bet > 0 && count < 4) {
                        int chipX = startX - count * 12;
                        try {
                            // The chip colour row comes from the seat's order among occupied
                            // non-host seats, not from its index: with the host in seat 0 and
                            // players in 1 and 2, seat 2 has order 1 and uses the sheet row at y
                            // 12.
                            int playerOrder = 0;
                            for (int i = 0; i <= seat; i++) {
                                if (i < players.size()) {
                                    int checkPid = ((PlayerInfo) players.elementAt(i)).id;
                                    if (checkPid != -1 && checkPid != selectedId) {
                                        if (i == seat) break;
                                        playerOrder++;
                                    }
                                }
                            }
                            int chipFrame = playerOrder % 4;
                            graphics.drawRegion(chipImage, 0, chipFrame * 12, 12, 12, 0, chipX, chipY, 0);
                            graphics.u(0);
                            Fonts.normal.drawString(graphics, String.valueOf(bet), chipX + 6, chipY + 8, 2);
                        } catch (Exception e) {
                            // If drawing from the sheet throws, a plain square coloured by the
                            // chip's position in the cell is drawn instead.
                            int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
                            graphics.u(colors[count % 4]);
                            graphics.l(chipX, chipY, 12, 12);
                            Fonts.softKey.drawString(graphics, String.valueOf(bet), chipX + 6, chipY + 8, 2);
                        }
                        count++;
                    }
                }
            }
        }
    }
    /**
     * Shown only to the player whose turn it is, once a source is chosen, 115 px below the given
     * base.
     */
    private void drawTransferHint(Graphics graphics, int hieghtBase) {
        if (!transferPhase || !canAct() || transferSource < 0) return;

        if (transferTarget < 0) {
            Fonts.normal.drawString(graphics, "Nguồn: " + animalNames[transferSource] + " - Chọn đích", 10, hieghtBase + 115, 0);
        } else {
            Fonts.normal.drawString(graphics, "Tả: " + animalNames[transferSource] + " -> " + animalNames[transferTarget], 10, hieghtBase + 115, 0);
        }
    }

    /**
     * Draws one chip beside a non-host seat with the sum of its chips over all six animals;
     * nothing is drawn when the sum is zero or below.
     */
    private void drawSeatChips(Graphics graphics, int seat, int x, int y) {
        if (seat < 0 || seat >= players.size()) return;
        PlayerInfo p = (PlayerInfo) players.elementAt(seat);
        if (p.id == -1 || p.id == selectedId) return;

        int totalChips = 0;
        for (int i = 0; i < 6; i++) totalChips += chipBets[seat][i];
        if (totalChips <= 0) return;
        try {
            int playerOrder = 0;
            for (int i = 0; i <= seat; i++) {
                if (i < players.size()) {
                    int pid = ((PlayerInfo) players.elementAt(i)).id;
                    if (pid != -1 && pid != selectedId) {
                        if (i == seat) break;
                        playerOrder++;
                    }
                }
            }
            int chipFrame = playerOrder % 4;
            graphics.drawRegion(chipImage, 0, chipFrame * 12, 12, 12, 0, x - 6, y, 0);
            graphics.u(0);
            Fonts.normal.drawString(graphics, String.valueOf(totalChips), x, y + 8, 2);
        } catch (Exception e) {
            // The fallback colour uses the same seat order as the sheet row above, so a seat keeps
            // its colour either way.
            int[] colors = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
            int playerOrder = 0;
            for (int i = 0; i <= seat; i++) {
                if (i < players.size()) {
                    int pid = ((PlayerInfo) players.elementAt(i)).id;
                    if (pid != -1 && pid != selectedId) {
                        if (i == seat) break;
                        playerOrder++;
                    }
                }
            }
            graphics.u(colors[playerOrder % 4]);
            graphics.l(x - 6, y, 12, 12);
            graphics.u(0);
            graphics.f(x - 6, y, 12, 12);
            Fonts.softKey.drawString(graphics, String.valueOf(totalChips), x, y + 8, 2);
        }
    }

    /**
     * Empty seats (id -1) show no balance.
     */
    private void drawBalance(Graphics graphics, PlayerInfo p, int x, int y) {
        if (p == null || p.id == -1) return;
        String balanceText = formatMoney(p.money) + Strings.currency();
        Fonts.normal.drawString(graphics, balanceText, x, y, 2);
    }
    /**
     * The "ok" mark is hidden while betting is open and for the seat whose transfer turn it is;
     * otherwise it follows allReady or the seat's own ready flag, and the host always gets its
     * host label instead.
     */
    private void drawSeatStatus(Graphics graphics, PlayerInfo p, int x, int y, int seat) {
        boolean isTransferOwner = transferOpen && isTransferSource(seat);
        if ((!isTransferOwner) && !bettingOpen) {
            if (allReady && !roundFinished) {
                if (p.id != selectedId) Fonts.normal.drawString(graphics, "ok", x, y - 32, 2);
            } else {
                if (p.isReady && p.id != selectedId) Fonts.normal.drawString(graphics, "ok", x, y - 32, 2);
            }
        }
        if (p.id == selectedId) Fonts.normal.drawString(graphics, Strings.hostLabel(), x, y - 32, 2);
    }
    /**
     * Ends the local transfer turn on the server; the table is sent as tableIndex + 1.
     */
    public void sendStartRequest() {
        if (!transferPhase) return; // chỉ gửi khi đang ở giai đoạn tả
        GameClient.getInstance().sendEndTransfer(coins, (byte)(tableIndex + 1));
    }
    public void tryStart() {
        if (transferPhase) sendStartRequest();
    }

    /**
     * A money value of 1 opens betting for everyone; any other value opens the transfer turn for
     * seat g. Both branches clear the dice and counts so the next showResult tallies from zero,
     * then rebuild the soft keys for the new phase.
     */
    public void startPhase(byte money, byte g) {
        phaseStartMillis = System.currentTimeMillis();
        if (money == 1) {
            resultShown = false;
            bettingPhase = true;
            transferPhase = false;
            bettingOpen = true;
            bettingSecondsLeft = 15;
            transferOpen = false;
            ownerIndex = -1;
            for (int i = 0; i < 6; i++) faceCounts[i] = 0;
            for (int i = 0; i < 3; i++) diceResults[i] = 0;
            updateMenuButtons();
        } else {
            resultShown = false;
            bettingPhase = false;
            transferPhase = true;
            bettingOpen = false;
            bettingSecondsLeft = 15;
            transferOpen = true;
            ownerIndex = g;
            for (int i = 0; i < 6; i++) faceCounts[i] = 0;
            for (int i = 0; i < 3; i++) diceResults[i] = 0;
            updateMenuButtons();
        }
    }

    /**
     * Only stores the value; resetGame and resetRoundState set it back to -1.
     */
    public void setPendingIndex(int id) {
        pendingIndex = id;
    }

    /**
     * Picks the three soft keys from the phase: idle gives Start to the host and Ready or Cancel
     * Ready to others, transfer gives Skip and (with own bets) a transfer key only to the owning
     * seat, and betting gives a bet key. The number passed to TradeReadyAction selects its action.
     */
    public void updateMenuButtons() {
        if (!bettingPhase && !transferPhase) {
            leftCommand = new MenuItem("Menu", new PlayerMenuAction(this));
            if (selectedId == TerrainMidlet.myInfo.id) {
                centerCommand = new MenuItem("Bắt đầu", new TradeReadyAction(this, 0));
            } else {
                refreshReadyState();
                if (readyState == 0) {
                    centerCommand = new MenuItem("Sẵn sàng", new TradeReadyAction(this, 0));
                } else {
                    centerCommand = new MenuItem("Hủy Sẵn sàng", new TradeReadyAction(this, 0));
                }
            }
            rightCommand = null;

        } else if (transferPhase && ownerIndex != findOwnSeat()) {
            leftCommand = new MenuItem("Menu", new PlayerMenuAction(this));
            centerCommand = null;
            rightCommand = null;

        } else if (transferPhase && ownerIndex == findOwnSeat()) {
            leftCommand = new MenuItem("Menu", new PlayerMenuAction(this));
            // The transfer key appears only when the local seat has at least one chip on the
            // table.
            centerCommand = hasOwnBets() ? new MenuItem("Tả", new TradeReadyAction(this, 6)) : null;
            rightCommand = new MenuItem("Bỏ lượt", new TradeReadyAction(this, 3));

        } else if (bettingPhase) {
            leftCommand = new MenuItem("Menu", new PlayerMenuAction(this));
            centerCommand = new MenuItem("Cược", new TradeReadyAction(this, 1));
            rightCommand = null;
        }
    }


    /**
     * First checks the post-result reset, then refreshes both countdowns. The length is
     * roundDuration / 60 seconds (10 by default); betting counts from startTime and transfer from
     * phaseStartMillis, so 4 s elapsed of 10 shows 6. Once elapsed reaches the length a countdown
     * stops updating and keeps its last value.
     */
    public void updateTimers() {
        long currentMillis = System.currentTimeMillis();
        // After six seconds of result display, the line is recorded before resetGame clears
        // faceCounts; reversing these two calls would record nothing.
        if (resultShowing && resultStartMillis > 0 && currentMillis - resultStartMillis >= resetDelayMillis) {
            addHistoryEntry();
            resetGame();
            return;
        }
        if (!resultShown) {
            if (startTime == 0) {
                startTime = currentMillis;
            }
            long timeElapsed = (currentMillis - startTime) / 1000;
            long phaseElapsed = (currentMillis - phaseStartMillis) / 1000;
            int halfDuration = roundDuration / 60;
            if (timeElapsed < halfDuration) {
                bettingSecondsLeft = halfDuration - (int) timeElapsed;
            }
            if (phaseElapsed < halfDuration) {
                transferSecondsLeft = halfDuration - (int) phaseElapsed;
            }
        }
    }

    // cập nhật cược của một ghế
    public void setBets(int seat, byte[] amounts) {
        if (seat < 0 || seat >= 8) return;
        // & 0xFF reads each byte as unsigned, so a byte of -1 becomes 255.
        for (int i = 0; i < 6 && i < amounts.length; i++) chipBets[seat][i] = amounts[i] & 0xFF;
        // For the local seat the draft is overwritten too, so later increments continue from the
        // server's counts.
        if (findOwnSeat() == seat) {
            for (int i = 0; i < 6 && i < amounts.length; i++) betDraft[i] = amounts[i] & 0xFF;
        }
    }
    /**
     * Out-of-range seats, including -1 from a missing own seat, count as having no bets.
     */
    public boolean hasBets(int seat) {
        if (seat < 0 || seat >= 8) return false;
        for (int i = 0; i < 6; i++) if (chipBets[seat][i] > 0) return true;
        return false;
    }
    public boolean hasOwnBets() {
        return hasBets(findOwnSeat());
    }
    /**
     * The host never acts; during betting every other player may, and during transfer only the
     * player seated at ownerIndex.
     */
    public boolean canAct() {
        if (TerrainMidlet.myInfo.id == selectedId) return false;
        if (bettingOpen) return true;
        if (transferOpen) {
            if (ownerIndex < 0 || ownerIndex >= players.size()) return false;
            return ((PlayerInfo) players.elementAt(ownerIndex)).id == TerrainMidlet.myInfo.id;
        }
        return false;
    }

    @Override
    public final void update() {
        try {
            // Touch is handled first; a touch pick returns from handleTouch but key handling below
            // still runs in the same frame.
            handleTouch();
            // Nhấn OK để kết thúc lượt khi giai đoạn tả
            if (GameCanvas.inputKey[0] && transferOpen && canAct()) {
                GameCanvas.inputKey[0] = false;
                sendStartRequest();
            }
            // ===== Điều hướng chọn con vật =====
            if ((bettingPhase || transferPhase) && canAct()) {
                // Keys 2 and 8 switch rows (cursor 1 becomes 4, 4 becomes 1), keys 4 and 6 step
                // left and right wrapping between 0 and 5. Each returns at once, so other keys
                // wait for the next frame.
                if (GameCanvas.inputKey[2]) { GameCanvas.inputKey[2] = false; if (cursorIndex >= 3) cursorIndex -= 3; else cursorIndex += 3; return; }
                if (GameCanvas.inputKey[4]) { GameCanvas.inputKey[4] = false; cursorIndex--; if (cursorIndex < 0) cursorIndex = 5; return; }
                if (GameCanvas.inputKey[6]) { GameCanvas.inputKey[6] = false; cursorIndex++; if (cursorIndex > 5) cursorIndex = 0; return; }
                if (GameCanvas.inputKey[8]) { GameCanvas.inputKey[8] = false; if (cursorIndex >= 3) cursorIndex -= 3; else cursorIndex += 3; return; }
            }

            // ===== GIAI ĐOẠN CƯỢC =====
            if (bettingPhase && canAct()) {
                // Phím số: tăng chip rồi gửi ngay
                for (int i = 0; i < 6; i++) {
                    // Key i+1 picks animal i, skipping key 5 which is the select key. Keys 2, 4
                    // and 6 are consumed by the navigation block above, which returns, so while a
                    // player can act only keys 1 and 3 get here.
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        cursorIndex = i;
                        betDraft[i]++;
                        if (betDraft[i] > 6) betDraft[i] = 6;
                        sendBetDraft();
                    }
                }
                // Key 5 adds a chip to the highlighted animal and is cleared, so the center soft
                // key below does not also fire from it.
                if (GameCanvas.inputKey[5] && !resultShown && bettingPhase) {
                    GameCanvas.inputKey[5] = false;
                    betDraft[cursorIndex]++;
                    if (betDraft[cursorIndex] > 6) betDraft[cursorIndex] = 6;
                    sendBetDraft();
                }
                // Xác nhận (OK) -> gửi lại cược
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    sendBetDraft();
                }
            }

            // ===== GIAI ĐOẠN TẢ =====
            if (transferPhase && canAct()) {
                // A player without a seat has nothing to transfer; returning here also skips the
                // soft-key handling for this frame.
                if (findOwnSeat() < 0) return;

                // Phím số: chọn nguồn rồi chọn đích để tả
                for (int i = 0; i < 6; i++) {
                    if (i != 4 && GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        cursorIndex = i;

                        if (selectingSource) {
                            boolean hasChip = false;
                            for (int j = 0; j < 8; j++) {
                                if (j < players.size()) {
                                    int pid = ((PlayerInfo) players.elementAt(j)).id;
                                    if (pid != -1 && pid != selectedId && chipBets[j][i] > 0) {
                                        hasChip = true;
                                        break;
                                    }
                                }
                            }
                            if (hasChip) {
                                transferSource = i;
                                selectingSource = false;
                                GameCanvas.sendDialog("Đã chọn nguồn: " + animalNames[i] + ". Chọn đích để tả.");
                            } else {
                                GameCanvas.sendDialog("Con vật này không có chip để tả!");
                            }
                        } else {
                            if (i != transferSource) {
                                transferTarget = i;
                                sendTransfer(transferSource, transferTarget);
                                GameCanvas.sendDialog("Đã tả: " + animalNames[transferSource] + " -> " + animalNames[transferTarget]);
                                transferSource = -1;
                                transferTarget = -1;
                                selectingSource = true;
                            } else {
                                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                            }
                        }
                    }
                }

                // Cursor (OK) -> tương tự như trên
                if (GameCanvas.inputKey[5] && !resultShown) {
                    GameCanvas.inputKey[5] = false;
                    if (selectingSource) {
                        boolean hasChip = false;
                        for (int j = 0; j < 8; j++) {
                            if (j < players.size()) {
                                int pid = ((PlayerInfo) players.elementAt(j)).id;
                                if (pid != -1 && pid != selectedId && chipBets[j][cursorIndex] > 0) {
                                    hasChip = true;
                                    break;
                                }
                            }
                        }
                        if (hasChip) {
                            transferSource = cursorIndex;
                            selectingSource = false;
                            GameCanvas.sendDialog("Đã chọn nguồn: " + animalNames[cursorIndex] + ". Chọn đích để tả.");
                        } else {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        }
                    } else {
                        if (cursorIndex != transferSource) {
                            transferTarget = cursorIndex;
                            sendTransfer(transferSource, transferTarget);
                            GameCanvas.sendDialog("Đã tả: " + animalNames[transferSource] + " -> " + animalNames[transferTarget]);
                            transferSource = -1;
                            transferTarget = -1;
                            selectingSource = true;
                        } else {
                            GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                        }
                    }
                }

                // Xác nhận OK -> kết thúc lượt tả
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    sendStartRequest();
                }
            }



            // Menu chính
            if (GameCanvas.inputKey[5] || Screen.isSoftKeyTouched((byte)2)) {
                GameCanvas.inputKey[5] = false;
                if (centerCommand != null && centerCommand.action != null) centerCommand.action.run();
            }
            if (GameCanvas.inputKey[12] || Screen.isSoftKeyTouched((byte)0)) {
                // The left command is skipped while the keyReleased entry for key 5 is set.
                if (!GameCanvas.keyReleased[5]) {
                    GameCanvas.inputKey[12] = false;
                    if (leftCommand != null && leftCommand.action != null) leftCommand.action.run();
                }
            }
            if (GameCanvas.inputKey[13] || Screen.isSoftKeyTouched((byte)1) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[13] = false;
                if (rightCommand != null && rightCommand.action != null) rightCommand.action.run();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the seat index equals the current transfer owner.
     */
    public boolean isTransferSource(int seat) {
        return ownerIndex == seat;
    }

    @Override
    public void paint(Graphics graphics) {
        try {
            Background.paint(graphics);

            graphics.setColor(0, 102, 102);
            graphics.l(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (GameCanvas.isTouch) graphics.translate(0, -15);
            if (GameCanvas.isTouch) graphics.translate(0, -5);

            // Vẽ các thành phần khác
            graphics.u(12965614);
            graphics.l(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);
            for (int x = 0; x < GameCanvas.wdith / lineImage.m(); x++) {
                graphics.drawRegion(lineImage, 0, 16, 33, 8, 0, (x + 1) * 33, GameCanvas.hieght - 96, 0);
            }
            graphics.l(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            graphics.l(0, GameCanvas.hieght - 108, 75, 45);
            graphics.l(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            graphics.u(6985149);
            graphics.f(-1, GameCanvas.hieght - 108, 76, 45);
            graphics.f(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
            graphics.u(9289);
            graphics.e(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght-63);
            graphics.e(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);
            for (int x = 0; x < GameCanvas.wdith; x++) {
                graphics.drawRegion(lineImage, 0, 16, 33, 8, 0, x * 33, GameCanvas.hieght - 68, 0);
            }
            graphics.u(6985149);
            graphics.e(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
            for (int i = 0; i < 2; i++) {
                graphics.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
                graphics.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
            }
            graphics.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            graphics.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);

            // Reset translation for text
            graphics.translate(0, -graphics.s());
            if (GameCanvas.isTouch) graphics.translate(0, -15);
            // The dice sheet holds 54-pixel frames stacked vertically; diceCount is how many fit.
            int diceCount = baucuaImage.k() / 54;
            int centerX = GameCanvas.gameCanvas.getWidth() / 2;
            int diceX = centerX - 89;
            // Vẽ xúc xắc
            if (resultShowing) {
                for (int i = 0; i < 3; i++) {
                    // Dice sit 62 px apart from 89 px left of centre; a 240-wide canvas puts them
                    // at 31, 93 and 155.
                    int newX = diceX + i * 62;
                    int destY = 10;
                    int idx = 0;
                    try {
                        long t = System.currentTimeMillis();
                        long elapsed = t - resultStartMillis;
                        // Real faces appear only 3 s after the result; before that a phase flag
                        // shows rolling frames, and otherwise frame 0.
                        if (resultShown && elapsed >= 3000) {
                            idx = diceResults[i];
                        } else if (bettingPhase || transferPhase) {
                            if (t - lastShakeMillis >= shakeIntervalMillis) {
                                // Only the third die stores the time, so all three dice pick new
                                // frames in the same paint and then hold them for 200 ms.
                                if (i == 2) lastShakeMillis = t;
                                shakeFrames[i] = RandomUtil.range(6, 8);
                            }
                            idx = shakeFrames[i];
                        } else {
                            idx = 0;
                        }
                        // A frame index past the end of the sheet falls back to frame 0.
                        if (idx >= diceCount) idx = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        int sx = 0;
                        int sy = idx * 54;
                        int w = 54;
                        int h = 54;
                        graphics.drawRegion(baucuaImage, sx, sy, w, h, 0, newX, destY, 0);
                    } catch (Exception ex) {
                    }
                }
            }

            // Vị trí khung của từng con vật trong ảnh
            int[] animalFrames = {0, 40, 80, 120, 160, 200};

            // Vẽ con vật (hàng nai, bầu, gà)
            int baseX = centerX - 65;
            for (int i = 0; i < 3; i++) {
                int animal = i;
                int posX = baseX + i * 45;
                int destY = 94;
                int mucX = 0;
                int mucY = animalFrames[animal];
                int mucWidth = 40;
                int mucHeight = 40;

                // Vẽ hiệu ứng chọn nếu cursorIndex trỏ đến vật phẩm này
                try {
                    // The ring is plotted point by point for radii 23 to 21 every 10 degrees,
                    // skipping points off screen, with a small yellow arrow under the icon.
                    if (canAct() && cursorIndex == i) {
                        graphics.u(0x00FF00); // Màu xanh lá cây cho vòng tròn
                        int centerXEffect = posX + 20;
                        int centerYEffect = destY + 20;
                        int radius = 23; // Bán kính vòng tròn phù hợp với kích thước vật phẩm (40x40)
                        int innerRadius = 21;
                        for (int r = radius; r >= innerRadius; r--) {
                            for (int angle = 0; angle < 360; angle += 10) { // Tăng step để tối ưu hiệu suất
                                double rad = angle * Math.PI / 180.0;
                                int px = centerXEffect + (int)(r * Math.cos(rad));
                                int py = centerYEffect + (int)(r * Math.sin(rad));
                                if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                    graphics.e(px, py, px, py);
                                }
                            }
                        }
                        graphics.u(0xFFFF00); // Màu vàng cho mũi tên
                        int tipX = posX + 19; // Mũi tên nằm dưới menu (giữa icon)
                        int tipY = destY + 44; // Khoảng cách sau vòng tròn
                        // Vẽ mũi tên chỉ
                        int arrowSize = 3;
                        graphics.l(tipX + 0, tipY + 0, arrowSize, arrowSize * 2);
                        int rowY = destY + 40;
                        for (int j = 1; j <= arrowSize + 1; j++) {
                            for (int k = centerXEffect - j; k <= centerXEffect + j; k++) {
                                graphics.e(k, rowY, k, rowY);
                            }
                            rowY++;
                        }
                    }
                    graphics.drawRegion(odatImage, mucX, mucY, mucWidth, mucHeight, 0, posX, destY, 0);
                    long t = System.currentTimeMillis();
                    long elapsed = t - resultStartMillis;
                    // After the 3-second reveal, each animal that came up is redrawn on a green
                    // square with its die count.
                    if (resultShown && faceCounts[i] > 0 && elapsed >= 3000) {
                        graphics.u(0x00FF00);
                        graphics.l(posX, destY, mucWidth, mucHeight);
                        graphics.drawRegion(odatImage, mucX, mucY, mucWidth, mucHeight, 0, posX, destY, 0);
                        Fonts.big.drawString(graphics, String.valueOf(faceCounts[i]), posX + mucWidth / 2, destY + mucHeight / 2, 2);
                    }
                    drawBetChips(graphics, posX, destY, mucWidth, i);
                } catch (Exception e) {}
            }

            // Vẽ con vật (hàng cá, cua, tôm)
            for (int i = 0; i < 3; i++) {
                // The bottom row uses animal = i + 3 for frames, counts, chips and the cursor
                // match.
                int animal = i + 3;
                int posX = baseX + i * 45;
                int destY = 144;
                int mucX = 0;
                int mucY = animalFrames[animal];
                int mucWidth = 40;
                int mucHeight = 40;
                // Vẽ vòng tròn nếu cursorIndex trỏ đến vật phẩm này
                try {
                    if (canAct() && cursorIndex == animal) {
                        graphics.u(0x00FF00); // Màu xanh lá cây cho vòng tròn
                        int centerXEffect = posX + 20;
                        int centerYEffect = destY + 20;
                        int innerRadius = 21;
                        int radius = 23;
                        for (int r = radius; r >= innerRadius; r--) {
                            for (int angle = 0; angle < 360; angle += 10) { // Tăng step để tối ưu hiệu suất
                                double rad = angle * Math.PI / 180.0;
                                int px = centerXEffect + (int)(r * Math.cos(rad));
                                int py = centerYEffect + (int)(r * Math.sin(rad));
                                if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                    graphics.e(px, py, px, py);
                                }
                            }
                        }
                        graphics.u(0xFFFF00); // Màu vàng cho mũi tên
                        int tipX = posX + 19; // Mũi tên nằm dưới menu (giữa icon)
                        int tipY = destY + 44; // Khoảng cách sau vòng tròn
                        int arrowSize = 3;
                        graphics.l(tipX + 0, tipY + 0, arrowSize, arrowSize * 2);
                        int rowY = destY + 40;
                        for (int j = 1; j <= arrowSize + 1; j++) {
                            for (int k = centerXEffect - j; k <= centerXEffect + j; k++) {
                                graphics.e(k, rowY, k, rowY);
                            }
                            rowY++;
                        }
                    }
                    graphics.drawRegion(odatImage, mucX, mucY, mucWidth, mucHeight, 0, posX, destY, 0);

                    long t = System.currentTimeMillis();
                    long elapsed = t - resultStartMillis;
                    if (resultShown && faceCounts[animal] > 0 && elapsed >= 3000) {
                        graphics.u(0x00FF00);
                        graphics.l(posX, destY, mucWidth, mucHeight);
                        graphics.drawRegion(odatImage, mucX, mucY, mucWidth, mucHeight, 0, posX, destY, 0);
                        Fonts.big.drawString(graphics, String.valueOf(faceCounts[animal]), posX + mucWidth / 2, destY + mucHeight / 2, 2);
                    }

                    drawBetChips(graphics, posX, destY, mucWidth, animal);
                } catch (Exception e) {}
            }
            // The bottom strip is repainted so the seats draw on a clean background.
            graphics.setColor(0, 102, 102);
            graphics.l(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
            drawSeats(graphics);
            if (resultShown) {
                Fonts.big.drawString(graphics, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
                // Hiển thị kết quả payout cho người chơi hiện tại
                for (int i = 0; i < players.size(); i++) {
                    PlayerInfo p = (PlayerInfo) players.elementAt(i);
                    if (p.id == TerrainMidlet.myInfo.id && roundPayouts[i] != 0) {
                        String payoutMsg = roundPayouts[i] > 0 ? "Thắng: +" + roundPayouts[i] + " xu" : "Thua: " + roundPayouts[i] + " xu";
                        Fonts.normal.drawString(graphics, payoutMsg, GameCanvas.hw, 182, 2);
                    }
                }
                if (resultShowing && resultStartMillis > 0) {
                    long remainMs = (resultStartMillis + resetDelayMillis) - System.currentTimeMillis();
                    if (remainMs > 0) {
                        // Whole seconds rounded up: 2500 ms left shows 3. The line appears only in
                        // the last three seconds.
                        int secLeft = (int)(remainMs / 1000) + 1; // làm tròn lên
                        if (secLeft <= 3) {
                            Fonts.normal.drawString(graphics, "Reset sau: " + secLeft + "s", GameCanvas.hw, 197, 2);
                        }
                    }
                }
            } else {
                Fonts.normal.drawString(graphics, "Thời gian: " + (roundDuration / 60) + "s", GameCanvas.hw, 59, 2);

                if (bettingOpen) {
                    Fonts.normal.drawString(graphics, "Giai đoạn cược - " + bettingSecondsLeft + "s", GameCanvas.hw, 74, 2);
                } else if (transferOpen) {
                    // A zero countdown, as before updateTimers has run, is shown as the full
                    // length.
                    if (transferSecondsLeft == 0) {
                        transferSecondsLeft = roundDuration / 60;
                    }
                    String headerText = "Giai đoạn tả - " + transferSecondsLeft + "s";
                    if (ownerIndex >= 0 && ownerIndex < players.size()) {
                        PlayerInfo owner = (PlayerInfo) players.elementAt(ownerIndex);
                        headerText = "Tả cược - " + owner.name + " - " + transferSecondsLeft + "s";
                    }
                    Fonts.normal.drawString(graphics, headerText, GameCanvas.hw, 74, 2);
                }  else if (allReady && !roundFinished) {
                    Fonts.normal.drawString(graphics, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
                }
            }
            // Vẽ hướng dẫn tả
            drawTransferHint(graphics, 204);
            // Vẽ thông báo
            Fonts.normal.drawString(graphics, ItemListScreen.errorMessage, GameCanvas.hw, 230, 2);

            if (bonus != 0) {
                Fonts.normal.drawString(graphics, bonus + Strings.currency(), GameCanvas.wdith / 2, 250, 3);
            }

            graphics.translate(-graphics.r(), -graphics.s());
            graphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            Screen.paintTouchKeys(graphics);
            // The soft-key labels sit 12 px higher on touch screens than the 3 px used otherwise.
            int mkByte = GameCanvas.isTouch ? 12 : 3;
            if ((GameCanvas.inputSystem == null) && !GameCanvas.popup.isShowing) {
                if (leftCommand != null) Fonts.softKey.drawString(graphics, leftCommand.label, 5, GameCanvas.hieght - Fonts.softKey.getHeight() - mkByte, 0);
                if (centerCommand != null) Fonts.softKey.drawString(graphics, centerCommand.label, GameCanvas.hw, GameCanvas.hieght - Fonts.softKey.getHeight() - mkByte, 2);
                if (rightCommand != null) Fonts.softKey.drawString(graphics, rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.softKey.getHeight() - mkByte, 1);
            }
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateTimers, including the six-second reset after a result, runs only while bettingPhase or
     * transferPhase is set; showResult leaves those flags unchanged.
     */
    @Override
    public final void tick() {
        Effects.update();
        if (bettingPhase || transferPhase) {
            updateTimers();
        }
    }
    /**
     * In mode 7 every player is drawn at slot 0. Otherwise seat i uses slot i, up to eight, and
     * odd seats are mirrored. Empty seats (id -1) are skipped in both layouts.
     */
    public void drawSeats(Graphics graphics) {
        if (players.size() == 0) return;

		if (mode != 7) {
			for (int i = 0; i < 8; i++) {
				if (i >= players.size()) break;
				int seat = i;
				PlayerInfo p = (PlayerInfo) players.elementAt(seat);
				if (p.id == -1) continue;
				boolean mirror = (i % 2 == 1);
				byte gender = p.gender;
				Player2.drawCharacter(graphics, gender, 5, slotX[i] + (mirror ? -2 : 2), slotY[i] + (GameCanvas.isTouch ? 8 : 13), mirror ? 0 : 2, p.outfit);
				if (p.badge != null) {
				    graphics.drawImage(p.badge, slotX[i] - 18, slotY[i] - (Screen.headHeight - 4), 0);
				}

				String name = p.name;
				drawIcon(graphics, p.iconId, slotX[i], slotY[i] - 21, 3);
				if (transferOpen && isTransferSource(seat)) {
				    if (mode != 5 && i % 2 == 0) {
				        Fonts.nameLeft.drawString(graphics, name, slotX[i], slotY[i] + 15, 2);
				    } else {
				        Fonts.nameRight.drawString(graphics, name, slotX[i], slotY[i] + 15, 2);
				    }
				} else {
				    if (mode != 5 && i % 2 == 0) {
				        Fonts.nameLeft.drawString(graphics, name, slotX[i], slotY[i] + 15, 2);
				    } else {
				        Fonts.nameRight.drawString(graphics, name, slotX[i], slotY[i] + 15, 2);
				    }
				}
				drawSeatChips(graphics, seat, slotX[i], slotY[i] + 5);
				drawBalance(graphics, p, slotX[i], slotY[i] + 25);
				drawSeatStatus(graphics, p, slotX[i], slotY[i], seat);
			}
		} else {
			for (int i = 0; i < players.size(); i++) {
				int seat = i;
				PlayerInfo p = (PlayerInfo) players.elementAt(seat);
				if (p.id == -1) continue;
				boolean mirror = (i % 2 == 1);
				byte gender = p.gender;
				Player2.drawCharacter(graphics, gender, 5, slotX[0] + (mirror ? -2 : 2), slotY[0] + (GameCanvas.isTouch ? 8 : 13), mirror ? 0 : 2, p.outfit);
				if (p.badge != null) {
				    graphics.drawImage(p.badge, slotX[0] - 18, slotY[0] - (Screen.headHeight - 4), 0);
				}

				String name = p.name;
				drawIcon(graphics, p.iconId, slotX[0], slotY[0] - 21, 3);
				if (i % 2 == 0) {
				    Fonts.nameLeft.drawString(graphics, name, slotX[0], slotY[0] + 15, 2);
				} else {
				    Fonts.nameRight.drawString(graphics, name, slotX[0], slotY[0] + 15, 2);
				}

				drawSeatChips(graphics, seat, slotX[0], slotY[0] + 5);
				drawBalance(graphics, p, slotX[0], slotY[0] + 25);
				drawSeatStatus(graphics, p, slotX[0], slotY[0], seat);
			}
		}
	}
    /**
     * Sends a transfer only when both animals are chosen and the local seat itself has chips on
     * the source. It then clears the selection for the next pair; with a missing choice the player
     * is told which one is needed.
     */
    public void confirmTransfer() {
        if (!transferPhase) return;
        int seat = findOwnSeat();
        if (seat < 0) return;

        if (transferSource < 0 || transferTarget < 0) {
            if (transferSource < 0) GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
            else if (transferTarget < 0) GameCanvas.sendDialog("Chọn con vật đích để tả cược");
            return;
        }

        if (chipBets[seat][transferSource] <= 0) {
            return;
        }

        sendTransfer(transferSource, transferTarget);
        transferSource = -1;
        transferTarget = -1;
        selectingSource = true;
    }


    public void onIdleEvent(int seat, int event, long time) {
    }
    /**
     * Clears chip counts for all eight seats; drafts, dice and payouts are left alone.
     */
    public void clearBets() {
        for (int s = 0; s < 8; s++) {
            for (int i = 0; i < 6; i++) {
                chipBets[s][i] = 0;
            }
        }
    }

    // reset toàn bộ trạng thái vòng chơi
    public void resetGame() {
        // Brings the table back to the idle state. It also resets the players through instance10
        // and tells the server the local player is no longer ready. startTime is cleared so the
        // next betting countdown restarts, and the menu is rebuilt last so it sees the cleared
        // phase flags.
        clearBets();
        for (int i = 0; i < 6; i++) betDraft[i] = 0;
        for (int i = 0; i < 3; i++) diceResults[i] = 0;
        for (int i = 0; i < 6; i++) faceCounts[i] = 0;
        for (int i = 0; i < 8; i++) roundPayouts[i] = 0;
        resultShown = false;
        bettingPhase = false;
        transferPhase = false;
        bettingOpen = false;
        transferOpen = false;
        resultShowing = false;
        readyState = 0; 
        instance10.resetPlayers(); 
        GameClient.getInstance().setReady(false); 
        pendingIndex = -1;
        ownerIndex = -1;
        transferSource = -1;
        transferTarget = -1;
        selectingSource = true;
        cursorIndex = 0;
        allReady = false;
        roundFinished = false;
        bettingSecondsLeft = 0;
        transferSecondsLeft = 0;
        resultStartMillis = 0;
        startTime = 0;
        lastShakeMillis = 0;
        updateMenuButtons();
    }
    // gửi cược hiện tại lên server
    public void sendBetDraft() {
        // Sends nothing outside betting. Each entry is 0..6 because of the cap, so the byte cast
        // keeps it exactly.
        if (!bettingPhase) return;
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) betDraft[i];
        }
        GameClient.getInstance().sendBets(bytes);
    }

    // tả cược: chỉ gửi khi con vật nguồn có chip
    public void sendTransfer(int from, int to) {
        // The amount sent is the sum on the source animal over all occupied non-host seats: seats
        // with 3 and 2 chips on Nai send 5. The byte cast keeps only the low eight bits of that
        // sum.
        if (!transferPhase) return;

        // amt thực tế = tổng cược ở "from"
        int amt = 0;
        for (int s = 0; s < 8; s++) {
            if (s < players.size()) {
                int pid = ((PlayerInfo) players.elementAt(s)).id;
                if (pid != -1 && pid != selectedId) amt += chipBets[s][from];
            }
        }
        if (amt > 0) {
            GameClient.getInstance().sendTransfer(coins, (byte)(tableIndex + 1),
                (byte)from, (byte)to, (byte)amt);
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[from] + "!");
        }
    }



    // đặt thời gian vòng (phút)
    public void setRoundMinutes(int minutes) {
        // Stored in seconds: 10 minutes becomes 600.
        roundDuration = minutes * 60;
    }

    // đặt tiền thắng/thua của từng ghế
    public void setPayouts(long[] p) {
        // Copies at most eight values; a shorter array leaves the remaining seats unchanged.
        for (int i = 0; i < 8 && i < p.length; i++) {
            roundPayouts[i] = p[i];
        }
    }

    // hiện kết quả xúc xắc
    public void showResult(int i1, int i2, int i3) {
        // Each value must be 0..5 since tallyDice indexes faceCounts with it; results 1, 1, 4 set
        // Bầu to 2 and Cua to 1.
        diceResults[0] = i1;
        diceResults[1] = i2;
        diceResults[2] = i3;
        resultShown = true;
        tallyDice();
        // Starts the clock for the 3-second reveal and the 6-second reset; resultShowing also
        // turns on the dice drawing in paint.
        resultStartMillis = System.currentTimeMillis();
        resultShowing = true;
    }
    /**
     * fromSeat's own chips on fromAnimal move into its toAnimal, unless it is the host. For example,
     * if fromSeat holds 2 and another seat 3 on Nai, fromSeat's target gains 2 and the other seat
     * keeps its 3 on Nai.
     */
    public void transferChips(int fromSeat, int fromAnimal, int toAnimal, int maxAmount) {
        // Seats outside 0..7 and animals outside 0..5 are ignored.
        if (fromSeat < 0 || fromSeat >= 8) return;
        if (fromAnimal < 0 || fromAnimal >= 6) return;
        if (toAnimal < 0 || toAnimal >= 6) return;

        // Tổng chip của fromSeat ở fromAnimal
        int totalFrom = 0;
        // Only the entry for fromSeat is counted, and only when that seat is occupied and is not
        // the host.
        for (int i = 0; i < 8; i++) {
            if (i < players.size()) {
                int pid = ((PlayerInfo) players.elementAt(i)).id;
                if (i == fromSeat && pid != -1 && pid != selectedId) {
                    totalFrom += chipBets[i][fromAnimal];
                }
            }
        }
        if (totalFrom <= 0) {
            GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[fromAnimal]);
            return;
        }

        Math.min(totalFrom, maxAmount);

        // Dồn chip của fromSeat ở fromAnimal sang toAnimal của fromSeat
        for (int i = 0; i < 8; i++) {
            if (i < players.size()) {
                int pid = ((PlayerInfo) players.elementAt(i)).id;
                if (i == fromSeat && pid != -1 && pid != selectedId) {
                    int have = chipBets[i][fromAnimal];
                    if (have > 0) {
                        chipBets[i][fromAnimal] = 0;
                        chipBets[fromSeat][toAnimal] += have;
                    }
                }
            }
        }

        // The announcement and the resend happen only when fromSeat has a player. sendBetDraft
        // sends nothing unless betting is open.
        if (fromSeat < players.size()) {
            PlayerInfo p = (PlayerInfo) players.elementAt(fromSeat);
            GameCanvas.sendDialog(p.name + " tả " + totalFrom + " chip từ " + animalNames[fromAnimal] + " sang " + animalNames[toAnimal]);
            sendBetDraft();
        }
    }

	}
