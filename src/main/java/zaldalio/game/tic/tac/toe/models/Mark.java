/*
 * Pairs a board mark type code with the ImageView that shows it; the one-argument constructor uses
 * UNDEFINED_TYPE, and neither the type nor the view changes after construction.
 */
package zaldalio.game.tic.tac.toe.models;

import android.widget.ImageView;

public class Mark {
    /**
     * Type codes returned by getType; 0 is the value the one-argument constructor uses.
     */
    public static final int UNDEFINED_TYPE = 0;
    public static final int CROSS_TYPE = 1;
    public static final int ZERO_TYPE = 2;


    private int mType;
    private ImageView mImageView;

    public Mark(ImageView imageView) {
        this(UNDEFINED_TYPE, imageView);
    }

    public Mark(int type, ImageView imageView) {
        this.mType = type;
        this.mImageView = imageView;
    }

    public int getType() {
        return mType;
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
