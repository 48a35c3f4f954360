/*
 * Reads a number from GameCanvas.fromInput into Player.shotSpeed, defaulting to 30 when parsing
 * fails. Without EntityRegistry.objects it only shows a wait dialog. Otherwise, for a local entity
 * of type 6 or 8, it opens a second input prefilled with Player.hitFrame, or else cleans the
 * canvas, and then sets initialized to 1.
 */
package game0;

final class SetRoomBetAction implements Action {

    public static int initialized;

    @Override
    public void perform() {
        int bet = 30;
        try {
            bet = Integer.parseInt(GameCanvas.fromInput.dialog.getText());
        } catch (Exception e) {
        }

        if (EntityRegistry.objects == null) {

            GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
        } else {

            Player.shotSpeed = bet;
            byte b = EntityRegistry.objects[GameWorldScreen.localPlayerIndex].type;
            if ((b == 6) || (b == 8)) {
                GameCanvas.fromInput.showInput("Lực bắn 2", new ReadTeamSizeAction(), new CleanCanvasTask(), 1);
                GameCanvas.fromInput.dialog.setText(String.valueOf(Player.hitFrame));
                GameCanvas.inputSystem = GameCanvas.fromInput;
            } else {
                GameCanvas.clean();
            }
            initialized = 1;
        }
    }
}
