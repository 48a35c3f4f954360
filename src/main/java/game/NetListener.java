/*
 * Declares the callbacks a network-event receiver implements. Each method takes the fields of one
 * kind of event as numbers, strings or Vectors and returns nothing, so any result flows back only
 * through the implementer's own state.
 */
package game;

import java.util.Vector;

public interface NetListener
{
    public abstract void onConnected ();

    public abstract void onLogin (String name, String msg);

    public abstract void onChat (int id, String msg);

    public abstract void onMessage (String from, String msg);

    public abstract void onList (Vector players);

    public abstract void onRoster (Vector players);

    public abstract void onResult (String loser, String winner, byte reason);

    public abstract void onPlayer (PlayerInfo info);

    /**
     * The signatures leave the element types inside each Vector unstated, so caller and
     * implementer must agree on them.
     */
    public abstract void onStart
    (byte tick, byte size, Vector players, String mapTitle);

    public abstract void onItems (byte itemId, Vector data);

    public abstract void onTurn (byte turns);

    public abstract void onSlot (int slot, byte state);

    public abstract void onUpdate (Vector data);

    public abstract void onTick ();

    public abstract void onReset ();

    public abstract void onJoin (String head, boolean count, String tail);

    public abstract void onInfo (String msg);

    public abstract void onWarn (String msg);

    public abstract void onError (String msg);

    public abstract void onName (String msg);

    public abstract void onStatus (int code, boolean state);

    public abstract void onClose ();

    public abstract void onNotice (String msg, int param);
}
