/*
 * Callback that opens the shared command menu for a MenuScreen selection. The menu lists the two
 * given items, preceded by a send-command entry only when the selected label starts with the
 * command prefix.
 */
package game4;

import java.util.Vector;

final class CommandMenuAction implements Callback
{
    final MenuScreen screen;
    private final MenuItem firstItem;
    private final MenuItem secondItem;
    
    CommandMenuAction(final MenuScreen screen, final MenuItem firstItem, final MenuItem secondItem) {
        this.screen = screen;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }
    
    @Override
	public final void run() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        if (this.screen.getSelected().label.startsWith(Strings.commandPrefix())) {
            vector.addElement(new MenuItem(Strings.sendCommandLabel(), new SendCommandAction(this)));
        }
        vector.addElement(this.firstItem);
        vector.addElement(this.secondItem);
        GameCanvas.commandMenu.show(vector, 0);
    }
}
