package game3;

final class ToggleFlagAction3 implements Action {

    ToggleFlagAction3() {
    }

    @Override
    public final void perform() {
        CombatUnit.showTrajectory ^= true;
        CombatUnit.saveSettings();
    }
}
