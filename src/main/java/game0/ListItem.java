package game0;

// One row of the item list. When type == -1 the row is a category
// header and kind is the category index.
public final class ListItem {
    public String text = "";  // name shown in the list
    public byte type;  // -1 = category header, otherwise item type
    /**
     * Status icon index; ItemListScreen draws an icon only for 0..2.
     */
    public byte flag;
    public byte kind;

    public ListItem(byte kind) {
        type = -1;
        flag = 0;
        this.kind = kind;
    }

    /**
     * Leaves type 0, so this creates an entry row, not a header.
     */
    public ListItem() {}
}
