/*
 * Drives MainActivity under Robolectric the way a user would: tapping its buttons, reading the
 * dialogs they open, sending a phone-state broadcast and making the stream fail. Most tests begin
 * with start, which registers fake media for the stream URL and idles the main looper so the
 * asynchronous prepare completes. open and close click a button and idle the looper before
 * checking the result. open finds the dialog fragment by the same tag MainActivity passes to show,
 * so those tags must match.
 */
package ua.wellefen.svlavra.svlavra_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** Each job as a user runs it, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Builds the same key the activity's setDataSource receives, so shadow media info or
     * exceptions registered under it apply to that player.
     */
    static DataSource stream() {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication().getString(R.string.stream_url));
    }

    MainActivity start() {
        // A one-hour duration in milliseconds and zero preparation delay, so prepare finishes as
        // soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(stream(),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs onPrepared, which enables the play button that later clicks depend on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    Dialog open(MainActivity activity, int buttonId, String tag) {
        activity.findViewById(buttonId).performClick();
        // show commits the fragment transaction asynchronously, so the fragment and its dialog
        // exist only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    void close(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timetableShowsScheduleAndLinkAndCloses() {
        MainActivity activity = start();
        Dialog dialog = open(activity, R.id.btnTimetable, "timetable");
        assertTrue(dialog.isShowing());
        assertEquals("Расписание богослужений", shadowOf(dialog).getTitle());
        TextView text = dialog.findViewById(R.id.timetableTextView);
        assertTrue(text.getText().toString().contains("17:00 — начало вечернего богослужения."));
        // Exactly one link is expected, and clicking it must start an ACTION_VIEW intent carrying
        // that link's URL.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(links[0].getURL()), browser.getData());
        close(dialog, R.id.btnClose);

        dialog = open(activity, R.id.btnTimetable, "timetable");
        // A second opening checks that the back key dismisses the dialog as well as the close
        // button.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void instructionShowsInlineIconsAndCloses() {
        Dialog dialog = open(start(), R.id.btnInstruction, "instruction");
        TextView text = dialog.findViewById(R.id.instructionTextView);
        ImageSpan[] icons = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        // The comparison is index by index, so this array must follow the order in which getSpans
        // returns the icons.
        int[] expected = {R.drawable.play_button, R.drawable.pause_button, R.drawable.play_button,
                R.drawable.refresh_new};
        assertEquals(expected.length, icons.length);
        for (int i = 0; i < icons.length; i++) {
            // getCreatedFromResId reveals which drawable resource each inline icon was loaded
            // from.
            assertEquals(expected[i], shadowOf(icons[i].getDrawable()).getCreatedFromResId());
        }
        close(dialog, R.id.instructionBtnClose);
    }

    @Test
    public void playPausesOnIncomingCall() {
        MainActivity activity = start();
        Button play = activity.findViewById(R.id.btnPlay);
        // checkedPerformClick fails on a disabled button, so this click also confirms that
        // onPrepared enabled it.
        shadowOf(play).checkedPerformClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("Pause", play.getText().toString());
        assertEquals(R.drawable.pause_button,
                shadowOf(play.getCompoundDrawables()[0]).getCreatedFromResId());

        // The second broadcast finds the player already paused and must leave the player and the
        // button unchanged.
        for (int call = 0; call < 2; call++) {
            activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.mediaPlayer.isPlaying());
            assertEquals("Play", play.getText().toString());
            assertEquals(R.drawable.play_button,
                    shadowOf(play.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        // Two clicks start and then pause again, showing that the toggle still works after a
        // call-triggered pause.
        shadowOf(play).checkedPerformClick();
        shadowOf(play).checkedPerformClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void unreachableStreamLeavesPlayDisabled() {
        // setDataSource will throw for this URL, sending onCreate into its catch block.
        ShadowMediaPlayer.addException(stream(), new IOException("no network"));
        // buildActivity returns a controller so the test can call destroy, running onDestroy on a
        // player that was never prepared.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().findViewById(R.id.btnPlay).isEnabled());
        controller.destroy();
    }
}
