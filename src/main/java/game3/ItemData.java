package game3;

import javax.microedition.lcdui.Image;

/**
 * Plain field holder with no behaviour.
 */
public final class ItemData {

    public int count;

    public Item2 item;

    public Image[] icons;

    public String[] names;

    public String[] descriptions;

    public String[] labels;

    public long[] times;

    public long timeLeft;

    public Item2 selected;

    public boolean enabled;

    public boolean equipped;

    public int level;
}
