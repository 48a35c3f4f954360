/*
 * Draws a value cell: drawScorePopup paints a palette-coloured area and "+N" text, and
 * drawOrbitRing animates dot trails that circle the cell edge. Trails follow a 64-tick loop around
 * a square of side cellSize - 2, with orbitOffsetX and orbitOffsetY turning a tick count into an
 * edge offset and GameCanvas.gameTick driving the motion. The value picks a colour row and which
 * trails are drawn. The tables are fixed in the constructor, and getInstance returns one shared
 * instance.
 */
package game2;

import javax.microedition.lcdui.q_2;

public class OrbitEffect {
    /**
     * An edge of 18 gives a 16-wide loop, so one lap is 4 * 16 = 64 ticks.
     */
    private static int cellSize = 18;
    private int[] palette;
    private int[][] orbitColors;
    private int[] orbitSizes;

    public static OrbitEffect getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public OrbitEffect() {
        palette = new int[]{
                0, 0, 0, 0,
                600841, 600841, 667658, 667658,
                3346944, 3346688, 4199680, 5052928,
                3276851, 3932211, 4587571, 5046280,
                6684682, 3359744};
        // One row per colour tier and one column per dot of a trail.
        orbitColors = new int[][]{
                {18687, 16869, 15052, 13235, 11161, 9344},
                {45824, 39168, 32768, 26112, 19712, 13056},
                {16744192, 15037184, 13395456, 11753728, 10046464, 8404992},
                {13500671, 12058853, 10682572, 9371827, 7995545, 6684800},
                {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}
        };
        // Six dots per trail; the leading dot has size 2.
        orbitSizes = new int[]{2, 1, 1, 1, 1, 1};
    }

    /**
     * For a non-negative start, 0-15 gives the count itself, 16-31 gives 16, 32-47 falls from 16
     * and 48-63 gives 0; for example, start 40 gives 16 - 8 = 8.
     */
    private static int orbitOffsetX(int start) {
        int amount = start % ((cellSize - 2) * 4);
        int span = cellSize - 2;
        if (amount >= 0 && amount < span) {
            return amount % span;
        }
        if (span <= amount && amount < span * 2) {
            return span;
        }
        return ((span * 2) <= amount && amount < span * 3) ? span - (amount % span) : 0;
    }

    /**
     * Matching y offset: 0 on the first quarter, then rising, then 16, then falling, so start 40
     * lands at (8, 16) on the bottom edge.
     */
    private static int orbitOffsetY(int start) {
        int amount = start % ((cellSize - 2) * 4);
        int span = cellSize - 2;
        if (amount >= 0 && amount < span) {
            return 0;
        }
        if (span <= amount && amount < span * 2) {
            return amount % span;
        }
        return ((span * 2) > amount || amount >= span * 3) ? span - (amount % span) : span;
    }

    /**
     * The value serves both as the palette index, capped at 16, and as the text, which is placed
     * 11 right of x and 5 above y.
     */
    public final void drawScorePopup(int x, int y, int scorePopup, q_2 g) {
        g.u(this.palette[Math.min(scorePopup, 16)]);
        g.l(x - 1, y + 1, cellSize - 1, cellSize - 1);
        Fonts.FontNormal.drawText(g, new StringBuilder().append("+").append(scorePopup).toString(), x + 11, y - 5, 0);
    }

