/*
 * Action that shows a waiting dialog, then sends the slot equipment ids of the VerifyAction's
 * equip screen to the engine.
 */
package game0;

final class ConfirmSendAction implements Action {
    private VerifyAction source;

    ConfirmSendAction(VerifyAction verifyAction) {
        this.source = verifyAction;
    }

    @Override
    public final void perform() {
        EquipScreen equipScreen = this.source.state;
        GameCanvas.sendDialogWating(Strings.waitMessage());
        Engine.getInstance().sendSlotEquipIds(equipScreen.slotEquipIds);
    }
}
