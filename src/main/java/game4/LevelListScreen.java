/*
 * Draws and drives a scrolling level screen in one of two modes fixed at construction: mode 0
 * lists the LevelInfo entries given to setItems in 50-pixel rows with a movable selection, and
 * mode 1 shows the single level with stats, a progress bar and per-member countdowns. In mode 1
 * onShow creates the timer arrays and scroll limit that paint and handleInput use, so it must run
 * first. Input sets scrollOffset, clamped to 0..maxScroll; updateScroll, called from onHide, eases
 * scrollPos toward it, and paint shifts everything up by scrollPos. Text too wide for its space
 * scrolls as a marquee through advanceScroll.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LevelListScreen extends GameScreen {
    /**
     * Offset actually drawn; it trails scrollOffset and is moved only by updateScroll and by the
     * jumps in handleInput.
     */
    private int scrollPos;
    /**
     * LevelInfo rows for mode 0, replaced as a whole by setItems.
     */
    Vector items = new Vector();
    public static boolean loaded;
    /**
     * Marquee for the selected row's name in mode 0; x is the pixel offset and y the signed step
     * that advanceScroll adds to it.
     */
    private Bounds nameScroll = new Bounds(0, 1);
    /**
     * Marquee for the selected row's subtitle line in mode 0.
     */
    private Bounds scoreScroll = new Bounds(0, 1);
    /**
     * Marquee for the level tag in mode 1.
     */
    private Bounds subtitleScroll = new Bounds(0, 1);
    /**
     * Marquee for the level name in mode 1.
     */
    private Bounds titleScroll = new Bounds(0, 1);
    /**
     * Highlighted row in mode 0, kept within the list by wrap-around on keys and clamping on taps.
     */
    public int selectedIndex;
    /**
     * Largest allowed scrollOffset; onShow sets it in mode 1 and setItems in mode 0.
     */
    private int maxScroll;
    /**
     * While a touch is held, dragging stays true so touchStartScroll keeps the scrollPos from when
     * the touch began and the drag is measured from there.
     */
    private boolean dragging = false;
    private int touchStartScroll = 0;
    /**
     * 0 selects the list, 1 the detail view; any other value draws and handles neither.
     */
    private int mode;
    /**
     * Level shown in mode 1; it must be set before onShow in that mode.
     */
    public LevelInfo level;
    private int scrollOffset;
    /**
     * Sized to the level's durations in onShow; paint later replaces these with the current
     * second.
     */
    private long[] startTimes;
    /**
     * Low four bits carried between updateScroll calls so small gaps still close.
     */
    private int scrollRemainder;
    private int scrollDelta;
    /**
     * End second of each countdown, or 0 once it has expired.
     */
    private long[] deadlines;
    /**
     * Last formatted remaining time per member, redrawn while its deadline is 0.
     */
    private String[] timeTexts;
    /**
     * Type byte passed with the last setItems call.
     */
    public byte listType;
    public static LevelListScreen mainInstance;
    public static LevelListScreen detailInstance;
    public static boolean menuOpen;

    public LevelListScreen(int level) {
        this.mode = level;
    }

    // Moves a marquee offset back and forth between 5 and -max
    private static Bounds advanceScroll(Bounds bounds, int max) {
        int lo = bounds.x;
        int hi = bounds.y;
        // The step is added before the limits are tested, so the offset overshoots by one: with
        // max 12 it runs from 6 down to -13 before reversing.
        int sum = bounds.x = lo + hi;
        if (hi == -1 && Math.abs(sum) > max) {
            bounds.y = -bounds.y;
        }
        hi = bounds.y;
        if (hi == 1 && bounds.x > 5) {
            bounds.y = -hi;
        }
        return bounds;
    }

    // Eases scrollPos towards scrollOffset, keeping the fractional part in scrollRemainder
    @Override
    public final void updateScroll() {
        int pos = scrollPos;
        int target = scrollOffset;
        if (pos != target) {
            // Each call covers about a quarter of the gap: from 0 toward 100 scrollPos becomes 25,
            // then 43 (75*4 = 300, 300 >> 4 = 18, remainder 12). With no remainder carried, a gap
            // of +1 takes four calls as the remainder grows 4, 8, 12, 16, while the arithmetic
            // shift closes a gap of -1 at once.
            int delta = (target - pos) << 2;
            this.scrollDelta = delta;
            delta += scrollRemainder;
            scrollPos = pos + (delta >> 4);
            this.scrollRemainder = delta & 0xF;
        }
    }

    @Override
    public final void onShow(GameScreen look) {
        super.onShow(look);
        if (mode == 0) {
            leftItem = new MenuItem(Strings.selectLabel(), new ConfirmPurchaseAction(this));
            rightItem = new MenuItem(Strings.rightCommandLabel(), new ResumeAction3());
            centerItem = new MenuItem("Menu", new ListMenuAction(this));
        }
        if (mode == 1) {
            // Mode 1 asks the game for fresh data on its level each time the screen is shown.
            Game.getInstance().requestLevel(level.id);
            centerItem = new MenuItem("Menu", new DetailMenuAction(this));
            rightItem = new MenuItem(Strings.rightCommandLabel(), new DetailRightAction());
        }
        if (mode == 1) {
            startTimes = new long[level.durations.length];
            deadlines = new long[level.durations.length];
            timeTexts = new String[level.durations.length];
            for (int i = 0; i < level.durations.length; i++) {
                startTimes[i] = System.currentTimeMillis();
                // Deadlines are absolute seconds, the current second plus each duration.
                deadlines[i] = System.currentTimeMillis() / 1000 + level.durations[i];
            }
            // Content is 165 pixels of header plus 30 per member, and maxScroll is how much of it
            // lies beyond the area below the title: 10 members on a 300-pixel screen with a
            // 40-pixel title give 465 - 235 = 230.
            maxScroll = level.memberNames.length * 30 + 165 - (GameCanvas.hieght - GameScreen.titleHeight - 25);
            if (maxScroll < 0) {
                maxScroll = 0;
            }
        } else {
            // Other modes restart at the top with the first row selected; scrollPos is left alone
            // and eases back through updateScroll.
            this.selectedIndex = 0;
            scrollOffset = 0;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (mode == 1) {
            // Releasing key index 8 scrolls down 20 pixels, capped at maxScroll.
            if (GameCanvas.keyReleased[8]) {
                StringBuffer sb = new StringBuffer();
                sb.append("[dh] cmyLim= ").append(maxScroll);
                scrollOffset += 20;
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
            }
            if (GameCanvas.keyReleased[2]) {
                // Releasing key index 2 returns straight to the top.
                scrollOffset = -20;
                scrollOffset = 0;
            }
            if (GameCanvas.onTouch) {
                if (!dragging) {
                    touchStartScroll = scrollPos;
                    dragging = true;
                }
                // The offset is the scrollPos captured at touch start plus xTouch - yTouch,
                // clamped to 0..maxScroll.
                scrollOffset = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
            }
            // onClick ends the drag, so the next touch captures a new start position.
            if (GameCanvas.onClick) {
                dragging = false;
            }
        }
        // List handling needs at least one item; with none, keys and taps are ignored.
        if (mode == 0 && items.size() > 0) {
            boolean[] keys = GameCanvas.inputKey;
            boolean changed = false;
            if (keys[8]) {
                // The key flag is cleared so one press moves the selection once; stepping past
                // either end wraps around, and both marquees restart at 0.
                keys[8] = false;
                selectedIndex++;
                if (selectedIndex == items.size()) {
                    selectedIndex = 0;
                }
                nameScroll.x = 0;
                scoreScroll.x = 0;
                changed = true;
            } else if (keys[2]) {
                keys[2] = false;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                nameScroll.x = 0;
                scoreScroll.x = 0;
                changed = true;
            }
            if (changed) {
                // Worked example: row 6 with viewHeight 240 and padding 20 gives 300 - 200 = 100.
                scrollOffset = selectedIndex * 50 - (GameCanvas.viewHeight - GameScreen.padding * 2);
                // Clamping to maxScroll first and to 0 second means a short list, whose maxScroll
                // from setItems is negative, ends at 0.
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                // At the first and last rows scrollPos jumps to the target, so wrapping from one
                // end to the other does not ease across the whole list.
                if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                    scrollPos = scrollOffset;
                }
            }
            if (GameCanvas.onTouch) {
                if (!dragging) {
                    touchStartScroll = scrollPos;
                    dragging = true;
                }
                scrollOffset = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
            }
            if (GameCanvas.onClick) {
                dragging = false;
                // Only a release inside the list area with under 10 pixels of drag counts as a
                // tap; longer drags just end.
                int drag = GameCanvas.xTouch - GameCanvas.yTouch;
                int listHeight = GameCanvas.hieght - GameScreen.padding * 2;
                if (GameCanvas.checkClick(0, GameScreen.padding, GameCanvas.wdith, listHeight)) {
                    if (Math.abs(drag) < 10) {
                        // The tapped row is the touch y plus the scroll offset, minus the top
                        // padding, divided by the 50-pixel row height: y 145, scroll 100 and
                        // padding 20 give 225 / 50 = row 4.
                        int abs = (scrollOffset + GameCanvas.yTouch - GameScreen.padding) / 50;
                        // Tapping the row that is already selected runs the left command, or the
                        // center command if there is no left one; tapping another row only selects
                        // it.
                        if (abs == selectedIndex) {
                            if (leftItem != null) {
                                leftItem.action.run();
                            } else if (centerItem != null) {
                                centerItem.action.run();
                            }
                        }
                        this.selectedIndex = abs;
                        // The row is clamped into the list, so a tap below the last row selects
                        // the last row.
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }
                        if (selectedIndex >= items.size()) {
                            selectedIndex = items.size() - 1;
                        }

                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        Effects.draw(g);
        if (mode == 0) {
            Fonts.LargeFont.drawString(g, Strings.levelListTitle(), GameCanvas.wdith / 2, 3, 3);
            // Mode 0 moves the origin below the title and padding, then up by scrollPos, so row i
            // is drawn at posY = 50 * i in list coordinates.
            g.translate(0, GameScreen.padding + 5);
            g.translate(0, -this.scrollPos);

            for (int i = 0, posY = 0; i < this.items.size(); ++i) {
                g.t(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.padding * 2 - 5 + this.scrollPos);
                LevelInfo lv;
                int nameWidth;
                int subtitleWidth;
                int nameOffset = 0;
                int subtitleOffset = 0;
                String title;
                String levelText;
                String subtitle;
                if (i == this.selectedIndex) {
                    g.u(16765440);
                    g.l(0, posY, GameCanvas.wdith, 49);
                }

                lv = (LevelInfo) this.items.elementAt(i);
                if (lv.icon != null) {
                    g.drawImage(lv.icon, 4, posY + 1, 0);
                }

                nameWidth = Fonts.SmallFont.getWidth(lv.name);
                subtitleWidth = Fonts.SmallFont.getWidth(Strings.subtitleCaption() + ": " + lv.subtitle);
                // Only the selected row runs marquees, and only while its text is wider than the
                // space beside the icon (width - 30 for the name, width - 20 for the subtitle);
                // other rows draw at offset 0.
                if (i == this.selectedIndex) {
                    if (nameWidth > GameCanvas.wdith - 30) {
                        advanceScroll(this.nameScroll, nameWidth - (GameCanvas.wdith - 30));
                    }

                    nameOffset = this.nameScroll.x;
                    if (subtitleWidth > GameCanvas.wdith - 20) {
                        advanceScroll(this.scoreScroll, subtitleWidth - (GameCanvas.wdith - 20));
                    }

                    subtitleOffset = this.scoreScroll.x;
                }

                title = lv.name;
                // Both numbers are cast to int, giving text such as "Level: 3+45%".
                levelText = "Level: " + (int) lv.levelNumber + "+" + (int) lv.levelPercent + "%";
                subtitle = Strings.subtitleCaption() + ": " + lv.subtitle;
                g.t(20, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.padding * 2 - 5 + this.scrollPos);
                Fonts.MediumFont.drawString(g, title, 20 + nameOffset, posY, 0);
                g.t(5, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.padding * 2 - 5 + this.scrollPos);
                Fonts.SmallFont.drawString(g, levelText, 7, posY + 34, 0);
                g.t(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.padding * 2 - 5 + this.scrollPos);
                Fonts.SmallFont.drawString(g, subtitle, 7 + subtitleOffset, posY + 17, 0);
                g.drawImage(GameScreen.arrowIcon, GameCanvas.wdith - 25, posY + 16, 0);
                Fonts.MediumFont.drawString(g, String.valueOf(lv.count), GameCanvas.wdith - 30, posY + 17, 1);
                // Rows are 50 pixels apart, which the row arithmetic in handleInput and setItems
                // relies on.
                posY += 50;
            }
        }

        if (mode == 1) {
            // The detail view scrolls as one block, limited by the maxScroll computed in onShow.
            g.translate(0, -this.scrollPos);
            int nameWidth = Fonts.SmallFont.getWidth(level.name);
            int tagWidth = Fonts.SmallFont.getWidth("( " + level.tag + " )");

            // The scroll range uses width - 40 while the test uses width - 20, so scrolling text
            // travels 20 pixels beyond its overflow.
            if (nameWidth > GameCanvas.wdith - 20) {
                advanceScroll(this.titleScroll, nameWidth - (GameCanvas.wdith - 40));
            }

            if (tagWidth > GameCanvas.wdith - 20) {
                advanceScroll(this.subtitleScroll, tagWidth - (GameCanvas.wdith - 40));
            }

            int titleOffset = this.titleScroll.x;
            int tagOffset = this.subtitleScroll.x;
            // Text that fits is drawn at the screen's middle x; wider text starts at x 20 plus the
            // marquee offset.
            if (nameWidth > GameCanvas.wdith - 20) {
                Fonts.MediumFont.drawString(g, level.name, titleOffset + 20, 15, 0);
            } else {
                Fonts.MediumFont.drawString(g, level.name, GameCanvas.wdith / 2 + 5, 15, 3);
            }

            if (tagWidth > GameCanvas.wdith - 20) {
                Fonts.MediumFont.drawString(g, "( " + level.tag + " )", tagOffset + 20, 35, 0);
            } else {
                Fonts.MediumFont.drawString(g, "( " + level.tag + " )", GameCanvas.wdith / 2, 35, 3);
            }

            // The icon follows the name: near the marquee start when the name scrolls, otherwise
            // 10 pixels left of half the name's medium-font width from the middle.
            if (level.icon != null) {
                int levelIconX = Fonts.MediumFont.getWidth(level.name);
                if (nameWidth > GameCanvas.wdith - 20) {
                    g.drawImage(level.icon, titleOffset + 5, 17, 0);
                } else {
                    g.drawImage(level.icon, GameCanvas.wdith / 2 - levelIconX / 2 - 10, 17, 0);
                }
            }

            g.drawImage(GameScreen.arrowIcon, GameCanvas.wdith / 2 - 20, 55, 0);
            Fonts.MediumFont.drawString(g, String.valueOf(level.count), GameCanvas.wdith / 2 + 2, 56, 0);
            String countLabel = Strings.countCaption() + ": " + level.current + "/" + level.total;
            String rangeLabel = Strings.rangeCaption() + ": " + level.min + Strings.minUnit() + " - " + level.max + Strings.maxUnit();
            String levelLabel = "Level: " + (int) level.levelNumber + "+" + (int) level.levelPercent + "%";
            String detailLabel = Strings.detailCaption() + ": " + level.detail;
            Fonts.SmallFont.drawString(g, countLabel, GameCanvas.wdith / 2, 75, 3);
            Fonts.SmallFont.drawString(g, rangeLabel, GameCanvas.wdith / 2, 90, 3);
            Fonts.SmallFont.drawString(g, levelLabel, GameCanvas.wdith / 2, 105, 3);
            g.u(1521982);
            g.l(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            g.u(2378093);
            g.l(GameCanvas.wdith / 2 - 53, 121, 108, 15);
            // levelPercent is scaled onto the 108-pixel bar with integer division: 45 percent
            // gives 45 * 108 / 100 = 48.
            int progressWidth = level.levelPercent * 108 / 100;
            g.u(16767817);
            g.l(GameCanvas.wdith / 2 - 53, 121, progressWidth, 15);
            Fonts.MediumFont.drawString(g, level.progress + "/" + level.progressTotal, GameCanvas.wdith / 2 + 1, 120, 2);
            Fonts.SmallFont.drawString(g, detailLabel, GameCanvas.wdith / 2, 140, 3);
            if (level.memberNames.length == 0) {
                String infoText = Strings.noMembersText();
                String[] infoLines = Fonts.SmallFont.splitLines(infoText, GameCanvas.wdith - 50);

                for (int lineIndex = 0; lineIndex < infoLines.length; ++lineIndex) {
                    Fonts.MediumFont.drawString(g, infoLines[lineIndex], GameCanvas.wdith / 2, lineIndex * 15 + 185, 3);
                }
            } else {
                int[] remaining = new int[level.memberNames.length];
                for (int i = 0; i < level.memberNames.length; ++i) {
                    // An expired timer keeps its last text without being recomputed.
                    if (deadlines[i] != 0L) {
                        startTimes[i] = System.currentTimeMillis() / 1000;
                        // Once the current second passes the deadline, both values become 0, so
                        // the last text is formatted for 0 seconds.
                        if (startTimes[i] > deadlines[i]) {
                            deadlines[i] = 0L;
                            startTimes[i] = 0L;
                        }

                        // Worked example: with 30 seconds left this is -30, which the next line
                        // turns into 30.
                        long deltaTime = startTimes[i] - deadlines[i];
                        // remaining is all zeros, so this is the deadline minus the current
                        // second, or 0 once the deadline has passed.
                        int memberIndex = (int) ((long) remaining[i] - deltaTime);
                        timeTexts[i] = GameUtils.formatTime(memberIndex);
                    }

                    // Each member takes 30 pixels: the name at 165 + 30i and its time 15 pixels
                    // lower, which matches the height used for maxScroll in onShow.
                    Fonts.MediumFont.drawString(g, level.memberNames[i], GameCanvas.wdith / 2, i * 30 + 165, 3);
                    Fonts.SmallFont.drawString(g, Strings.timeCaption() + ": " + timeTexts[i], GameCanvas.wdith / 2, i * 30 + 180, 3);
                }
            }

        }
        g.translate(-g.r(), -g.s());
        super.paint(g);
    }

    @Override
    public final void onHide() {
        // Calls Effects.update and then moves scrollPos one easing step; the scrolling depends on
        // this call because updateScroll is what moves the drawn offset.
        Effects.update();
        updateScroll();
    }

    /**
     * Replaces the list without resetting selectedIndex and asks the game for each level by id.
     * maxScroll becomes the total row height minus the visible area: 10 rows with height 320,
     * padding 20 and title 40 give 500 - 248 = 252, while a few rows give a negative value that
     * handleInput treats as 0.
     */
    public final void setItems(byte _listType, Vector value) {
        this.items = value;
        listType = _listType;
        for (byte index = 0; index < this.items.size(); ++index) {
            LevelInfo lv = (LevelInfo) this.items.elementAt(index);
            Game.getInstance().requestLevel(lv.id);
        }
        maxScroll = this.items.size() * 50 - (GameCanvas.hieght - (GameScreen.padding + GameScreen.titleHeight) - 12);
    }

}