    // Draws up to four trails running around the cell border; their number and colour depend on the value.
    public final void drawOrbitRing(int x, int y, int scorePopup, q_2 g) {
        // Tier by value: under 4 uses row 0, 4-7 row 1, 8-11 row 2, 12-14 row 3, and 15 or more
        // row 4.
        int curOrbitCol = 0;
        if (scorePopup >= 4)
            if (scorePopup < 8) {
                curOrbitCol = 1;
            } else if (scorePopup < 12) {
                curOrbitCol = 2;
            } else if (scorePopup <= 14) {
                curOrbitCol = 3;
            } else {
                curOrbitCol = 4;
            }
        int size = cellSize - 2;
        int orbit, delay, px, py;
        int color, dotSize;

        for (orbit = 0; orbit < orbitSizes.length; ++orbit) {
            // Each dot runs 4 ticks behind the previous one and is offset by half its size so that
            // it centres on the loop point.
            delay = orbit * 4;
            px = x - size / 2 + orbitOffsetX((GameCanvas.gameTick - delay));
            py = y - size / 2 + orbitOffsetY((GameCanvas.gameTick - delay));
            color = this.orbitColors[curOrbitCol][orbit];
            g.u(color);
            dotSize = this.orbitSizes[orbit];
            g.l(px - dotSize / 2, py - dotSize / 2, dotSize, dotSize);
        }
        // Only at 4 and 8, the first values of tiers 1 and 2, a trail half a lap (32 ticks) behind
        // takes the previous tier's colours.
        if (scorePopup == 4 || scorePopup == 8) {
            for (orbit = 0; orbit < orbitSizes.length; ++orbit) {
                delay = orbit * 4;
                px = x - size / 2 + orbitOffsetX(GameCanvas.gameTick - size * 2 - delay);
                py = y - size / 2 + orbitOffsetY(GameCanvas.gameTick - size * 2 - delay);
                color = this.orbitColors[curOrbitCol - 1][orbit];
                g.u(color);
                dotSize = this.orbitSizes[orbit];
                g.l(px - dotSize / 2, py - dotSize / 2, dotSize, dotSize);
            }
        }
        // Half-lap trail in the current tier's colours; at 4 and 8 the pass above takes its place.
        if (scorePopup != 1 && scorePopup != 4 && scorePopup != 8) {
            for (orbit = 0; orbit < orbitSizes.length; ++orbit) {
                delay = orbit * 4;
                px = x - size / 2 + orbitOffsetX(GameCanvas.gameTick - size * 2 - delay);
                py = y - size / 2 + orbitOffsetY(GameCanvas.gameTick - size * 2 - delay);
                color = this.orbitColors[curOrbitCol][orbit];
                g.u(color);
                dotSize = this.orbitSizes[orbit];
                g.l(px - dotSize / 2, py - dotSize / 2, dotSize, dotSize);
            }
        }
        // A trail a quarter lap (16 ticks) behind.
        if (scorePopup != 1 && scorePopup != 4 && scorePopup != 8 && scorePopup != 12
                && scorePopup != 2 && scorePopup != 5 && scorePopup != 9) {
            for (orbit = 0; orbit < orbitSizes.length; ++orbit) {
                delay = orbit * 4;
                px = x - size / 2 + orbitOffsetX(GameCanvas.gameTick - size - delay);
                py = y - size / 2 + orbitOffsetY(GameCanvas.gameTick - size - delay);
                color = this.orbitColors[curOrbitCol][orbit];
                g.u(color);
                dotSize = this.orbitSizes[orbit];
                g.l(px - dotSize / 2, py - dotSize / 2, dotSize, dotSize);
            }
        }
        // A trail three quarters of a lap behind; for example, 6 (tier 1) draws lags 0, 32 and 16
        // but not 48, while 7 also draws this one, for four trails.
        if (scorePopup != 1 && scorePopup != 4 && scorePopup != 8 && scorePopup != 12
                && scorePopup != 2 && scorePopup != 5 && scorePopup != 9 && scorePopup != 13
                && scorePopup != 3 && scorePopup != 6 && scorePopup != 10 && scorePopup != 15) {
            for (orbit = 0; orbit < orbitSizes.length; ++orbit) {
                delay = orbit * 4;
                px = x - size / 2 + orbitOffsetX(GameCanvas.gameTick - size * 3 - delay);
                py = y - size / 2 + orbitOffsetY(GameCanvas.gameTick - size * 3 - delay);
                color = this.orbitColors[curOrbitCol][orbit];
                g.u(color);
                dotSize = this.orbitSizes[orbit];
                g.l(px - dotSize / 2, py - dotSize / 2, dotSize, dotSize);
            }
        }
    }

    /**
     * Builds the shared instance when getInstance first loads this class.
     */
    private static final class InstanceHolder {
        public static final OrbitEffect INSTANCE = new OrbitEffect();
    }
}
