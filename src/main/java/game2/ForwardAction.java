/*
 * Command that calls confirm on the ItemGridScreen it holds.
 */
package game2;

final class ForwardAction implements Command {

	private ItemGridScreen owner;

	ForwardAction(ItemGridScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.confirm();
	}
}
