/*
 * Flips the shared ImageBank.roomReady flag each time it runs.
 */
package game4;

final class ToggleFlagAction3 implements Callback {

    ToggleFlagAction3() {
    }

    @Override
	public final void run() {
        ImageBank.roomReady = !ImageBank.roomReady;
    }
}
