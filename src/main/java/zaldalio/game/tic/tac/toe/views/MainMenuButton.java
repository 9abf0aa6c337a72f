/*
 * Compound menu button that inflates its layout into itself and shows an icon from the custom
 * main_icon attribute, either as a drawable tinted white or as a plain colour fill. The layout and
 * icon view are set up only when attributes are given, as when the view is inflated from XML.
 * updateDrawable later replaces the icon on that same image view.
 */
package zaldalio.game.tic.tac.toe.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zaldalio.game.tic.tac.toe.R;

public class MainMenuButton extends RelativeLayout {
    private static final String TAG = "MainMenuButton";
    private Context mContext;
    private ImageView mIconImageView;

    public MainMenuButton(Context context) {
        // Passes null attributes, so the layout is not inflated and the icon view stays unset.
        this(context, null);
    }

    public MainMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        if(attrs != null) {
            // Inflating with this as the root attaches the layout, so view is this button and the
            // lookup finds the child image view.
            View view = View.inflate(context, R.layout.main_menu_button, this);

            mIconImageView = view.findViewById(R.id.main_menu_button_image_view);

            try {
                TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.MainMenuButton);

                // main_icon is read first as a drawable. If that gives none, or a
                // colour value (read as a ColorDrawable), it is read as a color and left untinted;
                // a missing color gives a transparent ColorDrawable.
                Drawable d = ta.getDrawable(R.styleable.MainMenuButton_main_icon);
                if(d == null || d instanceof ColorDrawable)
                {
                    int color = ta.getColor(R.styleable.MainMenuButton_main_icon, 0);
                    d = new ColorDrawable(color);
                }
                else
                    d.setTintList(ColorStateList.valueOf(Color.WHITE));

                mIconImageView.setImageDrawable(d);

                // An exception anywhere above jumps to the catch, which only logs it, so the icon
                // stays as the layout set it.
                ta.recycle();
            }catch (Exception e){
                Log.e(TAG, "Error: " + e.getMessage());
                e.printStackTrace();
            }
        }else{
            Log.e(TAG, "Attributes is null!");
        }
    }

    /**
     * Relies on the icon view that the attribute constructor sets, and shows the drawable as
     * given, without the white tint the constructor applies.
     */
    public void updateDrawable(Drawable drawable){
        mIconImageView.setImageDrawable(drawable);
    }

}
