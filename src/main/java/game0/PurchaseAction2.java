/*
 * Buys the shop's current item through the owner's buyItem; quantities above 127 wrap when cast to
 * byte.
 */
package game0;

final class PurchaseAction2 implements Action {

	private GoldCheckAction action;

	PurchaseAction2(GoldCheckAction action) {
		this.action = action;
	}

	@Override
	public final void execute() {
		action.owner.buyItem((byte) 0,
				ShopScreen2.currentItem().id,
				(byte) ShopScreen2.quantity);
	}

}
