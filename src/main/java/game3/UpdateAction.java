/*
 * Calls run on the given crafting screen's handler directly, on the caller's thread.
 */
package game3;

final class UpdateAction
  implements Action
{
  private CraftingScreen screen;

  UpdateAction(CraftingScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void perform() {
    this.screen.handler.run();
  }
}
