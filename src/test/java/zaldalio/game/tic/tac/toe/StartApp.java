package zaldalio.game.tic.tac.toe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zaldalio.game.tic.tac.toe.activities.MainActivity;

/**
 * Starts the app the way Android would, with Robolectric as the host (AppTestSupport does the
 * host's part): MainActivity is built through its lifecycle, the main looper runs, and the menu
 * is printed and written to target/menu.png. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp();
        advance(500);

        View root = activity.getWindow().getDecorView();
        System.out.println("Menu: " + ((TextView) activity.findViewById(R.id.version_text_view)).getText()
                + ", buttons: info " + visible(activity, R.id.info_button)
                + ", play " + visible(activity, R.id.play_button)
                + ", settings " + visible(activity, R.id.settings_button));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static String visible(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
