/*
 * Lets the player toggle music and sound, and each switch writes its new state to
 * PersistenceStorage under "music" or "sound" as soon as it changes. Both values default to true
 * when nothing has been stored. Other dialogs such as ProfileDialog read "sound" only when they
 * are built.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsDialog extends AppCompatDialog {

    private static final String TAG = "SettingsDialog";

    private final Context mContext;

    /**
     * Mirror the stored flags; the switches update them, but nothing reads them again after
     * initDialog.
     */
    private boolean isMusicEnabled;
    private boolean isSoundEnabled;

    public SettingsDialog(Context context) {
        this(context, 0);
    }

    public SettingsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_settings);

        SwitchMaterial musicSwitch = findViewById(R.id.music_switch);
        if (musicSwitch != null) {
            // setChecked runs before the listener is attached, so restoring the saved state does
            // not write it back to storage.
            musicSwitch.setChecked(isMusicEnabled);
            musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isMusicEnabled = isChecked;
                PersistenceStorage.addBooleanProperty("music", isChecked);
            });
        }

        SwitchMaterial soundSwitch = findViewById(R.id.sound_switch);
        if (soundSwitch != null) {
            soundSwitch.setChecked(isSoundEnabled);
            soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isSoundEnabled = isChecked;
                PersistenceStorage.addBooleanProperty("sound", isChecked);
            });
        }

        SwitchMaterial adsSwitch = findViewById(R.id.ads_switch);
    }

    @Override
    public void show() {
        // Eight ninths of the screen width; for example, 720 px gives 640.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels * 8) / 9;
        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }
}
