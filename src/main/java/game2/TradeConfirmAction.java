/*
 * Confirms the selected trade entry. A disabled entry shows its disabled text. An entry whose
 * message starts with the accept prefix sends a trade request with the entry id. Any other entry
 * just shows its message.
 */
package game2;

final class TradeConfirmAction implements Command {

    private TradeMenuAction owner;

    TradeConfirmAction(final TradeMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.screen.getSelectedEntry().enabled) {
            GameCanvas.sendDialog(this.owner.screen.getSelectedEntry().getDisabledText());
        } else {

            if(this.owner.screen.getSelectedEntry().message.startsWith(Strings.acceptPrefix()))
            {
                GameCanvas.sendDialog(Strings.waitingText());
                // The id is cut to a byte, which keeps only its low 8 bits.
                GameClient.getInstance().sendTradeRequest((byte)(int)this.owner.screen.getSelectedEntry().id,(byte) 1,(byte)-1);  
            }
            else{
                GameCanvas.sendDialog(this.owner.screen.getSelectedEntry().message);
            }

        }
    }
}
