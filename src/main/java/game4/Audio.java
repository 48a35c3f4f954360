/*
 * Keeps audio state in static fields: init creates the single Audio instance only on its first
 * call and marks audio as initialized, while the two setters record the current track and mode.
 */
package game4;

public final class Audio   {
    private static Audio instance;
    private static boolean initialized;
    private static int mode;
    /**
     * Stays -1 until setCurrentTrack stores a track.
     */
    private static int currentTrack = -1;

    public static void init() {
        if (instance == null) {
            instance = new Audio();
            initialized = true;
            }
    }

    public static void setCurrentTrack(int track)
        {
        currentTrack = track;
        }
    public static void setMode(int m)
        {
        mode= m;
         }

}
