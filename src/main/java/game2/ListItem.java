/*
 * Row data for ItemListScreen2: the group constructor builds a header row marked by value -1, and
 * the no-argument one an ordinary row.
 */
package game2;

public final class ListItem {
	public String description;
	public byte value, iconType, group;

	public ListItem(byte group) {
		description = "";
		value = -1;
		iconType = 0;
		this.group = group;
	}

	public ListItem() {
		description = "";
		value = 0;
		iconType = 0;
	}
}
