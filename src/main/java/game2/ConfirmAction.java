/*
 * Asks a yes/no question quoting the player's coin count, passing a new BuyUpgradeAction as its
 * command.
 */
package game2;

final class ConfirmAction implements Command {

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.upgradeCostPrefix() + TerrainMidlet.myInfo.coins + Strings.upgradeCostSuffix(), new BuyUpgradeAction());
    }
}
