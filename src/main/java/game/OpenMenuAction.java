/*
 * Opens a left-aligned pop-up menu with shop and info entries, adding help and about only when the
 * owner's level belongs to the local player, that is, when its playerId equals
 * TerrainMidlet.myInfo.id.
 */
package game;

import java.util.Vector;

final class OpenMenuAction implements Action
{
    final ListScreen owner;
    
    OpenMenuAction(ListScreen owner)
    {
            this.owner = owner;
    }
    
    public final void run() 
    {
        Vector menu = new Vector();
            
        menu.addElement(new  MenuItem2  (Strings.shopText (), new ShopAction()));
        menu.addElement(new MenuItem2  (Strings.infoText2(), new PlayerInfoAction(this)));
            
        
        if (owner.level.playerId == TerrainMidlet.myInfo.id)
        {
            menu.addElement(new MenuItem2 (Strings.helpText(), new HelpAction()));
            menu.addElement(new MenuItem2  (Strings.aboutText(), new AboutAction()));
        }
            
        // Alignment 0 places the menu at the left edge in ScrollMenu.open.
        GameCanvas.scrollMenu.open(menu, 0);
    }   
}
