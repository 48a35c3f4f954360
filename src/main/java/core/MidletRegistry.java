/*
 * Keeps a static map from integer index to MIDlet, shared by the whole process. putMidlet on an
 * index already in use replaces the old entry. startAll starts each stored midlet in HashMap
 * iteration order, not in index order.
 */
package core;

import java.util.HashMap;
import java.util.Map;
import javax.microedition.midlet.MIDlet;

public class MidletRegistry {
    public static Map<Integer, MIDlet> midlets = new HashMap<>();

    public static MIDlet getMidlet(int index) {
        return midlets.get(index);
    }

    public static void putMidlet(int index, MIDlet midlet) {
        midlets.put(index, midlet);
    }

    public static int getMidletCount() {
        return midlets.size();
    }

    public static void startAll() {
        for (MIDlet midlet : midlets.values()) {
            midlet.start();
        }
    }
}
