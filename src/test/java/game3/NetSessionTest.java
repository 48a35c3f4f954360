package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** game3's socket session (Settings, MessageDispatcher, MessageReader) against the stand-in's. */
class NetSessionTest {
    final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();

    /**
     * After the -27 key exchange, many frames of different lengths each way keep client and
     * server on the same key position, across command 90's clear length and body too.
     */
    @Test
    void keyStreamBothWays() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("hal", "pw");
        Settings session = Settings.getInstance();
        session.handler = session.listener = new ScreenHandler() {
            public void start() { }
            public void stop() { }
            public void pause() { }
            public void handle(Packet packet) { received.add(packet); }
        };
        session.connect("127.0.0.1", NetFixture.port);
        NetworkClient client = NetworkClient.getInstance();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            client.sendAgentInfo(text.toString());
            text.append(i % 3 == 0 ? "ả" : "x");
        }
        text.setLength(0);
        for (int i = 0; i < 40; i++) {
            Packet reply = next(-26);
            assertEquals(text.toString(), reply.stream().readUTF());
            assertEquals(0, reply.stream().readByte());
            text.append(i % 3 == 0 ? "ả" : "x");
        }
        // A download asked before the login is answered after it: command 90 both ways.
        client.requestData((byte) 2, (byte) 0);
        client.login("hal", "pw", "2.3.7");
        Packet data = next(90);
        assertEquals(2, data.stream().readByte());
        client.sendAgentInfo("sau 90");
        assertEquals("sau 90", next(-26).stream().readUTF());
        assertTrue(session.encrypted);
        session.disconnect();
    }

    Packet next(int command) throws InterruptedException {
        Packet packet = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(packet, "no reply " + command);
        assertEquals((byte) command, packet.command);
        return packet;
    }
}
