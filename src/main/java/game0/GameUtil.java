/*
 * Static helpers used across the game: fixed-point trigonometry (values scaled by 1024) from
 * lookup tables built once in the static initializer, integer geometry and square root, time and
 * number formatting, and RMS persistence that keeps a single record per named store. sin, cos and
 * atan2Degrees all read the tables, so they work only after class initialization fills them.
 * saveBytes writes or overwrites record 1, and loadBytes reads record 1 back; the string and byte
 * helpers are thin wrappers over that pair.
 */
package game0;

import java.util.Random;
import recordstore.RecordStore;

public final class GameUtil {
    /**
     * One generator shared by randomInt and randomRange.
     */
    private static Random random = new Random();
    // sin of 0..90 degrees, scaled by 1024
    private static short[] sinTable;
    /**
     * Filled by mirroring the sine table, because cos(i) = sin(90 - i).
     */
    private static short[] cosTable;
    // tan of 0..90 degrees, scaled by 1024
    private static int[] tanTable;

    static {
        // Index 0 keeps its default 0, which is sin 0.
        short[] table = new short[91];
        table[1] = 18;
        table[2] = 36;
        table[3] = 54;
        table[4] = 71;
        table[5] = 89;
        table[6] = 107;
        table[7] = 125;
        table[8] = 143;
        table[9] = 160;
        table[10] = 178;
        table[11] = 195;
        table[12] = 213;
        table[13] = 230;
        table[14] = 248;
        table[15] = 265;
        table[16] = 282;
        table[17] = 299;
        table[18] = 316;
        table[19] = 333;
        table[20] = 350;
        table[21] = 367;
        table[22] = 384;
        table[23] = 400;
        table[24] = 416;
        table[25] = 433;
        table[26] = 449;
        table[27] = 465;
        table[28] = 481;
        table[29] = 496;
        table[30] = 512;
        table[31] = 527;
        table[32] = 543;
        table[33] = 558;
        table[34] = 573;
        table[35] = 587;
        table[36] = 602;
        table[37] = 616;
        table[38] = 630;
        table[39] = 644;
        table[40] = 658;
        table[41] = 672;
        table[42] = 685;
        table[43] = 698;
        table[44] = 711;
        table[45] = 724;
        table[46] = 737;
        table[47] = 749;
        table[48] = 761;
        table[49] = 773;
        table[50] = 784;
        table[51] = 796;
        table[52] = 807;
        table[53] = 818;
        table[54] = 828;
        table[55] = 839;
        table[56] = 849;
        table[57] = 859;
        table[58] = 868;
        table[59] = 878;
        table[60] = 887;
        table[61] = 896;
        table[62] = 904;
        table[63] = 912;
        table[64] = 920;
        table[65] = 928;
        table[66] = 935;
        table[67] = 943;
        table[68] = 949;
        table[69] = 956;
        table[70] = 962;
        table[71] = 968;
        table[72] = 974;
        table[73] = 979;
        table[74] = 984;
        table[75] = 989;
        table[76] = 994;
        table[77] = 998;
        table[78] = 1002;
        table[79] = 1005;
        table[80] = 1008;
        table[81] = 1011;
        table[82] = 1014;
        table[83] = 1016;
        table[84] = 1018;
        table[85] = 1020;
        table[86] = 1022;
        table[87] = 1023;
        table[88] = 1023;
        table[89] = 1024;
        table[90] = 1024;
        sinTable = table;
        cosTable = new short[91];
        tanTable = new int[91];
        // Example for i = 45: cos is sinTable[45] = 724, so tan = (724 << 10) / 724 = 1024, which
        // is 1.0. At i = 90 the cosine is 0, so the entry becomes Integer.MAX_VALUE; that also
        // guarantees the atan search finds a match.
        for (int i = 0; i <= 90; i++) {
            cosTable[i] = sinTable[90 - i];
            short cos = cosTable[i];
            if (cos == 0) {
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                tanTable[i] = (sinTable[i] << 10) / cos;
            }
        }
    }

