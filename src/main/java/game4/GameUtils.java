/*
 * Static helpers for whole-degree fixed-point trigonometry, random numbers, time and number
 * formatting, rectangle tests, and byte arrays and strings passed by name to and from P.a_2. At
 * class load the quarter-wave sine table is expanded into cosine and tangent tables, which sin,
 * cos and atan2Deg read. sin and cos return values scaled so that 1 is 1024, and atan2Deg returns
 * whole degrees. Every string and byte helper goes through saveBytes or loadBytes, which get a
 * fresh handle from P.a_2.j on each call and call b() on it before returning.
 */
package game4;

import java.util.Random;

public final class GameUtils
{
    private static Random random = new Random();

    /**
     * One entry per degree from 0 to 90, rising to 1024 at 90.
     */
    private static short[] sinTable =
        { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433,
                449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749,
                761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
                962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023,
                1024, 1024 };

    private static short[] cosTableReversed = new short[91];

    private static int[] tanTable = new int[91];
    static
    {
        // cos(i) equals sin(90-i), and tan is sin shifted left 10 bits over cos, so tan 45 =
        // 724*1024/724 = 1024; at 90 the cosine is 0, so MAX_VALUE stands in and atan2Deg's search
        // always ends.
        for (int i = 0; i <= 90; i++)
        {
            cosTableReversed[i] = sinTable[90 - i];
            if (cosTableReversed[i] == 0)
                tanTable[i] = Integer.MAX_VALUE;
            else
                tanTable[i] = (sinTable[i] << 10) / cosTableReversed[i];
        }
    }

    /**
     * Adds or subtracts 360 at most once, so the result is in 0..359 only for inputs from -360 to
     * 719.
     */
    public static final int normalizeAngle(int angle)
    {
        if (angle >= 360)
            angle = angle - 360;
        if (angle < 0)
            angle = angle + 360;
        return angle;
    }

    /**
     * x == 0 is handled first to avoid dividing by zero.
     */
    public static final int atan2Deg(int x, int y)
    {
        if (x == 0)
        {
            if (y <= 0)
                return 270;
            return 90;
        }
        // Takes the first degree whose tangent reaches |y/x| in 1024 scale. For x=10, y=10 this is
        // 1024, so the angle is 45; the lines below give 135 for (-10,10), 225 for (-10,-10) and
        // 315 for (10,-10).
        int direct = Math.abs((y << 10) / x);
        int angle = 0;
        for (int i = 0; i <= 90; i++)
        {
            if (tanTable[i] >= direct)
            {
                angle = i;
                break;
            }
        }
        if (y >= 0 && x < 0)
            angle = 180 - angle;
        if (y < 0 && x < 0)
            angle += 180;
        if (y < 0 && x >= 0)
            angle = normalizeAngle(360 - angle);
        return angle;
    }

