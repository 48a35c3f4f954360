/*
 * Command that shows the current scroll menu screen, passing the owning MapScreen to show.
 */
package game2;

final class OpenPanelAction implements Command
{

    OpenPanelAction(MapScreen mapScreen)
    {
        screen = mapScreen;
    }

    @Override
    public final void run()
    {
        ScrollMenuScreen.current.show(screen);
    }

    private MapScreen screen;
}
