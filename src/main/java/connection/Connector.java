/*
 * Opens a connection by the scheme prefix of its name. Socket, http and https names are handed to
 * the open method of a matching class, and every other name, null included, raises
 * IllegalArgumentException.
 */
package connection;

public class Connector {
    public static Connection open(String name) {
        return open(name, 3);
    }

    public static Connection open(String name, int mode) {
        return openConnection(name, mode, false);
    }

    public static Connection openConnection(String name, int mode, boolean timeouts) {
        if (name == null) {
            throw new IllegalArgumentException("URL cannot be null");
        }

        if (name.startsWith("socket://")) {
            return net.valroza.ConnectionFactory.open(name);
        }
        if (name.startsWith("http://")) {
            return net.jalvovia.HttpConnection.open(name);
        }
        if(name.startsWith("https://")) {
            return net.selladex.SslHttpConnection.open(name);
        }
        if (name.startsWith("file://")) {
            throw new IllegalArgumentException("File protocol not yet supported: " + name);
        }
        if (name.startsWith("comm://")) {
            throw new IllegalArgumentException("Comm protocol not yet supported: " + name);
        }

        throw new IllegalArgumentException("Protocol not supported: " + name);
    }
}
