package game3;

import java.util.Vector;

/**
 * Listener for game events.
 */
public interface GameEventListener {

    /** The connect failed (PacketReceiver.stop). */
    void reloadServer();

    void onDownloadOffer(String text, String url);

    /**
     * The interface fixes no element type for Vector arguments, so implementers cast the elements.
     */
    void onItemList(Vector vector);

    void onPlayerBusy(int playerId, boolean busy);

    void onSmsRequest(String content, String number);

    void onChatMessage(String text, int playerId);

    void onRequestResult(byte result);

    void onNotice(String text);

    void onInfo(String text);

    /** The link was lost (PacketReceiver.pause). */
    void onLoggedOut();

    void onLevelList(byte category, Vector vector);

    void onLoginSuccess();

    void onPlayerUpdate(int playerId, byte targetIndex);

    /** The socket is open (PacketReceiver.start). */
    void onWaiting();

    void onPlayerKicked(int playerId, String text);

    void onSmsOffer(String content, boolean available, String number);

    void onPlayerList(Vector vector);

    void onListResult(byte mode, byte category, Vector vector, String title);

    void onLinkMessage(String title, String text, byte kind);

    void onSearchResult(Vector vector);

    void onTicker(String text);

    void onAlert(String text);

    /**
     * Delivers a single ListItem, unlike the Vector-based list callbacks.
     */
    void onNewMessage(ListItem item);
}
