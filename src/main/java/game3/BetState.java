package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A five-slot bet board: the typed bets, the amounts staked and the chips sent to the server.
 */
public final class BetState {
    /** Five 16 by 16 icons stacked vertically, one per slot. */
    public static Image iconSheet;
    public short[] bets = new short[5];
    public long[] amounts = new long[5];
    public byte[] placed = new byte[5];
    public int[] picks = new int[5];
    public int[] flags = new int[5];
    public int[] buffer = new int[5];
    public int selected;
    public boolean restarted;
    public boolean shown;
    private byte[] chips = new byte[5];
    private long credit;

    public static byte[] getBets(BetState state) {
        for (int i = 0; i < 5; i++) {
            state.chips[i] = (byte) state.bets[i];
        }
        return state.chips;
    }

    public static void setCredit(BetState state, long credit) {
        state.credit = credit;
    }

    public void dismiss() {
        this.shown = false;
    }

    public void reset() {
        clear();
        this.selected = 0;
    }

    public void clear() {
        for (int i = 0; i < 5; i++) {
            this.bets[i] = 0;
            this.amounts[i] = 0;
            this.placed[i] = 0;
            this.picks[i] = 0;
        }
    }

    /**
     * The level progress bar of the local player, 50 px wide, at (x, y).
     */
    public static void drawStatus(Graphics g, int x, int y) {
        g.setColor(0x244A6D);
        g.fillRect(x, y, 50, 5);
        g.setColor(0xFFD200);
        g.fillRect(x, y, TerrainMidlet.myInfo.levelPercent * 50 / 100, 5);
    }
}
