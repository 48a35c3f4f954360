/*
 * Saves the given BauCuaScreen through SaveManager.store; any exception is printed and not
 * rethrown.
 */
package game0;

final class SaveAction implements Action
{
    private BauCuaScreen screen;
    
    SaveAction(final BauCuaScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void perform() {
        try {
            SaveManager.store.save(this.screen);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
