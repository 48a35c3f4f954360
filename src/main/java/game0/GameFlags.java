/*
 * Holds a slot number, which is -1 until setSlot is called, and a level in static fields; init
 * creates the single instance and sets initialized only on its first call.
 */
package game0;

public final class GameFlags {
    private static GameFlags instance;
    private static boolean initialized;
    private static int slot = -1;
    private static int level;

    public static void init() {
        if (instance == null) {
            instance = new GameFlags();
            initialized = true;
        }
    }

    public static void setSlot(int s) {
        slot = s;
    }

    public static void setLevel(int l) {
        level = l;
    }
}
