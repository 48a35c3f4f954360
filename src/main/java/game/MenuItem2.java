/*
 * Pairs a display label with its Action. Both fields are public and can be reassigned after
 * construction.
 */
package game;

public final class MenuItem2 {
    public String label;
    public Action action;

    public MenuItem2(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
