package game3;

/**
 * Holds the item whose next level UpgradeAction requests.
 */
final class UpgradePrompt {
    final GearItem owner;

    UpgradePrompt(GearItem owner) {
        this.owner = owner;
    }
}
