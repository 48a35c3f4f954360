/*
 * Plain data holder with only public fields: arrays of names, images, values, labels and
 * descriptions, two item references, counters and flags.
 */
package game1;

import javax.microedition.lcdui.Image;

public final class ItemDetailData {
    public String[] names;
    public Image[] images;
    public long[] values;
    public ItemStats item;
    public boolean enabled;
    public int count;
    public ItemStats selected;
    public String[] labels;
    public String[] descriptions;
    public boolean flagged;
    public long amount;
    public int level;
}
