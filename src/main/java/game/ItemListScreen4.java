/*
 * Lists LabelSet entries, each drawn as a coin icon beside its subtitle, under a header that
 * slides in while tick decays offsetX to 0. setItems must run before handleInput, paint or
 * onSelect, because items is null until then. Keys, drags and taps change selected and
 * scrollTarget, and tick eases scrollPos toward the target. onSelect acts on the selected entry's
 * footer: it opens a link prompt, starts code entry, claims a code, or sends a plain request with
 * the title.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen4 extends GameScreen2 {
    private static Image coinImage;
    public static ItemListScreen4 instance;
    private Vector items;
    public int selected;
    private int scrollTarget;
    private int scrollPos;
    private int scrollFrac;
    private int scrollVelocity;
    private int maxScroll;
    private int offsetX;
    
    private int touchStartScroll = 0;
    private boolean touchActive = false;

    static {
        try {
	        // Loaded once and shared by all instances; if loading fails the field stays null.
	        coinImage = Image.createImage("/coin.png");
        } catch (Exception e) {}
    }

    public ItemListScreen4() {
        // The select and centre buttons share one RefreshAction6 bound to this screen; the centre
        // one has an empty label.
        RefreshAction6 item = new RefreshAction6(this);
        this.selectButton = new MenuItem2("Chọn", item);
        this.centerButton = new MenuItem2("", item);
        this.backButton = new MenuItem2(Strings.back(), new RunAction());
    }

    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            this.scrollVelocity = this.scrollTarget - this.scrollPos << 2;
            int newFrac = this.scrollFrac + this.scrollVelocity;
            this.scrollPos += newFrac >> 4;
            this.scrollFrac = newFrac & 15;
        }

    }

    @Override
    public final void handleInput() {
        if (GameCanvas.inputKey[8]) {
            GameScreen2.playClick();
            ++this.selected;
            if (this.selected == this.items.size()) {
                this.selected = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameScreen2.playClick();
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
        }

        if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
			// Keys keep the selected row near the bottom of the view. For example, visibleHeight
			// 280 and selection 15 give 15*20 - 240 = 60.
			this.scrollTarget = this.selected * 20 - (GameCanvas.visibleHeight - 40);
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}
			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}
			if (this.selected >= this.items.size() - 1 || this.selected == 0) {
				this.scrollPos = this.scrollTarget;
			}
        }
        
        if (GameCanvas.onTouch) {
			if (!touchActive) {
				touchStartScroll = scrollPos;
				touchActive = true;
			}
			// A drag adds the xTouch - yTouch difference to the scroll saved when the touch
			// started, clamped to 0..maxScroll.
			scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
			if (selected >= items.size() - 1 || selected == 0) {
				scrollPos = scrollTarget;
			}
		}
		if (GameCanvas.onClick) {
			touchActive = false;
			if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
				// A tap picks a row at the 30 px touch pitch, counted below the header band.
				// Tapping the row that is already selected runs selectButton's action. The new
				// index is then clamped to 0..size-1.
				int height = GameScreen2.headerHeight + 5 + 20;
				int newSelected = (scrollTarget + GameCanvas.yTouch - height) / 30;
				if(newSelected == selected){
					if (selectButton != null) {
						selectButton.action.run();
					}
				}
				selected = newSelected;
				if (selected < 0) {
					selected = 0;
				}
				if (selected > items.size() - 1) {
					selected = items.size() - 1;
				}
			}
		}
         
        
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g) {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawBack(g);
        
        for (int x = 0; x <=GameCanvas. wdith; x += 32) {
			// Ground tiles are drawn every 32 px across a strip that starts 62 px above the bottom
			// edge.
			g.drawImage(GameScreen3.groundImage, x, GameCanvas.hieght - 62, 0);
		}

        // The header moves with offsetX while it slides in. Rows are placed below headerHeight +
        // 25 and shifted up by scrollPos.
        g.translate(offsetX, 0);
        Fonts.fontLarge.draw(g, Strings.title(), 10, 3, 0);
        g.setColor(1407674);
        g.l(0, 25, GameCanvas.wdith, GameScreen2.headerHeight);
        Fonts.fontSmall.draw(g, Strings.subtitle(), 10, 28, 0);
        g.translate(0, GameScreen2.headerHeight + 25);
        g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - GameScreen2.headerHeight);
        g.translate(0, -this.scrollPos);
        int y = 0;

        for (int n = 0; n < this.items.size(); ++n) {
            if (n == this.selected) {
                g.setColor(16765440);
                g.l(0, y, GameCanvas.wdith, 20);
            }

            LabelSet item = (LabelSet) this.items.elementAt(n);
            g.drawImage(coinImage, 10, y + 2, 0);
            Fonts.fontMedium.draw(g, item.subtitle, 40, y + 2, 0);
			// Row pitch is 20 px for keys and 30 px on touch devices. maxScroll uses the same
			// pitch; key scrolling is computed with 20.
			if (!GameCanvas.isTouch) {
				y += 20;
			} else {
				y += 30;
			}
        }

        super.paint(g);
    }
    
	@Override
	public final void tick() {
		if (offsetX != 0) {
			// Halving moves offsetX toward 0: 100 goes 50, 25, 12, 6, 3, 1, 0. A negative value
			// gets stuck at -1 because 1 >> 1 is 0, and the check below finishes it.
			offsetX += (-offsetX) >> 1;
		}
		if (offsetX == -1) {
			offsetX = 0;
		}
		updateScroll();
	}

    public final void setItems(Vector items) {
        this.items = items;
        this.selected = 0;
        this.scrollTarget = 0;
        this.scrollPos = 0;
        // maxScroll uses the same row pitch as paint. For example, 20 touch rows with
        // visibleHeight 280 give 600 - 240 = 360.
        this.maxScroll = items.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.visibleHeight - 40);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

    }

    protected final void onSelect() {
         LabelSet item = (LabelSet) this.items.elementAt(this.selected);
         // The markers are tested in order, so a footer with a link never reaches the code
         // branches. In a link, @username is replaced by the player's name.
         if (item.footer.indexOf("http://") != -1) {
             String url =Fonts.replace(item.footer, "@username", TerrainMidlet.myInfo.name);
             GameCanvas.showPrompt(Strings.open(), new OpenStoreUrlAction(url));
         } else if (item.footer.indexOf("napthe:") != -1) {
             String code = item.footer ;
             // napthe: is 7 characters long, so everything up to and including it is removed. The
             // rest is the code passed to GiftCodeAction, together with an empty two-slot serials
             // array.
             code = Fonts.replace(code,code.substring(0,code.indexOf("napthe:") + 7), "");
             String[] promptTitles = new String[]{"Giftcode:", Strings.giftCode() + ":"};
             String[] serials = new String[2];
             GameCanvas.fromInput.d(promptTitles[0], new GiftCodeAction(serials, code, promptTitles), new ResetCanvasAction(),0);
             GameCanvas.inputSystem = GameCanvas.fromInput;
             
         } else if (item.footer.indexOf("nhanqua:") != -1) {
             String code = item.footer ;
			String value = Fonts.replace(code,code.substring(0,code.indexOf("nhanqua:") + 7), "");
			// Two more characters are dropped from the remaining text, and the result is sent with
			// two empty strings.
			String gameId = value.substring(2) ;
			GameController.instance().sendGiftCode(gameId,"","");
			GameCanvas.sendDialog(Strings.processing());
         }  else {
             GameCanvas.sendDialog(Strings.done());
            // An entry with no marker sends request type 1 with the entry's title.
            GameController.instance().sendRequest((byte) 1, ((LabelSet) this.items.elementAt(this.selected)).title);
        }

     }}
