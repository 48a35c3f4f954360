/*
 * Static helpers for whole-degree trigonometry, integer square root, rectangle tests, time and
 * number formatting, random numbers and keyed byte-record storage. The trigonometry works from a
 * 91-entry quarter-wave sine table in which 1024 stands for 1. A static initializer mirrors that
 * table into cosine and tangent tables, and sin, cos and atan2 fold an angle into the first
 * quadrant to index them. Strings and single bytes are turned into byte arrays for saveRecord. The
 * loaders turn a failed read into null, an empty string or -1.
 */
package game2;

import java.util.Random;

public final class GameUtil {
    /**
     * One generator is shared by randomRange and randomInt.
     */
    private static Random rand = new Random();

    // math tables: sine (0-90 degrees), cosine, tangent estimates
    private static short[] sineTable = {
       0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265,
       282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 
       527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 
       737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 
       896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 
       994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
    };

    private static short cosineTable[] = new short[91];
    /**
     * Tangent per whole degree, on the same 1024 scale as the sine table, filled by the static
     * block.
     */
    private static int tanTable[] = new int[91];

    static {
        // precompute cosine and tangent from sine table
        for (int i = 0; i <= 90; i++) {
            // cos(i) equals sin(90 - i), so reading the sine table backwards gives the cosine.
            cosineTable[i] = sineTable[90 - i];
            if (cosineTable[i] == 0) {
                // At i = 90 the cosine entry is sineTable[0], which is 0. MAX_VALUE keeps the
                // table rising, so atan2's search stops at index 90 for any ratio.
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                // Shifting left by 10 keeps the quotient on the 1024 scale; for i = 45, (724 <<
                // 10) / 724 = 1024.
                tanTable[i] = (sineTable[i] << 10) / cosineTable[i];
            }
        }
    }

    // basic math utilities
    public static int cos(int angle) {
        // normalizeAngle adds or subtracts only one turn, so the table indexes stay in range only
        // for inputs from -360 to 720.
        angle = normalizeAngle(angle);
        if (angle >= 0 && angle < 90) return cosineTable[angle];
        // Second quadrant mirrors the first with the sign flipped; 120 gives -cosineTable[60],
        // which is sineTable[30] negated, -512.
        if (angle >= 90 && angle < 180) return -cosineTable[180 - angle];
        if (angle >= 180 && angle < 270) return -cosineTable[angle - 180];
        // Covers 270 to 359, and also 360, which reads index 0.
        return cosineTable[360 - angle];
    }

    public static int sin(int angle) {
        angle = normalizeAngle(angle);
        if (angle >= 0 && angle < 90) return sineTable[angle];
        // Sine is symmetric about 90; 150 reads sineTable[30], 512.
        if (angle >= 90 && angle < 180) return sineTable[180 - angle];
        if (angle >= 180 && angle < 270) return -sineTable[angle - 180];
        return -sineTable[360 - angle];
    }

