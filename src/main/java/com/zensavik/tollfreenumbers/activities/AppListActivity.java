/*
 * Shows a two-column grid of other apps fetched from a web service. onCreate builds a
 * non-cancelable progress dialog and starts GetAppsList. The task clears the activity's appList,
 * posts this app's package name, and parses the reply's "results" array into AppListModel entries
 * appended to that same list. Back on the main thread it dismisses the dialog and either binds an
 * AppListAdapter over the list or shows the no-data text. The task reaches the activity only
 * through a WeakReference.
 */
package com.zensavik.tollfreenumbers.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mit.mitsutils.MitsUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.adapter.AppListAdapter;
import com.zensavik.tollfreenumbers.custom.MyUrls;
import com.zensavik.tollfreenumbers.pojo.AppListModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListActivity extends AppCompatActivity {

    private RecyclerView rvAppList;
    private AppCompatTextView tvAppListNoData;
    /**
     * Filled by GetAppsList in the background and then handed to AppListAdapter as the same
     * instance, so the adapter reads exactly what the task appended.
     */
    private List<AppListModel> appList = new ArrayList<>();
    /**
     * Created in onCreate, shown by the task's onPreExecute, and dismissed in onPostExecute or
     * onDestroy, whichever comes first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById looks views up in it.
        super.setContentView(R.layout.activity_app_list);
        initView();
        setTitle("More Apps");
        // The up arrow's press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog must exist before execute() below, because onPreExecute runs synchronously
        // inside execute() and shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Back cannot dismiss the dialog, so it stays until the task finishes or the screen is
        // destroyed.
        progressDialog.setCancelable(false);
        rvAppList.setLayoutManager(new GridLayoutManager(this, 2));
        new GetAppsList(this).execute();
    }

    @Override
    protected void onDestroy() {
        // The fetch may still run: its dialog goes with this screen's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        rvAppList = findViewById(R.id.rvAppList);
        tvAppListNoData = findViewById(R.id.tvAppListNoData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is handled as a back press, and super still runs; the result comes from super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, holding only a WeakReference, so a pending fetch does not keep a finished activity
     * reachable.
     */
    private static class GetAppsList extends AsyncTask<Void, Void, Void> {

        private WeakReference<AppListActivity> appListAct;

        GetAppsList(AppListActivity appListAct) {
            this.appListAct = new WeakReference<>(appListAct);
        }

        @Override
        protected void onPreExecute() {
            appListAct.get().progressDialog.show();
            // Clearing first means the list holds only this response's entries.
            appListAct.get().appList.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<>();
            map.put("package_name", appListAct.get().getPackageName());

            // A null reply skips parsing, which leaves the list empty, so onPostExecute shows the
            // no-data text.
            String apps_json = MitsUtils.readJSONServiceUsingPOST(MyUrls.more_apps, map);

            if (apps_json != null) {
                try {
                    JSONObject apps_obj = new JSONObject(apps_json);
                    // A reply without a "results" array throws JSONException, which the catch
                    // below reports.
                    JSONArray categoryArray = apps_obj.getJSONArray("results");

                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject appListObj = categoryArray.getJSONObject(i);

                        AppListModel model = new AppListModel();
                        // getString throws when a key is missing, which ends the loop. Entries
                        // already added stay. For example, with 3 results where the second lacks
                        // "app_logo", only the first is shown.
                        model.setPackage_name(appListObj.getString("package_name"));
                        model.setApp_name(appListObj.getString("app_name"));
                        model.setApp_logo(appListObj.getString("app_logo"));
                        model.setRedirect_url(appListObj.getString("redirect_url"));
                        appListAct.get().appList.add(model);
                    }
                } catch (Exception e) {
                    // Reporting is itself wrapped so that nothing escapes doInBackground.
                    try {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e1) {
                        FirebaseCrashlytics.getInstance().recordException(e1);
                        e1.printStackTrace();
                    }
                }
            }
            // The parsed data travels through appList, not through the task's result.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen closed and collected meanwhile has nothing left to show the apps on.
            if (appListAct.get() == null) {
                return;
            }

            if (appListAct.get().progressDialog.isShowing()) {
                appListAct.get().progressDialog.dismiss();
            }

            // A non-empty list is bound directly; the adapter receives the same list instance.
            if (appListAct.get().appList != null && appListAct.get().appList.size() > 0) {
                appListAct.get().tvAppListNoData.setVisibility(View.GONE);

                appListAct.get().rvAppList.setAdapter(
                        new AppListAdapter(appListAct.get(), appListAct.get().appList));

            } else {
                appListAct.get().tvAppListNoData.setVisibility(View.VISIBLE);
            }
        }
    }

}
