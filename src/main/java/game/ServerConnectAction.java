/*
 * Applies the server chosen in the owner's list. The selected index picks the IP from
 * Mover.descriptions and the port from Mover.values; then the owner saves its data and the index
 * is stored under "mcntn_data". With no names loaded, nothing changes.
 */
package game;

final class ServerConnectAction implements Action {
    private LoadTask owner;

    ServerConnectAction(LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
    	String[] lbNames = Mover.names;
        if (lbNames != null && lbNames.length != 0) {
            TerrainMidlet.serverIp = Mover.descriptions[LoadTask.getOwnerState(owner).owner.selected];
            TerrainMidlet.serverPort = Mover.values[LoadTask.getOwnerState(owner).owner.selected];
            new StringBuffer("[lb] IP= ").append(TerrainMidlet.serverIp).append(" PORT= ").append(TerrainMidlet.serverPort);
            LoadTask.getOwnerState(owner).owner.saveData();
        	GameUtil.saveByte("mcntn_data", LoadTask.getOwnerState(owner).owner.selected);
        }

    }
}
