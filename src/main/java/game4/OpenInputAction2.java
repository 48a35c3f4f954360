/*
 * Shows the input prompt with submit and close actions and makes it the active input system.
 */
package game4;

final class OpenInputAction2 implements Callback {

	OpenInputAction2() {
	}
 
    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputTitle(), new SubmitInputAction(), new CloseInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
