package game1;

/**
 * Clase con una recompensa recibida y su texto
 */
public final class RewardMessage {
	/**
	 * 0=vat pham, 1=xu thuong, 2=kinh nghiem, 3=tin nhan
	 */
	byte type;
	/**
	 * Indice item si type es tipo vatpham
	 */
	byte itemIndex;
	/**
	 * Cantidad recibida si type es 0, 1 o 2
	 */
	int amount;
	public String text;

	/**
	 * Constructor
	 * @param t Esto es tipo de objeto entero. 0=vat pham, 1=xu thuong, 2=kinh nghiem, 3=tin nhan
	 * @param indx Indice vatpham si t=0
	 * @param cant Cantidad si t es 0, 1 o 2
	 */
	public RewardMessage(byte t, byte indx, int cant) {
		this.type = t;
		this.itemIndex = indx;
		this.amount = cant;
		// When t is 0, indx must be a valid index into ItemInfo.itemNames. Types outside 0-3 leave
		// text null.
		if (t == 0) {
			this.text = Strings.rewardPrefix() + cant + " item " + ItemInfo.itemNames[indx] + ".";
			return;
		}
		if (t == 1) {
			this.text = Strings.rewardPrefix() + cant + Strings.currencyName() + ".";
			return;
		}
		if (t == 2) {
			// For example, cant 50 yields the prefix followed by "50XP.".
			this.text = Strings.rewardPrefix() + cant + "XP.";
			return;
		}
		if (t == 3) {
			this.text = Strings.rewardNotice();
			return;
		}
	}
}
