package game3;

final class ResetTask
  implements Action {
  private BetState state;

  ResetTask(BetState state) {
    this.state = state;
  }

  /**
   * Clears the bet state, then flags it as restarted.
   */
  @Override
  public final void perform() {
    this.state.clear();
    BetState a = this.state;

    for (int i = 0; i < 5; i++) {
      a.buffer[0] = 0;
      a.buffer[0] = 0;
    }

    a.restarted = true;
  }
}
