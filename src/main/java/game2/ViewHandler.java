/*
 * Set of callbacks a view implements so other code can drive it. reset, refresh, close and hide
 * cover its lifecycle. Each remaining method passes one kind of content to show or set, ranging
 * from a single string to byte-tagged Vectors of entries or a MessageItem. Implementations decide
 * how each payload is presented.
 */
package game2;

import java.util.Vector;

public interface ViewHandler
{

    public abstract void reset();

    public abstract void refresh();

    public abstract void close();

    public abstract void showLabel(int id, String text);

    public abstract void showOption(String text, boolean enabled, String value);

    public abstract void showGroup(byte group, Vector list);

    public abstract void hide();

    public abstract void showTitle(String text);

    public abstract void showList(Vector list);

    public abstract void showDetail(byte group, byte type, Vector list, String text);

    public abstract void showMessage(String text);

    public abstract void showCount(String text, int count);

    public abstract void showMenu(Vector list);

    public abstract void setFlag(int id, boolean enabled);

    public abstract void showText(String text);

    public abstract void showSlot(MessageItem item);

    public abstract void showItems(Vector list);

    public abstract void selectTab(byte tab);

    public abstract void showStatus(String title, String text, byte type);

    public abstract void showError(String text);

    public abstract void showPair(String first, String second);

    public abstract void setSlot(int id, byte slot);

    public abstract void showNotice(String title, String text);
}
