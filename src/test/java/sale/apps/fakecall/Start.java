/*
 * Runs the app under Robolectric and prints what a user would see at each step. run() starts the
 * AppServer and gives the shadowed TelephonyManager a device ID. It makes AsyncTasks run inline,
 * starts BlockageService, then builds and prints the splash activity. Next it advances the main
 * looper so the splash's delayed handover fires, and builds and prints whichever activity the
 * splash started. print and printTexts walk each window's view tree depth-first, writing one line
 * per shown TextView.
 */
package sale.apps.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sale.apps.cmb.BlockageService;
import sale.apps.fakecall.activity.SplashActivity;

/**
 * Starts the app server stand-in, then the app in Robolectric as a phone would: the application
 * with its blocking service, the splash screen, and after its 2.5 s the screen it hands over to, printed with its visible texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        AppServer server = AppServer.start("");
        Context app = RuntimeEnvironment.getApplication();
        // The device ID is in place before any app component below is created.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // AsyncTask background work now runs synchronously on the calling thread, but completions
        // are still posted to the paused main looper, which is why the looper is idled before
        // printing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Flags 0 and start ID 1 are what a first start of the service would receive.
        Robolectric.buildService(BlockageService.class).create().startCommand(0, 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Runs every main-looper task due within 2500 ms of simulated time; if the splash's
        // handover has not fired by then, next is null and the next line throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity class is resolved from the intent's component name, so whichever screen the
        // splash chose is built with that same intent; asSubclass throws ClassCastException if the
        // class is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Runs what the new screen posted to the main looper during setup, such as AsyncTask
        // completions, so the printout reflects their results.
        shadowOf(Looper.getMainLooper()).idle();
        print(home);
        server.stop();
    }

    private static void print(Activity activity) {
        // " (finishing)" marks an activity that has called finish, as the splash does after
        // handing over.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, e.g. an empty field hinted "Number"
            // prints "[Number]", and one with no hint prints "[null]".
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
