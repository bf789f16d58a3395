/*
 * Shows an update prompt with two exits. The update button opens the store address from
 * Constant.PLAYSTORE_URL in a new task and then closes this screen along with its task. The cancel
 * text just finishes the screen. Back presses do not close it.
 */
package com.zensavik.tollfreenumbers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.constants.Constant;

public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    private MaterialButton btnAppUpdate;
    private AppCompatTextView tvAppUpdateCancel;
    private boolean isForceUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_app_update);
        initView();

        /* Appliaction status bar color */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists from Lollipop on, and it only takes effect together with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            window.setStatusBarColor(Color.parseColor("#0674B1"));
        }

    }

    @Override
    public void onClick(View v) {
        // Both views register this activity as their listener in initView, so the view id tells
        // them apart.
        switch (v.getId()) {
            case R.id.btnAppUpdate:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constant.PLAYSTORE_URL));
                // The store opens in its own task. finishAndRemoveTask then also removes this
                // app's task from recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAndRemoveTask();
                break;
            case R.id.tvAppUpdateCancel:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen; at most it sets RESULT_OK when
        // isForceUpdate is true.
        if (isForceUpdate) {
            setResult(RESULT_OK);
        }
    }

    private void initView() {
        btnAppUpdate = findViewById(R.id.btnAppUpdate);
        btnAppUpdate.setOnClickListener(this);

        tvAppUpdateCancel = findViewById(R.id.tvAppUpdateCancel);
        tvAppUpdateCancel.setOnClickListener(this);
    }
}
