/*
 * Opens a client TCP socket in the constructor and exposes its streams through the
 * StreamConnection interface. The Data stream methods wrap the raw streams, and close closes the
 * socket.
 */
package net.valroza;

import connection.StreamConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import lombok.SneakyThrows;

public class SocketConnection implements StreamConnection {
    protected Socket socket;

    @SneakyThrows
    public SocketConnection(String host, int port) {
        // Connects immediately. An unknown host or a refused connection escapes the constructor
        // through SneakyThrows.
        socket = new Socket(host, port);
    }

    @Override
    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    @Override
    public void close() throws IOException {
        // Closing the socket also closes any streams already obtained from it.
        socket.close();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }


    @Override
    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }


}
