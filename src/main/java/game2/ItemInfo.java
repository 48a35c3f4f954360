/*
 * Plain mutable record of an item's id, title, price, level, quantity, description and sold flag.
 */
package game2;

public final class ItemInfo {

    public int level;
    public String title;
    public int price;
    public String description;
    public boolean sold;
    public int id;
    public int quantity;
}
