/*
 * Scrollable screen listing LevelEntry rows, each 50 pixels tall, with the selected row
 * highlighted. Keys move the selection with wraparound, and touch drags move the scroll target. A
 * tap on a row selects it, and a tap on the already-selected row runs its command. After every
 * selection change, buildMenu rebuilds the soft-key commands for the selected level. scrollPos
 * eases toward scrollTarget one step per onLeave call. setLevels must run before onEnter, because
 * buildMenu reads the selected entry.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends GameScreen {
    public static LevelSelectScreen instance;
    /**
     * scrollPos is the pixel offset the list is drawn at, and scrollTarget is where it is heading.
     * scrollDelta holds the last step size. maxScroll, set in setLevels, bounds the target.
     */
    private int scrollPos,  scrollTarget,  scrollDelta,  maxScroll;
    private int selectedIndex;
    private Vector levels;
    
    /**
     * Holds scrollPos at the moment a drag starts. dragging stays true from the first touch until
     * the next click.
     */
    private int touchStartScroll = 0;
    private boolean dragging = false;

    public final void onEnter() {
        super.onEnter();
        buildMenu();
        GameCanvas.clean();
    }
    /**
     * The left command follows the star fields. With both set it is a menu holding play and exit.
     * With only the first set it is play, and with only the second it is exit. With neither set,
     * there is no left command.
     */
    private void buildMenu() {
        MenuItem playItem = new MenuItem(Strings.getPlayLabel(),
                new ShowYesNoAction(this));
        MenuItem exitItem = new MenuItem(Strings.getExitLabel(),
                new ConfirmExitAction(this));

        if (selectedLevel().firstStars != -1
                && selectedLevel().secondStars != -1) {
            leftCommand = new MenuItem("Menu", new ShowOptionsAction(playItem, exitItem));
        } else {
            leftCommand = null;
            if (selectedLevel().firstStars != -1) {
                leftCommand = playItem;
            }
            if (selectedLevel().secondStars != -1) {
                leftCommand = exitItem;
            }
        }
        rightCommand = new MenuItem(Strings.getMenuLabel(), new OpenMainMenuAction());
    }

    /**
     * Each step covers a quarter of the remaining gap, rounded down by the shift. From 0 toward
     * 100, the position goes 25, 43, 57, 67 and so on.
     */
    public final void scrollStep() {
        if (scrollPos != scrollTarget) {
            scrollPos += (scrollDelta = (scrollTarget - scrollPos) >> 2);
        }
    }

