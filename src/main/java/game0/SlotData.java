/*
 * Pairs a kind byte with a Vector list; the constructor sets only the kind and leaves list null.
 */
package game0;

import java.util.Vector;

public final class SlotData {

	public Vector list;
	public byte kind;

	public SlotData(byte kindA)
	{
		kind = kindA;
	}
}
