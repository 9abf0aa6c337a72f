/*
 * Draws drawables into bitmaps with native graphics and checks the pixels. TextDrawable must
 * report the width and line height a 24 sp Paint gives its text, and draw that text centred across
 * its bounds. MainMenuButton must accept its main_icon attribute either as a drawable reference,
 * shown tinted white, or as a colour, shown as that colour.
 */
package zaldalio.game.tic.tac.toe.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.TextDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bounds cover the whole bitmap, so centring is judged against its full 200 px width.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textDrawableHasTheTextsSizeAndDrawsItCentred() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TextDrawable drawable = new TextDrawable(activity.getResources(), "Tic");
        Paint paint = new Paint();
        // 24 sp is converted through the display metrics, the text size the drawable is expected
        // to use.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, activity.getResources().getDisplayMetrics()));
        assertEquals(Math.round(paint.measureText("Tic")), drawable.getIntrinsicWidth());
        // getFontMetricsInt(null) returns the font's line spacing, which must equal the intrinsic
        // height.
        assertEquals(paint.getFontMetricsInt(null), drawable.getIntrinsicHeight());

        Bitmap bitmap = draw(drawable, 200, 100);
        // left starts past the right edge and right before the left, so any inked pixel narrows
        // them; with nothing drawn right stays -1 and the next assert fails.
        int left = 200, right = -1;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(right > left);
        // The inked columns' midpoint must lie within 4 px of 100, the bitmap's centre: ink from
        // 80 to 121, for example, gives 100.5.
        assertEquals(100, (left + right) / 2.0, 4);
    }

    private static int iconColour(String mainIcon) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MainMenuButton button = new MainMenuButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.main_icon, mainIcon).build());
        ImageView icon = button.findViewById(R.id.main_menu_button_image_view);
        // Only the centre pixel of a 10 by 10 render is read, so the check needs the icon or
        // colour to cover that pixel.
        return draw(icon.getDrawable(), 10, 10).getPixel(5, 5);
    }

    @Test
    public void mainMenuButtonShowsItsIconTintedWhiteOrItsColour() {
        // A drawable reference is expected to be tinted white, and a colour value drawn as that
        // opaque green.
        assertEquals(Color.WHITE, iconColour("@drawable/ic_back"));
        assertEquals(Color.GREEN, iconColour("#FF00FF00"));
    }
}
