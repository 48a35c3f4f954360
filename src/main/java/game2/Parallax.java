/*
 * Scrolls and draws background layers and clouds at different speeds, using static positions
 * shared by all callers. The image fields are read from MapScreen when Parallax is first
 * initialised, so MapScreen.selectImage and tileImages must be set before then, and a later
 * reassignment there is not seen here. updateLayers and updateClouds advance the positions on each
 * call, and drawLayers or drawBackground paint them.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class Parallax {
    private static int scrollX2 = 60;
    private static int scrollX3 = 170;
    private static int[] layerX = new int[]{0,GameCanvas.hw, 20,GameCanvas.wdith/2+10};
    private static int[] layerY = new int[]{30, 80, 40,0};
    private static int[] layerSpeed = new int[]{2, 1, 1,1};
    private static v_2 background =MapScreen.selectImage;
    public static v_2[] layers =MapScreen.tileImages;

    /**
     * Layers 0 and 1 move by their speed on every call, layer 3 on every call and layer 2 only on
     * even ticks; each is set back to minus its image's m() once past wdith, and layer 3 reuses
     * image 2.
     */
    public static void updateLayers() {
        for (int i = 0; i < 2; ++i) {
            layerX[i] += layerSpeed[i];
            if (layerX[i] > GameCanvas.wdith) {
                layerX[i] = -layers[i].m();
            }
        }
        layerX[3]+=layerSpeed[3];
        if (layerX[2] > GameCanvas.wdith) {
            layerX[2] = -layers[2].m();
        }
        if (layerX[3] > GameCanvas.wdith) {
            layerX[3] = -layers[2].m();
        }
        if(GameCanvas.gameTick%2==0)
            layerX[2]+=layerSpeed[2];
    }

    /**
     * Cloud 3 steps on even ticks and cloud 2 on every third tick, and both wrap the same way as
     * the layers.
     */
    public static void updateClouds() {
        int timer = GameCanvas.gameTick;
        if (timer % 2 == 0) {
            ++scrollX3;
        }

        if (timer % 3 == 0) {
            ++scrollX2;
        }
        if (scrollX2 > GameCanvas.wdith) {
            scrollX2 = -Backdrop.cloudImage.m();
        }
        if (scrollX3 > GameCanvas.wdith) {
            scrollX3 = -Backdrop.cloudImage.m();
        }
    }


    public static void drawLayers(q_2 g) {
            g.d(Backdrop.sunImage, GameCanvas.wdith - 20, 20, 24);
            g.d(layers[2], layerX[2], 100, 0);
            g.d(layers[2], layerX[3], 20, 0);
            g.d(layers[1], layerX[1], layerY[1], 0);
            g.d(Backdrop.cloudImage, scrollX2, 20, 0);
            g.d(Backdrop.cloudImage, scrollX3, 50, 0);
            g.d(layers[0], layerX[0], layerY[0], 0);
        }

    public static void drawBackground(q_2 g) {

        g.d(background, 30, 40, 0);
        for (int i = 2; i >=0 ; --i) {
            g.d(layers[i], layerX[i], layerY[i], 0);
        }
    }
}
