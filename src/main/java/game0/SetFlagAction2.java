/*
 * Sets ImageBank.stateStep to 1 when performed.
 */
package game0;

final class SetFlagAction2 implements Action {

	@Override
	public final void perform() {
		ImageBank.stateStep = 1;
	}

}
