/*
 * Action with an empty perform method, so calling it changes nothing.
 */
package game0;

final class NoopAction implements Action {

	@Override
	public final void perform()
	{
	}
}
