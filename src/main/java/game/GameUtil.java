/*
 * Static helpers shared by the game. Sine is a 91-entry table of whole degrees scaled by 1024, and
 * the static initializer derives the cosine and tangent tables from it once. sin, cos and atan2
 * fold any angle into the first quadrant to look it up. Byte data is kept through P.a_2: each load
 * or save gets its own store object, and store.b() runs in a finally block. Also here are
 * rectangle tests, time and number formatting, an integer root and one shared Random.
 */
package game;

import java.util.Random;

public final class GameUtil {
   private static Random random = new Random();
   private static short[] sinTable;
   private static short[] cosTable;
   /**
    * Tangent for each whole degree, scaled by 1024; entry 90 holds Integer.MAX_VALUE because
    * cosine is 0 there.
    */
   private static int[] tanTable;

   static {
      // sine of 0..90 degrees, scaled by 1024
      short[] values = new short[]{
         (short)0,
         (short)18,
         (short)36,
         (short)54,
         (short)71,
         (short)89,
         (short)107,
         (short)125,
         (short)143,
         (short)160,
         (short)178,
         (short)195,
         (short)213,
         (short)230,
         (short)248,
         (short)265,
         (short)282,
         (short)299,
         (short)316,
         (short)333,
         (short)350,
         (short)367,
         (short)384,
         (short)400,
         (short)416,
         (short)433,
         (short)449,
         (short)465,
         (short)481,
         (short)496,
         (short)512,
         (short)527,
         (short)543,
         (short)558,
         (short)573,
         (short)587,
         (short)602,
         (short)616,
         (short)630,
         (short)644,
         (short)658,
         (short)672,
         (short)685,
         (short)698,
         (short)711,
         (short)724,
         (short)737,
         (short)749,
         (short)761,
         (short)773,
         (short)784,
         (short)796,
         (short)807,
         (short)818,
         (short)828,
         (short)839,
         (short)849,
         (short)859,
         (short)868,
         (short)878,
         (short)887,
         (short)896,
         (short)904,
         (short)912,
         (short)920,
         (short)928,
         (short)935,
         (short)943,
         (short)949,
         (short)956,
         (short)962,
         (short)968,
         (short)974,
         (short)979,
         (short)984,
         (short)989,
         (short)994,
         (short)998,
         (short)1002,
         (short)1005,
         (short)1008,
         (short)1011,
         (short)1014,
         (short)1016,
         (short)1018,
         (short)1020,
         (short)1022,
         (short)1023,
         (short)1023,
         (short)1024,
         (short)1024
      };
      sinTable = values;
      cosTable = new short[91];
      tanTable = new int[91];
      int i = 0;

      for (; i <= 90; i++) {
         // Cosine mirrors the sine table, so cosTable[90] = sinTable[0] = 0 is the only zero, and
         // the branch below keeps it out of the division. Example: tanTable[45] = (724 << 10) /
         // 724 = 1024.
         cosTable[i] = sinTable[90 - i];
         if (cosTable[i] == 0) {
            tanTable[i] = Integer.MAX_VALUE;
         } else {
            tanTable[i] = (sinTable[i] << 10) / cosTable[i];
         }
      }
   }

   /**
    * Input must lie in -360..719 so normalizeAngle lands in 0..359. Each quadrant reuses the
    * first-quadrant table, e.g. sin(150) reads sinTable[30] = 512 and sin(300) gives -sinTable[60]
    * = -887.
    */
   public static int sin(int a) {
      int angle = normalizeAngle(a);
      if (angle >= 0 && angle < 90) {
         return sinTable[angle];
      }
      if (angle >= 90 && angle < 180) {
         return sinTable[180 - angle];
      }
      return -(angle >= 180 && angle < 270 ? sinTable[angle - 180] : sinTable[360 - angle]);
   }

