/*
 * Plain holder of public fields for a page (images, text lines, names, hints, two items, times and
 * counters), with no behavior.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class PageData
{
    public Image[] images;
    public String[] textLines;
    public String names[];
    public int level;
    public int count;
    public boolean active;
    public boolean flag;
    public String[] hints;
    public ItemData2 item;
    public ItemData2 otherItem;
    public long times[];
    public long timeValue;
}
