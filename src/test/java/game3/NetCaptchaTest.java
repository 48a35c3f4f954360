package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;
import stubs.StandInServer;

/** Three wrong passwords bring the server's captcha (127): a wrong answer gets a new one, the right one lets the login through. */
class NetCaptchaTest {
    final List<byte[]> captchas = new Vector<>();

    @Test
    void captchaAfterThreeWrongPasswords() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("carl", "pw");
        NetFixture.freshStorage();
        NetFixture.startProgram();
        keepCaptchas();

        for (int i = 0; i < 3; i++) {
            NetFixture.login("carl", "bad");
            GameHarness.await(() -> GameCanvas.inputSystem != null, "the answer");
            if (i < 2) {
                NetFixture.awaitDialog("Sai mật khẩu");
            }
        }
        GameHarness.await(() -> GameCanvas.inputSystem instanceof MessageScreen, "the captcha dialog");
        assertNotNull(Captcha.getImage());

        answer("0");
        GameHarness.await(() -> captchas.size() == 2 && GameCanvas.inputSystem instanceof MessageScreen, "a new captcha");
        answer(digits(captchas.get(1)));
        GameHarness.await(() -> GameCanvas.inputSystem == null, "the captcha accepted");

        NetFixture.login("carl", "pw");
        NetFixture.awaitMainMenu();
    }

    /** Keeps a copy of each 127 message's picture on its way to PacketReceiver. */
    void keepCaptchas() {
        Settings session = Settings.getInstance();
        ScreenHandler real = session.handler;
        session.handler = new ScreenHandler() {
            public void start() { real.start(); }
            public void stop() { real.stop(); }
            public void pause() { real.pause(); }
            public void handle(Packet packet) {
                try {
                    if (packet.command == 127) {
                        byte[] body = packet.stream().readAllBytes();
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
                        if (in.readUTF().equals("CAPTCHA_DATA")) {
                            captchas.add(in.readNBytes(in.readInt()));
                        }
                        packet = new Packet((byte) 127, body);
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                real.handle(packet);
            }
        };
    }

    static void answer(String text) {
        ((MessageScreen) GameCanvas.inputSystem).list.setText(text);
        GameHarness.press(NetFixture.ENTER);
    }

    /** Reads the stand-in's seven-segment digits (white, 6x11 cells 10 px apart from (3,3)). */
    static String digits(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        Field f = StandInServer.class.getDeclaredField("SEGMENTS");
        f.setAccessible(true);
        int[] segments = (int[]) f.get(null);
        int[][] probes = {{2, 0}, {5, 2}, {5, 8}, {2, 10}, {0, 8}, {0, 2}, {2, 5}};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int bits = 0;
            for (int s = 0; s < 7; s++) {
                bits |= (image.getRGB(3 + 10 * i + probes[s][0], 3 + probes[s][1]) & 0xFFFFFF) == 0xFFFFFF ? 1 << s : 0;
            }
            for (int d = 0; d < 10; d++) {
                text.append(segments[d] == bits ? String.valueOf(d) : "");
            }
        }
        return text.toString();
    }
}
