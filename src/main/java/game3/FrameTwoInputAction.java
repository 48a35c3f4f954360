/*
 * Opens the input form for the second frame count, prefilled with CombatUnit.trailSpacing, and
 * makes that form the active input system.
 */
package game3;

final class FrameTwoInputAction
  implements Action
{
  @Override
  public final void perform() {
    GameCanvas.inputForm.open("Số frame 2(số frame để vẽ số)", new PortSubmitAction(), new CancelFrameTwoInputAction(), 1);

    GameCanvas.inputForm.textField.setText(String.valueOf(CombatUnit.trailSpacing));
    GameCanvas.inputSystem = GameCanvas.inputForm;
  }
}
