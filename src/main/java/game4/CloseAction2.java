/*
 * Callback that marks the loan screen as closing, clears the canvas, then runs the screen's right
 * command action.
 */
package game4;

final class CloseAction2 implements Callback
{

  public final void run()
  {
    owner.screen.closing = true;
    GameCanvas.clean();
    owner.screen.rightCommand.action.run();
  }

  CloseAction2(LoanAction action)
  {
    super();
    owner = action;
  }

  private LoanAction owner;
}
