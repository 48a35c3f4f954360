/*
 * Holds a display label together with the Action tied to it.
 */
package game2;

public final class MenuItem {
    public String label;
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
