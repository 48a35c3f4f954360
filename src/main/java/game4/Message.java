/*
 * Builds the reward text from type: 0 gives an item count and name, 1 gives currency, 2 gives XP
 * and 3 gives the no-reward text.
 */
package game4;

public final class Message {
   byte type;
   byte index;
   int amount;
   public String text;

   public Message(byte type, byte index, int amount) {
      this.type = type;
      this.index = index;
      this.amount = amount;
      if (type == 0) {
         // For type 0, index must be valid in ItemType.itemNames; a type outside 0 to 3 leaves
         // text null.
         this.text = Strings.rewardPrefix() + amount + " item " + ItemType.itemNames[index] + ".";
      }

      if (type == 1) {
         this.text = Strings.rewardPrefix() + amount + Strings.currencyName() + ".";
      }

      if (type == 2) {
         this.text = Strings.rewardPrefix() + amount + "XP.";
      }

      if (type == 3) {
         this.text = Strings.rewardNoneText();
      }

   }
}
