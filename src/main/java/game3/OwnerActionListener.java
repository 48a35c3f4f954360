package game3;

import java.util.Vector;

final class OwnerActionListener implements Action {

    final CharScreen owner;

    OwnerActionListener(final CharScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (!this.owner.quantityMode && (CharScreen.selected().id == 36 || CharScreen.selected().id == 37)) {
            GameCanvas.showConfirmDialog(Strings.confirmPrompt(), new ResumeAction(this), new DeclineAction(this));
        }
        final boolean quantityMode = this.owner.quantityMode;
        if (quantityMode) {
            if (CharScreen.selected().firstChoice == -1 || CharScreen.selected().secondChoice == -1) {
                if (CharScreen.selected().firstChoice != -1) {
                    this.owner.submit((byte) 0, CharScreen.selected().id, (byte) CharScreen.quantity);
                } else if (CharScreen.selected().secondChoice != -1) {
                    this.owner.submit((byte) 1, CharScreen.selected().id, (byte) CharScreen.quantity);
                }
            } else {
                final Vector vector = new Vector();
                vector.addElement(new MenuItem(Strings.firstChoiceLabel(), new SendRequestAction(this)));
                vector.addElement(new MenuItem(Strings.secondChoiceLabel(), new BuyAction(this)));
                GameCanvas.popupMenu.show(vector, 2);
            }
        } else {
            if (!quantityMode && !CharScreen.selected().blocked) {
                CharScreen.selected();
                if (CharScreen.selected().count < 99) {
                    this.owner.quantityMode = true;
                    // the chosen quantity never takes the count above 99
                    if (99 - CharScreen.selected().count < CharScreen.selected().amount) {
                        CharScreen.quantity = 99 - CharScreen.selected().count;
                    } else {
                        CharScreen.quantity = CharScreen.selected().amount;
                    }
                } else {
                    GameCanvas.sendDialog(Strings.limitReachedMessage());
                }
            }
        }
    }
}
