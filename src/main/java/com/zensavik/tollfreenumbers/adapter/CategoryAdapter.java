package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.pojo.Result;

import java.util.ArrayList;

/**
 * Shows categories (Result) as rows with an icon and a name. The icon is loaded by Glide from a
 * fixed server path plus the category's icon value, with the ic_cat placeholder shown meanwhile. A
 * row tap reports the row's position to the IOnCategoryItemClick supplied by the creator, which
 * maps it back to its own list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Result> list;
    /**
     * Receives the adapter position of the tapped row.
     */
    private IOnCategoryItemClick categoryItemClick;

    public CategoryAdapter(Context context, ArrayList<Result> list, IOnCategoryItemClick itemClick) {
        this.context = context;
        this.list = list;
        this.categoryItemClick = itemClick;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Callback for row taps; the position refers to the list passed to this adapter.
     */
    public interface IOnCategoryItemClick {
        void onClick(int position);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        final Result catData = list.get(position);

        // The URL is the fixed base path with catData.getIcon() appended as is, so the icon value
        // must be a path relative to that base.
        Glide.with(context)
                .load("https://tollfree-backend.example/tollfreeadmin_new/" + catData.getIcon())
                .centerCrop().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_cat)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.img_cat);
        holder.txt_cat.setText(catData.getCatName());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time.
                categoryItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView img_cat;
        private TextView txt_cat;

        CategoryHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            img_cat = rootView.findViewById(R.id.cat_icon);
            txt_cat = rootView.findViewById(R.id.cat_name);
        }
    }
}
