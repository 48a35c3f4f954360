/*
 * Plain data for one message-list row drawn by MenuScreen2.
 */
package game1;

public final class PlayerInfo {
    public int playerId;
    public String playerName;
    public String message;
    public boolean online;
}
