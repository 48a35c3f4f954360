/*
 * Callback whose execute does nothing, for use where any Callback is required.
 */
package game1;

final class EmptyAction implements Callback {
	@Override
	public final void execute() {
	}
}
