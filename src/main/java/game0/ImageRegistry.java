/*
 * Keeps a process-wide list of image entries that are looked up by numeric id. register appends
 * without checking for duplicates, and both lookups scan from the start, so the earliest entry
 * with a matching id wins; find returns null when no id matches.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageRegistry
{
	private static Vector entries;
	
	public static void register(final ImageEntry imageEntry) 
	{
		ImageRegistry.entries.addElement(imageEntry);
	}
	
	public static boolean contains(final long n) 
	{
		for (int i = 0; i < ImageRegistry.entries.size(); ++i) 
		{
			if (((ImageEntry)ImageRegistry.entries.elementAt(i)).id == n) 
			{
				return true;
			}
		}
		return false;
	}
	
	public static Image find(final long n) 
	{
		for (int i = 0; i < ImageRegistry.entries.size(); ++i) 
		{
			if (((ImageEntry)ImageRegistry.entries.elementAt(i)).id == n) 
			{
				return ((ImageEntry)ImageRegistry.entries.elementAt(i)).image;
			}
		}
		return null;
	}
	
	static {
		entries = new Vector();
	}
}
