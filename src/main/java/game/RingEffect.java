/*
 * Draws two kinds of tile markers. drawBonus fills a square and labels it with a plus-number.
 * drawOrbit moves trains of small dots around the outline of a square as GameCanvas.gameTick
 * advances. One shared instance, created through a holder class, keeps the color tables. drawOrbit
 * picks a color band from focus and draws one to four trains of six dots, spaced a quarter or a
 * half lap apart on the outline.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class RingEffect {
    /**
     * The dots run on a square of side TILE_SIZE - 2 = 16, so one lap lasts 4 * 16 = 64 ticks.
     * Changing this value changes both the lap and the drawBonus square.
     */
    private static int TILE_SIZE = 18;
    /**
     * Fill colors for drawBonus, indexed by mark. Entries 0 to 3 keep their default 0.
     */
    private int[] colors;
    /**
     * Five color bands, one per focus range, with one color per dot of a train. Every row must be
     * at least as long as ringSizes.
     */
    private int[][] ringColors;
    /**
     * Dot sizes in pixels: the leading dot of each train is 2 pixels and the five trailing dots
     * are 1 pixel.
     */
    private int[] ringSizes;

    /**
     * The holder class is initialised on the first getInstance call, so the shared instance is
     * created then and reused afterwards.
     */
    private static final class InstanceHolder {
        public static final RingEffect INSTANCE = new RingEffect();
    }

    public static RingEffect getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // X position along the outline of a square, advancing with the tick.
    private static int ringOffsetX(int tick) {
        int start = TILE_SIZE - 2;
        // Ticks 0 to 15 move x from 0 to 15 along the top edge, 16 to 31 hold x at 16, 32 to 47
        // bring x back from 16 to 1, and the rest hold x at 0. Example: tick 40 gives mod 40 and x
        // = 16 - 8 = 8.
        int mod = tick % (start * 4);
        if (mod >= 0 && mod < start) {
            return mod % start;
        }
        if (start <= mod && mod < start * 2) {
            return start;
        }
        if (start * 2 <= mod && mod < start * 3) {
            return start - mod % start;
        }
        // A negative tick leaves a negative remainder in Java and also ends here, at x 0.
        return 0;
    }

    // Y position along the outline of a square, advancing with the tick.
    private static int ringOffsetY(int tick) {
        int start = TILE_SIZE - 2;
        // Together with ringOffsetX, the four quarters trace the top, right, bottom and left edges
        // clockwise on screen. Example: tick 20 gives x 16 and y 4, on the right edge.
        int mod = tick % (start * 4);
        if (mod >= 0 && mod < start) {
            return 0;
        }
        if (start <= mod && mod < start * 2) {
            return mod % start;
        }
        if (start * 2 <= mod && mod < start * 3) {
            return start;
        }
        // For a negative tick the remainder is negative, so y goes past start. Example: tick -4
        // gives 16 + 4 = 20.
        return start - mod % start;
    }

    public RingEffect() {
        int[] array = new int[18];
        array[4] = 600841;
        array[5] = 600841;
        array[6] = 667658;
        array[7] = 667658;
        array[8] = 3346944;
        array[9] = 3346688;
        array[10] = 4199680;
        array[11] = 5052928;
        array[12] = 3276851;
        array[13] = 3932211;
        array[14] = 4587571;
        array[15] = 5046280;
        array[16] = 6684682;
        array[17] = 3359744;
        this.colors = array;
        this.ringColors = new int[][]{
                {18687, 16869, 15052, 13235, 11161, 9344},
                {45824, 39168, 32768, 26112, 19712, 13056},
                {16744192, 15037184, 13395456, 11753728, 10046464, 8404992},
                {13500671, 12058853, 10682572, 9371827, 7995545, 6684800},
                {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
        this.ringSizes = new int[]{2, 1, 1, 1, 1, 1};
    }

    public final void drawBonus(int x, int y, int mark, Graphics gg) {
        // mark must not be negative, and any mark above 16 shares the color at index 16.
        gg.setColor(this.colors[Math.min(mark, 16)]);
        gg.fillRect(x - 1, y + 1, RingEffect.TILE_SIZE - 1, RingEffect.TILE_SIZE - 1);
        Fonts.small.drawString(gg, "+" + mark, x + 11, y - 5, 0);
    }
    /**
     * Subtracting half of midSize centres the 16-pixel outline on (x, y), so the dots run from x -
     * 8 to x + 8.
     */
    public final void drawOrbit(int x, int y, int focus, Graphics g) {
        int idx;
        int midSize=TILE_SIZE-2;
        // Focus below 4 uses band 0, 4 to 7 band 1, 8 to 11 band 2, 12 to 14 band 3, and 15 or
        // more band 4.
        if(focus<4){
            idx=0;
        }
        else if(focus<8&&focus >= 4){
            idx=1;
        }
        else if(focus<12&&focus >= 8){
            idx=2;
        }
        else if(focus <= 14){
            idx=3;
        }
        else{
            idx=4;
        }
        // Base train, always drawn. Dot i trails the head by i * 4 ticks, so the six dots spread
        // over 20 ticks of the lap.
        for (int i = 0; i < this.ringSizes.length; i++) {
            int cx = x - midSize / 2 + ringOffsetX(GameCanvas.gameTick - i * 4);
            int cy = y - midSize / 2 + ringOffsetY(GameCanvas.gameTick - i * 4);
            g.setColor(this.ringColors[idx][i]);
            g.fillRect(cx - this.ringSizes[i] / 2, cy - this.ringSizes[i] / 2,
                    this.ringSizes[i], this.ringSizes[i]);
        }
        // Focus 4 and 8 add a train half a lap (32 ticks) behind, in the previous band's colors,
        // so idx - 1 is 0 or 1 here.
        if (focus == 4 || focus == 8 ) {
            for (int i = 0; i < this.ringSizes.length; i++) {
                int cx = x - midSize / 2 + ringOffsetX(GameCanvas.gameTick - midSize * 2 - i * 4);
                int cy = y - midSize / 2 + ringOffsetY(GameCanvas.gameTick - midSize * 2 - i * 4);
                g.setColor(this.ringColors[idx - 1][i]);
                g.fillRect(cx - this.ringSizes[i] / 2, cy - this.ringSizes[i] / 2,
                        this.ringSizes[i], this.ringSizes[i]);
            }
        }
        // Half-lap train in the current band, skipped for focus 1, 4 and 8.
        if(focus!=1&&focus!=4&&focus!=8)
        {
            for (int i = 0; i < this.ringSizes.length; i++) {
                int cx = x - midSize / 2 + ringOffsetX(GameCanvas.gameTick - midSize * 2 - i * 4);
                int cy = y - midSize / 2 + ringOffsetY(GameCanvas.gameTick - midSize * 2 - i * 4);
                g.setColor(this.ringColors[idx][i]);
                g.fillRect(cx - this.ringSizes[i] / 2, cy - this.ringSizes[i] / 2,
                        this.ringSizes[i], this.ringSizes[i]);
            }
        }
        // Quarter-lap train, 16 ticks behind, skipped also for focus 2, 5, 9 and 12.
        if(focus!=1&&focus!=4&&focus!=8&&focus!=12&&focus!=2&&focus!=5&&focus!=9)
        {
            for (int i = 0; i < this.ringSizes.length; i++) {
                int cx = x - midSize / 2 + ringOffsetX(GameCanvas.gameTick - midSize - i * 4);
                int cy = y - midSize / 2 + ringOffsetY(GameCanvas.gameTick - midSize - i * 4);
                g.setColor(this.ringColors[idx][i]);
                g.fillRect(cx - this.ringSizes[i] / 2, cy - this.ringSizes[i] / 2,
                        this.ringSizes[i], this.ringSizes[i]);
            }
        }
        // Three-quarter-lap train, drawn only for focus values outside this list, such as 0, 7,
        // 11, 14 and anything above 15. Example: focus 7 gets four trains, focus 6 three, focus 4
        // two and focus 1 one.
        if(focus!=1&&focus!=4&&focus!=8&&focus!=12&&focus!=2&&focus!=5&&focus!=9&&focus!=13&&focus!=3&&focus!=6&&focus!=10&&focus!=15)
        {
            for (int i = 0; i < this.ringSizes.length; i++) {
                int cx = x - midSize / 2 + ringOffsetX(GameCanvas.gameTick - midSize * 3 - i * 4);
                int cy = y - midSize / 2 + ringOffsetY(GameCanvas.gameTick - midSize * 3 - i * 4);
                g.setColor(this.ringColors[idx][i]);
                g.fillRect(cx - this.ringSizes[i] / 2, cy - this.ringSizes[i] / 2,
                        this.ringSizes[i], this.ringSizes[i]);
            }
        }
    }
}
