package game3;

final class ClaimRewardAction implements Action {

    ClaimRewardAction(MenuState menustate) {
        owner = menustate;
    }

    @Override
    public final void perform() {
        // The owner's items must be PlayerState. id is -1 unless it was assigned.
        int i = ((PlayerState)owner.items.elementAt(owner.selectedIndex)).id;
        NetworkClient.getInstance().claimReward(i);
        GameCanvas.sendDialogWaiting(Strings.rewardClaimed());
    }

    private MenuState owner;
}
