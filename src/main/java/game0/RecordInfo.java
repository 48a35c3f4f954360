/*
 * Plain data holder with public fields and no behaviour.
 */
package game0;

public final class RecordInfo {
   public int id;
   public String name;
   public String description;
   public int value;
   public int max;
   public int count;
   public boolean active;
}
