/*
 * Turns libGDX key codes into this program's own codes by way of the key's name. populate fills a
 * table from uppercase names to codes, and translate looks up the uppercased libGDX name. populate
 * must run before translate; until then every lookup yields 0.
 */
package assets;

import com.badlogic.gdx.Input;

import java.util.Hashtable;

/**
 * Maps uppercase libGDX key names (Input.Keys.toString) to the codes this program uses.
 */
public class KeyCodes {
    /**
     * Null until populate runs; each call replaces it with a fresh table.
     */
    private static Hashtable<String, Integer> keyCodes;

    public static void populate() {
        keyCodes =  new Hashtable<>();

        // Letter keys take 97 to 122 in alphabet order.
        keyCodes.put("A", 97);
        keyCodes.put("B", 98);
        keyCodes.put("C", 99);
        keyCodes.put("D", 100);
        keyCodes.put("E", 101);
        keyCodes.put("F", 102);
        keyCodes.put("G", 103);
        keyCodes.put("H", 104);
        keyCodes.put("I", 105);
        keyCodes.put("J", 106);
        keyCodes.put("K", 107);
        keyCodes.put("L", 108);
        keyCodes.put("M", 109);
        keyCodes.put("N", 110);
        keyCodes.put("O", 111);
        keyCodes.put("P", 112);
        keyCodes.put("Q", 113);
        keyCodes.put("R", 114);
        keyCodes.put("S", 115);
        keyCodes.put("T", 116);
        keyCodes.put("U", 117);
        keyCodes.put("V", 118);
        keyCodes.put("W", 119);
        keyCodes.put("X", 120);
        keyCodes.put("Y", 121);
        keyCodes.put("Z", 122);

        // Digit keys take 48 to 57.
        keyCodes.put("0", 48);
        keyCodes.put("1", 49);
        keyCodes.put("2", 50);
        keyCodes.put("3", 51);
        keyCodes.put("4", 52);
        keyCodes.put("5", 53);
        keyCodes.put("6", 54);
        keyCodes.put("7", 55);
        keyCodes.put("8", 56);
        keyCodes.put("9", 57);

        keyCodes.put("SPACE", 32);
        keyCodes.put("F1", -21);
        keyCodes.put("F2", -22);
        keyCodes.put("=", -25);
        keyCodes.put("-", 45);
        keyCodes.put("F3", -23);
        keyCodes.put("UP", -1);
        keyCodes.put("DOWN", -2);
        keyCodes.put("LEFT", -3);
        keyCodes.put("RIGHT", -4);
        // Backspace (libGDX "Delete") and Delete ("Forward Delete") share -8.
        keyCodes.put("FORWARD DELETE", -8);
        keyCodes.put(".", 46);
        keyCodes.put("@", 64);
        keyCodes.put("*", 42);
        // Both asterisk names give 42, so either key yields the same code.
        keyCodes.put("NUM *", 42);
        keyCodes.put("#", 35);
        keyCodes.put("TAB", -26);
        keyCodes.put("DELETE", -8);
        keyCodes.put("ENTER", -5);
    }

    /**
     * Any failure returns 0: populate not yet called, a null name, or a name missing from the
     * table, whose null result throws on unboxing. Once populated, the libGDX A key's name "A"
     * gives 97.
     */
    public static int translate(int originalKeyCode) {
        try {
            String name = Input.Keys.toString(originalKeyCode).toUpperCase();
            return keyCodes.get(name);
        } catch (Exception e) {
            return 0;
        }
    }
}
