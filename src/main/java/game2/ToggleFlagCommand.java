/*
 * Clears the character screen's toggled flag if it is set; otherwise it sets requested and leaves
 * toggled off.
 */
package game2;

final class ToggleFlagCommand
implements Command {

    private CharScreen owner;

    ToggleFlagCommand(CharScreen charScreen) {
        this.owner = charScreen;
    }
    
    public final void run() {
        if (owner.toggled) {
            owner.toggled = false;
        } else {
            owner.requested = true;
        }
    }
}
