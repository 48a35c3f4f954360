/*
 * Declares one callback per event: connect, login, room list, status clock, chat message, error,
 * turn, kick, notice, ping, player list, ready, score, game over, system message, player join,
 * buddies, shot, sync, item list, title, notification and single item. An implementer receives
 * each event through its own method, with the values already parsed into strings, numbers, Vectors
 * or an ItemInfo2.
 */
package game4;

import java.util.Vector;

public interface GameListener {
     void onConnect();

     void onLogin(String masterStatus, String loginResult);

     void onRoomList(Vector rooms);

     void onStatus(int currentTime, boolean updateClock);

     void onMessage(String name, String message);   
 
     void onError(String name, int delay);

     void onTurn(byte turnMinutes);

     void onKick(String reason);

     void onNotice(String text);

     void onPing();

     void onPlayers(byte playersTime, Vector players);

     void onReady();

     void onScore(int score, byte version);

     void onGameOver();

     void onSystemMessage(int level, String text);

     void onPlayerJoin(String name, boolean entered, String text);

     void onBuddies(Vector buddies);

     void onShot(byte gazCount, byte surveillanceCount, Vector coords, String terror);

     void onSync(String status2, String number, byte status1);

     void onItems(Vector items);

     void onTitle(String text);

     void onNotify(String alarmNumber);

     void onItem(ItemInfo2 item);
}
