package game4;

/**
 * Callback whose run method is empty, so invoking it has no effect.
 */
final class NoopCommandA implements Callback
{

    @Override
    public final void run()
    {

    }
}
