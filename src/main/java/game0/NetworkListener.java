/*
 * Callback contract through which received network events reach the game, one method per kind of
 * event: login and logout, lists, item sets, roster, chat messages, trades, prompts, battles,
 * notices, rankings, errors and connection start and close. A concrete implementer must supply all
 * 23 methods, as none has a body here.
 */
package game0;

import java.util.Vector;

public interface NetworkListener
{

	public abstract void onLogin(String uid);
	public abstract void onList(Vector data);
	public abstract void onCode(byte code);
	public abstract void onItems(byte kind, Vector items);
	public abstract void onText(String item);
	public abstract void onEntry(ListEntry data);
	public abstract void onTrade(String from, String recipient, byte item);
	public abstract void onPrompt(String message, boolean allowInput, String defaultAnswer);
	public abstract void onReset();
	public abstract void onRoster(Vector users);
	public abstract void onMessage(String from, String text);
	public abstract void onToggle(int uid, boolean ok);
	public abstract void onRefresh();
	public abstract void onSlot(int uid, byte slot);
	public abstract void onName(int uid, String name);
	public abstract void onValue(String label, int value);
	public abstract void onBattle(byte a, byte b, final Vector players, String map);
	public abstract void onNotice(String title, String content);
	public abstract void onRank(Vector leaderboard);
	public abstract void onClose();
	public abstract void onInit();
	public abstract void onError(String message);
	public abstract void onLogout(String uid);
}
