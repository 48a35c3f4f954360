/*
 * Once a server list has been loaded, connects to the server the owner has selected and stores
 * that choice as a single byte.
 */
package game1;

final class ConnectAction implements Action {
    private LoadGameTask parent;

    ConnectAction(LoadGameTask parent) {
        this.parent = parent;
    }

    @Override
    public final void execute() {
        // With no server names loaded nothing happens; the host and port arrays are read at the
        // same serverIndex as the names.
        if (ServerList.names != null && ServerList.names.length != 0) {
            TerrainMidlet.serverHost = ServerList.hosts[LoadGameTask.getOwner(this.parent).owner.serverIndex];
            TerrainMidlet.serverPort = ServerList.ports[LoadGameTask.getOwner(this.parent).owner.serverIndex];
            (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort);
            LoadGameTask.getOwner(this.parent).owner.connect();
            // Saved only after connect() has been called, under the record key shown.
            GameUtil.saveByte("mcntn_data", LoadGameTask.getOwner(this.parent).owner.serverIndex);
        }
    }
}
