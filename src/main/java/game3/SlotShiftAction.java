package game3;

/**
 * Battle menu entry that makes the local unit's current position its last position, restarts the
 * turn timer and uses up one of the owner's remaining turns.
 */
final class SlotShiftAction implements Action {
    private GameScreen owner;

    SlotShiftAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        PlayerRoster.entities[GameScreen.myIndex].lastX = PlayerRoster.entities[GameScreen.myIndex].posX;
        PlayerRoster.entities[GameScreen.myIndex].lastY = PlayerRoster.entities[GameScreen.myIndex].posY;
        GameScreen.countdown.reset();
        GameScreen.setTurns(this.owner, GameScreen.getTurns(this.owner) - 1);
    }
}
