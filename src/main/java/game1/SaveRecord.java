/*
 * Data holder with public fields only and no behaviour of its own.
 */
package game1;

public final class SaveRecord {
    public String text;
    public String name;
    public int size;
    public int version;
    public int flags;
    public boolean enabled;
    public int recordId;
}
