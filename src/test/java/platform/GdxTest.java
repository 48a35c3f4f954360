package platform;

import app.GameApp;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the tests that need libGDX: one headless application per JVM, with a GL20 stub
 * (headless leaves Gdx.gl null) that reports every shader as compiled, so Texture, SpriteBatch
 * and Stage can be built, and record stores in a new folder. The test thread counts as the host's
 * main thread.
 */
public abstract class GdxTest {
    @BeforeAll
    protected static void startGdx() throws IOException {
        if (Gdx.app == null) {
            System.setProperty("user.home", Files.createTempDirectory("gdx").toString());
            new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
            Gdx.gl = Gdx.gl20 = stubGl();
        }
        GameApp.mainThreadName = Thread.currentThread().getName();
    }

    public static GL20 stubGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            String n = m.getName();
            if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && a[2] instanceof IntBuffer b) {
                int pn = (Integer) a[1];
                b.put(b.position(), pn == GL20.GL_COMPILE_STATUS || pn == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer b) {
                b.put(b.position(), 4096);
                return null;
            }
            if (n.startsWith("glCreate") || n.startsWith("glGen")) return 1;
            Class<?> r = m.getReturnType();
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == long.class) return 0L;
            return r == String.class ? "" : null;
        });
    }
}
