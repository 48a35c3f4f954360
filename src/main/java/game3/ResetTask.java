/*
 * Calls clear on the given BetState, sets its first buffer slot to 0, and then sets its restarted
 * flag.
 */
package game3;

final class ResetTask
  implements Action {
  private BetState state;

  ResetTask(BetState state) {
    this.state = state;
  }

  @Override
  public final void perform() {
    this.state.clear();
    BetState state = this.state;

    for (int i = 0; i < 5; i++) {
      state.buffer[0] = 0;
      state.buffer[0] = 0;
    }

    state.restarted = true;
  }
}
