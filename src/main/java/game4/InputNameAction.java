/*
 * Shows the shared text input with a name caption, hands the entry to ParseInputAction or the
 * cancel to CleanAction3, then makes that box the canvas input.
 */
package game4;

    final class InputNameAction implements Callback {
        final ShowOptionsMenuAction owner;

        InputNameAction(ShowOptionsMenuAction showOptionsMenuAction) {
            this.owner = showOptionsMenuAction;
        }

        @Override
        public final void run() {
            GameCanvas.fromInput.show(Strings.nameInputCaption(), new ParseInputAction(this), new CleanAction3(), 1);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
