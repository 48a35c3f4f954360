/*
 * Opens a URL the same way HttpConnection.open does: it checks the network flag, enables output
 * and leaves redirects unfollowed. The difference is that it returns an instance of this subclass,
 * which inherits all request and response handling.
 */
package net.selladex;

import connection.Connection;

import net.jalvovia.HttpConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

public class SslHttpConnection extends HttpConnection implements connection.HttpConnection {
    private SSLContext sslContext;

    public SslHttpConnection() {
        try {
            // If the platform has no "SSL" provider, the message is printed and sslContext stays
            // null. Construction still succeeds.
            this.sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e.getMessage());
        }
    }

    @SneakyThrows
    public static Connection open(String name) {
        if (!isNetworkEnabled()) {
            throw new IOException("No network");
        }
        // The constructor opens nothing, so the inherited connection field is filled in here after
        // construction.
        SslHttpConnection connection = new SslHttpConnection();
        URL url = null;
        try {
            url = new URL(name);
        } catch (MalformedURLException e) {
            throw new IOException(e.toString());
        }

        connection.connection = url.openConnection();
        connection.connection.setDoOutput(true);
        if (connection.connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection.connection).setInstanceFollowRedirects(false);
        }

        return connection;
    }
}