    /**
     * The remainder takes the sign of nextInt(), so results run from -(bound - 1) to bound - 1.
     */
    public static int randomInt(int bound) {
        return random.nextInt() % bound;
    }

    /**
     * Folds the angle into the first quadrant and sets the sign by quadrant. For example, 200
     * gives -sinTable[20] = -350. The value 90 falls into the second branch and reads sinTable[90]
     * = 1024.
     */
    public static int sin(int angle) {
        int normalized = normalizeAngle(angle);
        if (normalized >= 0 && normalized < 90) {
            return sinTable[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return sinTable[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -sinTable[normalized - 180];
        }
        // Covers 270..359, plus 360, which normalizeAngle can return for input 720.
        return -sinTable[360 - normalized];
    }

    /**
     * Returns 0..359 degrees for the vector (x, y). When x is 0, y > 0 gives 90 and y <= 0 gives
     * 270, including the zero vector.
     */
    public static final int atan2Degrees(int x, int y) {
        if (x == 0) {
            return y <= 0 ? 270 : 90;
        }
        // The ratio |y/x| is scaled by 1024 to match tanTable. Example x = 10, y = 10: the ratio
        // is 1024, tanTable[44] is 987 and tanTable[45] is 1024, so the search picks 45.
        int tanVal = Math.abs((y << 10) / x);
        int atan = 0;
        // first angle of the first quadrant whose tangent reaches the ratio
        for (int angle = 0; angle <= 90; angle++) {
            if (tanTable[angle] >= tanVal) {
                atan = angle;
                break;
            }
        }
        // Maps the first-quadrant angle into the quadrant given by the signs. For example, x =
        // -10, y = 10 gives 180 - 45 = 135.
        if (y >= 0 && x < 0) {
            atan = 180 - atan;
        }
        if (y < 0 && x < 0) {
            atan += 180;
        }
        if (y < 0 && x >= 0) {
            atan = 360 - atan;
        }
        return atan;
    }

    /**
     * Reads two bytes in big-endian order, so 0x01, 0x02 gives 258. It needs i + 1 to be within
     * the array.
     */
    public static final int readUnsignedShort(int i, byte[] bArr) {
        return ((bArr[i] & 255) << 8) | (bArr[i + 1] & 255);
    }

    /**
     * Changes the passed object in place and returns that same object: y is added to x as a step
     * of ±1. A step of -1 reverses once |x| exceeds limit, and a step of +1 reverses once x
     * exceeds 5. Example: x = 5, y = 1 becomes x = 6 and y = -1.
     */
    public static Bounds bounceVelocity(Bounds velocity, int limit) {
        velocity.x += velocity.y;
        if (velocity.y == -1 && Math.abs(velocity.x) > limit) {
            velocity.y = -velocity.y;
        }
        if (velocity.y == 1 && velocity.x > 5) {
            velocity.y = -velocity.y;
        }
        return velocity;
    }

    /**
     * Deletes every record store. Any exception is swallowed, and a failure part-way leaves the
     * remaining stores in place.
     */
    public static void clearAllRecords() {
        try {
            String[] storeNames = RecordStore.listRecordStores();
            if (storeNames != null) {
                for (int i = 0; i < storeNames.length; i++) {
                    RecordStore.deleteRecordStore(storeNames[i]);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void saveString(String name, String data) {
        saveBytes(data.getBytes(), name);
    }

    /**
     * Opens the store, creating it if absent. If the store is empty the record is added, which
     * becomes record 1; otherwise record 1 is overwritten. With null data the store is only
     * created or opened, then closed.
     */
    public static final void saveBytes(byte[] data, String storeName) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            if (data != null) {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            new StringBuffer("[y] save rms '").append(storeName).append("' error!");
        }
    }

    /**
     * The area is half-open: px and py are inside, while px + pw and py + ph are outside.
     */
    public static boolean isInRect(int x, int y, int px, int py, int pw, int ph) {
        return x >= px && x < px + pw && y >= py && y < py + ph;
    }

    /**
     * The edges are inclusive, so rectangles that only touch still count as overlapping.
     */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (w1 + x1 < x2 || x1 > x2 + w2 || h1 + y1 < y2 || y1 > y2 + h2) {
            return false;
        }
        return true;
    }

    /**
     * Same quadrant folding as sin, with cosine signs: 120 gives -cosTable[60] = -512.
     */
    public static int cos(int angle) {
        int normalized = normalizeAngle(angle);
        if (normalized >= 0 && normalized < 90) {
            return cosTable[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return -cosTable[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -cosTable[normalized - 180];
        }
        return cosTable[360 - normalized];
    }

    /**
     * Returns "" when the store or its record cannot be read. It decodes with the platform default
     * charset, matching saveString.
     */
    public static String loadString(String name) {
        byte[] bytes = loadBytes(name);
        return bytes == null ? "" : new String(bytes);
    }

    /**
     * Example 93784 s: 1 day, leaving 7384; then 2 h, leaving 184; then 3 min and 4 s, giving "1n
     * 02:03:04". Hours, minutes and seconds are clamped to 0 when negative, but days are not.
     */
    public static String formatTime(int seconds) {
        int days = seconds / 86400;
        seconds -= 86400 * days;
        int hours = seconds / 3600;
        seconds -= 3600 * hours;
        int minutes = seconds / 60;
        seconds -= 60 * minutes;
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }
        return new StringBuffer().append(days).append("n ").append(hours >= 10 ? "" : "0").append(hours).append(":").append(minutes >= 10 ? "" : "0").append(minutes).append(":").append(seconds >= 10 ? "" : "0").append(seconds).toString();
    }

    /**
     * Adds or removes only one 360, so the result is in 0..359 only for inputs from -360 to 719.
     * The table lookups in sin and cos rely on this range.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle -= 360;
        }
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * Newton iteration starting from (n + 1) / 2. Example n = 10: 5, then 3, then 3, which stops
     * and returns 3. Non-positive input returns 0.
     */
    public static int sqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        int x = (n + 1) / 2;
        while (true) {
            int newX = (x + n / x) / 2;
            // Stops when two successive estimates differ by at most 1, so the result can be one
            // off from the true floor root.
            if (Math.abs(x - newX) <= 1) {
                return newX;
            }
            x = newX;
        }
    }

    /**
     * Groups the digits by thousands with '.', building from the right. Example 1234567: ".567",
     * then ".234.567", then "1.234.567". Zero-padding keeps each group at three digits. Negative
     * input runs once and returns the number as is.
     */
    public static String formatMilliseconds(long milliseconds) {
        // This bound only limits the loop; the break on a value below 1000 ends it earlier.
        long count = (milliseconds < 0 ? 0 : milliseconds / 1000) + 1;
        String result = "";
        int i = 0;
        while (((long) i) < count) {
            if (milliseconds < 1000) {
                result = new StringBuffer().append(milliseconds).append(result).toString();
                break;
            }
            long remainder = milliseconds % 1000;
            if (remainder == 0) {
                result = new StringBuffer().append(".000").append(result).toString();
            } else if (remainder < 10) {
                result = new StringBuffer().append(".00").append(remainder).append(result).toString();
            } else if (remainder < 100) {
                result = new StringBuffer().append(".0").append(remainder).append(result).toString();
            } else {
                result = new StringBuffer().append(".").append(remainder).append(result).toString();
            }
            milliseconds /= 1000;
            i = (int) (((long) i) + 1);
        }
        return result;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Returns record 1 of the named store without creating the store. Any failure, such as a
     * missing store or record, closes the store if it was opened and returns null.
     */
    public static final byte[] loadBytes(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            e.toString();
            return null;
        }
    }

    /**
     * Returns -1 when nothing is stored. The byte is sign-extended, so a saved 200 reads back as
     * -56.
     */
    public static int loadFirstByte(String name) {
        byte[] data = loadBytes(name);
        return data == null ? -1 : data[0];
    }

    /**
     * Result is in min to max - 1; max must exceed min, because nextInt needs a positive bound.
     */
    public static int randomRange(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * Only the low 8 bits of value are kept.
     */
    public static void saveByte(String name, int value) {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        saveBytes(data, name);
    }
}
