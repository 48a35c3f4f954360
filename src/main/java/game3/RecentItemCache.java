/*
 * Keeps up to 20 recently seen items, newest first. It looks them up by id to test membership or
 * fetch an item's icon.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class RecentItemCache
{
  private Vector recent = new Vector();

  // Newest entries sit at the front; the oldest is dropped once 20 are held.
  public final void add(ItemInfo clan)
  {
    if (this.recent.size() < 20)
    {
      this.recent.insertElementAt(clan, 0);
    } else
    {
      // At 20 entries, index 19 holds the oldest. Removing it keeps the size at 20 after the
      // insert.
      this.recent.removeElementAt(19);
      this.recent.insertElementAt(clan, 0);
    }
  }

  public final boolean contains(int id)
  {
    if (this.recent.size() == 0) {
      return false;
    }
    for (int i = 0; i < this.recent.size(); i++)
    {
      if (((ItemInfo)this.recent.elementAt(i)).id == id)
        return true;
    }
    return false;
  }

  public final Image getImageById(int id)
  {
    // Scans front to back, so with duplicate ids the newest entry's icon wins. Returns null when
    // the id is absent.
    for (int i = 0; i < this.recent.size(); i++)
    {
      ItemInfo item = (ItemInfo)this.recent.elementAt(i);
      if (item.id == id)
      {
        return item.icon;
      }
    }
    return null;
  }
}
