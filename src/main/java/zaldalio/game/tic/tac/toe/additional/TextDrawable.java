/*
 * Draws a fixed text string horizontally centered in whatever bounds it is given, in white at 24
 * sp with anti-aliasing. The intrinsic size is measured once in the constructor, so layouts that
 * wrap content size the drawable to fit the text. Alpha and color-filter changes are applied to
 * the shared Paint and affect the next draw.
 */
package zaldalio.game.tic.tac.toe.additional;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

//This drawable just renders text centered in its bounds
public class TextDrawable extends Drawable {
    private static final int DEFAULT_COLOR = Color.WHITE;
    private static final int DEFAULT_TEXT_SIZE = 24; //sp

    private final CharSequence mText;
    private final Paint mPaint;

    private final int mIntrinsicWidth;
    private final int mIntrinsicHeight;

    public TextDrawable(Resources resources, CharSequence text) {
        mText = text;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The size is converted from sp to pixels using the display metrics; for example, a scaled
        // density of 2.0 gives 48 px.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE, resources.getDisplayMetrics()));

        // Adding 0.5 before the int cast rounds to the nearest pixel, so a measured width of 47.6
        // becomes 48.
        mIntrinsicWidth = (int) (mPaint.measureText(text, 0, text.length()) + 0.5);
        // With a null argument, this returns the font's recommended line spacing in pixels, which
        // is used as the intrinsic height.
        mIntrinsicHeight = mPaint.getFontMetricsInt(null);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Paint's CENTER alignment centers the text on centerX. The y value is the text baseline,
        // placed 20 px below the vertical center of the bounds.
        canvas.drawText(mText, 0, mText.length(),
                bounds.centerX(), bounds.centerY() + 20, mPaint);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported because the text covers only part of the bounds, and its alpha
        // can be changed through setAlpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }
}