    /**
     * Returns a whole-degree angle, 0 to 360, for the vector (x, y) by looking up |y/x| in the
     * tangent table and then placing it in the right quadrant.
     */
    public static final int atan2(int x, int y) {
        int result;
        if (x == 0) {
            // A vertical vector gives 90 when y is positive, otherwise 270; this includes (0, 0).
            result = y > 0 ? 90 : 270;
        } else {
            // |y/x| on the 1024 scale; x = 10, y = 10 gives 1024.
            int ratio = Math.abs((y << 10) / x);
            int angle = 0;

            int i = 0;
            while (i <= 90) {
                // Takes the first degree whose tangent reaches the ratio, which rounds up. A ratio
                // of 1024 gives 45 because tanTable[44] is 987.
                if (tanTable[i] >= ratio) {
                    angle = i;
                    break;
                }
                i++;
            }

            // (-10, 10) gives 180 - 45 = 135.
            if (y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            // (-10, -10) gives 45 + 180 = 225.
            if (y < 0 && x < 0) {
                angle += 180;
            }
            // (10, -10) gives 360 - 45 = 315; a tiny negative y gives 360, not 0.
            if (y < 0 && x >= 0) {
                angle = 360 - angle;
            }

            result = angle;
        }
        return result;
    }

    /**
     * Corrects by one turn only; 400 becomes 40 and -30 becomes 330, but 800 stays at 440.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Newton iteration x/2 + n/(2x) in integer division, stopping when two estimates differ by at
     * most 1. For n = 100 the estimates are 50, 26, 14, 10, 10, so it returns 10.
     */
    public static int sqrt(int n) {
        if (n <= 0) return 0;
        int x = (n + 1) / 2;
        while (true) {
            int next = (x / 2) + (n / (x * 2));
            if (Math.abs(x - next) <= 1) {
                return next;
            }
            x = next;
        }
    }

    /**
     * Half-open test: a point on the right or bottom edge counts as outside.
     */
    public static boolean isInRect(int a, int b, int x, int y, int width, int height) {
        return a >= x && a < x + width && b >= y && b < y + height;
    }

    public static boolean isOverlapping(int x1, int y1, int wh1, int height1, int x2, int y2, int w2, int h2) {
        // Edges are inclusive, so rectangles that only touch count as overlapping; (0,0,10,10) and
        // (10,0,5,5) return true.
        return wh1 + x1 >= x2 && x1 <= x2 + w2 && height1 + y1 >= y2 && y1 <= y2 + h2;
    }

    public static final int readUnsignedShort(int i, byte[] data) {
        // Big-endian: the bytes 0x01, 0x02 give 258.
        return (data[i] & 0xFF) << 8 | data[i + 1] & 0xFF;
    }

    /**
     * Changes act in place and returns it. Only a velocity of exactly -1 or +1 is ever reversed:
     * -1 flips once |position| passes maxDistance, and +1 flips once position passes 5.
     */
    public static Box bounce(Box act, int maxDistance) {
        act.position += act.velocity;

        if (act.velocity == -1 && Math.abs(act.position) > maxDistance) {
            act.velocity = -act.velocity;
        }

        if (act.velocity == 1 && act.position > 5) {
            act.velocity = -act.velocity;
        }

        return act;
    }

    /**
     * Days then hh:mm:ss; 90061 gives d = 1, rest 3661, so h = 1, m = 1, s = 1, which makes "1n
     * 01:01:01". Negative hours, minutes and seconds are clamped to 0, but days are not.
     */
    public static String formatTime(int seconds) {
        int d = seconds / 86400;
        int h = (seconds %= 86400) / 3600;
        int m = (seconds %= 3600) / 60;
        int s = seconds % 60;

        if (s < 0) s = 0;
        if (m < 0) m = 0;
        if (h < 0) h = 0;

        return new StringBuilder()
                .append(d).append("n ")
                .append(h < 10 ? "0" : "").append(h)
                .append(":")
                .append(m < 10 ? "0" : "").append(m)
                .append(":")
                .append(s < 10 ? "0" : "").append(s)
                .toString();
    }

    public static String formatDecimal(long val) {
        // Bounds the loop; each pass strips three low digits.
        long n = val < 1000L ? 1L : val / 1000L + 1L;
        String result = "";
        for (int i = 0; (long) i < n; i++) {
            // The leading group is printed without padding, so 1234567 becomes ".567", then
            // ".234.567", then "1.234.567".
            if (val < 1000L) {
                return val + result;
            }
            long dec = val % 1000L;
            // Lower groups are zero-padded to three digits; 1005 gives "1.005".
            if (dec == 0L) {
                result = ".000" + result;
            } else if (dec < 10L) {
                result = ".00" + dec + result;
            } else if (dec < 100L) {
                result = ".0" + dec + result;
            } else {
                result = "." + dec + result;
            }
            val /= 1000L;
        }
        return result;
    }

    public static boolean isNonZero(int alive) {
        return alive != 0;
    }

    // persistence
    public static void clearAllRecords() {
        // Any exception is swallowed, and since the catch wraps the whole loop, a failure on one
        // name ends the loop.
        try {
            String[] recordNames = P.a_2.g();
            if (recordNames != null) {
                for (int i = 0; i < recordNames.length; i++) {
                    P.a_2.d(recordNames[i]);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void saveString(String key, String str) {
        // Encodes with the platform default charset, the same one loadString decodes with.
        saveRecord(str.getBytes(), key);
    }

    public static final void saveRecord(byte[] data, String key) {
        // Exceptions from opening or writing are caught here, so a caller cannot tell whether the
        // save succeeded.
        try {
            P.a_2 rs = P.a_2.j(key, true);
            try {
            // Null data writes nothing, but the handle is still opened and then passed to b().
            if (data != null) {
                if (rs.e() == 0) {
                    rs.a(data, 0, data.length);
                } else {
                    // Writes to index 1, the index loadRecord reads back.
                    rs.m(1, data, 0, data.length);
                }
            }
            } finally {
                // Runs even when a write throws, so b() is called for every handle that opened.
                rs.b();
            }
        } catch (Exception e) {
            new StringBuffer().append("[y] save rms '").append(key).append("' error!");
        }
    }

    public static String loadString(String key) {
        byte[] data = loadRecord(key);
        return data == null ? "" : new String(data);
    }

    public static final byte[] loadRecord(String key) {
        try {
            P.a_2 rs = P.a_2.j(key, false);
            try {
                byte[] data = rs.f(1);
                return data;
            } finally {
                rs.b();
            }
        } catch (Exception e) {
            e.toString();
            // Any failure, including opening, gives null.
            return null;
        }
    }

    public static int loadFirstByte(String key) {
        byte[] data = loadRecord(key);
        // Gives -1 when nothing loads. The byte is sign-extended, so saveByte(key, 200) reads back
        // as -56.
        return data == null ? -1 : data[0];
    }

    public static int randomRange(int min, int max) {
        // The result lies in [min, max); max must be greater than min, or nextInt throws
        // IllegalArgumentException.
        return min + rand.nextInt(max - min);
    }

    public static int randomInt(int maxExclusive) {
        // nextInt() can be negative, so the result runs from -(maxExclusive - 1) to maxExclusive -
        // 1.
        return rand.nextInt() % maxExclusive;
    }

    public static void saveByte(String key, int val) {
        // Only the low 8 bits of val are kept.
        byte[] data = new byte[]{(byte) val};
        saveRecord(data, key);
    }
}
