/*
 * Holds a menu entry's label and the Action attached to it; both fields are public and can be
 * reassigned.
 */
package game0;

public final class MenuItem
{
    public String text;
    public Action action;
    
    public MenuItem(final String text, final Action action) {
        this.text = text;
        this.action = action;
    }
}
