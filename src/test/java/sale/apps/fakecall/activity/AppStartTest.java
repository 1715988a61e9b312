/*
 * Checks the first launch. The splash starts nothing until 2.5 s of main-looper time have passed,
 * then starts HomeActivity and finishes itself. The home screen, built from that intent, shows its
 * input fields and buttons, an eight-entry drawer, and an empty-state message in place of the
 * blocked-calls list.
 */
package sale.apps.fakecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dotsoa.fake.caller.id.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashHandsOverToTheHomeScreen() {
        // AsyncTask background work runs inline, so only the main looper has to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the queue untouched; null here proves that nothing was started during setup
        // itself.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from next gives HomeActivity exactly the intent the splash sent, extras
        // included.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] { R.id.mynumber, R.id.display, R.id.target, R.id.choose_mynumber, R.id.choose_display,
                R.id.choose_target, R.id.preview_button, R.id.call_button }) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        // Eight entries; position 3 is the message-blocking entry that BlockLogScreensTest taps.
        assertEquals(8, drawer.getAdapter().getCount());
        assertEquals("Block senders from messages", drawer.getAdapter().getItem(3).toString());
        TextView placeholder = (TextView) home.findViewById(R.id.no_contents_textview);
        assertTrue(placeholder.isShown());
        assertEquals("No blocked calls yet", placeholder.getText().toString());
        // With nothing blocked, the list is GONE, not merely INVISIBLE, so it takes no space
        // beside the placeholder.
        assertEquals(View.GONE, home.findViewById(R.id.call_list_view).getVisibility());
    }
}
