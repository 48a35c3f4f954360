/*
 * Shared static helpers: whole-degree integer trigonometry scaled by 1024, random numbers,
 * record-store persistence of single byte arrays, time and number formatting, integer square root
 * and rectangle tests. The static initializer derives the cosine and tangent tables from the sine
 * table, so sin, cos and atan2 depend on it, and class loading runs it first. Persistence keeps
 * one record per named store: saveBytes adds or overwrites that record and loadBytes reads record
 * 1 back, with the string and byte helpers built on these two.
 */
package game3;

import java.util.Random;
import recordstore.RecordStore;

public final class GameUtil {
    // sin(0..90 degrees) scaled by 1024
    private static short[] sinTable = new short[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
    /**
     * Filled by the static initializer as cosTable[i] = sinTable[90 - i], so cosine reuses the
     * sine quarter-wave.
     */
    private static short cosTable[] = new short[91];
    /**
     * Tangent of 0..90 degrees scaled by 1024, with Integer.MAX_VALUE at 90 where cosine is 0;
     * atan2 searches it.
     */
    private static int tanTable[] = new int[91];
    private static Random random = new Random();

    public static int randomInt(int bound) {
        // Can be negative: the remainder takes the sign of nextInt(), so results span -(bound-1)
        // to bound-1.
        return random.nextInt() % bound;
    }

    public static int randomRange(int min, int max) {
        // Result lies in [min, max); nextInt throws if max is not greater than min.
        return min + random.nextInt(max - min);
    }

    public static int sin(int angle) {
        // Reflects the angle into the 0..90 table and negates it from 180 on; e.g. sin(150) reads
        // sinTable[30] = 512 and sin(210) gives -512.
        angle = GameUtil.normalizeAngle(angle);
        if (angle >= 0 && angle < 90) {
            return sinTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return sinTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -sinTable[angle - 180];
        }
        return -sinTable[360 - angle];
    }

    public static int cos(int angle) {
        // Same reflection as sin with cosine's signs, negative from 90 to 269: cos(120) =
        // -cosTable[60] = -sinTable[30] = -512.
        angle = GameUtil.normalizeAngle(angle);
        if (angle >= 0 && angle < 90) {
            return cosTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return -cosTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -cosTable[angle - 180];
        }
        return cosTable[360 - angle];
    }

    public static final int normalizeAngle(int angle) {
        // A single 360 correction each way, so only inputs from -360 to 719 land in 0..359.
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    public static final int atan2(int dx, int dy) {
        // Vertical case; dx and dy both 0 also returns 270.
        if (dx == 0) {
            return dy > 0 ? 90 : 270;
        }
        // Tangent scaled by 1024 with the sign dropped; the quadrant is restored below.
        int ratio = Math.abs((dy << 10) / dx);
        int angle = 0;
        // Takes the first entry not below the ratio, rounding up to a whole degree; tanTable[90]
        // is MAX_VALUE, so the search always stops. Example dx = dy = 10: ratio 1024, tanTable[44]
        // = 987, tanTable[45] = 1024, giving 45.
        for (int i = 0; i <= 90; ++i) {
            if (tanTable[i] < ratio) continue;
            angle = i;
            break;
        }
        // Mirrors into quadrants: (-10, 10) gives 135, (-10, -10) gives 225, (10, -10) gives 315;
        // normalizeAngle turns 360 from a zero angle back to 0.
        if (dy >= 0 && dx < 0) {
            angle = 180 - angle;
        }
        if (dy < 0 && dx < 0) {
            angle += 180;
        }
        if (dy < 0 && dx >= 0) {
            angle = normalizeAngle(360 - angle);
        }
        return angle;
    }

    public static final int readShort(int offset, byte[] data) {
        // Big-endian unsigned 16-bit read: bytes 0x01, 0x02 give 258. offset + 1 must be inside
        // the array.
        return (data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF;
    }

    public static final byte[] loadBytes(String key) {
        try {
            // false means a missing store is not created; the resulting exception becomes the null
            // return.
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // Only record 1 is read, matching the single record saveBytes keeps; the finally
                // closes the store on both return and error.
                return store.getRecord(1);
            }
            finally {
                store.closeRecordStore();
            }
        }
        catch (Exception exception) {
            exception.toString();
            return null;
        }
    }

    public static int loadFirstByte(String key) {
        byte[] data = GameUtil.loadBytes(key);
        if (data == null) {
            // -1 marks a missing or unreadable store; stored bytes come back signed, -128 to 127.
            return -1;
        }
        return data[0];
    }

    public static final void saveBytes(byte[] data, String key) {
        try {
            // Creates the store on first use; an empty store gets a new record, otherwise record 1
            // is overwritten. A null array opens and closes the store without writing, and errors
            // are swallowed.
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                if (data != null) {
                    if (store.getNumRecords() == 0) {
                        store.addRecord(data, 0, data.length);
                    } else {
                        store.setRecord(1, data, 0, data.length);
                    }
                }
            }
            finally {
                store.closeRecordStore();
            }
        }
        catch (Exception exception) {
            new StringBuffer("[y] save rms '").append(key).append("' error!");
        }
    }

    public static void saveString(String key, String value) {
        // Uses the platform default charset, as loadString does, so both sides decode alike only
        // on the same platform encoding.
        GameUtil.saveBytes(value.getBytes(), key);
    }

    public static void saveByte(String key, int value) {
        GameUtil.saveBytes(new byte[]{(byte)value}, key);
    }

    public static String loadString(String key) {
        byte[] data = GameUtil.loadBytes(key);
        // A missing store reads as an empty string rather than null.
        return data == null ? "" : new String(data);
    }

    // Moves value by step and reverses step at the bounds.
    public static Scroller bounceOffset(Scroller scroller, int limit) {
        // Example with limit 3: offset -3, step -1 gives -4, beyond 3 in magnitude, so step
        // becomes 1. The upper turn point is fixed at 5, not limit, and steps other than 1 and -1
        // never flip.
        int value = scroller.offset;
        int step = scroller.step;
        scroller.offset = value + step;
        if (step == -1 && Math.abs(value + step) > limit) {
            scroller.step = -scroller.step;
        }
        if (scroller.step == 1 && scroller.offset > 5) {
            scroller.step = -scroller.step;
        }
        return scroller;
    }

    public static void clearStorage() {
        try {
            // Deletes every store of the application; an exception on any name ends the loop and
            // leaves later stores in place.
            String[] names = RecordStore.listRecordStores();
            if (names != null) {
                for (int i = 0; i < names.length; ++i) {
                    RecordStore.deleteRecordStore(names[i]);
                }
            }
        }
        catch (Exception exception) {
            // storage errors are ignored
        }
    }

    public static String formatTime(int totalSeconds) {
        // Example 90061 seconds: 1 day, 1 hour, 1 minute, 1 second, giving "1n 01:01:01". Negative
        // input clamps hours, minutes and seconds to 0 but not days.
        int days = totalSeconds / 86400;
        int rest = totalSeconds % 86400;
        int hours = rest / 3600;
        rest %= 3600;
        int minutes = rest / 60;
        int seconds = rest % 60;
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }
        return new StringBuilder().append(days).append("n ").append(hours >= 10 ? "" : "0").append(hours).append(":").append(minutes >= 10 ? "" : "0").append(minutes).append(":").append(seconds >= 10 ? "" : "0").append(seconds).toString();
    }

