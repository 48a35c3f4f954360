/*
 * Callback whose only effect is clearing the canvas through GameCanvas.clean().
 */
package game1;

final class ClearScreenAction3 implements Callback {


    ClearScreenAction3() {
    }


    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
