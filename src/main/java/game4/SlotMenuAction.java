/*
 * Pops up a menu with one numbered slot entry for each item in the owning Menu, each bound to a
 * SetIndexAction carrying that entry's index.
 */
package game4;

import java.util.Vector;

    final class SlotMenuAction implements Callback {
        final Menu owner;

        SlotMenuAction(Menu menu) {
            this.owner = menu;
        }

        @Override
        public final void run() {
            Vector vector = new Vector();

            for (int index = 0; index < this.owner.items.size(); ++index) {
                // Labels count from 1 while the index passed on counts from 0: the first entry
                // shows the caption with 1 and carries index 0.
                vector.addElement(new MenuItem(Strings.slotCaption() + " " + (index + 1), new SetIndexAction(this, index)));
            }

            GameCanvas.menu.show(vector, 0);
        }
    }
