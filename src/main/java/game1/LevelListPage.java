/*
 * Screen that shows either a scrollable list of LevelInfo rows (mode 0) or one level's details
 * with countdown timers (mode 1), with the mode fixed at construction. onEnter sets up the soft
 * commands and, for mode 1, the timer arrays and the scroll limit; setItems supplies the list and
 * requests each level from NetworkClient. onUpdate turns keys and touches into a new selection or
 * a new targetScrollY, updateScroll eases scrollY toward that target, and onRender draws at
 * scrollY, sliding overlong text with marquee state kept between frames.
 */
package game1;

import java.util.Vector;

public final class LevelListPage extends BaseScreen2 {

    public static LevelListPage instance;
    public static LevelListPage pendingInstance;
    public static boolean active;
    public static boolean flagged;
    /**
     * Index into items of the highlighted row in mode 0.
     */
    public int selected;
    private int scrollY;
    /**
     * Largest allowed targetScrollY.
     */
    private int scrollLimit;
    /**
     * Position that scrollY eases toward; input changes this rather than scrollY, except when the
     * selection lands on either end of the list.
     */
    private int targetScrollY;
    private int scrollStep;
    /**
     * Carry of sub-pixel motion, in sixteenths of a pixel, between updateScroll calls.
     */
    private int scrollRemainder;
    /**
     * 0 shows the level list, 1 shows the details of level.
     */
    private int mode;
    public LevelInfo level;
    /**
     * Per-timer expiry as epoch seconds, set to 0 once passed so that timer stops updating.
     */
    private long[] timeLeft;
    /**
     * Per-timer time of the last render update; onRender stores it in seconds.
     */
    private long[] lastTick;
    /**
     * Last formatted remaining time per timer, kept unchanged after expiry.
     */
    private String[] timeText;

    public byte sortMode;
    Vector items = new Vector();
    /**
     * Each marquee keeps its own offset and step; the name and caption marquees are shared by
     * whichever row is selected.
     */
    private Bounds titleMarquee = new Bounds(0, 1);
    private Bounds nameMarquee = new Bounds(0, 1);
    private Bounds captionMarquee = new Bounds(0, 1);
    private Bounds tagMarquee = new Bounds(0, 1);
    /**
     * scrollY captured when a drag starts, used as the base for the touch offset.
     */
    private int dragStart;
    private boolean dragging;

    public LevelListPage(int mode) {
        this.dragStart = 0;
        this.dragging = false;
        this.mode = mode;
    }

    // Moves the marquee offset one step and reverses direction at either end.
    private static Bounds scrollMarquee(Bounds marquee, int limit) {
        int offset = marquee.offset;
        int step = marquee.step;
        marquee.offset = offset + step;
        // Leftward travel turns around once the offset passes -limit, and rightward travel turns
        // at 6. Example with limit 40: the offset falls from 6 to -41, then climbs back to 6.
        if (step == -1 && Math.abs(marquee.offset) > limit) {
            marquee.step = -marquee.step;
        }

        // A flip just made above leaves the offset negative, so both reversals never happen in one
        // call.
        if (marquee.step == 1 && marquee.offset > 5) {
            marquee.step = -marquee.step;
        }

        return marquee;
    }

    // Eases the scroll position toward its target.
    @Override
    public final void updateScroll() {
        if (this.scrollY != this.targetScrollY) {
            // Each call closes a quarter of the gap in 1/16-pixel fixed point: the gap times 4
            // joins the carried remainder, whole pixels go to scrollY and the low 4 bits stay.
            // Example: scrollY 0, target 100 gives 400, +25 px, remainder 0; the next gap of 75
            // gives 300, +18 px, remainder 12. The arithmetic shift floors, so a gap of -1 moves
            // at once.
            this.scrollStep = this.targetScrollY - this.scrollY << 2;
            this.scrollRemainder += this.scrollStep;
            this.scrollY += this.scrollRemainder >> 4;
            this.scrollRemainder &= 15;
        }

    }

