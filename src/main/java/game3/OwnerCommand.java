package game3;

final class OwnerCommand implements Action {
   private EquipScreen owner;

   OwnerCommand(EquipScreen owner) {
      this.owner = owner;
   }

   /**
    * Reloads the owning equip screen and changes nothing else.
    */
   @Override
   public final void perform() {
      this.owner.reload();
   }
}
