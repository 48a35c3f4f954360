/*
 * Base connection type; closing can fail with IOException.
 */
package connection;

import java.io.IOException;

public interface Connection {
    void close() throws IOException;
}
