/*
 * Holds public data fields for other code to fill and read; it has no behavior of its own.
 */
package game;

public final class DataBundle {

    public String[] names;
    public javax.microedition.lcdui.Image[] images;
    public long[] times;
    public ItemData selected;
    public boolean targeting;
    public int cursor;
    public ItemData item;
    public String[] labels;
    public String[] descriptions;
    public boolean flag;
    public long timeout;
    public int level;
}
