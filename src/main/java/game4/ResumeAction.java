/*
 * Callback that passes its ItemListScreen to the static ItemListScreen.openLevel.
 */
package game4;

final class ResumeAction implements Callback
{

    public final void run()
    {
        ItemListScreen.openLevel(panel);
    }

    ResumeAction(ItemListScreen lostLifeScreen)
    {
        panel = lostLifeScreen;
    }

    private ItemListScreen panel;
}
