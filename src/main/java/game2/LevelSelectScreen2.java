/*
 * Shows a scrollable list of levels, each row 50 pixels tall, driven by keys or touch. handleInput
 * moves the selection, computes a scroll target clamped to [0, maxScroll] and rebuilds the soft
 * buttons. onShow eases scrollOffset toward that target, and paint draws the rows shifted by
 * scrollOffset. setLevels must run before the screen is used, because it supplies both the list
 * and maxScroll.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen2 extends BaseScreen
{

    public LevelSelectScreen2()
    {
        touchStartOffset = 0;
        touchStarted = false;
    }

    /**
     * If both ranks exist, the center button offers fight or items in a pair dialog. If only one
     * exists, that one is used. If neither exists, centerButton is cleared.
     */
    private void buildMenu()
    {
        MenuItem fightItem = new MenuItem(Strings.labelFight(), new AskConfirmAction(this));
        MenuItem itemsItem = new MenuItem(Strings.labelItems(), new ConfirmAction2(this));
        if(selectedLevel().rankA != -1 && selectedLevel().rankB != -1)
        {
            centerButton = new MenuItem("Menu", new ShowPairDialogAction(fightItem, itemsItem));
        } else
        {
            centerButton = null;
            if(selectedLevel().rankA != -1)
                centerButton = fightItem;
            if(selectedLevel().rankB != -1)
                centerButton = itemsItem;
        }
        rightButton = new MenuItem(Strings.labelBack(), new GoBackAction());
    }

    @Override
    public final void enter()
    {
        super.enter();
        buildMenu();
        GameCanvas.clean();
    }

    @Override
    public final void updateScroll()
    {
        // Moves a quarter of the remaining gap per call using an arithmetic shift: from 0 toward
        // 100 the offset goes 25, 43, 57 and so on. A positive gap under 4 gives a step of 0, so
        // the offset stays where it is. A negative gap always steps at least -1, so it reaches the
        // target.
        if(scrollOffset != scrollTarget)
        {
            scrollSpeed = (scrollTarget - scrollOffset) >> 2;
            scrollOffset += scrollSpeed;
        }
    }

    @Override
    public final void handleInput()
    {
        super.handleInput();
        boolean moved = false;
        // Key 8 advances to the next level and key 2 to the previous one, each wrapping at the
        // ends. The flag is cleared so that one press moves one row.
        if(GameCanvas.inputKey[8])
        {
            GameCanvas.inputKey[8] = false;
            if(++selected == levels.size())
                selected = 0;
            moved = true;
        } else
        if(GameCanvas.inputKey[2])
        {
            GameCanvas.inputKey[2] = false;
            if(--selected < 0)
                selected = levels.size() - 1;
            moved = true;
        }
        if(moved)
        {
            // Keeps the selected row near the bottom of the view. With viewHeight 240 and
            // lineHeight 20, row 6 gives 300 - 200 = 100 before clamping.
            scrollTarget = selected * 50 - (GameCanvas.viewHeight - BaseScreen.lineHeight * 2);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            // At either end the offset jumps straight to the target instead of easing, so wrapping
            // from last to first does not glide through the whole list.
            if(selected == levels.size() - 1 || selected == 0)
                scrollOffset = scrollTarget;
            buildMenu();
        }
        if(GameCanvas.onTouch)
        {
            if(!touchStarted)
            {
                touchStartOffset = scrollOffset;
                touchStarted = true;
            }
            // Dragging scrolls from the offset captured when the touch began, adding xTouch minus
            // yTouch.
            scrollTarget = touchStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(scrollTarget < 0)
                scrollTarget = 0;
        }
        if(GameCanvas.onClick)
        {
            touchStarted = false;
            // A click counts as a tap only inside the list area and when xTouch and yTouch differ
            // by less than 10.
            int i = GameCanvas.xTouch - GameCanvas.yTouch;
            if(GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.bottomBarHeight) && Math.abs(i) < 10)
            {
                // Finds the row under the tap. With scrollTarget 100, yTouch 85 and lineHeight 20,
                // (100 + 85 - 20) / 50 = 3.
                int j = (scrollTarget + GameCanvas.yTouch - BaseScreen.lineHeight) / 50;
                // Tapping the row that is already selected fires the center button, or the left
                // button when there is no center button.
                if(j == selected)
                {
                    if(centerButton != null)
                        centerButton.action.run();
                    else
                    if(leftButton != null)
                        leftButton.action.run();
                }
                // Clamped because a tap past the last row gives an index beyond the list.
                selected = j;
                if(selected < 0)
                    selected = 0;
                if(selected >= levels.size())
                    selected = levels.size() - 1;
                buildMenu();
            }
        }
    }

    @Override
    public final void paint(Graphics g)
    {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Backdrop.draw(g);
        Parallax.drawBackground(g);
        // Tiles the ground image every 32 pixels across the full width, 62 pixels above the
        // bottom.
        for(int i = 0; i <= GameCanvas.wdith; i += 32)
            g.drawImage(MapScreen.tileImage, i, GameCanvas.hieght - 62, 0);

        Fonts.FontYellow.draw(g, Strings.levelTitle(), 10, 3, 0);
        // The list area starts 30 pixels down and is shifted up by scrollOffset, so row k sits at
        // k * 50 in list coordinates.
        g.translate(0, 30);
        g.t(0, 1, GameCanvas.wdith, (GameCanvas.hieght - 25) - BaseScreen.lineHeight);
        g.translate(0, -scrollOffset);
        int j = 0;
        for(int k = 0; k < levels.size(); k++)
        {
            if(k == selected)
            {
                g.u(0xffd200);
                g.l(0, j, GameCanvas.wdith, 49);
            }
            int l = k * 50;
            // Text is drawn only for rows whose top lies within one screen height after -g.s();
            // every row still advances j by 50.
            if(l > -g.s() && l < -g.s() + GameCanvas.hieght)
            {
                LevelInfo2 info = (LevelInfo2)levels.elementAt(k);
                String s = info.name;
                Fonts.FontNormal.draw(g, "Level: " + info.level + ": " + s, 5, j, 0);
                String rankText = Strings.labelRank() + ": ";
                // Shows both ranks as a range, or only the one that is not -1.
                if(info.rankA != -1 && info.rankB != -1)
                {
                    rankText = rankText + info.rankA + Strings.rankAUnit() + " - " + info.rankB + " " + Strings.rankBUnit();
                } else
                {
                    if(info.rankA != -1)
                        rankText = rankText + info.rankA + Strings.rankAUnit();
                    if(info.rankB != -1)
                        rankText = rankText + info.rankB + Strings.rankBUnit();
                }
                Fonts.FontSmall.draw(g, rankText, 5, j + 18, 0);
                Fonts.FontSmall.draw(g, Strings.labelStars() + ": " + info.stars + " " + Strings.starUnit(), 5, j + 34, 0);
            }
            j += 50;
        }

        super.paint(g);
    }

    @Override
    public final void onShow()
    {
        Parallax.updateLayers();
        updateScroll();
    }

    public final void setLevels(Vector vector)
    {
        levels = vector;
        // The scroll range is the total list height minus the visible area, plus a 10-pixel
        // margin. For example, 10 levels with hieght 320, lineHeight 20 and bottomBarHeight 25
        // give 500 - 275 + 10 = 235. A short list clamps to 0.
        maxScroll = vector.size() * 50 - (GameCanvas.hieght - (BaseScreen.lineHeight + BaseScreen.bottomBarHeight)) + 10;
        if(maxScroll < 0)
            maxScroll = 0;
    }

    /**
     * Throws if the list is empty or not yet set.
     */
    public final LevelInfo2 selectedLevel()
    {
        return (LevelInfo2)levels.elementAt(selected);
    }

    public static LevelSelectScreen2 instance;
    private Vector levels;
    /**
     * Target of the scroll; updateScroll moves scrollOffset toward it, and only the jump at the
     * list ends sets the offset directly.
     */
    private int scrollTarget;
    private int scrollOffset;
    private int scrollSpeed;
    private int maxScroll;
    private int selected;
    private int touchStartOffset;
    private boolean touchStarted;
}
