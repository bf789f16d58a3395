package com.zensavik.tollfreenumbers;

import android.app.Dialog;
import android.view.View;

import com.zensavik.tollfreenumbers.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the web service stand-in with the shipped data, launches
 * SplashActivity as the launcher does, starts the HomeActivity that it starts, and prints what the
 * screen shows. Left out of the test run.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() {
        HomeActivity home = launch().get();
        idle();
        print(home.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        texts.forEach(System.out::println);
    }
}
