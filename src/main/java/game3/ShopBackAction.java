package game3;

/**
 * The first press only leaves quantity mode, and a press outside it sets closing on the shop.
 */
final class ShopBackAction implements Action {

	ShopBackAction(ItemShopScreen shop) {
		this.shop = shop;
	}

	@Override
	public final void perform() {
		if (this.shop.quantityMode) {
			this.shop.quantityMode = false;
		} else {
			this.shop.closing = true;
		}
	}

	private ItemShopScreen shop;
}
