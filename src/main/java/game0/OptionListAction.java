/*
 * Action that builds a menu of options from a MenuState and hands it to the canvas menu.
 */
package game0;

import java.util.Vector;

final class OptionListAction implements Action {
    private MenuState state;

    OptionListAction(MenuState menuState) {
        this.state = menuState;
    }

    @Override
    public final void perform() {
        Vector itemsList = new Vector();
        // In mode 2, item-specific options appear only when the selected index lies inside items,
        // and cancel is always added; any other mode always gets the two fixed items.
        if (this.state.mode == 2) {
            if (this.state.selected >= 0 && this.state.selected < this.state.items.size()) {
                // optionA is offered only on the map screen.
                if (this.state.screen == MapScreen.instance) {
                    itemsList.addElement(this.state.optionA);
                }
                itemsList.addElement(this.state.optionB);
            }
            itemsList.addElement(this.state.cancelItem);
        } else {
            itemsList.addElement(this.state.firstItem);
            itemsList.addElement(this.state.secondItem);
        }
        GameCanvas.menu.showItems(itemsList, 0);
    }
}
