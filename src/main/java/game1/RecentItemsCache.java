/*
 * Keeps up to 20 LevelInfo entries and looks them up by id with linear scans, answering either
 * presence or the entry's icon.
 */
package game1;

import java.util.Vector;

public final class RecentItemsCache
{
    private Vector items;

    public RecentItemsCache()
    {
        this.items = new Vector();
    }

    public final void add(LevelInfo info)
    {
        // Below 20 entries a new one goes to the end; once full, the last slot is dropped and the
        // new one goes to the front. Duplicate ids are not checked.
        if (this.items.size() < 20)
        {
            this.items.addElement(info);
        }
        else
        {
            this.items.removeElementAt(19);
            this.items.insertElementAt(info, 0);
        }
    }

    public final boolean contains(int id)
    {
        if (this.items.size() == 0)
        {
            return false;
        }
        else
        {
            for (int index = 0; index < this.items.size(); ++index)
            {
                if (((LevelInfo)this.items.elementAt(index)).id == id)
                {
                    return true;
                }
            }

            return false;
        }
    }

    public final javax.microedition.lcdui.Image findImage(int id)
    {
        for (int index = 0; index < this.items.size(); ++index)
        {
            LevelInfo info;
            // The first matching id wins; the result is null when nothing matches or when the
            // match has no icon.
            if ((info = (LevelInfo)this.items.elementAt(index)).id == id)
            {
                return info.icon;
            }
        }

        return null;
    }
}
