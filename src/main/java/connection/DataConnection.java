/*
 * A connection with both input and output that also reports a length.
 */
package connection;

public interface DataConnection extends InputConnection, OutputConnection {
    long getLength();
}
