/*
 * Keeps a bounded, oldest-first list of recently seen LevelInfo objects and looks them up by id,
 * scanning front to back.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class RecentItemCache {
   private Vector entries;

   public RecentItemCache() {
      this.entries = new Vector();
   }

   /**
    * No check is made for an entry with the same id, so one level can fill several slots.
    */
   public final void addRecent(LevelInfo level) {
      // Holds at most 20 levels. Below 20 a level is appended. When full, index 0 (the oldest) is
      // dropped and the new level is appended.
      if (this.entries.size() < 20) {
         this.entries.addElement(level);
      } else {
         this.entries.removeElementAt(0);
         this.entries.addElement(level);
      }
   }

   /**
    * Returns true if any stored level has this id; an empty cache answers false without scanning.
    */
   public final boolean hasRecent(int id) {
      if (this.entries.size() == 0) {
         return false;
      } else {
         for(int i = 0; i < this.entries.size(); ++i) {
            LevelInfo level = (LevelInfo)this.entries.elementAt(i);
            if (level.id == id) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Returns the image of the first stored level with this id, or null when none matches; a
    * matching level whose image is null also yields null.
    */
   public final Image getRecentImage(int id) {
      for(int i = 0; i < this.entries.size(); ++i) {
         LevelInfo level = (LevelInfo)this.entries.elementAt(i);
         if (level.id == id) {
            return level.image;
         }
      }

      return null;
   }
}
