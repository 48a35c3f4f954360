/*
 * Callback that opens the shared menu panel with two amount choices, 1000 currency units handled
 * by ResetTimerAction and 1 alternate unit handled by ResetAction2, each built around this action.
 */
package game4;

import java.util.Vector;

final class ShowAmountMenuAction implements Callback {

    final WheelScreen owner;

    @Override
    public final void run() {
        Vector mp = new Vector();
        mp.addElement(new MenuItem("1000 " + Strings.getCurrencyUnit(), new ResetTimerAction(this)));
        mp.addElement(new MenuItem("1 " + Strings.getAltUnit(), new ResetAction2(this)));
        GameCanvas.menuPanel.open(mp, 0);
    }

    ShowAmountMenuAction(WheelScreen _owner) {
        this.owner = _owner;
    }
}
