package javax.microedition.lcdui;

import app2.i_2;

import app.GameApp;
import core.Assets;

import i.k_2;
import i.m_2;
import i.p_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a texture and its size. Images built from pixel arrays also keep a copy of those pixels,
 * and slice maps hold strips cut from one decoded image.
 */
public class TextureImage {
    public m_2 texture;
    
public int width;
public int height;
public int[] pixels;
public static Map<Short, TextureImage> slices;
    /**
     * name must not be null. A leading "res" is dropped, so "res/a.png" is looked up as "/a.png".
     * A missing texture prints the name to standard error and returns null.
     */
    public static TextureImage fromResource(String name) {
        if(name.startsWith("res")) {
            name=name.substring(3);
        }
        m_2 t = Assets.getInstance().getTexture(name);
        if(t != null) {
            TextureImage ti = new TextureImage();
            ti.texture = t;
            ti.width = ti.texture.T();
            ti.height = ti.texture.Q();
            return ti;
        } else {
            System.err.println(name);
        }

        return null;
    }

    /**
     * The decode runs as a task passed to GameApp.runOnMainThread, and the calling thread polls
     * every 10 ms until the task sets done. Width and height come from the created texture.
     */
    public static TextureImage decodeBytes(byte[] bytes, int start, int length) {
        final TextureImage ti = new TextureImage();
        // A one-element array, because the lambda can only capture effectively final locals.
        final boolean[] done = {false};
        GameApp.runOnMainThread(1, () -> {
            k_2 pixmap = new k_2(bytes, start, length);
            ti.texture = new m_2(pixmap);
            ti.width = ti.texture.T();
            ti.height = ti.texture.Q();
            done[0] = true;
        });

        while (!done[0]) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ti;
}


