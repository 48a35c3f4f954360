/*
 * Callback that shows a pop-up for the EquipScreen2 it holds, through GameCanvas.menu.
 */
package game4;

import java.util.Vector;

final class RenewMenuCommand implements Callback
{
    final EquipScreen2 screen;

    RenewMenuCommand(EquipScreen2 equipscreen2)
    {
        super();
        screen = equipscreen2;
    }

    @Override
    public final void run()
    {
        Vector vector = new Vector();

        // When the screen has no items only the friends entry is offered, and getSelected is not
        // called.
        if(screen.items.size() != 0)
        {
            // The hard-coded renew entry appears only when the selected entry's count is zero, and
            // it is placed before the open entry.
            if(screen.getSelected().count == 0)
            {
                vector.addElement(new MenuItem("Gia hạn", new SendDialogAction(this)));
            }
            vector.addElement(new MenuItem(Strings.openLabel(), new ScreenAction(this)));
        }
        vector.addElement(new MenuItem(Strings.friendsLabel(), new CheckFriendsAction(this)));
        GameCanvas.menu.show(vector, 0);
    }
}
