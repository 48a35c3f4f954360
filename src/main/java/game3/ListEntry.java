/*
 * Row of RoomListScreen. The level constructor builds a group header with type -1 and flag 0. The
 * no-argument constructor leaves type, flag and level at 0.
 */
package game3;

public final class ListEntry {
    public String text;
    public byte type;
    public byte flag;
    public byte level;
    
    public ListEntry(final byte level) {
        this.text = "";
        this.type = -1;
        this.flag = 0;
        this.level = level;
    }
    
    public ListEntry() {
        this.text = "";
    }
}