    /**
     * pixels is row-major with width * height entries, so the pixel at (x, y) is pixels[y * width
     * + x].
     */
    public static TextureImage fromPixels(int[] pixels, int width, int height) {
        final TextureImage ti = new TextureImage();
        final boolean[] done = {false};
        GameApp.runOnMainThread(1, () -> {
            k_2 pixmap = new k_2(width, height, k_2.c_2.RGBA8888);
            int[] temp_pix = new int[width*height];
            ti.pixels = temp_pix;
            int pixIndex=0;
            int color;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    color = pixels[pixIndex];
                    pixmap.g(x, y, color);
                    temp_pix[pixIndex] = color;
                    // Only the kept copy maps 0xffffff00 to 0; the texture receives the colour
                    // unchanged. readPixels applies the same mapping.
                    if (color == 0xffffff00){
                        temp_pix[pixIndex] = 0;
                    }
                    pixIndex++;
                }
            }
            ti.texture = new m_2(pixmap);

            ti.width = ti.texture.T();
            ti.height = ti.texture.Q();
            ti.texture.H(m_2.b_2.Nearest, m_2.b_2.Nearest);
            done[0] = true;
        });

        while (!done[0]) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ti;
    }
    
    
        /**
         * Splits the image into 16-row strips keyed 0, 1, 2 and so on, with the last strip holding
         * the remainder: height 40 gives 16, 16 and 8 rows. The returned image has the full size
         * but no texture of its own.
         */
        public static TextureImage decodeAsync(byte[] bytes, int offset, int length) {
        final TextureImage container = new TextureImage();
        // slices is static, so each call replaces the map seen through every TextureImage.
        container.slices = new HashMap<>();
        final boolean[] done = {false};

        i_2.a.o(() -> {
            try {
                k_2 p = new k_2(bytes, offset, length);
                int fullW = p.M();
                int fullH = p.J();
                i_2.a.j("Image", "Original Size: " + fullW + "x" + fullH);

                container.width = fullW;
                container.height = fullH;

                int sliceH = 16; 
                int totalSlices = (int) Math.ceil((float)fullH / sliceH);

                for (short i = 0; i < totalSlices; i++) {
                    int startY = i * sliceH;
                    int currentH = Math.min(sliceH, fullH - startY);

                    k_2 strip = new k_2(fullW, currentH, p.F());
                    strip.w(p, 0, 0, 0, startY, fullW, currentH);

                    m_2 tex = new m_2(strip);
                    tex.H(m_2.b_2.Nearest, m_2.b_2.Nearest);

                    TextureImage slice = new TextureImage();
                    slice.texture = tex;
                    slice.width = tex.T();
                    slice.height = tex.Q();

                    container.slices.put(i, slice);
                    strip.dispose();
                }

                p.dispose();
                done[0] = true;
            } catch (Exception e) {
                i_2.a.i("Image", "Error: " + e.getMessage());
                e.printStackTrace();
                done[0] = true;
            }
        });

        while (!done[0]) {
            try { Thread.sleep(10); } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return container;
    }
    public static Map<Integer, Map<Short, TextureImage>> sliceSets = new HashMap<>();


        /** Cuts the image into square slices of its width and stores them under the given id. */
        public static TextureImage decodeSliced(byte[] bytes, int offset, int length, int id) {
            // Null or empty bytes return null before any task is posted.
            if (bytes == null || bytes.length == 0) {
                i_2.a.i("Image", "PlayerEquip Error: encodedData is null or empty");
                return null;
            }
            final TextureImage container = new TextureImage();
            if (sliceSets == null) sliceSets = new HashMap<>();
            final boolean[] done = {false};

            i_2.a.o(() -> {
                try {
                    k_2 p = new k_2(bytes, offset, length);
                    int fullW = p.M();
                    int fullH = p.J();

                    if (fullW <= 0 || fullH <= 0) {
                        i_2.a.i("Image", "PlayerEquip Error: Invalid dimensions: " + fullW + "x" + fullH);
                        p.dispose();
                        done[0] = true;
                        return;
                    }

                    container.width = fullW;
                    container.height = fullH;

                    int sliceH = fullW;
                    // Integer division drops leftover rows: a 32x100 image yields 3 slices of
                    // 32x32, and the last 4 rows are unused. An image shorter than it is wide
                    // yields no slices and stores nothing.
                    int totalSlices = fullH / sliceH;
                    if (totalSlices <= 0) {
                        i_2.a.i("Image", "PlayerEquip Error: Invalid number of slices: " + totalSlices);
                        p.dispose();
                        done[0] = true;
                        return;
                    }

                    Map<Short, TextureImage> currentSet = new HashMap<>();

                    for (short i = 0; i < totalSlices; i++) {
                        int startY = i * sliceH;
                        int currentH = Math.min(sliceH, fullH - startY);

                        k_2 strip = new k_2(fullW, currentH, p.F());
                        strip.w(p, 0, 0, 0, startY, fullW, currentH);

                        m_2 tex = new m_2(strip);
                        tex.H(m_2.b_2.Nearest, m_2.b_2.Nearest);

                        TextureImage slice = new TextureImage();
                        slice.texture = tex;
                        slice.width = tex.T();
                        slice.height = tex.Q();

                        currentSet.put(i, slice);
                    }

                    // A later call with the same id replaces the earlier set.
                    sliceSets.put(id, currentSet);
                    p.dispose();
                    done[0] = true;
                } catch (Exception e) {
                    i_2.a.i("Image", "PlayerEquip Error: " + e.getMessage());
                    e.printStackTrace();
                    done[0] = true;
                }
            });

            while (!done[0]) {
                try { Thread.sleep(10); } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return container;
        }



    /** Builds an image from the given pixels; the alpha flag is not used. */
    public static TextureImage fromArgb(int[] rgb, int width, int length, boolean hasAlpha) {
        // length is passed on as the height.
        return fromPixels(rgb, width, length);
    }

    public int getHeight() {
        return height;
    }

    /**
     * Copies a width-by-height block into rgbData from offset, advancing scanlength per row:
     * offset 0, width 4 and scanlength 10 fill rows starting at 0, 10 and 20. It reads only while
     * pixels is null, stops once rgbData is full, and throws if texture is also null.
     */
    public void readPixels(int[] rgbData,int offset,int scanlength,int x,int y,int width,int height){
        if(pixels == null){
            if(texture == null){
                throw new IllegalArgumentException("texture Image getRGB is NULL-----------.");
            }
            p_2 pixdata = texture.S();
            if (!pixdata.d()) {
                pixdata.a();
            }
            k_2 pix = pixdata.i();
            int i = offset;
            for(int j = y; j < y + height; j++) {
                for(int k = x; k < x+width; k++) {
                    if(i >= rgbData.length) return;
                    rgbData[i] = pix.K(k,j);
                    // Same mapping as in fromPixels.
                    if(rgbData[i] == 0xffffff00){
                        rgbData[i]=0;
                    }
                    i++;
                }
                i += scanlength - width;
            }
        }
    }
    public int getWidth() {
        return width;
    }
}
