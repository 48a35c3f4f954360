/*
 * Sets BattleScreen.stateStep to 1 when the callback runs.
 */
package game4;

final class EnableFlagAction implements Callback {
  @Override
  public final void run() {
    BattleScreen.stateStep = 1;
  }
}
