package platform;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import connection.Connector;
import connection.HttpConnection;
import connection.StreamConnection;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.Test;

class ConnectorTest {
    @Test
    void protocolChoosesTheConnection() {
        assertInstanceOf(net.selladex.SslHttpConnection.class, Connector.open("https://127.0.0.1:1/"));
        assertSame(net.jalvovia.HttpConnection.class, Connector.open("http://127.0.0.1:1/").getClass());
        assertThrows(IllegalArgumentException.class, () -> Connector.open("file:///x"));
    }

    @Test
    void socketEchoes() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Thread echo = new Thread(() -> {
                try (Socket s = server.accept()) {
                    new DataOutputStream(s.getOutputStream()).writeUTF("re:" + new DataInputStream(s.getInputStream()).readUTF());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            echo.start();
            StreamConnection c = (StreamConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
            c.openDataOutputStream().writeUTF("xin chao");
            assertEquals("re:xin chao", c.openDataInputStream().readUTF());
            c.close();
        }
    }

    @Test
    void httpPostsAndReads() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] body = x.getRequestBody().readAllBytes();
            x.sendResponseHeaders(200, body.length + 1);
            x.getResponseBody().write(x.getRequestMethod().length());
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            HttpConnection c = (HttpConnection) Connector.open("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.openDataOutputStream().writeInt(42);
            assertEquals(200, c.getResponseCode());
            assertEquals(5, c.getLength());
            DataInputStream in = c.openDataInputStream();
            assertEquals(4, in.readByte());
            assertEquals(42, in.readInt());
            c.close();
        } finally {
            server.stop(0);
        }
    }
}
