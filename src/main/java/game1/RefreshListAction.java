/*
 * Callback that runs GameData.selectLocal for its owner, but only while PlayerRegistry.isLocal
 * returns true.
 */
package game1;

final class RefreshListAction
implements Callback {
    private GameData owner;

    RefreshListAction(GameData gameData) {
        this.owner = gameData;
    }

    @Override
    public final void execute() {
        if (PlayerRegistry.isLocal()) {
            GameData.selectLocal(this.owner);
        }
    }
}