    @Override
    public final void onEnter(BaseScreen2 previous) {
        super.onEnter(previous);
        if (this.mode == 0) {
            this.selectCommand = new MenuItem(Strings.selectLabel(), new ConfirmSelectAction(this));
            this.backCommand = new MenuItem(Strings.backLabel(), new ReturnAction());
            this.menuCommand = new MenuItem("Menu", new LevelListMenuAction(this));
        }

        if (this.mode == 1) {
            // Detail mode asks the server for this level each time it is entered, so level must be
            // set before entry.
            NetworkClient.getInstance().requestLevel(this.level.id);
            this.menuCommand = new MenuItem("Menu", new OpenMenuAction(this));
            this.backCommand = new MenuItem(Strings.backLabel(), new LevelDetailBackAction());
        }

        if (this.mode == 1) {
            // These arrays are sized by timerSeconds while onRender walks timerNames, so both
            // arrays in level need the same length.
            this.lastTick = new long[this.level.timerSeconds.length];
            this.timeLeft = new long[this.level.timerSeconds.length];
            this.timeText = new String[this.level.timerSeconds.length];

            for (int idx = 0; idx < this.level.timerSeconds.length; ++idx) {
                this.lastTick[idx] = System.currentTimeMillis();
                // Turns a relative duration into an absolute expiry: the current epoch seconds
                // plus the timer's seconds.
                this.timeLeft[idx] = (long) this.level.timerSeconds[idx] + System.currentTimeMillis() / 1000L;
            }

            // Content ends 165 plus 30 per timer from the top; the limit is how far that exceeds
            // the height minus the footer and a 25-pixel margin. Example: 3 timers, height 320,
            // footer 30 give 255 - 265 = -10, clamped to 0.
            this.scrollLimit = this.level.timerNames.length * 30 + 165 - (GameCanvas.hieght - BaseScreen2.footerHeight - 25);
            if (this.scrollLimit < 0) {
                this.scrollLimit = 0;
            }
        } else {
            // List mode restarts at the first row; scrollY itself is not reset, so the view eases
            // back up.
            this.selected = 0;
            this.targetScrollY = 0;
        }

    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        boolean inList;
        int dragDistance;
        if (this.mode == 1) {
            // Key 8 raises and key 2 lowers targetScrollY by 20 per release, clamped to
            // 0..scrollLimit.
            if (GameCanvas.keyReleased[8]) {
                new StringBuffer("[dh] cmyLim= ").append(this.scrollLimit);
                this.targetScrollY += 20;
                if (this.targetScrollY > this.scrollLimit) {
                    this.targetScrollY = this.scrollLimit;
                }
            }

            if (GameCanvas.keyReleased[2]) {
                this.targetScrollY -= 20;
                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }
            }

            // The first touch frame of a drag captures scrollY; later frames set the target to
            // that base plus GameCanvas.xTouch minus GameCanvas.yTouch, so the target moves
            // relative to where scrolling stood when the touch began.
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = this.scrollY;
                    this.dragging = true;
                }

