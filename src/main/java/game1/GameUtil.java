/*
 * Static game helpers: integer trigonometry in whole degrees from a sine table scaled by 1024,
 * with cosine and tangent tables derived at class load; rectangle tests; random numbers; time and
 * digit formatting; and named byte-array storage through P.a_2, which the string and byte helpers
 * all reach via saveBytes and loadBytes.
 */
package game1;

import java.util.Random;

public final class GameUtil {
    private static Random random;
    // Sine of 0..90 degrees, scaled by 1024
    private static final short[] sinTable = {
        0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
        178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
        350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
        512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
        658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
        784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
        887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
        962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
        1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 
        1024
    };
    /**
     * Filled in the static block: cosTable[i] = sinTable[90 - i], tanTable[i] = sin/cos scaled by
     * 1024, e.g. tanTable[45] = 1024, and Integer.MAX_VALUE at 90.
     */
    private static final short[] cosTable;
    private static final int[] tanTable;
    
    /**
     * Zero-pads hours, minutes and seconds: 90061 gives 1n 01:01:01. Negative parts clamp to 0 but
     * days keep their sign.
     */
    public static String formatTime(final int seconds) {
        int days = seconds / 86400;
        int remaining = seconds % 86400;
        int hours = remaining / 3600;
        remaining %= 3600;
        int minutes = remaining / 60;
        int secs = remaining % 60;
        if (secs < 0) {
            secs = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }
        return new StringBuilder().append(days).append("n ").append((hours >= 10) ? "" : "0").append(hours).append(":").append((minutes >= 10) ? "" : "0").append(minutes).append(":").append((secs >= 10) ? "" : "0").append(secs).toString();
    }
    
    public static boolean toBool(final int n) {
        return n != 0;
    }
    
    /**
     * Returns min..max-1; max must exceed min or nextInt throws.
     */
    public static int randomRange(final int min, final int max) {
        return min + GameUtil.random.nextInt(max - min);
    }
    
    /**
     * Keeps the sign of nextInt(), so results span -(mod-1)..mod-1.
     */
    public static int randomInt(final int mod) {
        return GameUtil.random.nextInt() % mod;
    }
    
    /**
     * Inclusive edges: rectangles that only touch count as overlapping.
     */
    public static boolean rectsOverlap(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
        return w1 + x1 >= x2 && x1 <= x2 + w2 && h1 + y1 >= y2 && y1 <= y2 + h2;
    }
    
    public static boolean pointInRect(final int px, final int py, final int rx, final int ry, final int rw, final int rh) {
        return px >= rx && px < rx + rw && py >= ry && py < ry + rh;
    }
    
    /**
     * Folds the angle into 0..90 by quadrant, negating from 180 on: sin(210) = -sinTable[30] =
     * -512.
     */
    public static int sin(final int angle) {
        final int a = normalizeAngle(angle);
        if (a >= 0 && a < 90) {
            return GameUtil.sinTable[a];
        }
        if (a >= 90 && a < 180) {
            return GameUtil.sinTable[180 - a];
        }
        return -((a >= 180 && a < 270) ? GameUtil.sinTable[a - 180] : GameUtil.sinTable[360 - a]);
    }
    
    /**
     * Negative in 90..269: cos(120) = -cosTable[60] = -512.
     */
    public static int cos(final int angle) {
        final int a = normalizeAngle(angle);
        if (a >= 0 && a < 90) {
            return GameUtil.cosTable[a];
        }
        if (a >= 90 && a < 180) {
            return -GameUtil.cosTable[180 - a];
        }
        return (a >= 180 && a < 270) ? (-GameUtil.cosTable[a - 180]) : GameUtil.cosTable[360 - a];
    }
    
    /**
     * Shifts by 360 at most once, so only -360..719 maps into 0..359.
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
     * x == 0 gives 90 for positive y and 270 otherwise, the origin included.
     */
    public static final int atan2Angle(final int x, final int y) {
        if (x == 0) {
            return (y <= 0) ? 270 : 90;
        }
        final int ratio = Math.abs((y << 10) / x);
        int angle = 0;
        // Picks the first degree whose tangent reaches the slope; tanTable[90] stops the search.
        // For x = -10, y = 10 the ratio is 1024 and tanTable[44] is 987, so 45, then mirrored
        // below to 135.
        for (int i = 0; i <= 90; ++i) {
            if (GameUtil.tanTable[i] >= ratio) {
                angle = i;
                break;
            }
        }
        if (y >= 0 && x < 0) {
            angle = 180 - angle;
        }
        if (y < 0 && x < 0) {
            angle += 180;
        }
        if (y < 0 && x >= 0) {
            angle = 360 - angle;
        }
        return angle;
    }
    
