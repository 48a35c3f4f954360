/*
 * Builds a five-entry popup of login options (submit, input mode, an extra option, refresh and
 * terrain start) and shows it through the shared canvas menu.
 */
package game4;

import java.util.Vector;

    final class OptionsMenuAction implements Callback {
        final LoginScreen owner;

        OptionsMenuAction(LoginScreen loginScreen) {
            this.owner = loginScreen;
        }

        @Override
        public final void run() {
            Vector vector = new Vector();
            // The first three actions are built with this callback, which holds the login screen;
            // the last two are built without arguments.
            vector.addElement(new MenuItem(Strings.submitLabel(), new SubmitFormAction(this)));
            vector.addElement(new MenuItem(Strings.inputModeLabel(), new InputModeToggle(this)));
            vector.addElement(new MenuItem(Strings.extraOptionLabel(), new ExtraOptionAction(this)));
            vector.addElement(new MenuItem(Strings.refreshLabel(), new RefreshAction3()));
            vector.addElement(new MenuItem(Strings.terrainStartLabel(), new TerrainStartAction()));
            GameCanvas.menu.show(vector, 0);
        }
    }
