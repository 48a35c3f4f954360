/*
 * Sends a player request for the stored PlayerData's id through Game, then shows a waiting dialog
 * until the server answers.
 */
package game4;

final class BuyItemAction2 implements Callback {

    private final PlayerData item;

    BuyItemAction2(final PlayerData worldData) {
        this.item = worldData;
    }

    @Override
    public final void run() {
        Game.getInstance().sendPlayerRequest(item.id);
        GameCanvas.sendDialogWating(Strings.waitText());
    }

}
