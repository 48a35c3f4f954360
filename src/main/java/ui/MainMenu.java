/*
 * Builds eight on-screen buttons in a four-by-two grid along the bottom of the view, acting as a
 * keypad. Seven of them send key-down and key-up codes through SceneManager's input handler, and
 * the "LUC MAX" button starts a new game3.LucMax. Buttons with blank titles show a rotated half of
 * the arrow image as their label. The grid is laid out from the top and then shifted down by the
 * screen height minus bottomMargin.
 */
package ui;

import app.GameApp;
import assets.Paths;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import core.Assets;
import core.RenderContext;
import com.badlogic.gdx.graphics.Texture;
import java.util.ArrayList;
import scene.SceneManager;

public class MainMenu {
    /**
     * Indexed by button position, but only the blank-titled positions 1, 4, 5 and 6 are read,
     * giving 450, 0, -90 and 180 degrees.
     */
    int[] rotations = new int[]{0, 450, 0, 0, 0, -90, 180, 315, 180, 0, 0};

    private ArrayList<Button> buttons = new ArrayList<>();
    /**
     * Gap in pixels between buttons, both across and down.
     */
    private float spacing = 0.5F;
    private int bottomMargin;

    private void launchGame(int gameIndex) {

        System.out.println("Creating LucMax for game " + gameIndex);

        // Indices 0 to 5 all create and show a new game3.LucMax, and any other index throws
        // IllegalArgumentException.
        switch (gameIndex) {
            case 0:
                new game3.LucMax().show();
                break;
            case 1:
                new game3.LucMax().show();
                break;
            case 2:
                new game3.LucMax().show();
                break;
            case 3:
                new game3.LucMax().show();
                break;
            case 4:
                new game3.LucMax().show();
                break;
            case 5:
                new game3.LucMax().show();
                break;
            default:
                throw new IllegalArgumentException("Invalid game index for LucMax: " + gameIndex);
        }

        System.out.println("LucMax handled successfully for game " + gameIndex);
    }

    public MainMenu() {
        // keys[i] is the code sent for button i, and entry 2 is never sent because button 2
        // launches the game instead.
        byte[] keys = new byte[]{-6, -1, 0, -7, -3, -2, -4, -5};
        String[] titles = new String[]{"F1", "", "LUC MAX", "F2", "", "", "", "OK"};

        final int screenWidth = RenderContext.getScreenWidth();
        final int screenHeight = RenderContext.getScreenHeight();

        int buttonWidth = screenWidth / 4;
        int buttonHeight = screenHeight / 6;

        // Twice the row height, used to lift the grid back up from the screen bottom.
        bottomMargin = buttonHeight << 1;

        // Each button is 8 pixels shorter than its grid row.
        int contentHeight = buttonHeight - 8;

        float totalWidth = spacing + buttonWidth;
        // Centres four columns. For example, screen width 320 gives buttonWidth 80 and totalWidth
        // 80.5, so startX is (320 - 322) / 2 = -1.
        float startX = (screenWidth - totalWidth * 4) / 2f;

        for(int i = 0; i < 8; ++i) {
            // Each button loads its own copy of the image, and the region below keeps only its top
            // half.
            Texture texture = new Texture(Assets.getFileHandle(Paths.resourcesFolder + "ar2.png"));
            int textureWidth = texture.getWidth();
            int textureHeight = texture.getHeight();
            TextureRegion region = new TextureRegion(texture, 0, 0, textureWidth, textureHeight / 2);

            float x = startX + (i % 4) * (buttonWidth + spacing);
            // Row 0 sits at y 16, and row 1 sits contentHeight + 0.5 lower.
            float y = 16 + (i / 4) * (contentHeight + spacing);
            final Button button = new Button(x, y, buttonWidth, contentHeight);
            button.setSize(buttonWidth, contentHeight);
            button.setPosition(x, y);
            button.setText(titles[i]);


            if (titles[i].isEmpty()) {
                Sprite sprite = new Sprite(region);
                sprite.setOrigin(sprite.getWidth() / 2.0F, sprite.getHeight() / 2.0F);
                sprite.setRotation(rotations[i]);
                button.setLabel(sprite);
            }

            if (i == 2) {
                // The button id is ignored, and the game chosen depends on GameApp.currentLevel at
                // click time.
                button.setListener((id) -> this.launchCurrentGame(id));
            } else {
                // A per-iteration copy of i, since the lambdas need an effectively final value.
                int buttonIndex = i;
                button.setListener((id) -> keyDown(keys, buttonIndex, id));
                button.setOnRelease(() -> keyUp(keys, buttonIndex));
            }

            buttons.add(button);
        }

        for (Button b : buttons) {
            // For example, a view height of 480 gives buttonHeight 80 and bottomMargin 160, so
            // every button moves down 320 and row 0 lands at y 336.
            b.setPosition(b.getLeft(), b.getTop() + RenderContext.getScreenHeight() - bottomMargin);
        }
    }

    private static void keyDown(byte[] keys, int i, int id) {
        // The id argument is unused, and keys[i] alone selects the code.
        SceneManager.inputHandler.sendKeyDown(keys[i]);
    }

    private static void keyUp(byte[] keys, int i) {
        SceneManager.inputHandler.sendKeyUp(keys[i]);
    }

    /**
     * Any failure, including an out-of-range level, falls back to game3's LucMax.
     */
    private void launchCurrentGame(int buttonId) {
        // The level is read at click time, so a level set after the menu was built is used.
        int currentLevel = GameApp.currentLevel;
        try {
            this.launchGame(currentLevel);
        } catch (Exception e) {
            System.err.println("Failed to create LucMax for game " + currentLevel + ": " + e.getMessage());
            new game3.LucMax().show();
        }

    }

    public ArrayList<Button> getButtons() {
        return buttons;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
