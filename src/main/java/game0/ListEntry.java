package game0;

/**
 * Plain data row drawn by ListMenuScreen: name, first line of status, and an online icon.
 */
public final class ListEntry
{
    public int id;
    public String name;
    public String status;
    public boolean online;
}