    /**
     * Big-endian unsigned 16-bit read, so bytes 0x01, 0x02 give 258.
     */
    public static final int readShort(int offset, byte[] data)
    {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public static String loadString(String rmsName)
    {
        byte[] b = loadBytes(rmsName);
        // An empty string means nothing could be loaded.
        if (b == null)
            return "";
        return new String(b);
    }

    /**
     * Splits seconds into "Dn HH:MM:SS", so 90061 gives "1n 01:01:01"; negative hour, minute and
     * second fields are clamped to 0.
     */
    public static String formatTime(int time1)
    {
        int day = time1 / 86400;
        time1 %= 86400;
        int hour = time1 / 3600;
        time1 %= 3600;
        int min = time1 / 60;
        int sec = time1 % 60;
        if (sec < 0)
        {
            sec = 0;
        }
        if (min < 0)
        {
            min = 0;
        }
        if (hour < 0)
        {
            hour = 0;
        }
        String shour = "" + hour;
        if (shour.length() == 1)
        {
            shour = "0" + shour;
        }
        String smin = "" + min;
        if (smin.length() == 1)
        {
            smin = "0" + smin;
        }
        String ssec = "" + sec;
        if (ssec.length() == 1)
        {
            ssec = "0" + ssec;
        }
        return +day + "n " + shour + ":" + smin + ":" + ssec;
    }

    public static void saveString(String rmsName, String value)
    {
        saveBytes(value.getBytes(), rmsName);
    }

    /**
     * When b is null nothing is written, but the handle is still got and b() is called.
     */
    public static final void saveBytes(byte[] b, String rmsName)
    {
        P.a_2 r = null;
        try
        {
            r = P.a_2.j(rmsName, true);
            if (b != null)
            {
                // Uses a(...) when e() returns 0 and otherwise m(...) with 1.
                if (r.e() == 0)
                {
                    r.a(b, 0, b.length);
                }
                else
                {
                    r.m(1, b, 0, b.length);
                }
            }
            r.b();
        }
        catch (Exception e)
        {
            new StringBuffer("[y] save rms '").append(rmsName).append("' error!");
            // After a failure b() is still tried on a handle that was obtained, and any second
            // exception is ignored.
            if (r != null)
            {
                try
                {
                    r.b();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * Groups digits in threes with '.' as separator: 1234567 gives ".567", then ".234.567", then
     * "1.234.567"; 0 gives "0".
     */
    public static String formatMillis(long millis)
    {
        long numTimes = millis / 1000 + 1;
        String returnStr = "";
        for (int j = 0; j < numTimes; j++)
        {
            if (millis < 1000)
            {
                returnStr = (millis + returnStr);
                break;
            }
            long temp = millis % 1000;
            // Zero-pads each three-digit group, so 1005 gives "1.005".
            if (temp == 0)
            {
                returnStr = (".000" + returnStr);
            }
            else
            {
                if (temp < 10)
                {
                    returnStr = (".00" + temp + returnStr);
                }
                else
                {
                    if (temp < 100)
                    {
                        returnStr = (".0" + temp + returnStr);
                    }
                    else
                    {
                        returnStr = ("." + temp + returnStr);
                    }
                }
            }
            millis /= 1000;
        }
        return returnStr;
    }

    /**
     * Returns what f(1) gives, or null if any step throws.
     */
    public static final byte[] loadBytes(String rmsName)
    {
        P.a_2 r = null;
        try
        {
            r = P.a_2.j(rmsName, false);
            byte[] b = r.f(1);
            r.b();
            return b;
        }
        catch (Exception e)
        {
            e.toString();
            if (r != null)
            {
                try
                {
                    r.b();
                }
                catch (Exception ex)
                {
                }
            }
        }
        return null;
    }

    public static void clearAllRecords()
    {
        try
        {
            // The loop stops at the first exception, and the error is ignored.
            String[] stores = P.a_2.g();
            if (stores != null)
            {
                for (int i = 0; i < stores.length; i++)
                    P.a_2.d(stores[i]);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns -1 when loading fails; the stored byte is signed, so 200 comes back as -56.
     */
    public static int loadFirstByte(String rmsName)
    {
        byte[] b = loadBytes(rmsName);
        if (b == null)
            return -1;
        return b[0];
    }

    /**
     * i is inclusive and j exclusive; j must be greater than i or Random.nextInt throws
     * IllegalArgumentException.
     */
    public static int randomRange(int i, int j)
    {
        return i + random.nextInt(j - i);
    }

    /**
     * The remainder keeps the sign of the random int, so results run from -(maxValue-1) to
     * maxValue-1.
     */
    public static int randomInt(int maxValue)
    {
        return random.nextInt() % maxValue;
    }

    public static void saveByte(String rmsName, int value)
    {
        // Only the low 8 bits of value are kept.
        saveBytes(new byte[] { (byte) value }, rmsName);
    }

    // Moves x by the step in y and reverses the step once x passes the limits
    public static Bounds stepBounce(Bounds bnd, int durX)
    {
        bnd.x += bnd.y;
        // Only steps of exactly -1 or 1 ever flip. With durX=3, x=-3 and y=-1, x becomes -4 and
        // the step turns to 1; the upper limit is fixed at 5, and bnd is changed in place.
        if (bnd.y == -1 && Math.abs(bnd.x) > durX)
            bnd.y = -bnd.y;
        if (bnd.y == 1 && bnd.x > 5)
            bnd.y = -bnd.y;
        return bnd;
    }

    public static int sin(int a)
    {
        a = normalizeAngle(a);
        // Mirrors the angle into the table, so sin(150) is sinTable[30] = 512 and sin(210) is
        // -512.
        if (a >= 0 && a < 90)
            return sinTable[a];
        if (a >= 90 && a < 180)
            return sinTable[180 - a];
        if (a >= 180 && a < 270)
            return -sinTable[a - 180];
        return -sinTable[360 - a];
    }

    public static boolean toBoolean(int value)
    {
        if (value != 0)
            return true;
        return false;
    }

    /**
     * Integer Newton iteration that stops when two estimates differ by at most 1, so the result
     * can be off by one. For 100 the estimates run 50, 26, 14, 10, 10.
     */
    public static int sqrt(int value)
    {
        if (value <= 0)
            return 0;
        int y = (value + 1) / 2;
        while (true)
        {
            int x = y / 2 + value / (2 * y);
            if (Math.abs(y - x) <= 1)
                return x;
            y = x;
        }
    }

    public static boolean pointInRect(int testX, int testY, int rX, int rY, int rW, int rH)
    {
        // Half-open test: with rX=0 and rW=10, x=0 is inside and x=10 is outside.
        if ((testX >= (rX)) && testX < ((rX) + rW) && (testY >= (rY)) && testY < ((rY) + rH))
            return true;
        else
            return false;
    }

    public static boolean rectsOverlap(int target_x, int target_y, int x, int y, int w, int h, int target_w, int target_h)
    {
        // All four comparisons are inclusive, so boxes that only touch count as overlapping.
        if (((target_x + x) >= w) && (target_x <= (w + target_w)) && ((target_y + y) >= h)
                && (target_y <= (h + target_h)))
        {
            return true;
        }
        return false;
    }

    public static int cos(int a)
    {
        a = normalizeAngle(a);
        // Reads sin(90-a) through the reversed table, so cos(120) is -cosTableReversed[60] = -512.
        if (a >= 0 && a < 90)
            return cosTableReversed[a];
        if (a >= 90 && a < 180)
            return -cosTableReversed[180 - a];
        if (a >= 180 && a < 270)
            return -cosTableReversed[a - 180];
        return cosTableReversed[360 - a];
    }
}