   /**
    * Returns whole degrees 0..359 for the vector (x, y). It scans tanTable for the first entry not
    * below |y/x|·1024, then places that angle by the signs. Example: x = y = 1024 gives tan 1024
    * and stops at 45, since tanTable[44] = 987; x = y = -1024 gives 45 + 180 = 225.
    */
   public static final int atan2(int x, int y) {
      int res = 0;
      if (x == 0) {
         return y <= 0 ? 270 : 90;
      } else {
         int tan = Math.abs((y << 10) / x);

         int acc;
         // The loop stops by index 90 at the latest, because tanTable[90] is Integer.MAX_VALUE and
         // no tan can exceed it.
         for (acc = 0; acc <= 90 && tanTable[acc] < tan; ++acc) {
         }

         res = acc;
         if (y >= 0 && x < 0) {
            res = 180 - acc;
         }

         if (y < 0 && x < 0) {
            res += 180;
         }

         if (y < 0 && x >= 0) {
            res = 360 - acc;
         }

         return res;
      }
   }

   /**
    * Big-endian: bytes 0x01, 0x02 give 258. Masking with 255 stops negative bytes from
    * sign-extending. offset + 1 must be inside data.
    */
   public static final int readUnsignedShort(int offset, byte[] data) {
      return (255 & data[offset]) << 8 | 255 & data[offset + 1];
   }

   /**
    * Adds k.y to k.x in place, flips k.y's sign when a bound is passed, and returns the same Box.
    * Example: x = 4, y = -1, i = 2 gives x = 3, and 3 > 2 flips y to 1.
    */
   public static Box bounce( Box k, int i) {
      int i2 = k.x;
      int j2 = k.y;
      k.x = i2 + j2;
      if(j2 == -1 && Math.abs(k.x) > i)
         k.y = -k.y;
      if(k.y == 1 && k.x > 5)
         k.y = -k.y;
      return k;
   }

   /**
    * A null result from g() returns at once. Any exception ends the loop quietly, leaving later
    * entries untouched.
    */
   public static void deleteAllRecords() {
      try {
         String[] aims = P.a_2.g();
         if(aims == null)
            return;
         for(int i1 = 0; i1 < aims.length; i1++)
            P.a_2.d(aims[i1]);

      } catch(Exception e) {
         return;
      }
   }
    /**
     * Encodes with the platform default charset, the same one loadString decodes with.
     */
    public static void saveString(String aim, String val) {
      saveBytes(val.getBytes(), aim);
   }

    /**
     * A null bs writes nothing. store.b() runs in the finally block whether or not a write throws,
     * and every exception stops at the outer catch.
     */
    public static final void saveBytes(byte[] bs, String aim) {
      try {
         P.a_2 store = P.a_2.j(aim, true);
         try {
            if (bs != null) {
               if (store.e() == 0) {
                  store.a(bs, 0, bs.length);
               } else {
                  store.m(1, bs, 0, bs.length);
               }
            }
         } finally {
            store.b();
         }
      } catch (Exception e) {
         new StringBuffer("[y] save rms '").append(aim).append("' error!");
      }
   }
    /**
     * Tests point (i, j) against the rectangle at (k, l) with width i1 and height j1. Left and top
     * edges count as inside, right and bottom do not, so i == k + i1 is outside.
     */
    public static boolean isPointInRect(int i, int j, int k, int l, int i1, int j1) {
      return i >= k && i < k + i1 && j >= l && j < l + j1;
   }

    /**
     * Both rectangles are given as x, y, width, height. Comparisons are inclusive, so rectangles
     * that only share an edge, like (0,0,10,10) and (10,0,5,5), count as intersecting.
     */
    public static boolean rectsIntersect(int i, int j, int k, int l, int i1, int j1,
                           int k1, int l1) {
      return i + k >= i1 && i <= i1 + k1 && j + l >= j1 && j <= j1 + l1;
   }

    /**
     * Folds the angle the same way as sin but with cosine's signs, e.g. cos(120) = -cosTable[60] =
     * -sinTable[30] = -512.
     */
    public static int cos(int f) {
      int angle = normalizeAngle(f);
      if (angle >= 0 && angle < 90) {
         return cosTable[angle];
      }
      if (angle >= 90 && angle < 180) {
         return -cosTable[180 - angle];
      }
      return angle >= 180 && angle < 270 ? -cosTable[angle - 180] : cosTable[360 - angle];
   }

