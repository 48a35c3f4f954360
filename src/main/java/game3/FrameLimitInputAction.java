/*
 * Opens the shared input form for the trail point limit, prefilled with CombatUnit.maxTrailPoints,
 * and makes that form the active input system.
 */
package game3;

final class FrameLimitInputAction implements Action {
   @Override
   public final void perform() {
    GameCanvas.inputForm.open("Số frame max(-1 để vẽ full map)", new QuantityInputAction(), new CancelInputAction(), 1);
    GameCanvas.inputForm.textField.setText(String.valueOf(CombatUnit.maxTrailPoints));
    GameCanvas.inputSystem = GameCanvas.inputForm;
   }
}