    public static String formatThousands(long value) {
        String result = "";
        // value / 1000 + 1 bounds the group count; the loop exits early once fewer than four
        // digits remain. Negative values skip grouping and print as is.
        long groups = (value < 0L ? 0L : value / 1000L) + 1L;
        for (int i = 0; i < groups; ++i) {
            if (value < 1000L) {
                result = value + result;
                break;
            }
            // Each low group is zero-padded to three digits after a dot: 1005 gives ".005" then
            // "1.005", and 1234567 gives "1.234.567".
            long part = value % 1000L;
            if (part == 0L) {
                result = new StringBuilder().append(".000").append(result).toString();
            } else if (part < 10L) {
                result = new StringBuilder().append(".00").append(part).append(result).toString();
            } else if (part < 100L) {
                result = new StringBuilder().append(".0").append(part).append(result).toString();
            } else {
                result = new StringBuilder().append(".").append(part).append(result).toString();
            }
            value /= 1000L;
        }
        return result;
    }

    public static int sqrt(int value) {
        // Needed because the iteration from guess 1 would return 0 for value 1.
        if (value == 1) {
            return 1;
        }
        if (value > 0) {
            // Newton step next ≈ (guess + value / guess) / 2, stopping once a step changes by at
            // most 1; 100 runs 50, 26, 14, 10, 10 and returns 10. Zero and negatives return 0.
            int guess = (value + 1) / 2;
            int next;
            do {
                next = guess / 2 + value / (guess << 1);
                if (Math.abs(guess - next) <= 1) break;
                guess = next;
            } while (true);
            value = next;
        } else {
            value = 0;
        }
        return value;
    }

    public static boolean isInRect(int px, int py, int x, int y, int width, int height) {
        // Half-open: the right and bottom edges are outside.
        if (px >= x && px < x + width && py >= y && py < y + height) {
            return true;
        }
        return false;
    }

    public static boolean isOverlapping(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        // Edges are inclusive, so rectangles that only touch count as overlapping.
        if (width1 + x1 >= x2 && x1 <= x2 + width2 && height1 + y1 >= y2 && y1 <= y2 + height2) {
            return true;
        }
        return false;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    static {
        // Builds cosTable and tanTable once at class load; tangent is sin * 1024 / cos.
        for (int i = 0; i <= 90; ++i) {
            GameUtil.cosTable[i] = GameUtil.sinTable[90 - i];
            tanTable[i] = GameUtil.cosTable[i] == 0 ? Integer.MAX_VALUE : (sinTable[i] << 10) / cosTable[i];
        }
    }
}
