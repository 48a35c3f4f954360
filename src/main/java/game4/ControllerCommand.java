/*
 * Callback whose run activates the shared GameMenu instance.
 */
package game4;

final class ControllerCommand implements Callback
{


    @Override
    public final void run()
    {
        GameMenu.instance.activate();
    }
}
