package javax.microedition.lcdui;

/**
 * Setting the owner to null also hides the item. A non-null owner leaves visibility
 * unchanged.
 */
public abstract class Item {
	Panel owner;
	private boolean visible;
	void setVisible(boolean visible) {
		this.visible = visible;
	}
	void setOwner(Panel owner) {
		this.owner = owner;
		if (owner==null)
			setVisible(false);
	}
}