public final void handleInput() {
    super.handleInput();
    // Flag 8 advances and flag 2 goes back. Each flag is cleared once handled, so one press moves
    // one row.
    boolean[] k = GameCanvas.inputKey;
    if (k[8] || k[2]) {
        if (k[8]) {
            k[8] = false;
            if (++selectedIndex == levels.size()) { //exceed list .size()
                selectedIndex = 0;
            }
        } else {
            k[2] = false;
            if (--selectedIndex < 0) {
                selectedIndex = levels.size() - 1; //from top -> down
            }
        }

        // This places the selected row about two lines below the viewport top. With index 6,
        // viewportY 200 and lineHeight 20, the target is 300 - 160 = 140. It is then clamped to
        // the range 0 to maxScroll.
        scrollTarget = selectedIndex * 50 - (GameCanvas.viewportY - GameScreen.lineHeight * 2);
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
        // At either end, the position jumps straight to the target. A wrap from last to first
        // therefore skips the easing across the whole list.
        if (selectedIndex == levels.size() - 1 || selectedIndex == 0)
        {
            scrollPos = scrollTarget;
        }
        buildMenu();
    }

    //touch
    {
        if (GameCanvas.onTouch) {
            if (!dragging) {
                touchStartScroll = scrollPos;
                dragging = true;

            }
            // The drag adds xTouch minus yTouch to the scroll position taken at drag start,
            // clamped like the key path.
            scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        if (GameCanvas.onClick) {
            dragging = false;

            // A click counts as a tap only when that difference is under 10 in magnitude and it
            // lands above the bottom bar.
            int xx = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - GameScreen.bottomBarHeight)
                    && Math.abs(xx) < 10) {
                // Row index from touch height. With scrollTarget 100, yTouch 85 and lineHeight 15,
                // (100 + 85 - 15) / 50 gives 3.
                int index = (scrollTarget + GameCanvas.yTouch - GameScreen.lineHeight) / 50;
                // A tap on the row already selected runs its left command, or the center command
                // when there is no left one. This happens before the new index is stored and
                // clamped.
                if (index == selectedIndex) {
                    if (leftCommand != null) {
                        leftCommand.action.run();
                    } else if (centerCommand != null) {
                        centerCommand.action.run();
                    }
                }
                selectedIndex = index;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= levels.size()) {
                    selectedIndex = levels.size() - 1;
                }
                buildMenu();
            }
        }
    }
}
    public final void paint(Graphics g) {
         g.setClip(0,0,GameCanvas.wdith,GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawLayerBack(g);
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(GameMenu2.groundTile, i, GameCanvas.hieght - 62, 0);
        }
        Fonts.LargeFont.drawString(g, Strings.getLevelsTitle(), 10, 3, 0);
        int hs = 0;
        // The list starts 30 pixels below the title, clipped above the bottom bar, then shifted up
        // by scrollPos.
        g.translate(0, 30);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght -25 - GameScreen.lineHeight);
        g.translate(0, -scrollPos);
        for (int i = 0; i < levels.size(); i++) {
            if (i == selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(0, hs, GameCanvas.wdith, 49);
            }
            // After the two translates, -getTranslateY() tracks the scroll position, so only rows
            // within about one screen height of it get text. The highlight above is drawn either
            // way.
            if (i * 50 > -g.getTranslateY() && i * 50 < -g.getTranslateY() + GameCanvas.hieght) {
                LevelEntry level = (LevelEntry) levels.elementAt(i);
                int lev = level.level;
                String name = level.name;
                Fonts.TitleFont.drawString(g, "Level: " + lev + ": " + name, 5, hs, 0);
                String stars = Strings.getStarsLabel() + ": ";
                // The star text follows the same four cases as buildMenu.
                if (level.firstStars != -1 && level.secondStars != -1) {
                    stars += level.firstStars + Strings.getFirstStarSuffix() + " - " + level.secondStars + " " + Strings.getSecondStarSuffix();
                } else {
                    if (level.firstStars != -1) {
                        stars += level.firstStars + Strings.getFirstStarSuffix();
                    }
                    if (level.secondStars != -1) {
                        stars += level.secondStars + Strings.getSecondStarSuffix();
                    }
                }

                Fonts.SmallFont.drawString(g, stars, 5, hs + 18, 0);
                // The entry's stars field is shown as the coin count.
                Fonts.SmallFont.drawString(g, Strings.getCoinsLabel() + ": " + level.stars + " " + Strings.getCoinsUnit(), 5, hs + 34, 0);
            }
            hs += 50;
        }
        // The base screen paints last, over the list.
        super.paint(g);
    }

    /**
     * Advances the background and takes one easing step of the scroll position.
     */
    public final void onLeave() {
        ScrollingBackground.update();
        scrollStep();
    }

    public final void setLevels(Vector levels) {
        this.levels = levels;
        // The list height less the visible area, plus 10 pixels. With 10 levels, height 320,
        // lineHeight 20 and bottom bar 25: 500 - 275 + 10 = 235. A list that fits gives 0.
        maxScroll = (levels.size() * 50 - (GameCanvas.hieght - (GameScreen.lineHeight + GameScreen.bottomBarHeight)) + 10);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final LevelEntry selectedLevel() {
        // An empty list makes elementAt throw here.
        return (LevelEntry) levels.elementAt(selectedIndex);
    }
}
