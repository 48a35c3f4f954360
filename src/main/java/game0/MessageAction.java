/*
 * Shows the exit-confirmation dialog, passing SetFlagAction2 as its action.
 */
package game0;

final class MessageAction implements Action{
   @Override
   public final void perform(){
      GameCanvas.showDialog(Strings.confirmExit(), new SetFlagAction2());
   }
}
