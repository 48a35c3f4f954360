package game3;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Global list of item icons keyed by id (the entry's time field). Lookups scan the list in order.
 */
public final class ItemDatabase
{
	private static Vector entries;

	public static void add(final CachedImage entry)
	{
		// Duplicate ids are allowed, and a lookup only ever sees the earliest entry with a given
		// id.
		ItemDatabase.entries.addElement(entry);
	}

	public static boolean contains(final long id)
	{
		for (int i = 0; i < ItemDatabase.entries.size(); ++i)
		{
			if (((CachedImage)ItemDatabase.entries.elementAt(i)).time == id)
			{
				return true;
			}
		}
		return false;
	}

	public static Image get(final long id)
	{
		for (int i = 0; i < ItemDatabase.entries.size(); ++i)
		{
			if (((CachedImage)ItemDatabase.entries.elementAt(i)).time == id)
			{
				return ((CachedImage)ItemDatabase.entries.elementAt(i)).image;
			}
		}
		// Returns null when no entry has the id.
		return null;
	}

	static {
		entries = new Vector();
	}
}
