/*
 * Wraps a libGDX Texture as a J2ME-style image and builds one from a named asset, from encoded
 * image bytes or from an ARGB int array; getRGB reads pixels back out. The byte and pixel
 * factories hand Pixmap and Texture creation as a task to GameApp.runOnMainThread, then poll every
 * 10 ms a flag the task sets, so the caller blocks until the work ends. Two decoders instead cut
 * the decoded picture into horizontal strip textures kept in the static slices and sliceSets maps.
 * fromPixels also keeps an RGBA copy of the pixels, which getRGB reads in place of the texture.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import app.GameApp;
import core.Assets;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Image {
    /**
     * Left null in containers from decodeAsync and decodeSliced, which keep their picture in strip
     * images instead.
     */
    public Texture texture;
    
/**
 * Copied from the texture or decoded picture; getRGB uses width as the row length of pixels.
 */
public int width;
public int height;
/**
 * RGBA8888 copy written only by fromPixels, with 0xffffff00 stored as 0; null otherwise.
 */
public int[] pixels;
/**
 * Strips from the latest decodeAsync call, keyed 0, 1, 2 and so on from the top.
 */
public static Map<Short, Image> slices;
    /**
     * Strips a leading "res" and looks up the rest in Assets, so "res/a.png" is looked up as
     * "/a.png". A missing texture prints the name to standard error and returns null.
     */
    public static Image createImage(String name) {
        if(name.startsWith("res")) {
            name=name.substring(3);
        }
        Texture t = Assets.getInstance().getTexture(name);
        if(t != null) {
            Image image = new Image();
            image.texture = t;
            image.width = image.texture.getWidth();
            image.height = image.texture.getHeight();
            return image;
        } else {
            System.err.println(name);
        }

        return null;
    }

    /**
     * Decodes bytes from start for length bytes into a texture on the task and blocks until it is
     * done. Data the Pixmap cannot decode leaves texture null and ends in an
     * IllegalArgumentException.
     */
    public static Image createImage(byte[] bytes, int start, int length) {
        final Image image = new Image();
        // A final holder, because the lambda can only capture effectively final locals.
        final AtomicBoolean done = new AtomicBoolean(false);
        GameApp.runOnMainThread(1, () -> {
            try {
                Pixmap pixmap = new Pixmap(bytes, start, length);
                image.texture = new Texture(pixmap);
                image.width = image.texture.getWidth();
                image.height = image.texture.getHeight();
            } finally {
                done.set(true);
            }
        });

        // An interrupt is printed and the wait simply goes on until the task finishes.
        while (!done.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (image.texture == null) throw new IllegalArgumentException("image data cannot be decoded");
        return image;
}


    /**
     * Builds a width by height image from row-major ARGB values, which must hold at least width *
     * height entries, and blocks until the texture exists.
     */
    public static Image fromPixels(int[] pixels, int width, int height) {
        final Image image = new Image();
        final AtomicBoolean done = new AtomicBoolean(false);
        GameApp.runOnMainThread(1, () -> {
            Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            int[] keptPixels = new int[width*height];
            image.pixels = keptPixels;
            int pixIndex=0;
            int color;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // J2ME ARGB to the Pixmap's RGBA8888.
                    color = (pixels[pixIndex] << 8) | (pixels[pixIndex] >>> 24);
                    // Example: ARGB 0x80FF0000, half-transparent red, becomes RGBA 0xFF000080.
                    pixmap.drawPixel(x, y, color);
                    keptPixels[pixIndex] = color;
                    // Only the kept copy maps 0xffffff00 to 0; the texture receives the colour
                    // unchanged. getRGB applies the same mapping.
                    if (color == 0xffffff00){
                        keptPixels[pixIndex] = 0;
                    }
                    pixIndex++;
                }
            }
            image.texture = new Texture(pixmap);

            image.width = image.texture.getWidth();
            image.height = image.texture.getHeight();
            // Nearest filtering keeps scaled pixels sharp instead of blending neighbours.
            image.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            done.set(true);
        });

        while (!done.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return image;
    }
    
    
        /**
         * Decodes the bytes and splits the picture into strips 16 rows high, stored in slices. The
         * returned container carries only the full width and height and no texture. After a
         * decoding error it is returned with whatever was filled in before the failure.
         */
        public static Image decodeAsync(byte[] bytes, int offset, int length) {
        final Image container = new Image();
        // slices is static, so each call replaces the map seen through every Image.
        container.slices = new HashMap<>();
        final AtomicBoolean done = new AtomicBoolean(false);

        GameApp.runOnMainThread(1, () -> {
            try {
                Pixmap p = new Pixmap(bytes, offset, length);
                int fullW = p.getWidth();
                int fullH = p.getHeight();
                Gdx.app.log("Image", "Original Size: " + fullW + "x" + fullH);

                container.width = fullW;
                container.height = fullH;

                int sliceH = 16; 
                // Rounds up so a short last strip is kept: a height of 40 gives three strips of
                // 16, 16 and 8 rows.
                int totalSlices = (int) Math.ceil((float)fullH / sliceH);

                for (short i = 0; i < totalSlices; i++) {
                    int startY = i * sliceH;
                    int currentH = Math.min(sliceH, fullH - startY);

                    Pixmap strip = new Pixmap(fullW, currentH, p.getFormat());
                    strip.drawPixmap(p, 0, 0, 0, startY, fullW, currentH);

                    Texture tex = new Texture(strip);
                    tex.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                    Image slice = new Image();
                    slice.texture = tex;
                    slice.width = tex.getWidth();
                    slice.height = tex.getHeight();

                    container.slices.put(i, slice);
                    strip.dispose();
                }

                p.dispose();
                done.set(true);
            } catch (Exception e) {
                Gdx.app.error("Image", "Error: " + e.getMessage());
                e.printStackTrace();
                done.set(true);
            }
        });

        while (!done.get()) {
            try { Thread.sleep(10); } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return container;
    }
    /**
     * Strip sets from decodeSliced, keyed by the caller's id; decoding again under the same id
     * replaces its earlier set.
     */
    public static Map<Integer, Map<Short, Image>> sliceSets = new HashMap<>();


        /** Cuts the image into square slices of its width and stores them under the given id. */
        public static Image decodeSliced(byte[] bytes, int offset, int length, int id) {
            // Null or empty input is logged and yields null without queuing any work.
            if (bytes == null || bytes.length == 0) {
                Gdx.app.error("Image", "PlayerEquip Error: encodedData is null or empty");
                return null;
            }
            final Image container = new Image();
            if (sliceSets == null) sliceSets = new HashMap<>();
            final AtomicBoolean done = new AtomicBoolean(false);

            GameApp.runOnMainThread(1, () -> {
                try {
                    Pixmap p = new Pixmap(bytes, offset, length);
                    int fullW = p.getWidth();
                    int fullH = p.getHeight();

                    // The flag is still set so the caller stops waiting; the container comes back
                    // with zero size and no set stored.
                    if (fullW <= 0 || fullH <= 0) {
                        Gdx.app.error("Image", "PlayerEquip Error: Invalid dimensions: " + fullW + "x" + fullH);
                        p.dispose();
                        done.set(true);
                        return;
                    }

                    container.width = fullW;
                    container.height = fullH;

                    int sliceH = fullW;
                    // Integer division drops a remainder: a 32 by 100 picture gives three 32-row
                    // squares, and its last 4 rows go into none. A picture shorter than it is wide
                    // gives 0 and is rejected below.
                    int totalSlices = fullH / sliceH;
                    if (totalSlices <= 0) {
                        Gdx.app.error("Image", "PlayerEquip Error: Invalid number of slices: " + totalSlices);
                        p.dispose();
                        done.set(true);
                        return;
                    }

                    Map<Short, Image> currentSet = new HashMap<>();

                    for (short i = 0; i < totalSlices; i++) {
                        int startY = i * sliceH;
                        int currentH = Math.min(sliceH, fullH - startY);

                        Pixmap strip = new Pixmap(fullW, currentH, p.getFormat());
                        strip.drawPixmap(p, 0, 0, 0, startY, fullW, currentH);

                        Texture tex = new Texture(strip);
                        tex.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                        Image slice = new Image();
                        slice.texture = tex;
                        slice.width = tex.getWidth();
                        slice.height = tex.getHeight();

                        currentSet.put(i, slice);
                    }

                    sliceSets.put(id, currentSet);
                    p.dispose();
                    done.set(true);
                } catch (Exception e) {
                    Gdx.app.error("Image", "PlayerEquip Error: " + e.getMessage());
                    e.printStackTrace();
                    done.set(true);
                }
            });

            while (!done.get()) {
                try { Thread.sleep(10); } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return container;
        }



    /** Builds an image from the given pixels; without the alpha flag every pixel is opaque. */
    public static Image createRGBImage(int[] rgb, int width, int length, boolean hasAlpha) {
        // Without the alpha flag, a copy gets 0xff in the top byte of each value, leaving the
        // caller's array untouched: 0x00123456 becomes 0xFF123456.
        if (!hasAlpha) {
            int[] opaque = new int[rgb.length];
            for (int i = 0; i < rgb.length; i++) {
                opaque[i] = rgb[i] | 0xff000000;
            }
            rgb = opaque;
        }
        // length is passed on as the height.
        return fromPixels(rgb, width, length);
    }

    public int getHeight() {
        return height;
    }

    /**
     * Copies a width-by-height block into rgbData from offset, advancing scanlength per row:
     * offset 0, width 4 and scanlength 10 fill rows starting at 0, 10 and 20. It reads the kept
     * pixels when there are any, else the texture's pixmap, stops once rgbData is full, and throws
     * if both are null. Values come back as J2ME ARGB.
     */
    public void getRGB(int[] rgbData,int offset,int scanlength,int x,int y,int width,int height){
        // Stays null when kept pixels exist; otherwise it is the texture data's Pixmap, prepared
        // first if needed.
        Pixmap pix = null;
        if(pixels == null){
            if(texture == null){
                throw new IllegalArgumentException("texture Image getRGB is NULL-----------.");
            }
            TextureData pixdata = texture.getTextureData();
            if (!pixdata.isPrepared()) {
                pixdata.prepare();
            }
            pix = pixdata.consumePixmap();
        }
            int i = offset;
            for(int j = y; j < y + height; j++) {
                for(int k = x; k < x+width; k++) {
                    if(i >= rgbData.length) return;
                    // Both sources hold RGBA8888 values; the kept array is indexed with width as
                    // its row length.
                    rgbData[i] = pix != null ? pix.getPixel(k,j) : pixels[j * this.width + k];
                    // Same mapping as in createRGBImage.
                    if(rgbData[i] == 0xffffff00){
                        rgbData[i]=0;
                    }
                    // RGBA8888 to J2ME ARGB.
                    rgbData[i] = (rgbData[i] >>> 8) | (rgbData[i] << 24);
                    i++;
                }
                i += scanlength - width;
            }
    }
    public int getWidth() {
        return width;
    }
}
