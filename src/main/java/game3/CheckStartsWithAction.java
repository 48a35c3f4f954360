package game3;

final class CheckStartsWithAction implements Action {
   private SelectAction2 holder;

   CheckStartsWithAction(SelectAction2 holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Invalid entries show their own error. Messages with the code prefix send action 1 for the
      // entry id. Any other message is shown as is.
      if (!this.holder.owner.getEntry().valid) {
        GameCanvas.sendDialog(this.holder.owner.getEntry().errorMessage());
      } else if (this.holder.owner.getEntry().message.startsWith(Strings.codePrefix())) {
        GameCanvas.sendDialog(Strings.doneMessage());
        NetworkClient.getInstance().sendActionCommand(
                (byte)this.holder.owner.getEntry().id, (byte)1, (byte)-1);
      } else {
        GameCanvas.sendDialog(this.holder.owner.getEntry().message);
      }

   }
}
