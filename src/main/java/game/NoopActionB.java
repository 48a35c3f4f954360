/*
 * Action whose run method does nothing when it is invoked.
 */
package game;

final class NoopActionB implements Action {
    @Override
    public final void run() {
    }
}
