/*
 * Plain record for one ListScreen row: an id, name, description text and an enabled flag.
 */
package game4;

public final class ItemInfo2 {

    public int id;

    public String name,
                description;

    public boolean enabled;

}
