/*
 * Adapts java.net.URLConnection to the connection.HttpConnection interface. open builds an
 * instance with output enabled and redirects not followed. Callers then set the method and
 * headers, optionally write a body, and read the response. The connected flag marks that the
 * request has gone out: reading the stream, the response code or a header sets it, and from then
 * on setRequestProperty is refused. close disconnects and clears the wrapped connection. After
 * that the stream, header and response methods throw IOException, and getLength returns -1.
 */
package net.jalvovia;

import connection.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

public class HttpConnection implements connection.HttpConnection {
    /**
     * Both open methods check this first, and false makes them throw IOException.
     */
    protected static boolean networkEnabled = true;
    /**
     * Set once the request has been sent or the response stream opened. It blocks further header
     * changes and skips a repeated connect().
     */
    protected boolean connected = false;
    /**
     * Public so that SslHttpConnection.open can fill it in. It is null after close.
     */
    public URLConnection connection;

    public static boolean isNetworkEnabled() {
        return networkEnabled;
    }

    /**
     * SneakyThrows lets open throw the checked IOException without declaring it.
     */
    @SneakyThrows
    public static Connection open(String name) {
        if (!isNetworkEnabled()) {
            throw new IOException("No network");
        }
        HttpConnection connection = new HttpConnection();
        URL url = null;
        try {
            url = new URL(name);
        } catch (MalformedURLException e) {
            // A malformed URL is reported as IOException, the same type as the no-network case.
            throw new IOException(e.toString());
        }

        connection.connection = url.openConnection();
        // Output is enabled up front, so a body can be written without first calling
        // setRequestMethod("POST").
        connection.connection.setDoOutput(true);
        // Redirect responses are returned to the caller as they are instead of being followed.
        if (connection.connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection.connection).setInstanceFollowRedirects(false);
        }

        return connection;
    }

    @Override
    public void setRequestProperty(String key, String value) throws IOException {
        // Headers can only be set before the request goes out. Once connected is true, or after
        // close, this throws.
        if (connection == null || connected) {
            throw new IOException();
        }
        connection.setRequestProperty(key, value);
    }

    @Override
    public long getLength() {
        try {
            // Sends the request if needed and reads Content-Length. A missing or non-numeric
            // header, or a closed connection, gives -1.
            return getHeaderInt("content-length", -1);
        } catch (IOException e) {
            return -1;
        }

    }

    @Override
    public void close() {
        // A second close returns here, because the first one cleared connection.
        if (connection == null) {
            return;
        }
        else if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).disconnect();
        }
        connection = null;
    }

    @Override
    public void setRequestMethod(String method) throws IOException {
        if (connection == null) {
            throw new IOException();
        }
        // For other methods, HttpURLConnection.setRequestMethod rejects unknown names with
        // ProtocolException, which is an IOException.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
        }
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).setRequestMethod(method);
        }
    }

    @Override
    public InputStream openInputStream() throws IOException {
        if (connection == null) {
            throw new IOException();
        } else {
            // Marked connected before getInputStream is called, so header changes stay blocked
            // even if opening the stream fails.
            connected = true;
            return connection.getInputStream();
        }
    }

    @Override
    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    /** Writes the request body; the request is sent when the response is first read. */
    @Override
    public DataOutputStream openDataOutputStream() throws IOException {
        if (connection == null) {
            throw new IOException();
        }
        return new DataOutputStream(connection.getOutputStream());
    }

    @Override
    public int getResponseCode() throws IOException {
        if (connection == null) {
            throw new IOException();
        }

        // connect() is called explicitly only when nothing has sent the request yet.
        if (!connected) {
            connection.connect();
            connected = true;
        }
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection)connection).getResponseCode();
        }
        // Non-HTTP connections have no status line, so they report -1.
        return -1;
    }

    public int getHeaderInt(String key, int defaultValue) throws IOException {
        if (connection == null) {
            throw new IOException();
        }
        if (!connected) {
            connection.connect();
            connected = true;
        }

        return connection.getHeaderFieldInt(key, defaultValue);
    }
}
