/*
 * Draws J2ME-style shapes, text and image regions onto a libGDX SpriteBatch and ShapeRenderer that
 * the caller supplies. Each draw method adds the offsets gathered by translate to its coordinates.
 * When setClip has run, it pushes a scissor built from the stored clip rectangle. It then opens
 * and closes its own batch or shape pass, and pops the scissor afterwards, so no pass stays open
 * between calls. Colour set by setColor is kept as float components and applied to each shape and
 * text pass. Images go through drawTexture, which turns an anchor and a transform code into a
 * position, rotation, scale and flip for SpriteBatch.draw.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import core.RenderContext;

public class Graphics {
    /**
     * Shared with the caller: drawRegion draws with it, pushClip reads its transform, and
     * drawString overwrites that transform.
     */
    protected SpriteBatch batch;
    /**
     * Switched on by setClip and never switched off in this class; it must be true, together with
     * a clip or autoClip flag, before a scissor is pushed.
     */
    private boolean clipping;
    /**
     * Kept in step by translate: true exactly when either offset is non-zero, so the draw methods
     * skip the additions otherwise.
     */
    protected boolean translated;
    /**
     * Clip rectangle in coordinates already translated when setClip ran; a later translate does
     * not move it.
     */
    public int clipX, clipY, clipWidth, clipHeight;
    protected int translateX, translateY;
    /**
     * Components from 0 to 1 written by setColor; both overloads reset alpha to 1.
     */
    protected float red, green, blue, alpha;
    BitmapFont font;
    /**
     * Passed as the clip flag by drawImage and drawRegion and tested by the shape and text
     * methods; turning it off skips the scissor even after setClip.
     */
    boolean autoClip = true;

    /**
     * Anchors are sums of these bits, e.g. 3 is HCENTER|VCENTER and 24 is RIGHT|BOTTOM.
     * The J2ME values: 20 is LEFT|TOP and 40 is RIGHT|BOTTOM.
     */
    public static int HCENTER = 1;
    public static int VCENTER = 2;
    public static int LEFT = 4;
    public static int RIGHT = 8;
    public static int TOP = 16;
    public static int BOTTOM = 32;
    public static int BASELINE = 64;

    protected ShapeRenderer shapes;
    /**
     * Keeps both objects by reference. Every draw method calls begin and end on them itself, and
     * libGDX throws if begin is called while a pass is open, so callers must end their own passes
     * before drawing through this object.
     */
    public Graphics(SpriteBatch batch, ShapeRenderer shapes) {
        this.batch = batch;
        this.shapes = shapes;
    }

    /**
     * Projects the stored clip rectangle through the shared RenderContext camera and the batch's
     * current transform into window coordinates. It then pushes the result, which turns on the
     * scissor test until popClip; it must be paired with popClip inside the same draw call.
     */
    private void pushClip(){
        Rectangle scissors = new Rectangle();
        Rectangle clipBounds = new Rectangle(clipX, clipY, clipWidth, clipHeight);
        ScissorStack.calculateScissors(RenderContext.camera, batch.getTransformMatrix(), clipBounds, scissors);
        ScissorStack.pushScissors(scissors);
    }
    /**
     * Wraps a single SpriteBatch.draw in its own begin and end, so the region reaches the GPU
     * before returning while any scissor the caller pushed is still active.
     */
    private void drawRegion(
        Texture region,
        float x,
        float y,
        float originX,
        float originY,
        float width,
        float height,
        float scaleX,
        float scaleY,
        float rotation,
        int srcX,
        int srcY,
        int srcWidth,
        int srcHeight,
        boolean flipX,
        boolean flipY
    ){
        batch.begin();
        batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
        batch.end();
    }
    /**
     * Flushes anything still queued on the batch under the current scissor before removing it,
     * which restores the previous scissor or turns the test off.
     */
    private void popClip(){
        batch.flush();
        ScissorStack.popScissors();
    }
   
    /**
     * Draws a src_width by src_height region of tex at a translated point. The point is first
     * moved by the anchor offset, then rotation, flip and scale are chosen from the transform
     * code. clip asks for the setClip scissor and fudge adds 0.05 to the vertical scale. A null
     * texture draws nothing.
     */
    public void drawTexture(Texture tex,int src_x, int src_y, int src_width, int src_height, int transform, int dst_x, int dst_y, int anchor, boolean clip, boolean fudge) {
        if (tex == null) return;
        
        if(translated) {
            dst_x += translateX;
            dst_y += translateY;
        }
        // Transforms 4 to 7 turn the region a quarter turn, so on screen it spans src_height
        // across and src_width down; the anchor offsets below swap their sizes to match.
        boolean is_rotate = (transform == 4 || transform == 7 || transform == 6 || transform == 5);
        int _anchor_x = 0;
        int _anchor_y = 0;
        // Each handled sum gives the offset from the region's top-left to the anchor point. For
        // example, 10 (VCENTER|RIGHT) gives the full width and half the height, and 36
        // (LEFT|BOTTOM) gives zero and the height; any other sum leaves both offsets at zero, as 0
        // and 20 do.
        if (anchor != 0) {
            if (anchor != 3) {
                if (anchor != 6) {
                    if (anchor == 10) {
                        _anchor_x = src_width;
                        _anchor_y = src_height / 2;
                        if (is_rotate) {
                            _anchor_x = src_height;
                            _anchor_y = src_width / 2;
                        }
                    } else if (anchor != 17) {
                        if (anchor != 20) {
                            if (anchor != 24) {
                                if (anchor != 33) {
                                    if (anchor != 36) {
                                        if (anchor == 40) {
                                            _anchor_x = src_width;
                                            _anchor_y = src_height;
                                            if (is_rotate) {
                                               _anchor_x = src_height;
                                               _anchor_y = src_width;
                                            }
                                        }
                                    } else {
                                        _anchor_x = 0;
                                        _anchor_y = 0;
                                        if (is_rotate) {
                                            _anchor_y = src_width;
                                        } else {
                                            _anchor_y = src_height;
                                        }
                                    }
                                } else {
                                    _anchor_x = src_width / 2;
                                    _anchor_y = src_height;
                                    if (is_rotate) {
                                        _anchor_x = src_height / 2;
                                        _anchor_y = src_width;
                                    }
                                }
                            } else {
                                _anchor_x = src_width;
                                _anchor_y = 0;
                                if (is_rotate) {
                                    _anchor_x = src_height;
                                }
                            }
                        } else {
                            _anchor_x = 0;
                            _anchor_y = 0;
                        }
                    } else {
                        _anchor_x = src_width / 2;
                        _anchor_y = 0;
                        if (is_rotate) {
                            _anchor_x = src_height / 2;
                        }
                    }
                } else {
                    _anchor_x = 0;
                    _anchor_y = src_height / 2;
                    if (is_rotate) {
                        _anchor_y = src_width / 2;
                    }
                }
            } else {
                _anchor_x = src_width / 2;
                _anchor_y = src_height / 2;
                if (is_rotate) {
                    _anchor_x = src_height / 2;
                    _anchor_y = src_width / 2;
                }
            }

        } else {
            _anchor_x = 0;
            _anchor_y = 0;
        }
        // Example: anchor 3 with a 32 by 16 region at (100, 50) gives offsets 16 and 8, so drawing
        // starts at (84, 42); with transform 5 the offsets become 8 and 16 instead.
        dst_x -= _anchor_x;
        dst_y -= _anchor_y;
        float _rotate = 0;
        int _rel_dstx = 0;
        int _rel_dsty = 0;
        boolean _flip_x = false;
        boolean _flip_y = false;
        // Starts at -1 and is set to 1 by every case except 4, 5 and 7, which therefore draw with
        // a negative x scale, mirrored horizontally.
        int _scale_x = -1;
        float _scale_y = 1;
        switch (transform) {
            case 1:
                _rotate = 0;
                _flip_x = false;
                _flip_y = false;
                _scale_x = 1;
                break;
            case 2:
                _rel_dstx = 0;
                _rel_dsty = 0;
                _rotate = 0;
                _flip_x = true;
                _flip_y = true;
                _scale_x = 1;
                break;
            case 3://rotate 180 & flip
                _rel_dstx = -src_width;
                _rel_dsty = -src_height;
                _rotate = 180;
                _flip_x = false;
                _flip_y = true;
                _scale_x = 1;
                break;
            case 4://rotate 90 & flip
                _rotate = 90;
                _rel_dstx = -src_height;
                _rel_dsty = -src_width;
                _flip_x = true;
                _flip_y = false;
                break;
            case 5:
                _rotate = 90;
                _rel_dstx = -src_height;
                _rel_dsty = -src_width;
                _flip_x = true;
                _flip_y = true;
                break;
            case 6:
                
                _rel_dstx = 0;
                _rel_dsty = 0;
                _rotate = 90;
                _flip_x = true;
                _flip_y = true;
                _scale_x = 1;
                _scale_y = -1;
                break;
            case 7://rotate 270 & flip
                _rotate = 270;
                _rel_dstx = _rel_dsty = 0;
                _flip_x = true;
                _flip_y = false;
                break;
            default:
                // Reached by 0, the code drawImage passes, giving no rotation with the vertical
                // flip on; any other unlisted code is used directly as a rotation in degrees.
                _rotate = transform;
                _rel_dstx = 0;
                _rel_dsty = 0;
                _flip_x = false;
                _flip_y = true;
                _scale_x = 1;
                break;
        }
        // Pushes a scissor only when setClip has run and the caller asked for clipping; the pop
        // below uses the same test, so push and pop stay paired.
        if (clipping && clip) {
            pushClip();
        }
        
        // The origin is (0, 0), so rotation and scale pivot on the destination corner, and
        // subtracting the negative _rel_dstx and _rel_dsty moves the corner back. For transform 3,
        // a 180 degree turn about the corner swings the region to (-w, -h), and adding src_width
        // and src_height returns it to the anchored spot.
        drawRegion(tex, 
         dst_x - _rel_dstx, dst_y - _rel_dsty, 0, 0, src_width, src_height, _scale_x, (_scale_y + (fudge ? 0.05f:0.0f)), _rotate,
         src_x, src_y,
         src_width, src_height,  _flip_x, _flip_y);
        if (clipping && clip) {
            popClip();
        }
    }

    /**
     * Draws the whole image with transform 0 and the current autoClip setting; a null image draws
     * nothing.
     */
    public void drawImage(Image image, int x, int y, int anchor) {
        if(image == null) return;
        drawTexture(image.texture,0,0,image.getWidth(),image.getHeight(),0,x,y,anchor, autoClip, false);
    }
    /** Here (x0, y0) and (x1, y1) are the two end points, both translated. */
    public void drawLine(int x0, int y0, int x1, int y1) {
        int x = x0, y = y0;
        if(translated) {
            x += translateX;
            y += translateY;
            x1 += translateX;
            y1 += translateY;
        }
        if (clipping && autoClip) { pushClip(); }

        // libGDX allows the untyped begin() below only while auto shape type is on, and then opens
        // a Line pass.
        shapes.setAutoShapeType(true);
        shapes.begin();
        shapes.setColor(red, green, blue, alpha);
        shapes.line(x, y, x1, y1);
        shapes.end();
        if (clipping && autoClip) { popClip(); }
    }

    /**
     * Built from four one-pixel filled strips through fillRect, which applies the translation. The
     * right and bottom strips sit at x0 + width and y0 + height and are one pixel longer, so a 10
     * by 10 call outlines 11 by 11 pixels, corner included.
     */
    public void drawRect(int x0, int y0, int width, int height) {
        int borderWidth  = 1;
        fillRect(x0,y0,width,borderWidth);
        fillRect(x0, y0, borderWidth,height);
        fillRect(x0+width,y0,borderWidth,height+1);
        fillRect(x0, y0+height, width+1, borderWidth);
    }

    /**
     * Draws a width by height part of the image starting at (src_x0, src_y0), with the given
     * transform code and anchor, clipped when autoClip is on.
     */
    public void drawRegion(Image image, int src_x0, int src_y0, int width, int height, int transform,
            int dst_x0, int dst_y0, int anchor) {
        if(image== null) return;
        drawTexture(image.texture,src_x0,src_y0,width,height,transform,dst_x0,dst_y0,anchor,autoClip,false);
    }
    /**
     * Outlines a rectangle whose corners are quarter ellipses with radii arcWidth and arcHeight,
     * each made of ten straight segments, joined by four straight edges.
     */
    public void drawRoundRect (int x0, int y0, int width, int height, int arcWidth, int arcHeight){
		if (translated) {
			x0 += translateX;
			y0 += translateY;
        }
		if (clipping && autoClip) {
			pushClip();
        }

		shapes.begin(ShapeRenderer.ShapeType.Line);
		shapes.setColor(red, green, blue, alpha);

		// Holds eleven cosine and sine values at steps of 9 degrees, shared by all four corners;
		// the loop below reads i and i + 1, so the arrays need divisions + 1 entries.
		float[] cosCache = new float[11];
		float[] sinCache = new float[11];
		int divisions = 10;
		for (int i = 0; i <= divisions; i++) {
			float angle = (float) (Math.PI / 2 / divisions * i);
			cosCache[i] = (float) Math.cos(angle);
			sinCache[i] = (float) Math.sin(angle);
		}

		// Each pass draws one segment per corner. At i = 0, cos is 1 and sin is 0, so point1 is
		// (x0, y0 + arcHeight) on the left edge; when i + 1 reaches 10, point2 is (x0 + arcWidth,
		// y0) on the top edge.
		for (int i = 0; i < divisions; i++) {
			float centerX = x0 + arcWidth;
			float centerY = y0 + arcHeight;
			float point1X = centerX - arcWidth * cosCache[i];
			float point1Y = centerY - arcHeight * sinCache[i];
			float point2X = centerX - arcWidth * cosCache[i + 1];
			float point2Y = centerY - arcHeight * sinCache[i + 1];

			centerX = x0 + width - arcWidth;
			centerY = y0 + arcHeight;
			float point3X = centerX + arcWidth * cosCache[i];
			float point3Y = centerY - arcHeight * sinCache[i];
			float point4X = centerX + arcWidth * cosCache[i + 1];
			float point4Y = centerY - arcHeight * sinCache[i + 1];

			centerX = x0 + arcWidth;
			centerY = y0 + height - arcHeight;
			float point5X = centerX - arcWidth * cosCache[i];
			float point5Y = centerY + arcHeight * sinCache[i];
			float point6X = centerX - arcWidth * cosCache[i + 1];
			float point6Y = centerY + arcHeight * sinCache[i + 1];

			centerX = x0 + width - arcWidth;
			centerY = y0 + height - arcHeight;
			float point7X = centerX + arcWidth * cosCache[i];
			float point7Y = centerY + arcHeight * sinCache[i];
			float point8X = centerX + arcWidth * cosCache[i + 1];
			float point8Y = centerY + arcHeight * sinCache[i + 1];

			// Draw the lines for each quadrant
			shapes.line(point1X, point1Y, point2X, point2Y); // Top-left
			shapes.line(point3X, point3Y, point4X, point4Y); // Top-right
			shapes.line(point5X, point5Y, point6X, point6Y); // Bottom-left
			shapes.line(point7X, point7Y, point8X, point8Y); // Bottom-right
		}
		// Draw the straight lines of the rounded rectangle
		shapes.line(x0 + arcWidth, y0, x0 + width - arcWidth, y0);
		shapes.line(x0 + arcWidth, y0 + height, x0 + width - arcWidth, y0 + height);
		shapes.line(x0, y0 + arcHeight, x0, y0 + height - arcHeight);
		shapes.line(x0 + width, y0 + arcHeight, x0 + width, y0 + height - arcHeight);
		shapes.end();
        if (clipping && autoClip) {
            popClip();
        }
	}
    
    /**
     * Places str so that its anchor point lands on (x0, y0). The text is measured with a
     * GlyphLayout, shifted by the horizontal and vertical anchor bits, then drawn through a
     * vertically mirrored batch transform.
     */
    public void drawString(String str, int x0, int y0, int anchor){
        if(translated) {
            x0 += translateX;
            y0 += translateY;
        }
        if (clipping && autoClip) { pushClip(); }
        // The font is created once per Graphics and reused on later calls.
        if (font == null) {
            font = core.Assets.loadFont("default.fnt"); // DejaVu Sans 15 px: Latin and Vietnamese
            font.getData().setScale(0.9f);
        }
        font.setColor(red, green, blue, alpha);
        GlyphLayout glyphlayout = new GlyphLayout(font, str);
        float textWidth = glyphlayout.width;
        float textHeight = glyphlayout.height;
	    // HCENTER wins over RIGHT and VCENTER over BOTTOM; LEFT, TOP and other bits leave the
	    // point as given. Example: text 40 wide with HCENTER moves x0 back by 20. x0 is an int, so
	    // the compound assignment truncates a fractional shift.
	    if((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            textWidth /= 2;
            x0 -= textWidth;
        } else if((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x0 -= textWidth;
        }
	    if((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y0 -= textHeight / 2;
        } else if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y0 -= textHeight;
        }

        batch.begin();
        // idt() resets the batch's own matrix in place, discarding any earlier transform. The
        // chain then mirrors y about the line y0 + textHeight / 2, flipping the text vertically
        // around its middle.
        Matrix4 projection = batch.getTransformMatrix().idt();
        batch.setTransformMatrix(projection.translate(x0, y0 + textHeight /2.0f, 0).scale(1f,-1f,1f).translate(-x0, -(y0 + textHeight /2.0f), 0));
        // Drawn at y0 + textHeight, which the mirror about y0 + textHeight / 2 maps back to y0.
        font.draw(batch, str, x0, y0+textHeight);
        // Leaves the batch transform at identity rather than at what it held before this call.
        batch.setTransformMatrix(batch.getTransformMatrix().idt());
        batch.end();
        if (clipping && autoClip) { popClip(); }
    }

    /**
     * Fills a pie slice of the ellipse inside the width by height box as 20 triangles fanned from
     * its centre. Angles are in degrees, and the minus on sin makes positive angles move toward
     * smaller y.
     */
    public void fillArc(int x0, int y0, int width, int height, int startAngle, int arcAngle) {
        if(translated) {
            x0 += translateX;
            y0 += translateY;
        }
        if (clipping && autoClip) { pushClip(); }
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(red, green, blue, alpha);

        float radiusX = width / 2f;
        float radiusY = height / 2f;
        float centerX = x0 + radiusX;
        float centerY = y0 + radiusY;
        float startAngleRad = (float) Math.toRadians(startAngle);
        float arcAngleRad = (float) Math.toRadians(arcAngle);

        int segments = 20; // Number of segments for the arc

        // Example: box (0, 0, 20, 20), start 0 and arc 90 give centre (10, 10) and a sweep from
        // (20, 10) to (10, 0) in 4.5 degree steps; a negative arcAngle sweeps the other way.
        for (int i = 0; i < segments; i++) {
            float angle1 = startAngleRad + i * arcAngleRad / segments;
            float angle2 = startAngleRad + (i + 1) * arcAngleRad / segments;

            float x1 = centerX + (float) Math.cos(angle1) * radiusX;
            float y1 = centerY - (float) Math.sin(angle1) * radiusY;
            float x2 = centerX + (float) Math.cos(angle2) * radiusX;
            float y2 = centerY - (float) Math.sin(angle2) * radiusY;

            shapes.triangle(centerX, centerY, x1, y1, x2, y2);
        }

        shapes.end();
        if (clipping && autoClip) { popClip(); }
    }
    
    /**
     * Fills with the current colour after adding the translation; width and height go straight to
     * ShapeRenderer.rect.
     */
    public void fillRect(int x0, int y0, int width, int height) {
        int x = x0, y = y0;
        if(translated) {
            x += translateX;
            y += translateY;
        }
        if (clipping && autoClip) { pushClip(); }

        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(red, green, blue, alpha);
        shapes.rect(x, y, width, height);
        shapes.end();
        if (clipping && autoClip) { popClip(); }
    }

    /**
     * Fills a cross of two overlapping rectangles, which leaves four arcWidth by arcHeight corner
     * boxes, then fills each corner with a 90 degree ShapeRenderer arc. The arcs use arcWidth as
     * their radius; arcHeight only sets where they are placed.
     */
    public void fillRoundRect(int x0, int y0, int width, int height, int arcWidth, int arcHeight) {
        int x = x0, y = y0;
        if(translated) {
            x += translateX;
            y += translateY;
        }
        if (clipping && autoClip) { pushClip(); }

        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(red, green, blue, alpha);
        // Solid rectangle in the center
        shapes.rect(x+arcWidth, y, width-2*arcWidth, height);
        shapes.rect(x, y+arcHeight, width, height-2*arcHeight);
        // Rounded corners using arcs
        shapes.arc(x+arcWidth, y+arcHeight, arcWidth, 180, 90); // Top-left
        shapes.arc(x+width-arcWidth, y+arcHeight, arcWidth, 270, 90); // Top-right
        shapes.arc(x+arcWidth, y+height-arcHeight, arcWidth, 90, 90); // Bottom-left
        shapes.arc(x+width-arcWidth, y+height-arcHeight, arcWidth, 0, 90); // Bottom-right

        shapes.end();

        if (clipping && autoClip) { popClip(); }
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    /**
     * Sum of every dx passed to translate since construction.
     */
    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    /**
     * Stores an absolute clip in translated coordinates and switches clipping on; it replaces any
     * earlier clip instead of intersecting with it.
     */
    public void setClip(int x, int y, int width, int height) {
        // Non-positive sizes become 1, so the scissor always covers at least one pixel.
        if(width<=0) width=1;
        if(height<=0) height=1;
        if(translated) {
            x += translateX;
            y += translateY;
        }
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        clipping = true;
    }

    /**
     * Example: 0x336699 gives red 0.2, green 0.4 and blue 0.6; the top byte of RGB is ignored and
     * alpha is reset to 1.
     */
    public void setColor(int RGB) {
        red   =
         ((RGB >> 0x10) & 0xff) / 255f;//r
        green =
         ((RGB >> 0x08) & 0xff) / 255f;//g
        blue  =
         ((RGB >> 0x00) & 0xff) / 255f;//b
        alpha = 1;
    }

    /**
     * Expects components from 0 to 255; values outside that range are not clamped here.
     */
    public void setColor(int r,int g, int b) {
        red   = r / 255f;//r
        green = g / 255f;//g
        blue  = b / 255f;//b
        alpha = 1;
    }

    /**
     * Offsets add up across calls: translate(5, 0) twice gives 10, and a following translate(-10,
     * 0) returns to 0 and clears the translated flag.
     */
    public void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
        translated = translateX!=0 || translateY!=0;
    }
}
