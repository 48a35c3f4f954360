/*
 * Selects the stored player through Game unless that player is flagged muted, in which case only a
 * muted-player dialog appears.
 */
package game4;

final class ItemSelectAction implements Callback {

    private final PlayerData item;

    ItemSelectAction(final PlayerData worldData) {
        this.item = worldData;
    }

    @Override
    public final void run() {
        if (item.muted) {
            GameCanvas.sendDialog(Strings.playerMutedText());
        }
        else {
            Game.getInstance().selectPlayer(item.id);
        }
    }

}
