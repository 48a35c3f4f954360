/*
 * Runs GameCanvas.clean when triggered and touches no other state.
 */
package game;

final class CleanAction 
implements Action
{
	public final void  run()
	{
            GameCanvas.clean ();
        } 
}
