/*
 * Callback that passes its stored GameMenu2 to the shared ListScreen instance's onConfirm when
 * run.
 */
package game4;

final class ConfirmAction3 implements Callback {
  private GameMenu2 target;
  ConfirmAction3(GameMenu2 target) {
    this.target = target;
  }
  @Override
  public final void run() {
      ListScreen.instance.onConfirm(target);
  }
}
