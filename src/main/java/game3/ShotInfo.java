package game3;

/**
 * Extra data of the last shot the server sent (packets 22 and 84): the launch angle of the angled
 * bullet types and the number of bullets. Cleared when a match starts.
 */
public final class ShotInfo {
    public static byte angle;
    public static byte bulletCount;

    public static void reset() {
        angle = 0;
        bulletCount = 0;
    }
}
