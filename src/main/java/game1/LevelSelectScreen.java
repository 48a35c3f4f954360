/*
 * Scrollable list of level entries, 50 pixels per row, that the player moves through with keys 2
 * and 8 or by touch. setLevels must run before the screen is entered, because onEnter, update and
 * render all read the levels Vector, and maxScroll comes from its size. Input sets scrollTarget;
 * smoothScroll, which onExit calls, eases scrollPos toward it, and render offsets the rows by
 * scrollPos. Each change of selection rebuilds the soft keys from the selected entry's minMoves
 * and maxMoves.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.q_2;

public final class LevelSelectScreen extends BaseScreen2
{
    public static LevelSelectScreen instance;
    private Vector levels;
    /**
     * scrollTarget is where input wants the list to be, scrollPos is the offset render draws with,
     * and maxScroll caps both; scrollStep is just the last step taken.
     */
    private int scrollTarget, scrollPos, scrollStep, maxScroll;
    private int selected;
    /**
     * touchStartScroll holds scrollPos from the moment a drag began; dragging marks that a drag is
     * underway until the click is released.
     */
    private int touchStartScroll = 0;
    private boolean dragging = false;

    /**
     * If both limits are set, left opens a menu with recall and exit. If only minMoves is set,
     * left is recall. If only maxMoves is set, left is exit. If neither is set, left is cleared.
     */
    private void rebuildButtons()
    {
        MenuItem recall = new MenuItem(Strings.recallLabel(), new ConfirmRecallAction(this));
        MenuItem exit = new MenuItem(Strings.exitLabel(), new ConfirmExitAction2(this));
        if (getSelectedLevel().minMoves != -1 && getSelectedLevel().maxMoves != -1)
        {
            leftSoftKey = new MenuItem("Menu", new OpenPairAction(recall, exit));
        }
        else
        {
            leftSoftKey = null;
            if (getSelectedLevel().minMoves != -1)
            {
                leftSoftKey = recall;
            }
            if (getSelectedLevel().maxMoves != -1)
            {
                leftSoftKey = exit;
            }
        }
        // The right soft key is rebuilt as Back whatever the entry's limits.
        rightSoftKey = new MenuItem(Strings.backLabel(), new BackAction());
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
        // rebuildButtons reads the selected entry, so the levels list must be non-empty here;
        // otherwise Vector.elementAt throws ArrayIndexOutOfBoundsException.
        rebuildButtons();
        GameCanvas.clean();
    }

    @Override
    public final void smoothScroll()
    {
        // moves a quarter of the remaining distance per call
        if (scrollPos == scrollTarget)
        {
            return;
        }
        else
        {
            // Example: with target 100 and pos 0, the steps are 25, 18 and 14, giving positions
            // 25, 43 and 57. The arithmetic shift rounds toward minus infinity.
            scrollStep = (scrollTarget - scrollPos) >> 2;
            if (scrollStep == 0)
            {
                // For positive gaps of 1 to 3 the shift yields 0, so the remainder is taken in one
                // step. Without this the list would stall short of its target. Negative gaps never
                // shift to 0.
                scrollStep = scrollTarget - scrollPos;
            }
            scrollPos += scrollStep;
        }
    }

    @Override
    public final void update()
    {
        super.update();
        boolean[] keys = GameCanvas.inputKey;
        // Breaking out of this block when neither key is pressed skips the scroll recomputation
        // and the button rebuild.
        keyMove:
        {
            if (keys[8])
            {
                // The key flag is consumed here, so a held key moves only one row per press.
                keys[8] = false;
                selected++;
                if (selected == levels.size())
                {
                    selected = 0;
                }
            }
            else if (keys[2])
            {
                keys[2] = false;
                selected--;
                if (selected < 0)
                {
                    selected = levels.size() - 1;
                }
            }
            else
            {
                break keyMove;
            }
            
            // This aims to place the selected row just below the top of the view. Example:
            // selected 6, viewOffset 100, lineHeight 20 gives 300 - 60 = 240 before clamping to
            // the range 0 to maxScroll.
            scrollTarget = selected * 50 - (GameCanvas.viewOffset - BaseScreen2.lineHeight * 2);
            if (scrollTarget < 0)
            {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll)
            {
                scrollTarget = maxScroll;
            }
            // After a wrap to the first or last row, scrollPos jumps straight to the target
            // instead of easing across the whole list.
            if (selected == levels.size() - 1 || selected == 0)
            {
                scrollPos = scrollTarget;
            }
            rebuildButtons();
        }
        
        if (GameCanvas.onTouch)
        {
            // The drag is anchored to the position at its first touch frame, so the distance moved
            // is always measured from that start.
            if (!dragging)
            {
                touchStartScroll = scrollPos;
                dragging = true;
            }
            scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll)
            {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0)
            {
                scrollTarget = 0;
            }
        }
        if (GameCanvas.onClick)
        {
            dragging = false;
            // Only taps above the soft key strip count; taps on the strip are left to the soft
            // keys.
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.softkeyHeight))
            {
                // A difference under 10 between xTouch and yTouch is treated as a tap rather than
                // a drag.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
                {
                    // Example: scrollTarget 100, yTouch 180, lineHeight 20 gives (100 + 180 - 20)
                    // / 50 = 5. Integer division truncates toward zero, so values from -49 to 49
                    // all give 0.
                    int index = (scrollTarget + GameCanvas.yTouch - BaseScreen2.lineHeight) / 50;
                    // Tapping the already-selected row runs the left soft key's action, or the
                    // center key's action if there is no left key.
                    if (index == selected)
                    {
                        if (leftSoftKey != null)
                        {
                            leftSoftKey.action.execute();
                        }
                        else if (centerSoftKey != null)
                        {
                            centerSoftKey.action.execute();
                        }
                    }
                    selected = index;

                    // The index is clamped only after the comparison above, so a tap below the
                    // last row selects the last row without running its action.
                    if (selected < 0){ selected = 0;}
                    if (selected >= levels.size()){ selected = levels.size() - 1;}

                    rebuildButtons();
                }
            }
        }
    }

    @Override
    public final void render(q_2 g)
    {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        CloudLayer.drawBackClouds(g);
        // A row of 32-pixel tiles spans the full width, 62 pixels above the bottom edge.
        for (int i = 0; i <= GameCanvas.wdith; i += 32)
        {
            g.d(RoomScreen.tileImage, i, GameCanvas.hieght - 62, 0);
        }
        int titleY = 3;
        Fonts.largeFont.drawString(g, Strings.levelTitle(), 10, titleY, 0);
        g.w(0, 30);
        g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - BaseScreen2.lineHeight);
        int offsetY = 0;
        g.w(0, -scrollPos);
        for (int i = 0, value, s; i < levels.size(); i++)
        {
            if (i == selected)
            {
                // The highlight is 49 pixels tall within a 50-pixel row, leaving a one-pixel gap
                // between rows.
                g.u(0xffd200);
                g.l(0, offsetY, GameCanvas.wdith, 49);
            }
            // Rows whose top, i * 50, falls outside a screen-height window beginning at -g.s() are
            // skipped; only their offset advances.
            if ((value = i * 50) > -g.s()
                && value < -g.s() + GameCanvas.hieght)
            {
                LevelInfo2 item = (LevelInfo2) levels.elementAt(i);
                String s3 = "";
                s3 += item.name;
                Fonts.mediumFont.drawString(g, "Level: " + item.level + ": " + s3, 5, offsetY, 0);
                // Each row has three text lines, at offsets 0, 18 and 34 from the row's top.
                int s4 = 18;
                s = 34;
                s4 += offsetY;
                s += offsetY;
                s3 = Strings.stageLabel() + ": ";
                // Example: minMoves 5 with maxMoves -1 shows only the minimum part; when both are
                // -1, only the stage label and colon remain.
                if (item.minMoves != -1 && item.maxMoves != -1)
                {
                    s3 += item.minMoves + Strings.minMovesUnit() + " - " + item.maxMoves + " " + Strings.maxMovesUnit();
                }
                else
                {
                    if (item.minMoves != -1)
                    {
                        s3 += item.minMoves + Strings.minMovesUnit();
                    }

                    if (item.maxMoves != -1)
                    {
                        s3 += item.maxMoves + Strings.maxMovesUnit();
                    }
                }
                Fonts.SmallFont.drawString(g, s3,
                    5, s4, 0);
                s4 = item.stars;
                Fonts.SmallFont.drawString(g, Strings.starsLabel() + ": " +
                    s4 + " " + Strings.starsUnit(),
                    5, s, 0);
            }
            offsetY += 50;
        }

        super.render(g);
    }

    @Override
    public final void onExit()
    {
        CloudLayer.updateClouds();
        smoothScroll();
    }

    public final void setLevels(Vector value)
    {
        levels = value;
        // Example: 10 levels, height 320, lineHeight 20 and softkeyHeight 25 give 500 - 275 + 10 =
        // 235. A list shorter than the view clamps to 0.
        maxScroll = levels.size() * 50 - (GameCanvas.hieght - (BaseScreen2.lineHeight + BaseScreen2.softkeyHeight)) + 10;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
    }

    public final LevelInfo2 getSelectedLevel()
    {
        // Requires selected to lie between 0 and size - 1, which update keeps true after every key
        // or tap.
        return (LevelInfo2) levels.elementAt(selected);
    }
}
