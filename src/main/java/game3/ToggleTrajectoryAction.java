package game3;

final class ToggleTrajectoryAction implements Action {

    ToggleTrajectoryAction() {
    }

    @Override
    public final void perform() {
        CombatUnit.showTrajectory ^= true;
        CombatUnit.saveSettings();
    }
}
