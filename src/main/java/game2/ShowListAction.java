/*
 * Command that opens a new OptionsScreen as a panel titled with the options label.
 */
package game2;

final class ShowListAction implements Command
{

    ShowListAction()
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.showPanel(Strings.labelOptions(), new OptionsScreen());
    }
}
