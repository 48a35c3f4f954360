/*
 * Callback interface: menu commands and yes/no dialogs call perform() when chosen.
 */
package game0;

public interface Action {
    void perform();
}
