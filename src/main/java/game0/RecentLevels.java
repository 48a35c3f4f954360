/*
 * Keeps up to 20 LevelInfo records and answers lookups by id with a linear scan; duplicates are
 * not checked.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class RecentLevels {
   private Vector levels = new Vector();

   public final void add(LevelInfo level) {
      if (this.levels.size() < 20) {
         this.levels.addElement(level);
      } else {
         // When full, the last entry is dropped and the new one goes to the front, while below 20
         // new entries are appended at the end.
         this.levels.removeElementAt(19);
         this.levels.insertElementAt(level, 0);
      }

   }

   public final boolean hasLevel(int id) {
      if (this.levels.size() == 0) {
         return false;
      } else {
         for(int i = 0; i < this.levels.size(); ++i) {
            if (((LevelInfo)this.levels.elementAt(i)).id == id) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Returns the icon of the first entry with that id, or null when none matches.
    */
   public final Image getLevelIcon(int id) {
      for(int i = 0; i < this.levels.size(); ++i) {
         LevelInfo level = (LevelInfo)this.levels.elementAt(i);
         if (level.id == id) {
            return level.icon;
         }
      }

      return null;
   }
}
