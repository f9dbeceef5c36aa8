/*
 * Wraps MediaPlayer for the viewer's background sound, adding a partial wake lock, a broadcast
 * receiver and a settings check around start. The constructor registers the receiver for
 * ringer-mode changes and for the two app actions, and release unregisters it before freeing the
 * player, so each instance needs a release call. Ringer changes set the volume to zero or full.
 * The toggle action pauses and remembers that playback was running, then resumes only in that
 * case, while the play action pauses or starts directly. Every start goes through the overridden
 * start, which mutes in silent mode and plays only when the multi-viewer sound setting is on and
 * no toggle pause is pending.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

import net.daum.android.webtoon.GlobalSettings_;

public class WebtoonMediaPlayer extends MediaPlayer {

    private static final String TAG = WebtoonMediaPlayer.class.getSimpleName();

    public static final String INTENT_ACTION_MEDIA_TOGGLE = "net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer.toggle";
    public static final String INTENT_ACTION_MEDIA_PLAY = "net.daum.android.webtoon.gui.viewer.WebtoonMediaPlayer.play";
    /**
     * Set when a toggle-off broadcast pauses running playback; while it is true the overridden
     * start does nothing, which is why the toggle-on branch clears it before calling start.
     */
    private boolean isPlayed = false;
    private WebtoonMediaPlayerListener listener;

    /**
     * 재생이 중단된 조건일 경우 다음 조건이 되면 재생시켜준다.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 링톤 setting으로 bgm 상태 변경하기 위한 코드
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                // A broadcast without the ringer extra counts as silent and mutes the player.
                if (intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT) == AudioManager.RINGER_MODE_SILENT) {
                    WebtoonMediaPlayer.this.setVolume(0f, 0f);
                } else {
                    WebtoonMediaPlayer.this.setVolume(1f, 1f);
                }
            }

            if (INTENT_ACTION_MEDIA_TOGGLE.equals(intent.getAction())) {
                // A missing isChecked extra counts as true, meaning play.
                boolean isChecked = intent.getBooleanExtra("isChecked", true);
                if (!isChecked && isPlaying()) {
                    isPlayed = true;
                    pause();
                } else if (isChecked && isPlayed) {
                    isPlayed = false;
                    start();
                }
            }

            if (INTENT_ACTION_MEDIA_PLAY.equals(intent.getAction())) {
                boolean isChecked = intent.getBooleanExtra("isChecked", true);
                // Unlike the toggle branch, this leaves isPlayed unchanged, so a start here is
                // still skipped while a toggle pause is pending.
                if (!isChecked && isPlaying()) {
                    pause();
                } else if (isChecked) {
                    start();
                }
            }
        }
    };
    GlobalSettings_ settings;
    final Context context;
    final AudioManager audioManager;

    public WebtoonMediaPlayer(Context context) {
        super();
        // Keeps the CPU running during playback even with the screen off.
        setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

        this.context = context;
        this.settings = new GlobalSettings_(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(INTENT_ACTION_MEDIA_TOGGLE);
        filter.addAction(INTENT_ACTION_MEDIA_PLAY);
        context.registerReceiver(receiver, filter);

        // The context must implement WebtoonMediaPlayerListener, or this cast throws
        // ClassCastException.
        setListener((WebtoonMediaPlayerListener) context);
    }

    public void setListener(WebtoonMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void init(String dataSource, boolean loop) {
        init(dataSource, loop, null);
    }

    public void init(String dataSource, boolean loop, OnPreparedListener onPreparedListener) {
        try {
            setDataSource(dataSource);
            setLooping(loop);
            // With a callback the player prepares asynchronously and the callback fires when it is
            // ready; without one, prepare blocks the calling thread until the source is loaded.
            if (onPreparedListener != null) {
                setOnPreparedListener(onPreparedListener);
                prepareAsync();
            } else {
                prepare();
            }

        } catch (IOException e) {
            // The exception is only logged and not rethrown, so the caller gets no sign that
            // preparation failed.
            Log.e(TAG, "WebtoonMediaPlayer IOException");
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // In silent mode the listener is told and the volume is set to zero before playback can
        // begin.
        if (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            listener.onPlayerRingerModeSlient();
            setVolume(0f, 0f);
        }

        if (settings.usingMultiViewerSoundEffect().get() && !isPlayed) {
            super.start();
        }
    }

    @Override
    public void release() {
        try {
            // Unregistering a receiver that is not registered throws, for example on a second
            // release; the finally block frees the player either way.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e(TAG, "WebtoonMediaPlayer BroadcastReceiver unregisterReceiver Exception");
        } finally {
            super.release();
        }
    }
}
