/*
 * Plain mutable holder for an item's price, quantity, stock, id, name, description and locked
 * flag.
 */
package game4;

public final class ItemInfo
{
    public int price;
    public int quantity;
    public String name;
    public int stock;
    public int id;
    public String description;
    public boolean locked;
}
