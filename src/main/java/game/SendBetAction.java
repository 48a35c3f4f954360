/*
 * Sends a bet for the player in the owner's session, based on the string from fromInput.d.i().
 * Empty input sends the session's betAmount, cast to byte; any other text is parsed as a long and
 * sent as it is.
 */
package game;

final class SendBetAction implements Action {
    private BetScreen owner;

    SendBetAction(BetScreen owner) {
        this.owner = owner;
    }

	
    @Override
    public void run() {
		try {
			if (GameCanvas.fromInput.d.i() != null) {
				if ("".equals(GameCanvas.fromInput.d.i())) {

					GameCanvas.sendDialog(Strings.processing());

					// The dialog and board reset happen after parsing, so non-numeric input
					// leaves them untouched.
					this.owner.session.getStats().board = 0;

					GameController.instance().sendBet((byte) 1, (byte) 0, this.owner.session.getStats().id, (byte) this.owner.session.betAmount);

					GameCanvas.clean();
				} else {

					long value = Long.parseLong(GameCanvas.fromInput.d.i());

					GameCanvas.sendDialog(Strings.processing());

					// Both branches set board to 0 on the session's stats before sending the
					// request.
					this.owner.session.getStats().board = 0;
                    
					GameController.instance().sendBet((byte) 1, (byte) 0, this.owner.session.getStats().id, value);

					GameCanvas.clean();
				}

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}
}
