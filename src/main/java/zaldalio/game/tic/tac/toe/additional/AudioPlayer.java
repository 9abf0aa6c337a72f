/*
 * Wraps one MediaPlayer and tracks whether a track has been set, whether it has been prepared, and
 * whether the player has been released. The expected order is setAudio, then prepare with a
 * callback that calls play, then pause or play as needed, and finally destroy. After destroy the
 * instance cannot be reused, so callers check isPlayerDestroyed and create a new AudioPlayer.
 */
package zaldalio.game.tic.tac.toe.additional;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private boolean isPrepared = false;
    private boolean isDestroyed = false;
    private boolean isAudioSet = false;  // If audio data set or not

    private final Context mContext;
    private MediaPlayer mMediaPlayer;

    /**
     * A sound id of 0 means no track is set, so hasAudio stays false until setAudio is called.
     */
    public AudioPlayer(Context context) {
        this(context, 0);
    }

    public AudioPlayer(Context context, int sound) {
        this(context, sound, false);
    }

    public AudioPlayer(Context context, int sound, boolean isLooping) {
        this.mContext = context;

        initMediaPlayer(isLooping);

        if (sound != 0) {
           setAudio(sound);
        }
    }

    private void initMediaPlayer(boolean isLooping) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(isLooping);
    }

    public void setAudio(int sound) {
        // Resetting first returns the player to its idle state, so a new data source can be set
        // even if a track was already loaded or playing.
        mMediaPlayer.reset();
        isPrepared = false;

        // Builds a raw-resource URI from the package name and the numeric resource id.
        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + sound);
        try {
            mMediaPlayer.setDataSource(mContext, uri);
        } catch (IOException e) {
            Log.e(TAG, "setDataSource error: " + e.getMessage());
            e.printStackTrace();
        }

        // This is set even if setDataSource failed, because the IOException is only logged.
        isAudioSet = true;
    }

    public void prepare(OnPreparedListener onPreparedListener) {
        // Preparation runs in the background. The flag is set and the caller's callback runs only
        // when the player reports it is ready.
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener(
                mediaPlayer -> {
                    isPrepared = true;
                    onPreparedListener.onPrepared();
                });
    }

    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }

    public void play() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void reset() {
        mMediaPlayer.reset();
    }

    public void destroy() {
        // The player is stopped and then released. isDestroyed lets callers avoid calling into the
        // released MediaPlayer afterwards.
        mMediaPlayer.stop();
        mMediaPlayer.release();

        isDestroyed = true;
    }

    public boolean isPlayerDestroyed() {
        return isDestroyed;
    }

    public boolean isPlayerPrepared() {
        return isPrepared;
    }

    public boolean hasAudio() {
        return isAudioSet;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }
}
