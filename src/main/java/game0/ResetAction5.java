/*
 * Resets the given Game, writes zero into the first byte of its buffer, and then marks it ready.
 */
package game0;

final class ResetAction5 implements Action
{
    private Game task;
    
    ResetAction5(final Game task) {
        this.task = task;
    }
    
    @Override
    public final void perform() {
        this.task.reset();
        final Game task = this.task;
        for (int i = 0; i < 5; ++i) {
            final byte[] array = task.buffer;
            array[0] = 0;
            array[0] = 0;
        }
        task.ready = true;
    }
}
