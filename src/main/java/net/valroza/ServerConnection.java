/*
 * Binds a ServerSocket to the given port at construction. Closing it is the only operation
 * offered.
 */
package net.valroza;

import connection.Connection;

import java.io.IOException;
import java.net.ServerSocket;

import lombok.SneakyThrows;

public class ServerConnection implements Connection {
    private final ServerSocket serverSocket;

    @SneakyThrows
    public ServerConnection(int port) {
        // A bind failure, such as a port already in use, escapes the constructor through
        // SneakyThrows.
        this.serverSocket = new ServerSocket(port);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

}
