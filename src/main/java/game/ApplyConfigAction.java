/*
 * Passes the GameScreen3 given at construction to MenuScreen.instance.enter each time it runs.
 */
package game;

final class ApplyConfigAction implements Action
{
    private GameScreen3 config;
    
    public final void run() 
    {
        MenuScreen.instance.enter(config);
    }
    
    ApplyConfigAction(GameScreen3 config)
    {
        this.config = config;
    }
}
