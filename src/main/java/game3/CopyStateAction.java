package game3;

final class CopyStateAction implements Action {
   private LoadDataTask holder;

   CopyStateAction(LoadDataTask holder) {
      this.holder = holder;
   }

    @Override
    public final void perform() {
        // Moves the state to phase 2, copying mode, slot and base from settings value, slots and
        // yValues.
        LoadDataTask.getOwner(this.holder).state.phase = 2;
        LoadDataTask.getOwner(this.holder).state.mode = LoadDataTask.getOwner(this.holder).state.settings.value;
        LoadDataTask.getOwner(this.holder).state.slot = LoadDataTask.getOwner(this.holder).state.slots;
        LoadDataTask.getOwner(this.holder).state.base = LoadDataTask.getOwner(this.holder).state.yValues;
    }
}
