/*
 * Forwards each run of this command to the shared game menu's onEnter handler.
 */
package game2;

final class ActionDelegate implements Command
{
    @Override
    public final void run() {
        GameMenu.instance.onEnter();
    }
}
