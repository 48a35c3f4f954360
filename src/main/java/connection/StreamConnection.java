/*
 * A connection combining input and output, with no members of its own.
 */
package connection;

public interface StreamConnection extends InputConnection, OutputConnection {
}
