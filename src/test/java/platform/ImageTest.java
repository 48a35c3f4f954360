package platform;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import java.io.ByteArrayOutputStream;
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

    @Test
    void anchorsTranslateAndTransforms() {
        List<String> draws = new ArrayList<>();
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture t, float x, float y, float ox, float oy, float w, float h, float sx, float sy,
                             float rot, int srcX, int srcY, int srcW, int srcH, boolean flipX, boolean flipY) {
                draws.add((int) x + "," + (int) y + " r" + (int) rot + (flipX ? " fx" : "") + (flipY ? " fy" : ""));
            }
        };
        Graphics g = new Graphics(batch, new ShapeRenderer());
        Image img = Image.createRGBImage(new int[20 * 10], 20, 10, true);
        g.drawImage(img, 100, 50, Graphics.HCENTER | Graphics.VCENTER);
        g.translate(5, 5);
        g.drawImage(img, 100, 50, Graphics.RIGHT | Graphics.BOTTOM);
        g.drawRegion(img, 0, 0, 20, 10, 2, 100, 50, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(img, 0, 0, 20, 10, 5, 100, 50, Graphics.LEFT | Graphics.TOP);
        assertEquals(List.of("90,45 r0 fy", "85,45 r0 fy", "105,55 r0 fx fy", "115,75 r90 fx fy"), draws);
    }

    @Test
    void startFilesLoad() {
        core.Assets.getInstance().load();
        assertNotNull(core.Assets.getInstance().getSkin().get(TextField.TextFieldStyle.class));
        assertNotNull(core.Assets.getInstance().getSkin().getFont("FACE_MONOSPACE"));
        assertNull(Image.createImage("/missing.png"));
    }
}
