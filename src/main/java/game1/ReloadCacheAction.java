/*
 * Callback that runs the shared room screen's onEnter step again.
 */
package game1;

final class ReloadCacheAction implements Callback
{
    @Override
    public final void execute() {
        RoomScreen.instance.onEnter();
    }
}
