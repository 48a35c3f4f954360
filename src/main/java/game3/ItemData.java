/*
 * Plain holder of public fields: a count, two GearItem references, arrays of icons, names,
 * descriptions, labels and times, flags and a level.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class ItemData {

    public int count;

    public GearItem item;

    public Image[] icons;

    public String[] names;

    public String[] descriptions;

    public String[] labels;

    public long[] times;

    public long timeLeft;

    public GearItem selected;

    public boolean enabled;

    public boolean equipped;

    public int level;
}
