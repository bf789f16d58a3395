package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.activities.SplashActivity;
import com.zensavik.tollfreenumbers.constants.Constant;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.fragments.CategoryFragment;
import com.zensavik.tollfreenumbers.fragments.DetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/**
 * Runs the app under Robolectric against the web service stand-in, which is started once on a free
 * port of 127.0.0.1 before MyUrls reads its setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static WebServiceStandIn server;

    /** The launched screens stay referenced for the test, as the system keeps them. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** AsyncTasks run one at a time, as on Android, on a thread that ends with the test. */
    private ExecutorService asyncTasks;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = new WebServiceStandIn();
            System.setProperty("tollfree.server", server.start());
        }
        asyncTasks = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        });
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
        launched.clear();
        GlobalData.FRAGMENT_STACK.clear();
        GlobalData.CURRENT_FRAGMENT = 1;
        HomeActivity.countryArr = null;
        Constant.isPurchased = false;
        CategoryFragment.parcelable = null;
        DetailFragment.cat_id = "";
        DetailFragment.parcelable = null;
    }

    @After
    public void stopAsyncTasks() throws InterruptedException {
        asyncTasks.shutdownNow();
        asyncTasks.awaitTermination(5, TimeUnit.SECONDS);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the AsyncTasks queued so far finish, and runs what they post. */
    protected void finishAsyncTasks() throws Exception {
        asyncTasks.submit(() -> { }).get(30, TimeUnit.SECONDS);
        idle();
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Starts the app as the launcher does: the splash, then, after its 3 seconds, the HomeActivity
     * that it starts.
     */
    protected static ActivityController<HomeActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> HomeActivity.countryArr != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        launched.add(home);
        return home;
    }

    /** Picks a country in the open location dialog and confirms it. */
    protected static void pickLocation(int index) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A first launch with the first sync done for the country at this index. */
    protected static HomeActivity syncedHome(int countryIndex) {
        HomeActivity home = launch().get();
        pickLocation(countryIndex);
        SessionManager session = new SessionManager(home);
        waitUntil(() -> "1".equals(session.IsUserLoginOrNot()) && shownTexts(home).size() > 2);
        return home;
    }

    protected static String title(HomeActivity home) {
        return home.getSupportActionBar().getTitle().toString();
    }

    /** Taps the row that shows this text, as a user does. */
    protected static void click(HomeActivity activity, String text) {
        View view = find(activity.findViewById(R.id.contentHome), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views that show on screen, in layout order. */
    protected static List<String> shownTexts(HomeActivity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.contentHome), texts);
        return texts;
    }

    protected static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
