package game4;

final class ToggleFlagAction3 implements Action {

    ToggleFlagAction3() {
    }

    @Override
	public final void perform() {
        // Flips ImageBank.roomReady every time it runs.
        ImageBank.roomReady = !ImageBank.roomReady;
    }
}
