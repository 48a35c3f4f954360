package core;

import java.util.HashMap;
import java.util.Map;
import javax.microedition.midlet.a_2;

public class MidletRegistry {
    /**
     * Keyed by index. put replaces an existing entry, and get returns null for an unused index.
     */
    public static Map<Integer, a_2> midlets = new HashMap<>();

    public static a_2 getMidlet(int index) {
        return midlets.get(index);
    }

    public static void putMidlet(int index, a_2 midlet) {
        midlets.put(index, midlet);
    }

    public static int getMidletCount() {
        return midlets.size();
    }

    /**
     * Runs in HashMap order, not index order.
     */
    public static void startAll() {
        for (a_2 midlet : midlets.values()) {
            midlet.start();
        }
    }
}
