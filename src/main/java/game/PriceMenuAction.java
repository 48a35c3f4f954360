package game;

import java.util.Vector;

final class PriceMenuAction implements Action {

  final WheelScreen screen;

  PriceMenuAction(WheelScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    // Two payment choices, 1000 coins or 1 gold. The menu opens at index 0.
    Vector options = new Vector();
    options.addElement(new MenuItem2("1000 " + Strings.coinUnit(), new PayCoinsAction(this)));
    options.addElement(new MenuItem2("1 " + Strings.goldUnit(), new PayGoldAction(this)));
    GameCanvas.menu.open(options, 0);
  }
}
