/*
 * A connection that can open a data output stream.
 */
package connection;

import java.io.DataOutputStream;
import java.io.IOException;

public interface OutputConnection extends Connection {
    DataOutputStream openDataOutputStream() throws IOException;
}
