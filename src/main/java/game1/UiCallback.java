/*
 * Interface an implementer supplies to receive UI events. Some events carry no arguments, such as
 * onBack, onClose, onRefresh and onReset. Others pass ids, strings, byte indexes or a PlayerInfo,
 * and several pass plain Vectors of entries, options or items. The Vectors are untyped, so each
 * implementer must cast their elements to the class the sender used.
 */
package game1;

import java.util.Vector;

public interface UiCallback
{
    void onBack();

    void onClose();

    void onEntry(int id, String name);

    void onMessage(String content);

    void onRefresh();

    void onItems(byte index, Vector entries);

    void onSelect(byte index);

    void onOpen(String url);

    void onSend(String target, String other, byte kind);

    void onShow(Vector items);

    void onLevel(int world, byte level);

    void onOption(String mapName, boolean info, String itemName);

    void onUse(String title);

    void onInfo(String text);

    void onReset();

    void onList(Vector options);

    void onEntries(Vector entries);

    void onRename(String title, String body);

    void onPair(String a, String b);

    void onCount(String category, int count);

    void onTrade(byte myIndex, byte otherMyIndex, Vector myItems, String myDesc);

    void onPick(PlayerInfo info);

    void onToggle(int id, boolean isEnable);
}
