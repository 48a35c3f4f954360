/*
 * A reward message whose text is built once, in the constructor, from type and amount: 0 is an
 * item, 1 money, 2 XP and 3 a fixed notice.
 */
package game3;

public final class MessageEntry
{
	byte type;
	byte index;
	int amount;
  public String message;
	
  public MessageEntry(byte type, byte index, int amount)
  {
    this.type = type;
    this.index = index;
    this.amount = amount;
		
    // Type 0 looks up ItemIcon.names by index. Any type outside 0 to 3 leaves message null.
    if (type == 0)
    {
      this.message = (Strings.receivedPrefix() + amount + " item " + ItemIcon.names[index] + ".");
    }
    if (type == 1)
    {
      this.message = (Strings.receivedPrefix() + amount + 
        Strings.moneyUnit() + ".");
    }
    if (type == 2)
    {
      // Example: amount 50 gives the received prefix followed by "50XP.".
      this.message = (Strings.receivedPrefix() + amount + "XP.");
    }
    if (type == 3)
      this.message = Strings.rewardNotice();
  }
}
