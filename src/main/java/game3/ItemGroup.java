/*
 * Holds a type byte, a count and an untyped Vector of items.
 */
package game3;

import java.util.Vector;

public final class ItemGroup {
	public byte type;
	public short count;
	public Vector items;

	public ItemGroup(byte type) {
		this.type = type;
	}
}
