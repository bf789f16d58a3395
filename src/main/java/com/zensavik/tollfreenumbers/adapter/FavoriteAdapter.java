/*
 * Shows a list of companies as rows with an icon, a name, up to two toll-free numbers and a heart
 * button that toggles the company's favorite flag. On each bind, the numbers are read from
 * DatabaseHandler as one comma-separated string and the row's listeners are attached. The heart
 * writes the change to the database and to the Company in the shared list. In favorites mode an
 * unliked row is removed, and the owning FavoritesFragment shows its empty view once none remain.
 * Tapping a row that has a number opens NumberDialogFragment with the company name, its id and the
 * session's banner value.
 */
package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.fragments.DetailFragment;
import com.zensavik.tollfreenumbers.fragments.FavoritesFragment;
import com.zensavik.tollfreenumbers.fragments.NumberDialogFragment;
import com.zensavik.tollfreenumbers.pojo.Company;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavHolder> {

    private ArrayList<Company> list;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * When true, unliking removes the row instead of redrawing it as unliked; only the second
     * constructor can set it.
     */
    private boolean isFromFav = false;
    /**
     * Set only by the first constructor; show_dialog reads its layout manager when not in
     * favorites mode.
     */
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    /**
     * Set only by the second constructor and cast to FavoritesFragment when the last favorite is
     * removed.
     */
    private Fragment fragment;
    private SessionManager sessionManager;

    public FavoriteAdapter(Context context, ArrayList<Company> list, FragmentManager fragmentManager, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.fragmentManager = fragmentManager;
        this.isFromFav = false;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    public FavoriteAdapter(Context context, Fragment fragment, ArrayList<Company> list, FragmentManager fragmentManager, boolean isFromFav) {
        this.context = context;
        this.list = list;
        this.fragmentManager = fragmentManager;
        this.isFromFav = isFromFav;
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public FavoriteAdapter.FavHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.adapter_fav, parent, false);
        return new FavHolder(mView);
    }


    @Override
    public void onBindViewHolder(final FavHolder holder, final int position) {

        final Company company = list.get(position);

        // Rebuilt on every bind; show_dialog reads the banner value from it, which is safe because
        // that call only comes from a listener attached here.
        sessionManager = new SessionManager(context);

        Glide.with(context)
                .load("https://company-assets.example/tollfreeadmin_new/" + company.getComIcon()).centerCrop()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_company)
                .into(holder.img_icon);

        holder.txt_com_name.setText(company.getComName());

        // Kept final so both click listeners below can use the same handler for favorite writes.
        final DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final String[] no = databaseHandler.getCompanyNumbersTwo(company.getComId()).split(",");

        // Both number views are cleared first, so a recycled row does not keep a second number
        // from a company it showed earlier.
        holder.txt_no1.setText("");
        holder.txt_no2.setText("");

        // For a string "A,B,C" the first view shows "A," and the second shows "B", and C is not
        // shown; for "A" only the first view is filled.
        if (no.length > 1) {
            holder.txt_no1.setText(no[0] + ",");
            holder.txt_no2.setText(no[1]);
        } else {
            holder.txt_no1.setText(no[0]);
        }

        // The tag mirrors the favorite state, and the click handler reads the tag rather than
        // company.getIsFav().
        if (company.getIsFav() == 1) {
            holder.likeButton.setTag("like");
            holder.likeButton.setBackgroundResource(R.drawable.ic_action_action_favorite);
        } else {
            holder.likeButton.setTag("unlike");
            holder.likeButton.setBackgroundResource(R.drawable.ic_action_action_favorite_outline);
        }

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.likeButton.getTag().toString().equals("like")) {
                    databaseHandler.removeCompanyFav(company.getComId());

                    company.setIsFav(0);

                    // The list passed in is changed in place, so the caller's ArrayList loses the
                    // company too.
                    if (isFromFav) {
                        list.remove(position);

                        notifyDataSetChanged();

                        // This cast requires that the fragment given to the second constructor is
                        // a FavoritesFragment.
                        if (list.size() == 0) {
                            ((FavoritesFragment) fragment).no_fav.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.set(position, company);

                        holder.likeButton.setTag("unlike");
                        holder.likeButton.setBackgroundResource(R.drawable.ic_action_action_favorite_outline);

                        notifyDataSetChanged();
                    }
                } else {
                    // Liking redraws only this holder's button and does not call
                    // notifyDataSetChanged.
                    databaseHandler.setCompanyFav(company.getComId());

                    company.setIsFav(1);
                    list.set(position, company);
                    holder.likeButton.setTag("like");
                    holder.likeButton.setBackgroundResource(R.drawable.ic_action_action_favorite);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only if the first split piece is non-empty, so a company with
                // an empty number string shows no dialog.
                if (no.length > 0 && no[0].length() > 0) {
                    show_dialog(company.getComName(), company.getComId());
                }
            }
        });
    }


    private void show_dialog(String company_name, String com_id) {
        if (!isFromFav) {
            // The list's scroll state is stored in the static DetailFragment.parcelable before the
            // dialog opens.
            DetailFragment.parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
        }
        NumberDialogFragment numberDialogFragment = new NumberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cname", company_name);
        bundle.putString("cid", com_id);
        bundle.putString("banner", sessionManager.getBannerAd());
        numberDialogFragment.setArguments(bundle);
        numberDialogFragment.show(fragmentManager, "Number");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up all row views once when the row is created, so binding reuses them instead of
     * searching the layout again.
     */
    class FavHolder extends RecyclerView.ViewHolder {

        ImageView img_icon, img_call, likeButton;
        TextView txt_com_name, txt_no1, txt_no2, txt_more;
        private View rootView;
        LinearLayout lay_no, lay_main;

        FavHolder(View v) {
            super(v);
            rootView = v;
            img_icon = rootView.findViewById(R.id.fav_icon);
            img_call = rootView.findViewById(R.id.fav_call);
            likeButton = rootView.findViewById(R.id.fav_heart);
            txt_com_name = rootView.findViewById(R.id.fav_comp_name);
            txt_no1 = rootView.findViewById(R.id.fav_cno);
            txt_no2 = rootView.findViewById(R.id.fav_cno2);
            txt_more = rootView.findViewById(R.id.fav_more);
            lay_no = rootView.findViewById(R.id.lay_no);
            lay_main = rootView.findViewById(R.id.lay_main);
        }
    }
}
