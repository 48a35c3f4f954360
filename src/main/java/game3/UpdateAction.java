package game3;

final class UpdateAction
  implements Action
{
  private CraftingScreen model;

  UpdateAction(CraftingScreen model)
  {
    this.model = model;
  }

  @Override
  public final void perform() {
    // Reads the handler when run, so a handler replaced later is the one used.
    this.model.handler.run();
  }
}
