/*
 * Data for one MenuScreen message row: name, status text and ready icon.
 */
package game;

public final class PlayerInfo {
    public int playerId;
    public String playerName;
    public String statusText;
    public boolean ready;
}
