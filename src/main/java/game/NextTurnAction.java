/*
 * Saves the local player's current position as its checkpoint, resets the HUD, and steps the
 * screen's menu level back by one.
 */
package game;

final class NextTurnAction implements Action {

  private GameScreen screen;

  NextTurnAction(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    EntitySlots.players[GameScreen.localPlayerIndex].checkpointX = EntitySlots.players[GameScreen.localPlayerIndex].posX;
    EntitySlots.players[GameScreen.localPlayerIndex].checkpointY = EntitySlots.players[GameScreen.localPlayerIndex].posY;
    GameScreen.hud.reset();
    GameScreen.setMenuLevel(this.screen, GameScreen.getMenuLevel(this.screen) - 1);
  }
}
