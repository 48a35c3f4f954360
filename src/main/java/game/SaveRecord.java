/*
 * Holds public mutable fields only, with no behavior of its own.
 */
package game;

public final class SaveRecord {
    public int id;
    public String name;
    public String data;
    public int size;
    public int version;
    public int flags;
    public boolean dirty;
}
