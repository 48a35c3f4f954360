package game1;

/**
 * Row record for ListScreen. The priority constructor marks a section header with level -1, while
 * the no-arg constructor leaves level at 0.
 */
public final class ListItem {
   public String text;
   public byte level;
   public byte iconType;
   public byte priority;

   public ListItem(byte priority) {
      this.text = "";
      this.level = -1;
      this.iconType = 0;
      this.priority = priority;
   }

   public ListItem() {
      this.text = "";
      this.iconType = 0;
   }
}
