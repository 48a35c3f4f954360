package platform;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import core.RenderContext;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.jupiter.api.Test;

class ImageTest extends GdxTest {
    static byte[] png(int w, int h, int rgba) throws Exception {
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.setColor(rgba);
        p.fill();
        p.drawPixel(w - 1, h - 1, Color.rgba8888(0, 0, 1, 0.5f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PixmapIO.PNG encoder = new PixmapIO.PNG();
        encoder.setFlipY(false);
        encoder.write(out, p);
        return out.toByteArray();
    }

    @Test
    void pngBytesGiveArgbPixels() throws Exception {
        byte[] bytes = png(3, 2, 0xFF0000FF);
        Image img = Image.createImage(bytes, 0, bytes.length);
        assertEquals(3, img.getWidth());
        assertEquals(2, img.getHeight());
        int[] argb = new int[8];
        img.getRGB(argb, 1, 4, 0, 0, 3, 2);
        assertEquals(0xFFFF0000, argb[1]);
        assertEquals(0x7F0000FF, argb[7]);
    }

    @Test
    void rgbArrayRoundTrips() {
        int[] argb = {0xFF112233, 0x80445566, 0, 0xFFFFFF00};
        Image img = Image.createRGBImage(argb, 2, 2, true);
        int[] back = new int[4];
        img.getRGB(back, 0, 2, 0, 0, 2, 2);
        assertArrayEquals(argb, back);
        assertEquals(0x44556680, img.texture.getTextureData().consumePixmap().getPixel(1, 0));
    }

    @Test
    void slicesAreSquaresOfTheWidth() throws Exception {
        byte[] bytes = png(4, 13, 0x00FF00FF);
        Image.decodeSliced(bytes, 0, bytes.length, 77);
        assertEquals(3, Image.sliceSets.get(77).size());
        assertEquals(4, Image.sliceSets.get(77).get((short) 2).getHeight());
    }

    /** Where the batch puts the region's top-left (v 0) or top-right (u 1) texel, y down. */
    static float[] corner(float[] d, int u, int v) {
        boolean fx = d[9] != 0, fy = d[10] != 0;
        float lx = ((u == 0) != fx ? -d[2] : d[4] - d[2]) * d[6];
        float ly = ((v == 0) != fy ? d[5] - d[3] : -d[3]) * d[7];
        double r = Math.toRadians(d[8]);
        return new float[]{Math.round(d[0] + d[2] + Math.cos(r) * lx - Math.sin(r) * ly),
            Math.round(d[1] + d[3] + Math.sin(r) * lx + Math.cos(r) * ly)};
    }

    static List<float[]> recordDraws(Graphics[] g) {
        List<float[]> draws = new ArrayList<>();
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture t, float x, float y, float ox, float oy, float w, float h, float sx, float sy,
                             float rot, int srcX, int srcY, int srcW, int srcH, boolean flipX, boolean flipY) {
                draws.add(new float[]{x, y, ox, oy, w, h, sx, sy, rot, flipX ? 1 : 0, flipY ? 1 : 0});
            }
        };
        g[0] = new Graphics(batch, new ShapeRenderer());
        return draws;
    }

    @Test
    void anchorsTranslateAndTheEightTransforms() {
        Graphics[] g = new Graphics[1];
        List<float[]> draws = recordDraws(g);
        Image img = Image.createRGBImage(new int[20 * 10], 20, 10, true);
        g[0].drawImage(img, 100, 50, Graphics.HCENTER | Graphics.VCENTER);
        assertArrayEquals(new float[]{90, 45}, corner(draws.get(0), 0, 0));
        g[0].translate(5, 5);
        g[0].drawImage(img, 100, 50, Graphics.RIGHT | Graphics.BOTTOM);
        assertArrayEquals(new float[]{85, 45}, corner(draws.get(1), 0, 0));
        assertArrayEquals(new float[]{105, 45}, corner(draws.get(1), 1, 0));
        g[0].translate(-5, -5);
        // J2ME: where the source's top-left and top-right corners land, as TL, TR, BL, BR of the target
        String[][] lands = {{"TL", "TR"}, {"BL", "BR"}, {"TR", "TL"}, {"BR", "BL"},
            {"TL", "BL"}, {"TR", "BR"}, {"BL", "TL"}, {"BR", "TR"}};
        for (int t = 0; t < 8; t++) {
            g[0].drawRegion(img, 0, 0, 20, 10, t, 100, 50, Graphics.LEFT | Graphics.TOP);
            float[] d = draws.get(draws.size() - 1);
            int w = t < 4 ? 20 : 10, h = t < 4 ? 10 : 20;
            for (int c = 0; c < 2; c++) {
                String at = lands[t][c];
                float[] want = {100 + (at.charAt(1) == 'R' ? w : 0), 50 + (at.charAt(0) == 'B' ? h : 0)};
                assertArrayEquals(want, corner(d, c, 0), "transform " + t + " corner " + c);
            }
        }
    }

    @Test
    void clipBecomesTheWindowScissor() {
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 800; }
            public int getHeight() { return 480; }
            public int getBackBufferWidth() { return 800; }
            public int getBackBufferHeight() { return 480; }
        };
        RenderContext.init();
        RenderContext.beginFrame(); // sets the view's camera, as each frame does
        List<String> scissors = new ArrayList<>();
        GL20 stub = Gdx.gl;
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            if (m.getName().equals("glScissor")) scissors.add(Arrays.toString(a));
            return m.invoke(stub, a);
        });
        Graphics[] g = new Graphics[1];
        List<float[]> draws = recordDraws(g);
        g[0].setClip(10, 20, 30, 40);
        g[0].drawImage(Image.createRGBImage(new int[4], 2, 2, true), 0, 0, Graphics.LEFT | Graphics.TOP);
        Gdx.gl = Gdx.gl20 = stub;
        assertEquals(1, draws.size());
        // view pixels are 1.25 window pixels; the scissor's y counts up from the window's bottom
        assertEquals(List.of("[13, 405, 38, 50]"), scissors);
    }

    @Test
    void startFilesLoadAndImagesComeByName() throws Exception {
        java.nio.file.Path res = java.nio.file.Files.createTempDirectory("res");
        java.nio.file.Files.createDirectories(res.resolve("gui"));
        java.nio.file.Files.write(res.resolve("gui/a.png"), png(5, 3, 0xFFFFFFFF));
        core.Assets.assetRoot = res.toString();
        core.Assets.getInstance().load();
        assertNotNull(core.Assets.getInstance().getSkin().get(TextField.TextFieldStyle.class));
        assertNotNull(core.Assets.getInstance().getSkin().getFont("FACE_MONOSPACE"));
        // the shipped font covers Vietnamese
        assertNotNull(core.Assets.getInstance().getSkin().getFont("font").getData().getGlyph('\u1ea5'));
        assertEquals(3, Image.createImage("/gui/a.png").getHeight());
        assertEquals(5, Image.createImage("res/gui/a.png").getWidth());
        assertNull(Image.createImage("/missing.png"));
    }
}
