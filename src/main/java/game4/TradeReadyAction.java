/*
 * Runs one of several BaucuaGame commands chosen by an action code. Code 0 toggles ready for a
 * guest or submits the room for the owner, code 3 asks the game to start, and code 6 confirms a
 * transfer; any other code does nothing. Toggling replaces the game's command with a new code-0
 * action whose label offers the opposite step.
 */
package game4;

public class TradeReadyAction implements Callback {
    private final int action;
    private final BaucuaGame owner;

    public TradeReadyAction(BaucuaGame _instance, int action) {
        this.action = action;
        this.owner = _instance;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
            	// A player who is not the room owner flips readyState between 0 and 1, clears
            	// pending state, shows a waiting dialog and sends the new ready flag.
            	if (owner.ownerId != TerrainMidlet.myInfo.id) {
	                if(owner.readyState == 0) {
	                	owner.readyState = 1;
	                    owner.clearPendingState();
	                    GameCanvas.sendDialogWating(Strings.waitMessage());
	                    Game.getInstance().setReady(true);
	                    owner.command = new MenuItem("Hủy Sẵn sàng", new TradeReadyAction(owner, 0));
	                } else {
	                	owner.readyState = 0;
	                    owner.clearPendingState();
	                    owner.command = new MenuItem("Sẵn sàng", new TradeReadyAction(owner, 0));
	                    GameCanvas.sendDialogWating(Strings.waitMessage());
	                    Game.getInstance().setReady(false);
	                }
            	}else{
            		// For the owner, a low balance only shows a warning; the room is submitted
            		// either way.
            		if (GameMenu2.getRequiredMoney(owner) > TerrainMidlet.myInfo.minBalance) {
                        GameCanvas.sendDialog(Strings.lowBalanceMessage());
                    }
                    Game.getInstance().submitRoom();
            	}
                return;
             
            case 3:
                owner.tryStart();
                return;
                
            case 6:
                owner.confirmTransfer();
                return;
        }
    }
}
