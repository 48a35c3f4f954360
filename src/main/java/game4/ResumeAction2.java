/*
 * Callback that clears the owning GameMenu's busy flag, then starts closing it with false.
 */
package game4;

final class ResumeAction2 implements Callback {
  private GameMenu owner;
  ResumeAction2(GameMenu owner) {
    this.owner = owner;
  }
  public final void run() {
    owner.busy = false;
    owner.startClosing(false);
  }
}