    /**
     * Nothing stored gives an empty string.
     */
    public static String loadString(String s) {
      byte[] bs = loadBytes(s);
      return bs == null ? "" : new String(bs);
   }

    /**
     * Splits seconds into days and zero-padded h:m:s, e.g. 90061 gives "1n 01:01:01". Negative
     * input leaves negative remainders, which are clamped to 0, while days stay negative.
     */
    public static String formatTime(int l) {
      int days = l / 86400;
      int rest = l % 86400;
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

      String text = "" + days + "n " + (hours >= 10 ? "" : "0") + hours + ":" + (minutes >= 10 ? "" : "0") + minutes + ":" + (seconds >= 10 ? "" : "0") + seconds;
      return text;
   }

    /**
     * Adds or subtracts 360 at most once, so only -360..719 map into 0..359; 370 gives 10 and -30
     * gives 330.
     */
    public static final int normalizeAngle(int angle) {
      angle = angle >= 360 ? angle - 360 : angle;
      angle = angle < 0 ? angle + 360 : angle;
      return angle;
   }

    /**
     * Iterates Newton-style from (f + 1) / 2 and stops when a step moves the estimate by at most
     * 1. For f = 100 the estimates run 50, 26, 14, 10, 10, so it returns 10. Zero and negative
     * input give 0.
     */
    public static int sqrt(int f)
   {
      if (f <= 1)
         return Math.max(f, 0);
      int smallsqrt = (f + 1) / 2;
      do
      {
         int smallsqrt2 = smallsqrt / 2 + f / (smallsqrt * 2);
         if (Math.abs(smallsqrt - smallsqrt2) <= 1)
            return smallsqrt2;
         smallsqrt = smallsqrt2;
      } while (true);
   }
    /**
     * Groups digits in threes from the right with "." between them, zero-padding inner groups:
     * 1234567 gives "1.234.567" and 1005 gives "1.005". Values under 1000, negatives included,
     * come back as plain text.
     */
    public static String formatFraction(long fraction) {
      long i = fraction / 1000L + 1L;
      String s = "";

      int k;
      // i allows more passes than there are groups; the break ends the loop on the leading group.
      for(k = 0; k < i; ++k) {
         if (fraction < 1000L) {
            s = fraction + s;
            break;
         }

         int l = (int)(fraction % 1000L);
         if (l == 0) {
            s = ".000" + s;
         } else if (l < 10) {
            s = ".00" + l + s;
         } else if (l < 100) {
            s = ".0" + l + s;
         } else {
            s = "." + l + s;
         }

         fraction /= 1000L;
      }

      return s;
   }

    public static boolean isNonZero(int n)
   {
      if(n!=0)
         return true;
      return false;
   }
    /**
     * Any exception gives null, which loadString and loadFirstByte treat as nothing stored.
     */
    public static final byte[] loadBytes(String aim) {
      try {
         P.a_2 store = P.a_2.j(aim, false);
         try {
            byte[] dt = store.f(1);
            return dt;
         } finally {
            store.b();
         }
      } catch(Exception e) {
         e.toString();
         return null;
      }
   }

    /**
     * Returns -1 when nothing is stored. The byte is signed, so a stored 200 comes back as -56.
     */
    public static int loadFirstByte(String s) {
      byte[] bs = loadBytes(s);
      return bs == null ? -1 : bs[0];
   }

    /**
     * Uniform from i inclusive to j exclusive. Needs j > i, since Random.nextInt throws on a bound
     * that is not positive.
     */
    public static int randomRange(int i, int j) {
      return random.nextInt(j - i) + i;
   }

    /**
     * The result runs from -(n - 1) to n - 1 and takes the sign of the random int.
     */
    public static int randomInt(final int n) {
      return random.nextInt()%n;
   }

    /**
     * Only the low 8 bits of b are kept.
     */
    public static void saveByte(String s, int b) {
      byte[] bs = new byte[]{(byte) b};
      saveBytes(bs, s);
   }
}
