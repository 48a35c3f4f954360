/*
 * Stores a reward entry and builds its display message once, in the constructor, from the kind.
 */
package game2;

public final class MessageEntry {
    byte kind;
    byte itemIndex;
    int amount;
    public String message;

    public MessageEntry(byte kind, byte itemIndex, int amount) {
        this.kind = kind;
        this.itemIndex = itemIndex;
        this.amount = amount;
        // Kind 0 names the item from ItemType.names, kind 1 appends the currency name, kind 2
        // turns 50 into the prefix plus "50XP.", kind 3 uses the no-reward text, and any other
        // kind leaves message null.
        if (kind == 0) {
            this.message = Strings.messagePrefix() + amount + " item " + ItemType.names[itemIndex] + ".";
        }

        if (kind == 1) {
            this.message = Strings.messagePrefix() + amount + Strings.currencyName() + ".";
        }

        if (kind == 2) {
            this.message = Strings.messagePrefix() + amount + "XP.";
        }

        if (kind == 3) {
            this.message = Strings.noRewardText();
        }

    }
}