                this.targetScrollY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }

                if (this.targetScrollY > this.scrollLimit) {
                    this.targetScrollY = this.scrollLimit;
                }
            }

            // A click ends the drag so the next touch captures a fresh base.
            if (GameCanvas.onClick) {
                this.dragging = false;
            }
        }

        // List input is skipped while items is empty, which also keeps the wrap arithmetic from
        // producing an index of -1.
        if (this.mode == 0 && this.items.size() > 0) {
            boolean[] inputKey;
            navigation:
            {
                inputKey = GameCanvas.inputKey;
                // The key flag is cleared here so one press moves the selection exactly one row;
                // moving past either end wraps around.
                if (inputKey[8]) {
                    inputKey[8] = false;
                    ++this.selected;
                    if (this.selected == this.items.size()) {
                        this.selected = 0;
                    }

                    // The marquees restart at offset 0 so the newly selected row's text starts
                    // unshifted.
                    this.nameMarquee.offset = 0;
                    this.captionMarquee.offset = 0;
                } else {
                    if (!inputKey[2]) {
                        // With neither key pressed the labelled block exits early and the scroll
                        // target is left alone.
                        break navigation;
                    }

                    inputKey[2] = false;
                    --this.selected;
                    if (this.selected < 0) {
                        this.selected = this.items.size() - 1;
                    }

                    this.nameMarquee.offset = 0;
                    this.captionMarquee.offset = 0;
                }

                // Keeps the selected 50-pixel row in view: the target is the row's top minus the
                // content height less two header heights. Example: row 6, contentHeight 280,
                // header 30 give 300 - 220 = 80, then clamped to 0..scrollLimit.
                this.targetScrollY = this.selected * 50 - (GameCanvas.contentHeight - BaseScreen2.headerHeight * 2);
                // The cap comes before the zero floor, so a negative scrollLimit from a short list
                // still yields 0.
                if (this.targetScrollY > this.scrollLimit) {
                    this.targetScrollY = this.scrollLimit;
                }

                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }

                // Landing on the first or last row, as happens on wrap, snaps scrollY instead of
                // easing across the whole list.
                if (this.selected == this.items.size() - 1 || this.selected == 0) {
                    this.scrollY = this.targetScrollY;
                }
            }

            // Same drag scheme as detail mode, with the same clamps.
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = this.scrollY;
                    this.dragging = true;
                }

                this.targetScrollY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.targetScrollY > this.scrollLimit) {
                    this.targetScrollY = this.scrollLimit;
                }

                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }
            }

            if (GameCanvas.onClick) {
                this.dragging = false;
                // A click counts as a tap only inside the band between the header and the bottom
                // header-height strip, and only when the xTouch minus yTouch measure is under 10
                // pixels.
                inList = GameCanvas.checkClick(0, BaseScreen2.headerHeight, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.headerHeight * 2);
                dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
                if (inList && Math.abs(dragDistance) < 10) {
                    // Maps the tap to a row through the target scroll. Example: targetScrollY 80,
                    // yTouch 130, header 30 give (80 + 130 - 30) / 50 = 3.
                    int row = (this.targetScrollY + GameCanvas.yTouch - BaseScreen2.headerHeight) / 50;
                    // Tapping the row already selected activates it, preferring selectCommand over
                    // menuCommand; any tap then selects the row, clamped to the list bounds.
                    if (row == this.selected) {
                        if (this.selectCommand != null) {
                            this.selectCommand.action.execute();
                        } else if (this.menuCommand != null) {
                            this.menuCommand.action.execute();
                        }
                    }

                    this.selected = row;
                    if (row < 0) {
                        this.selected = 0;
                    }

                    if (this.selected >= this.items.size()) {
                        this.selected = this.items.size() - 1;
                    }
                }
            }
        }

    }

    @Override
    public final void onRender(javax.microedition.lcdui.Graphics g) {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        CloudLayer.drawBackClouds(g);
        // List mode draws rows in content coordinates at index * 50, shifted down below the header
        // and up by scrollY.
        if (this.mode == 0) {
            Fonts.titleFont.drawString(g, Strings.levelListTitle(), GameCanvas.wdith / 2, 3, 3);
            g.translate(0, BaseScreen2.headerHeight + 5);
            g.translate(0, -this.scrollY);

            for (int index = 0; index < this.items.size(); ++index) {
                g.t(0, this.scrollY,
                        GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.headerHeight * 2 - 5 + this.scrollY);
                int rowY = index * 50;
                if (index == this.selected) {
                    g.u(16765440);
                    g.l(0, rowY, GameCanvas.wdith, 49);
                }

                LevelInfo info = (LevelInfo) this.items.elementAt(index);
                if (info.icon != null) {
                    g.drawImage(info.icon, 4, rowY + 1, 0);
                }
                int nameWidth = Fonts.smallFont.stringWidth(info.name);
                int captionWidth = Fonts.smallFont.stringWidth((new StringBuffer(String.valueOf(Strings.captionLabel()))).append(": ").append(info.caption).toString());
                int captionOffset;
                int nameOffset;
                // Only the selected row's name and caption slide, and only when wider than width -
                // 30 and width - 20; the overflow becomes the marquee limit. Example: width 240
                // and a name 260 wide give limit 260 - 210 = 50, so the offset swings between 6
                // and -51.
                if (index == this.selected) {
                    if (nameWidth > GameCanvas.wdith - 30) {
                        // The marquee advances once per rendered frame, so the slide speed follows
                        // the frame rate.
                        scrollMarquee(this.nameMarquee, nameWidth - (GameCanvas.wdith - 30));
                    }

                    nameOffset = this.nameMarquee.offset;
                    if (captionWidth > GameCanvas.wdith - 20) {
                        scrollMarquee(this.captionMarquee, captionWidth - (GameCanvas.wdith - 20));
                    }

                    captionOffset = this.captionMarquee.offset;
                } else {
                    // Other rows always draw unshifted, while the shared marquees keep their state
                    // for the selected row.
                    captionOffset = nameOffset = 0;
                }

                String name = info.name;
                // Reads, for example, Level: 12+40% for levelNumber 12 and levelPercent 40.
                String levelText = (new StringBuffer("Level: ")).append((int) info.levelNumber).append("+").append((int) info.levelPercent).append("%").toString();
                String caption = (new StringBuffer(String.valueOf(Strings.captionLabel()))).append(": ").append(info.caption).toString();
                g.t(20, this.scrollY,
                        GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.headerHeight * 2 - 5 + this.scrollY);
                Fonts.boldFont.drawString(g, name, 20 + nameOffset, rowY, 0);
                g.t(5, this.scrollY,
                        GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.headerHeight * 2 - 5 + this.scrollY);
                Fonts.smallFont.drawString(g, levelText, 7, rowY + 34, 0);
                g.t(0, this.scrollY,
                        GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.headerHeight * 2 - 5 + this.scrollY);
                Fonts.smallFont.drawString(g, caption, 7 + captionOffset, rowY + 17, 0);
                // The score is drawn at width - 30 with anchor 1, beside the value icon at width -
                // 25.
                g.drawImage(BaseScreen2.valueIcon, GameCanvas.wdith - 25, rowY + 16, 0);
                Fonts.boldFont.drawString(g, String.valueOf(info.score), GameCanvas.wdith - 30, rowY + 17, 1);
            }
        }

        // Detail mode translates only by -scrollY; its layout starts at y 15 with no header
        // offset.
        if (this.mode == 1) {
            g.translate(0, -this.scrollY);
            int titleWidth = Fonts.smallFont.stringWidth(this.level.name);
            int tagWidth = Fonts.smallFont.stringWidth((new StringBuffer("( ")).append(this.level.tag).append(" )").toString());
            // Title and tag start sliding once wider than width - 20, but the limit subtracts
            // width - 40, so they travel 20 pixels further. Example: width 240 and a title 230
            // wide turn sliding on with limit 30.
            if (titleWidth > GameCanvas.wdith - 20) {
                scrollMarquee(this.titleMarquee, titleWidth - (GameCanvas.wdith - 40));
            }

            if (tagWidth > GameCanvas.wdith - 20) {
                scrollMarquee(this.tagMarquee, tagWidth - (GameCanvas.wdith - 40));
            }

            int titleOffset = this.titleMarquee.offset;
            int tagOffset = this.tagMarquee.offset;
            // Sliding text starts at x 20 plus the offset; otherwise it is drawn at mid-width with
            // anchor 3.
            if (titleWidth > GameCanvas.wdith - 20) {
                Fonts.boldFont.drawString(g, this.level.name, 20 + titleOffset, 15, 0);
            } else {
                Fonts.boldFont.drawString(g, this.level.name, GameCanvas.wdith / 2 + 5, 15, 3);
            }

            if (tagWidth > GameCanvas.wdith - 20) {
                Fonts.boldFont.drawString(g, (new StringBuffer("( ")).append(this.level.tag).append(" )").toString(),
                        20 + tagOffset, 35, 0);
            } else {
                Fonts.boldFont.drawString(g, (new StringBuffer("( ")).append(this.level.tag).append(" )").toString(),
                        GameCanvas.wdith / 2, 35, 3);
            }

            if (this.level.icon != null) {
                int boldTitleWidth = Fonts.boldFont.stringWidth(this.level.name);
                // The icon moves with a sliding title; otherwise it sits half the bold title width
                // plus 10 left of centre.
                if (titleWidth > GameCanvas.wdith - 20) {
                    g.drawImage(this.level.icon, 5 + titleOffset, 17, 0);
                } else {
                    g.drawImage(this.level.icon, GameCanvas.wdith / 2 - boldTitleWidth / 2 - 10, 17, 0);
                }
            }

            g.drawImage(BaseScreen2.valueIcon, GameCanvas.wdith / 2 - 20, 55, 0);
            Fonts.boldFont.drawString(g, String.valueOf(this.level.score), GameCanvas.wdith / 2 + 2, 56, 0);
            String amountText = (new StringBuffer(String.valueOf(Strings.amountLabel()))).append(": ").append(this.level.amount).
                    append("/").append(this.level.maxAmount).toString();
            String rangeText = (new StringBuffer(String.valueOf(Strings.rangeLabel()))).append(": ").append(this.level.rangeMin).
                    append(Strings.rangeMinSuffix()).append(" - ").append(this.level.rangeMax).append(Strings.rangeMaxSuffix()).toString();
            String levelText = (new StringBuffer("Level: ")).append((int) this.level.levelNumber).append("+").append((int) this.level.levelPercent).
                    append("%").toString();
            String noteText = (new StringBuffer(String.valueOf(Strings.noteLabel()))).append(": ").append(this.level.note).toString();
            Fonts.smallFont.drawString(g, amountText, GameCanvas.wdith / 2, 75, 3);
            Fonts.smallFont.drawString(g, rangeText, GameCanvas.wdith / 2, 90, 3);
            Fonts.smallFont.drawString(g, levelText, GameCanvas.wdith / 2, 105, 3);
            g.u(1521982);
            g.l(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            g.u(2378093);
            g.l(GameCanvas.wdith / 2 - 53, 121, 108, 15);
            // Scales levelPercent onto the 108-pixel inner width, with integer division dropping
            // fractions: 50 gives 54, 33 gives 35.
            int barWidth = this.level.levelPercent * 108 / 100;
            g.u(16767817);
            g.l(GameCanvas.wdith / 2 - 53, 121, barWidth, 15);
            Fonts.boldFont.drawString(g,
                    (new StringBuffer()).append(this.level.progress).append("/").append(this.level.progressMax).toString(),
                    GameCanvas.wdith / 2 + 1, 120, 2);
            Fonts.smallFont.drawString(g, noteText, GameCanvas.wdith / 2, 140, 3);
            // With no timers, the fallback text is wrapped to width - 50 and drawn in 15-pixel
            // lines from y 185.
            if (this.level.timerNames.length == 0) {
                String emptyText = Strings.noTimersText();
                String[] lines = Fonts.smallFont.splitLines(emptyText, GameCanvas.wdith - 50);

                for (int line = 0; line < lines.length; ++line) {
                    Fonts.boldFont.drawString(g, lines[line], GameCanvas.wdith / 2, line * 15 + 185, 3);
                }
            } else {
                // remaining starts at 0 each frame, so each entry becomes expiry minus now.
                int[] remaining = new int[this.level.timerNames.length];

                for (int index = 0; index < this.level.timerNames.length; ++index) {
                    // Expired timers, with timeLeft 0, skip the update and keep their last text.
                    if (this.timeLeft[index] != 0L) {
                        this.lastTick[index] = System.currentTimeMillis() / 1000L;
                        // elapsed is negative while time is left. Example: expiry 1000 and now 940
                        // give elapsed -60 and remaining 60. Once now passes expiry, timeLeft is
                        // zeroed and the text shows the formatting of 0 from then on.
                        long elapsed = this.lastTick[index] - this.timeLeft[index];
                        if (this.lastTick[index] > this.timeLeft[index]) {
                            this.timeLeft[index] = 0L;
                            elapsed = 0L;
                        }
                        remaining[index] = (int) ((long) remaining[index] - elapsed);
                        this.timeText[index] = TimeFormat.format(remaining[index]);
                    }

                    // Each timer takes 30 pixels, with its name at 165 + 30 * index and its time
                    // 15 below; the scrollLimit in onEnter depends on this spacing.
                    Fonts.boldFont.drawString(g, this.level.timerNames[index],
                            GameCanvas.wdith / 2, index * 30 + 165, 3);
                    Fonts.smallFont.drawString(g,
                            (new StringBuffer(String.valueOf(Strings.timeLeftLabel()))).append(": ").append(this.timeText[index]).toString(),
                            GameCanvas.wdith / 2, index * 30 + 180, 3);
                }
            }
        }

        g.translate(-g.r(), -g.s());
        // The base screen draws after the page content, so its parts appear on top.
        super.onRender(g);
    }

    @Override
    public final void onExit() {
        // Leaving the page advances the cloud layer and runs one more easing step.
        CloudLayer.updateClouds();
        this.updateScroll();
    }

    /**
     * Replaces the list and sort mode without resetting selected, and asks NetworkClient for each
     * level's data.
     */
    public final void setItems(byte sortOrder, Vector items) {
        this.items = items;
        this.sortMode = sortOrder;

        for (int index = 0; index < this.items.size(); ++index) {
            NetworkClient.getInstance().requestLevel(((LevelInfo) this.items.elementAt(index)).id);
        }

        // Can be negative for short lists, and the clamps in onUpdate then settle the target on 0.
        // Example: 3 items, height 320, header and footer 30 give 150 - (320 - 60 - 12) = -98.
        this.scrollLimit = this.items.size() * 50 - (GameCanvas.hieght - (BaseScreen2.headerHeight + BaseScreen2.footerHeight) - 12);
    }
}