    /**
     * Newton-style steps until estimates differ by at most 1: for 100 they run 50, 26, 14, 10, 10,
     * returning 10.
     */
    public static int sqrt(final int n) {
        if (n <= 0) {
            return 0;
        }
        int x0 = (n + 1) / 2;
        while (true) {
            final int x = x0 / 2 + (n / (x0 << 1));
            if (Math.abs(x0 - x) <= 1) {
                return x;
            }
            x0 = x;
        }
    }
    
    // Groups the digits in threes, separated by dots
    public static String formatSeconds(long millis) {
        // count only bounds the loop, which ends at the break; each pass prepends three
        // zero-padded digits: 1234567 gives .567, .234.567, then 1.234.567.
        final long count = millis / 1000L + 1L;
        String result = "";
        for (int i = 0; i < count; ++i) {
            if (millis < 1000L) {
                result = millis + result;
                break;
            }
            final long rem = millis % 1000L;
            if (rem == 0L) {
                result = ".000" + result;
            }
            else if (rem < 10L) {
                result = ".00" + rem + result;
            }
            else if (rem < 100L) {
                result = ".0" + rem + result;
            }
            else {
                result = "." + rem + result;
            }
            millis /= 1000L;
        }
        return result;
    }
    
    /**
     * Big-endian unsigned 16 bits; the masks stop negative bytes sign-extending.
     */
    public static final int readUShort(final int offset, final byte[] data) {
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }
    
    /**
     * Any exception silently stops the loop, even midway.
     */
    public static void clearAllRecords() {
        try {
            final String[] names = P.a_2.g();
            if (names != null) {
                for (int i = 0; i < names.length; ++i) {
                    P.a_2.d(names[i]);
                }
            }
        }
        catch (Exception ex) {
        }
    }
    
    public static void saveString(final String name, final String value) {
        saveBytes(value.getBytes(), name);
    }
    
    public static String loadString(final String name) {
        final byte[] data = loadBytes(name);
        return (data == null) ? "" : new String(data);
    }
    
    public static void saveByte(final String name, final int value) {
        saveBytes(new byte[] { (byte)value }, name);
    }
    
    /**
     * Returns -1 when nothing loads; the byte is sign-extended, so 200 reads back as -56.
     */
    public static int loadFirstByte(final String name) {
        final byte[] data = loadBytes(name);
        return (data == null) ? -1 : data[0];
    }
    
    /**
     * Passes the whole array to a when e() returns 0, else to m with 1; null data passes nothing,
     * b() runs in finally, and exceptions are swallowed.
     */
    public static final void saveBytes(final byte[] data, final String name) {
        try {
            final P.a_2 rs = P.a_2.j(name, true);
            try {
            if (data != null) {
                if (rs.e() == 0) {
                    rs.a(data, 0, data.length);
                }
                else {
                    rs.m(1, data, 0, data.length);
                }
            }
            }
            finally {
                rs.b();
            }
        }
        catch (Exception e) {
            new StringBuffer("[y] save rms '").append(name).append("' error!");
        }
    }
    
    /**
     * Returns f(1) from the store opened with false; b() runs in finally and any exception yields
     * null.
     */
    public static final byte[] loadBytes(final String name) {
        try {
            final P.a_2 rs = P.a_2.j(name, false);
            try {
                return rs.f(1);
            }
            finally {
                rs.b();
            }
        }
        catch (Exception e) {
            e.toString();
            return null;
        }
    }
    
    /**
     * posX is the position and posY its step; only a step of -1 past |limit| or of 1 past 5
     * reverses. Limit 3, posX -3, step -1 gives posX -4, step 1.
     */
    public static Bounds stepBounce(final Bounds bounds, final int limit) {
        final int pos = bounds.posX;
        final int step = bounds.posY;
        final int next = bounds.posX = pos + step;
        if (step == -1 && Math.abs(next) > limit) {
            bounds.posY = -bounds.posY;
        }
        final int newStep = bounds.posY;
        if (newStep == 1 && bounds.posX > 5) {
            bounds.posY = -newStep;
        }
        return bounds;
    }
    
    static {
        GameUtil.random = new Random();
        cosTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            GameUtil.cosTable[i] = GameUtil.sinTable[90 - i];
            if (GameUtil.cosTable[i] == 0) {
                GameUtil.tanTable[i] = Integer.MAX_VALUE;
            }
            else {
                GameUtil.tanTable[i] = (GameUtil.sinTable[i] << 10) / GameUtil.cosTable[i];
            }
        }
    }
}
