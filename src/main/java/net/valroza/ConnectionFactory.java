package net.valroza;

import app.GameApp;

import connection.Connection;

public class ConnectionFactory {
    // payload: socket://host:port
    public static Connection open(String payload) {
        payload += ";interface=wifi";
        String host = null;
        int port = -1;
        payload = payload.replace("socket://", "");
        int colonIndex = payload.indexOf(':');
        int semicolonIndex = payload.indexOf(';');
        if (colonIndex != -1 && semicolonIndex != -1) {
            host = payload.substring(0, colonIndex);
            String portStr = payload.substring(colonIndex + 1, semicolonIndex);
            try {
                port = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-numeric port shuts the whole application down.
                GameApp.exit();
            }
        }
        if (!host.isEmpty()) {
            return new SocketConnection(host, port);
        } else {
            return new ServerConnection(port);
        }
    }
}
