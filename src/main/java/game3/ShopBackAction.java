package game3;

/**
 * The first press only leaves quantity mode, and a press outside it sets closing on the settings.
 */
final class ShopBackAction implements Action {

	ShopBackAction(ItemShopScreen settings) {
		this.settings = settings;
	}

	@Override
	public final void perform() {
		if (this.settings.quantityMode) {
			this.settings.quantityMode = false;
		} else {
			this.settings.closing = true;
		}
	}

	private ItemShopScreen settings;
}
