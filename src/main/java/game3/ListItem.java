/*
 * A plain mutable record for one list entry: id, name, text and a selected flag.
 */
package game3;

public final class ListItem {

    public int id;
    public String name;
    public String text;
    public boolean selected;

    public ListItem() {
    }
}
