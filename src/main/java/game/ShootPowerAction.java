/*
 * Sets Soldier.shotPower from the string in fromInput.d.i(), using 30 when parsing fails, and sets
 * execute to 1. Outside a room it shows a dialog and returns. For entity kinds 6 and 8 it opens a
 * second prompt filled with Soldier.reloadTime.
 */
package game;

final class ShootPowerAction implements Action {
	public static int execute = 0;
	
    @Override
    public void run() {
    	int pw = 30;
    	try{
    		pw = Integer.parseInt(GameCanvas.fromInput.d.i());
    	} catch (Exception ex){}
    	if (RoomState.entities==null){
    		GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
    		return;
    	}
    	Soldier.shotPower = pw;
        byte kind = RoomState.entities[GameScreen.localPlayerIndex].kind;
    	if (kind == 6 || kind == 8){
	    	GameCanvas.fromInput.d("Lực bắn 2", new ParseIntInputAction(),new CleanCommand(), 1);
	    	GameCanvas.fromInput.d.a(String.valueOf(Soldier.reloadTime));
	        GameCanvas.inputSystem = GameCanvas.fromInput;
    	}else{
    		GameCanvas.clean();
    	}
    	execute = 1;
    	
    }
}
