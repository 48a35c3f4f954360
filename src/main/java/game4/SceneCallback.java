/*
 * Callback that calls confirmSelection on the GridScreen it was built with.
 */
package game4;

final class SceneCallback implements Callback
	{
private GridScreen owner;
    SceneCallback (GridScreen owner)
        {
        this.owner = owner;
        }

    @Override
    public final void run()
        {
owner.confirmSelection();
        }
	}
