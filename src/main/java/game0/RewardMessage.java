/*
 * Builds the display text for a reward from its type, item index and amount once, at construction.
 */
package game0;

public final class RewardMessage
{
    byte type;
    byte itemIndex;
    int amount;
    public String text;
    
    public RewardMessage(final byte type, final byte itemIndex, final int amount) {
        this.type = type;
        this.itemIndex = itemIndex;
        this.amount = amount;
        // Type 0 names the item through Item.itemNames[itemIndex], type 1 uses the reward unit
        // text, type 2 appends "XP", and type 3 ignores the amount. Any other type leaves text
        // null.
        if (type == 0) {
            this.text = String.valueOf(Strings.getRewardPrefix()) + amount + " item " + Item.itemNames[itemIndex] + ".";
        }
        if (type == 1) {
            this.text = String.valueOf(Strings.getRewardPrefix()) + amount + Strings.getRewardUnitText() + ".";
        }
        if (type == 2) {
            this.text = String.valueOf(Strings.getRewardPrefix()) + amount + "XP.";
        }
        if (type == 3) {
            this.text = Strings.getRewardNothing();
        }
    }
}
