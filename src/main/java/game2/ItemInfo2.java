/*
 * Plain data holder with public fields only and no behaviour, so callers fill and read the fields
 * directly.
 */
package game2;

import javax.microedition.lcdui.v_2;

public final class ItemInfo2 {

	public String[] names;

	public v_2[] images;

	public ItemData item;

	public long[] amounts;

	public long timeLeft;

	public int count;

	public String[] lines;

	public int index;

	public ItemData previous;

	public String[] hints;

	public boolean enabled;

	public boolean expanded;

}
