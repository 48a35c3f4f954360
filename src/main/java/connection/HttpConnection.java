/*
 * A data connection that also takes request headers and a method and reports the response code.
 */
package connection;

import java.io.IOException;

public interface HttpConnection extends DataConnection {
    void setRequestProperty(String key, String value) throws IOException;
    void setRequestMethod(String value) throws IOException;
    int getResponseCode() throws IOException;
}
