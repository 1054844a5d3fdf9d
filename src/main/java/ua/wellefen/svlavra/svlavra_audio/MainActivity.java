/*
 * Streams one audio URL through a single MediaPlayer that starts preparing asynchronously in
 * onCreate. The play button is enabled only when onPrepared fires, and each tap then toggles
 * between start and pause while showPlay swaps the button's label and icon. A receiver for
 * phone-state broadcasts is registered with this activity, and onIncomingCall pauses playback just
 * as a tap would. The receiver and the player are both created in onCreate and torn down in
 * onDestroy, so those two methods must stay paired.
 */
package ua.wellefen.svlavra.svlavra_audio;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

/**
 * Launcher screen: plays the broadcast at stream_url, pauses it on an incoming call and opens the
 * Timetable and Instruction dialogs.
 */
public class MainActivity extends Activity implements View.OnClickListener, OnIncomingCallListener,
        MediaPlayer.OnPreparedListener {
    final String LOG_TAG = "myLogs";
    Button btnPlay;
    MediaPlayer mediaPlayer;
    ServiceReceiver serviceReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);
        findViewById(R.id.btnTimetable).setOnClickListener(this);
        findViewById(R.id.btnInstruction).setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        // The listener is attached before prepareAsync so the completion callback has somewhere to
        // go; prepareAsync returns at once and reports readiness only through onPrepared.
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(getString(R.string.stream_url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failed setDataSource is only logged, so prepareAsync is skipped, onPrepared never
            // fires and the play button stays disabled.
            Log.d(LOG_TAG, "MainActivity: " + e);
        }

        serviceReceiver = new ServiceReceiver(this);
        registerReceiver(serviceReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(LOG_TAG, "MainActivity: onPrepared");
        // Enabling the button only here keeps onClick from calling start on a player that is not
        // yet prepared.
        btnPlay.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // The player's own state picks the direction, so the label cannot drift from it:
                // playing leads to pause and a "Play" label, anything else to start and a "Pause"
                // label.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    showPlay(true);
                } else {
                    mediaPlayer.start();
                    showPlay(false);
                }
                break;
            case R.id.btnTimetable:
                new Timetable().show(getFragmentManager(), "timetable");
                break;
            case R.id.btnInstruction:
                new Instruction().show(getFragmentManager(), "instruction");
                break;
        }
    }

    @Override
    public void onIncomingCall() {
        Log.d(LOG_TAG, "MainActivity: onIncomingCall");
        // The guard makes repeated calls harmless: a call while already paused changes neither the
        // player nor the button.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlay(true);
        }
    }

    /**
     * The argument names the action the next tap will perform: true shows "Play" with the play
     * icon, false shows "Pause" with the pause icon.
     */
    void showPlay(boolean play) {
        btnPlay.setText(play ? "Play" : "Pause");
        btnPlay.setCompoundDrawablesWithIntrinsicBounds(
                play ? R.drawable.play_button : R.drawable.pause_button, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate; after release the player must not be used
        // again.
        unregisterReceiver(serviceReceiver);
        mediaPlayer.release();
        super.onDestroy();
    }
}
