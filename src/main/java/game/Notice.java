/*
 * Holds a gain notice of type 0 to 3 and builds its display text in the constructor from the type,
 * item index and amount.
 */
package game;

public final class Notice {
    byte type;
    byte itemIndex;
    int amount;
    public String text;

    public Notice(byte t, byte itemId, int val) {
        this.type = t;
        this.itemIndex = itemId;
        this.amount = val;
        // Type 0 looks up ItemBar.names[itemId], so itemId must be a valid index there. Any type
        // outside 0 to 3 leaves text null.
        if (t == 0) {
            this.text = Strings.gainPrefix() + val + " item " + ItemBar.names[itemId] + ".";
        }
        if (t == 1) {
            this.text = Strings.gainPrefix() + val + Strings.gainSuffix() + ".";
        }
        if (t == 2) {
            this.text = Strings.gainPrefix() + val + "XP.";
        }
        if (t == 3) {
            this.text = Strings.bonusText();
        }
    }
}
