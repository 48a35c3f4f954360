/*
 * Closes the screen reached through the given input action's owner, then clears the canvas.
 */
package game;

final class CloseScreenAction2 implements Action {
	private SubmitInputAction screen;

     CloseScreenAction2(SubmitInputAction screen) {
		this.screen = screen;
	}

     public final void run() {
         this.screen.owner.screen.close();
         GameCanvas.clean();
     }
 }
