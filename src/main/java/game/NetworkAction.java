/*
 * Sends code 2 through the shared GameController instance when run.
 */
package game;

final class NetworkAction implements Action
{
   public final  void run()
     { GameController.instance ().sendCode (2); }
}
