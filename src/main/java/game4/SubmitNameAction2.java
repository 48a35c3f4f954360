/*
 * Callback that, when the owner's cooldown reads 0, sends non-blank chat text, clears the box,
 * shows the text over the local player and restarts the flash timer.
 */
package game4;

final class SubmitNameAction2 implements Callback {
    private GameMenu2 owner;

    @Override
    public final void run() {
        if (GameMenu2.getCooldownValue(owner) == 0) {
            String s = GameMenu2.chatBox.getText();
            // Whitespace-only input is ignored and left in the box, while other text is sent
            // untrimmed.
            if (!s.trim().equals("")) {
                GameMenu2.chatBox.setText("");
                Game.getInstance().sendChat(s);
                owner.showFloatingText(TerrainMidlet.myInfo.playerId, s);
                GameMenu2.resetFlashTimer(owner);
            }
        }
    }

    SubmitNameAction2(GameMenu2 _owner) {
        this.owner = _owner;
    }
}
