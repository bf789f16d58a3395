/*
 * Binds a list of AppListModel entries to grid cards, each with a logo loaded by Glide and a name.
 * Each card's button reads "Open" or "Download", depending on whether MyUrls.appInstalledOrNot
 * finds the package. "Open" launches the app through its launch intent; "Download" goes to
 * GlobalData.loadPlayStore. Tapping anywhere on the card triggers the button.
 */
package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.MyUrls;
import com.zensavik.tollfreenumbers.pojo.AppListModel;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list instance the activity filled; the adapter only reads it.
     */
    private List<AppListModel> appList;

    public AppListAdapter(Context context, List<AppListModel> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.inflater_more_app_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The launcher icon is shown while the logo loads.
        Glide.with(context)
                .load(appList.get(position).getApp_logo())
                .placeholder(R.drawable.ic_launcher_foreground)
                .into(holder.ivMoreAppListAppLogo);

        holder.tvMoreAppListAppName.setText(appList.get(position).getApp_name());

        // Installation is checked at bind time and captured for the click listener. An app
        // installed while the row is visible keeps its old label and action until the row is bound
        // again.
        final boolean isAppInstalled = MyUrls.appInstalledOrNot(context,
                appList.get(position).getPackage_name());

        if (isAppInstalled) {
            holder.btnMoreAppListDownload.setText("Open");
        } else {
            holder.btnMoreAppListDownload.setText("Download");
        }

        holder.btnMoreAppListDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAppInstalled) {
                    // A launch failure is logged and reported to Crashlytics instead of
                    // propagating.
                    try {
                        Intent intent = context.getPackageManager()
                                .getLaunchIntentForPackage(appList.get(position).getPackage_name());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    GlobalData.loadPlayStore(context, appList.get(position).getPackage_name());
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the button's listener, so the card and the button act the
                // same.
                holder.btnMoreAppListDownload.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Caches the row's child views once, so binding avoids repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private AppCompatImageView ivMoreAppListAppLogo;
        private TextView tvMoreAppListAppName;
        private MaterialButton btnMoreAppListDownload;

        private ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivMoreAppListAppLogo = rootView.findViewById(R.id.ivMoreAppListAppLogo);
            tvMoreAppListAppName = rootView.findViewById(R.id.tvMoreAppListAppName);
            btnMoreAppListDownload = rootView.findViewById(R.id.btnMoreAppListDownload);
        }
    }

}
