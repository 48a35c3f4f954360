/*
 * Opens the canvas menu list with four options, prompt, input, team size and name, each bound to
 * its own command; the prompt option's command receives this action and, through it, the
 * OptionsMenu owner.
 */
package game2;

import java.util.Vector;

final class ShowMenuAction2 implements Command {
    final OptionsMenu owner;

    ShowMenuAction2(OptionsMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.promptOption(), new InputPromptAction(this)));
        items.addElement(new MenuItem(Strings.inputOption(), new ShowInputAction2()));
        items.addElement(new MenuItem(Strings.teamSizeOption(), new TeamSizeAction()));
        items.addElement(new MenuItem(Strings.nameOption(), new InputNameAction()));
        GameCanvas.menuList.showMenu(items, 0);
    }
}
