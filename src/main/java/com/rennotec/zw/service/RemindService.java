/*
 * Makes the phone ring, vibrate and show a notification until told to stop, driven entirely by
 * start intents. An intent without an action starts the alert unless one is already playing.
 * Starting takes a wake lock that turns the screen on, forces normal ringer mode, loops the
 * ringtone, vibrates in a repeating pattern and posts notification 1023. An intent with
 * STOP_FIND_PHONE, including the one sent when that notification is dismissed, stops vibration,
 * pauses the player and releases the wake lock; onDestroy also releases the player.
 */
package com.rennotec.zw.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.rennotec.zw.R;
import com.rennotec.zw.ui.MainActivity;
import com.rennotec.zw.util.Logy;

public class RemindService extends Service {

    private Vibrator vibrator;
    /**
     * Set true when an alert starts and false on any intent that carries an action, whether or not
     * it is the stop action.
     */
    public static boolean isReminding = false;
    /**
     * Static, so one player outlives service instances; it is paused on stop and released only in
     * onDestroy or after a failed start.
     */
    static MediaPlayer mediaPlayer;
    private String warmRingUri;
    /**
     * Blocks restarting an alert already in progress; it becomes true only after playback starts
     * without error.
     */
    private boolean isPlaying;
    PowerManager.WakeLock mWakelock;
    private Notification m_Notification;
    private NotificationManager m_Manager;
    private PendingIntent m_PendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Logy.d("播放控制 onDestroy: run");
            isPlaying = false;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 为 null
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action;
        if (!TextUtils.isEmpty(intent.getAction())) {
            action = intent.getAction();
            isReminding = false;
            if (action.equalsIgnoreCase("com.rennotec.goldeneast.STOP_FIND_PHONE")) {
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (mediaPlayer != null) {
                    // Pausing keeps the prepared player for the next alert, where startMedia seeks
                    // back to 0 before playing.
                    mediaPlayer.pause();
                }
                isPlaying = false;
                if (m_Manager != null) {
                    m_Manager.cancel(1023);
                }
                releaseWakeLock();
            }
        } else {
            if (isPlaying) {
                Logy.d("播放控制 isPlaying true");
                return super.onStartCommand(intent, flags, startId);
            }

            isReminding = true;
            acquireWakeLock();
            Context mContext = getApplicationContext();
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The ringer mode is forced to normal so the alert is audible; without an
                // AudioManager no sound plays, but vibration and the notification still happen.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                startMedia();
            }
            vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Pattern {1000, 3000} waits 1 s and then vibrates 3 s; repeat index 0 loops it
                // until vibrator.cancel.
                long[] pattern = {1000, 3000};
                vibrator.vibrate(pattern, 0);
            }

            m_Manager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            if (m_Manager != null) {
                // Any earlier find-phone notification is removed before the new one is posted
                // under the same id.
                m_Manager.cancel(1023);
            }
            Intent deleteIntent = new Intent(this, RemindService.class);
            deleteIntent.setAction("com.rennotec.goldeneast.STOP_FIND_PHONE");

            // The delete intent routes back to this service with the stop action, so swiping the
            // notification away ends the alert.
            m_PendingIntent = PendingIntent.getService(this, 16, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("Find phone...");
            builder.setContentText("Finding Phone...");
            Intent intent1 = new Intent(this, MainActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(this, 16, intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setDeleteIntent(m_PendingIntent);
            m_Notification = builder.build();
            m_Manager.notify(1023, m_Notification);
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Only one lock is created; a start while the field is set does not acquire again.
        if (null == mWakelock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired;
            // acquire without a timeout holds it until releaseWakeLock.
            int flags = PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP; // 保持屏幕亮的锁
            mWakelock = pm.newWakeLock(flags, this.getClass().getCanonicalName()); // 创建唤醒锁
            mWakelock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The field is cleared only when the lock was held, letting acquireWakeLock create a fresh
        // lock next time.
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }
    }


    private void startMedia() {
        Uri notification;
        // With no custom URI set, the default phone ringtone is used.
        if (warmRingUri == null) {
            notification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                    RingtoneManager.TYPE_RINGTONE);
        } else {
            notification = Uri.parse(warmRingUri);
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this.getApplicationContext(), notification);
                // Plays on the music stream and loops until paused or stopped.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
            }
            mediaPlayer.seekTo(0);// 为播放准备
            mediaPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            // On failure the player is released and cleared and isPlaying stays false, so the next
            // start builds a new player.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

}
