/*
 * Menu action whose only step is a call to GameCanvas.clean.
 */
package game3;

final class CancelStakeInputAction
  implements Action {
  @Override
  public final void perform() {
    GameCanvas.clean();
  }
}
