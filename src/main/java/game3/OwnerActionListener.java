package game3;

import java.util.Vector;

final class OwnerActionListener implements Action {

    final ServerSettings owner;

    OwnerActionListener(final ServerSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (!this.owner.quantityMode && (ServerSettings.selected().type == 36 || ServerSettings.selected().type == 37)) {
            GameCanvas.sendChoice(Strings.confirmPrompt(), new ResumeAction(this), new ShopConfirmNoAction(this));
        }
        final boolean quantityMode = this.owner.quantityMode;
        if (quantityMode) {
            if (ServerSettings.selected().value == -1 || ServerSettings.selected().max == -1) {
                if (ServerSettings.selected().value != -1) {
                    this.owner.submit((byte) 0, ServerSettings.selected().type, (byte) ServerSettings.amount);
                } else if (ServerSettings.selected().max != -1) {
                    this.owner.submit((byte) 1, ServerSettings.selected().type, (byte) ServerSettings.amount);
                }
            } else {
                final Vector vector = new Vector();
                vector.addElement(new MenuItem(Strings.firstChoiceLabel(), new SendRequestAction(this)));
                vector.addElement(new MenuItem(Strings.secondChoiceLabel(), new BuyWithGoldAction(this)));
                GameCanvas.menuList.open(vector, 2);
            }
        } else {
            if (!quantityMode && !ServerSettings.selected().usable) {
                ServerSettings.selected();
                if (ServerSettings.selected().count < 99) {
                    this.owner.quantityMode = true;
                    // the chosen quantity never takes the count above 99
                    if (99 - ServerSettings.selected().count < ServerSettings.selected().flagBits) {
                        ServerSettings.amount = 99 - ServerSettings.selected().count;
                    } else {
                        ServerSettings.amount = ServerSettings.selected().flagBits;
                    }
                } else {
                    GameCanvas.sendDialog(Strings.limitReachedMessage());
                }
            }
        }
    }
}
