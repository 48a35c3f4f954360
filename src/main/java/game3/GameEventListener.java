package game3;

import java.util.Vector;

/**
 * Listener for game events.
 */
public interface GameEventListener {

    void onStart();

    void onMessage(String first, String second);

    /**
     * The interface fixes no element type for Vector arguments, so implementers cast the elements.
     */
    void onList(Vector vector);

    void onFlag(int value, boolean flag);

    void onPair(String first, String second);

    void onCount(String text, int count);

    void onTurn(byte value);

    void onName(String name);

    void onText(String text);

    void onReady();

    void onRoster(byte value, Vector vector);

    void onEnd();

    void onEvent(int value, byte code);

    void onClose();

    void onLabel(int value, String text);

    void onDetail(String first, boolean flag, String second);

    void onItems(Vector vector);

    void onResult(byte first, byte second, Vector vector, String text);

    void onNotice(String first, String second, byte code);

    void onUpdate(Vector vector);

    void onAlert(String text);

    void onInfo(String text);

    /**
     * Delivers a single ListItem, unlike the Vector-based list callbacks.
     */
    void onItem(ListItem item);
}
