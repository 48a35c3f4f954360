package game3;

final class RequestAction implements Action {
   @Override
   public final void perform() {
    // Requests a refresh with flag true and -1, then shows done.
    NetworkClient.getInstance().sendRefresh(true, -1);
    GameCanvas.sendDialog(Strings.doneMessage());
   }
}
