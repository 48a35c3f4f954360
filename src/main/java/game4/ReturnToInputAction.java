/*
 * Hands input back to GameCanvas.fromInput so the text input receives keys again.
 */
package game4;

final class ReturnToInputAction implements Callback {

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }

}
