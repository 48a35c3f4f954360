package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable level list with fixed 50 px rows built from LevelInfo entries.
 */
public final class LevelSelectScreen extends BaseScreen {

    /**
     * Play needs minValue and exit needs maxValue. Both together give a "Menu" pair, and neither
     * clears leftCommand. The list must be non-empty.
     */
    private void buildCommands() {
        MenuItem playCommand = new MenuItem(Strings.playLabel(), new ConfirmAction(this));
        MenuItem exitCommand = new MenuItem(Strings.exitLabel(), new ConfirmExitAction(this));
        if(selectedItem().minValue != -1 && selectedItem().maxValue != -1) {
            leftCommand = new MenuItem("Menu", new ShowPairAction(playCommand, exitCommand));
        } else {
            leftCommand = null;
            if(selectedItem().minValue != -1)
                leftCommand = playCommand;
            if(selectedItem().maxValue != -1)
                leftCommand = exitCommand;
        }
        rightCommand = new MenuItem(Strings.backLabel(), new ReturnToMenuAction());
    }

    @Override
    public final void show() {
        super.show();
        buildCommands();
        GameCanvas.clean();
    }

    /**
     * Each frame moves a quarter of the gap. From 0 toward 100 it goes 25, 43, 57. A positive gap
     * under 4 is closed in one step.
     */
    public final void animate() {
        if(scrollPos != scrollTarget) {
            scrollPos += (scrollDelta = (scrollTarget - scrollPos) >> 2);
            if(scrollDelta == 0)
                scrollPos = scrollTarget;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean keys[] = GameCanvas.inputKey;
        // Keys are consumed so one press moves one row, wrapping at both ends.
        if(keys[8] || keys[2]) {
            if(keys[8]) {
                keys[8] = false;
                if(++selectedIndex == levels.size())
                    selectedIndex = 0;
            } else {
                keys[2] = false;
                if(--selectedIndex < 0)
                    selectedIndex = levels.size() - 1;
            }
            // Target keeps the selection inside the panel, clamped to [0, maxScroll]. At either
            // end the position jumps there without easing.
            if((scrollTarget = selectedIndex * 50 - (GameCanvas.centerY - lineHeight * 2)) < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(selectedIndex == levels.size() - 1 || selectedIndex == 0)
                scrollPos = scrollTarget;
            buildCommands();
        }
        if(GameCanvas.onTouch) {
            if(!touchActive) {
                touchStart = scrollPos;
                touchActive = true;
            }
            scrollTarget = touchStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(scrollTarget < 0)
                scrollTarget = 0;
        }
        if(GameCanvas.onClick) {
            touchActive = false;
            int dragDelta = GameCanvas.touchStartY - GameCanvas.pointerY;
            if(GameCanvas.checkClick(0, 0, GameCanvas.width, GameCanvas.height - commandBarHeight) && Math.abs(dragDelta) < 10) {
                // Row under a tap is (scrollTarget + pointerY - lineHeight) / 50. Tapping the
                // selected row runs the left command, or the centre one if no left command is set.
                int row = (scrollTarget + GameCanvas.pointerY - lineHeight) / 50;
                if(row == selectedIndex)
                    if(leftCommand != null)
                        leftCommand.action.perform();
                    else
                    if(centerCommand != null)
                        centerCommand.action.perform();
                // The index from a tap can fall outside the list, so it is clamped.
                selectedIndex = row;
                if(selectedIndex < 0)
                    selectedIndex = 0;
                if(selectedIndex >= levels.size())
                    selectedIndex = levels.size() - 1;
                buildCommands();
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        Background.draw(g);
        ParallaxBackground.drawLayers(g);
        // Ground tiles are drawn every 32 px, 62 px above the bottom.
        for(int i = 0; i <= GameCanvas.width; i += 32)
            g.drawImage(TerrainMapScreen.tileBackground, i, GameCanvas.height - 62, 0);

        Fonts.LargeFont.drawString(g, Strings.title(), 10, 3, 0);
        // Below the 30 px header, the list is clipped above the footer.
        g.translate(0, 30);
        g.setClip(0, 1, GameCanvas.width, (GameCanvas.height - 25) - lineHeight);
        g.translate(0, -scrollPos);
        for(int j = 0; j < levels.size(); j++) {
            if(j == selectedIndex) {
                g.setColor(0xffd200);
                g.fillRect(0, j * 50, GameCanvas.width, 49);
            }
            // Rows outside the visible span are skipped, but the highlight is drawn before this
            // check.
            if(j * 50 <= -g.getTranslateY() || j * 50 >= -g.getTranslateY() + GameCanvas.height)
                continue;
            LevelInfo levelinfo = (LevelInfo)levels.elementAt(j);
            Fonts.MediumFont.drawString(g, "Level: " + levelinfo.unlockedLevel + ": " + levelinfo.name, 5, j * 50, 0);
            String progressText = Strings.progressLabel() + ": ";
            if(levelinfo.minValue != -1 && levelinfo.maxValue != -1) {
                progressText = (new StringBuilder()).append(progressText).append(levelinfo.minValue).append(Strings.starLabel()).append(" - ").append(levelinfo.maxValue).append(" ").append(Strings.maxUnit()).toString();
            } else {
                if(levelinfo.minValue != -1)
                    progressText = (new StringBuilder()).append(progressText).append(levelinfo.minValue).append(Strings.starLabel()).toString();
                if(levelinfo.maxValue != -1)
                    progressText = (new StringBuilder()).append(progressText).append(levelinfo.maxValue).append(Strings.maxUnit()).toString();
            }
            Fonts.SmallFont.drawString(g, progressText, 5, 18 + j * 50, 0);
            Fonts.SmallFont.drawString(g, Strings.starsLabel() + ": " + levelinfo.stars + " " + Strings.starWord(), 5, 34 + j * 50, 0);
        }

        super.paint(g);
    }

    @Override
    public final void update() {
        ParallaxBackground.updateClouds();
        animate();
    }

    public final void setItems(Vector vector) {
        levels = vector;
        // Example: 10 levels, height 320, lineHeight 15, commandBarHeight 25 gives
        // 500 - 280 + 10 = 230.
        maxScroll = levels.size() * 50 - (GameCanvas.height - (lineHeight + commandBarHeight)) + 10;
        if(maxScroll < 0)
            maxScroll = 0;
    }

    public final LevelInfo selectedItem() {
        return (LevelInfo)levels.elementAt(selectedIndex);
    }

    private Vector levels;
    private int scrollTarget;
    private int scrollPos;
    private int scrollDelta;
    private int maxScroll;
    private int selectedIndex;
    private int touchStart = 0;
    private boolean touchActive = false;
    public static LevelSelectScreen instance;

}
