package game3;

/**
 * Dismisses the bet state and also closes the shared popup menu.
 */
final class CloseFormAction implements Action {

    CloseFormAction(BetState betstate) {
        owner = betstate;
    }

    @Override
    public final void perform() {
        owner.dismiss();
        GameCanvas.menuList.active = false;
    }

    private BetState owner;

}
