package game3;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import recordstore.RecordStore;

/**
 * The saved server address ("vtARMY2", host:port): used from the start, and written again by
 * ServerMessageHandler.reloadServer when a connect fails.
 */
class NetServerAddressTest {
    @Test
    void savedAddressUsedAndReloaded() throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        RecordStore saved = RecordStore.openRecordStore("vtARMY2", true);
        byte[] address = ("127.0.0.1:" + NetFixture.port).getBytes();
        saved.addRecord(address, 0, address.length);
        saved.closeRecordStore();
        GameHarness.start();
        assertEquals("127.0.0.1", TerrainMidlet.host);
        assertEquals(NetFixture.port, TerrainMidlet.port);
        NetFixture.toForm();
        // Registering connects to TerrainMidlet.host/port, with no server picked from the list.
        NetFixture.register("fay", "pw");
        NetFixture.awaitDialog("Đăng ký thành công");

        // The address lookup answers "localhost:port"; the next connect goes to a closed port.
        String body = "localhost:" + NetFixture.port;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/server.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.US_ASCII));
            exchange.close();
        });
        http.start();
        ServerMessageHandler.serverUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/server.txt";
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Settings.getInstance().disconnect();
        Settings.getInstance().setServer("127.0.0.1", closed.getLocalPort());
        NetFixture.register("gus", "pw");
        NetFixture.awaitDialog(Strings.connectionMessage());
        assertEquals(body, ServerMessageHandler.loadServerName());
        assertEquals("localhost", TerrainMidlet.host);
        assertEquals(NetFixture.port, TerrainMidlet.port);
        http.stop(0);
    }
}
