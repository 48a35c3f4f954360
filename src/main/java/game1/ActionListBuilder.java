/*
 * Builds the option-menu entries for the current ConfigD state and shows them in the shared option
 * menu.
 */
package game1;

import java.util.Vector;

final class ActionListBuilder implements Callback {

    private ConfigD state;

    ActionListBuilder(ConfigD state) {
        this.state = state;
    }

    @Override
    public final void execute() {
        Vector entries = new Vector();
        ConfigD current = this.state;
        // In mode 2 the menu offers item actions plus cancel; every other mode offers only the
        // left and right entries.
        if(current.mode == 2) {
            current = this.state;
            if(current.selectedIndex >= 0) {
                current = this.state;
                // Item entries need a selected index inside items, so a negative or too-large
                // index leaves only the cancel entry.
                if(current.selectedIndex < current.items.size()) {
                    current = this.state;
                    // the attack entry is only offered on the room screen
                    if(current.screen == RoomScreen.instance) {
                        entries.addElement(this.state.attackItem);
                    }

                    entries.addElement(this.state.otherItem);
                }
            }

            entries.addElement(this.state.cancelItem);
        } else {
            entries.addElement(this.state.leftItem);
            entries.addElement(this.state.rightItem);
        }

        GameCanvas.optionMenu.show(entries, 0);
    }
}
