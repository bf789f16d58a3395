/*
 * Shows one company's numbers in a full-screen dialog, with its logo, a favorite toggle, a filter
 * box and a share mode. The arguments supply the company ID, name and banner, and a "search" key
 * marks a dialog opened from search. Two headers swap places: the toolbar in normal mode, and a
 * contextual bar (isCabVisible) in which taps toggle row selection; clear_cab returns to the
 * toolbar and resets the selection. The favorite star and the select-all button keep their state
 * in view tags. When the dialog is dismissed, it notifies its parent fragment through
 * OnDismissListener, unless it was opened from search.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.adapter.ButtonItemAdapter;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.util.ArrayList;

public class NumberDialogFragment extends DialogFragment {
    AdView adView;
    TextView txt_comp_name;
    EditText ed_search;
    ListView listView;
    LinearLayout my_cab,my_toolbar;
    TextView cab_sel_cnt;
    ImageView cab_share,cab_back,cab_sel_all,img_logo;
    ImageView tool_back,tool_share,tool_fav;
    ButtonItemAdapter adapter;
    String share_text;
    String cname;
    /**
     * This is the request code that onRequestPermissionsResult handles; any other code is passed
     * on to the superclass.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS = 120;
    String uri;
    SessionManager sessionManager;
    /**
     * When this flag is true, a tap on a row toggles its selection; when it is false, a tap does
     * nothing beyond refreshing the shared list.
     */
    boolean isCabVisible=false;

    String strBanner;
    private LinearLayout llFragmentNumberAdView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This empty container is only a placeholder, because DialogFragment replaces the dialog's
        // content with the view returned from onCreateView.
        LinearLayout dialogContainer = new LinearLayout(getActivity());
        dialogContainer.setOrientation(LinearLayout.VERTICAL);

        dialogContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContainer);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // A Dialog window wraps its content by default; setting MATCH_PARENT for both width and
        // height makes it fill the screen.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vv=inflater.inflate(R.layout.fragment_number_dialog, container, false);
        txt_comp_name=vv.findViewById(R.id.txt_comp_name);
        ed_search=vv.findViewById(R.id.ed_search);
        listView=vv.findViewById(R.id.list_number);
        my_cab=vv.findViewById(R.id.my_cab);
        cab_sel_cnt=vv.findViewById(R.id.txt_sel_count);
        cab_back=vv.findViewById(R.id.img_cab_back);
        cab_share=vv.findViewById(R.id.img_cab_share);
        cab_sel_all=vv.findViewById(R.id.img_sel_all);
        my_toolbar=vv.findViewById(R.id.my_toolbar);
        tool_back=vv.findViewById(R.id.img_tool_back);
        tool_share=vv.findViewById(R.id.img_tool_share);
        tool_fav=vv.findViewById(R.id.img_tool_fav);
        img_logo=vv.findViewById(R.id.img_logo);
        llFragmentNumberAdView = vv.findViewById(R.id.llFragmentNumberAdView);
        sessionManager = new SessionManager(getActivity());

        Utility.prepareInterstitialAd(vv.getContext(),sessionManager);

        Bundle b=getArguments();
        // Only the presence of the key is checked; its value is ignored.
        if (b.containsKey("search"))
            isFromSearch=true;
        DatabaseHandler db=new DatabaseHandler(getActivity());
        String cid=b.getString("cid");
        strBanner =  b.getString("banner");

        Utility.setBannerAd(vv.getContext(),llFragmentNumberAdView,sessionManager);

        // The tag copies the database state at open time, so the click handler reads the tag
        // instead of querying the database again.
        if (db.isCompanyFav(cid))
        {
            tool_fav.setTag("fav");
            tool_fav.setImageResource(R.drawable.ic_fav);

        }
        else
        {
            tool_fav.setTag("unfav");
            tool_fav.setImageResource(R.drawable.ic_add_fav);
        }
        // This list is also reused by the click handlers below as a copy of the rows currently
        // shown.
        ArrayList<MyNumber> list=db.getCompanyNumbers(cid);
        cname = b.getString("cname");
        txt_comp_name.setText(cname);

        Company company=db.getSelCompany(cid);
        // The logo URL is the company's icon file name appended to a fixed CDN path; the company
        // placeholder image is shown while it loads.
        Glide.with(getActivity())
                .load("https://cdn.example/tollfreeadmin_new/" + company.getComIcon()).centerCrop().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_company)
                .into(img_logo);

        adapter=new ButtonItemAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s);
                // Filtering clears the selection.
                cab_sel_cnt.setText(adapter.getCheckedCount() + " Selected");
            }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is refilled from the adapter's filtered rows so that its size matches
                // what is on screen. For example, if a filter leaves 3 of 10 rows, list.size()
                // becomes 3, and checking all three switches the select-all button to its deselect
                // state.
                list.clear();
                list.addAll(adapter.getFilteredList());

                if (isCabVisible)
                {
                    adapter.toggleSelection(position);
                    cab_sel_cnt.setText(adapter.getCheckedCount()+" Selected");
                    if (adapter.getCheckedCount() == list.size()) {
                        cab_sel_all.setTag("deselect");
                        cab_sel_all.setBackgroundResource(R.drawable.deselect_all);
                    }
                    // Unchecking the last selected row leaves selection mode.
                    if (adapter.getCheckedCount()<=0)
                    {
                        clear_cab();
                    }
                }
                else
                {
                    isCabVisible=false;
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters selection mode without selecting the pressed row, which is
                // why the count starts at zero.
                isCabVisible=true;
                my_cab.setVisibility(View.VISIBLE);
                cab_sel_cnt.setText("0 Item Selected");
                my_toolbar.setVisibility(View.GONE);
                return false;
            }
        });

        cab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one text from the checked rows: the company name, then number, name and
                // note per row. A store link for this package is added at the end.
                share_text = cname + "\n";
                // The selected indices are positions in the filtered list, so they are looked up
                // there and not in the full list. For example, for cname "Acme" and one checked
                // row with number 1800, name Support and note 24x7, the loop produces "Acme\n1800
                // (Support) \n24x7\n".
                ArrayList<MyNumber> shown = adapter.getFilteredList();
                for (int i : adapter.getSelectedItems()) {
                    share_text += shown.get(i).getNo() + " (" + shown.get(i).getName() + ") \n" + shown.get(i).getShortNote() + "\n";
                }
                Log.e("tollfree list", share_text);
                share_text += "Share by https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Check out this site!");
                startActivity(Intent.createChooser(shareIntent, ""));
            }
        });
        // The tag starts as "all", meaning the next tap selects every shown row; clear_cab sets it
        // back to this value.
        cab_sel_all.setTag("all");
        cab_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_cab();
            }
        });
        cab_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                list.addAll(adapter.getFilteredList());
                // When the tag is "all", every filtered row is selected and the count is taken
                // from the refilled list; otherwise the selection is cleared, and the tag and icon
                // are reset.
                if (cab_sel_all.getTag().toString().equals("all"))
                {
                    adapter.selectAll();
                    cab_sel_cnt.setText(list.size() + " Selected");
                    cab_sel_all.setTag("deselect");
                    cab_sel_all.setBackgroundResource(R.drawable.deselect_all);
                }
                else
                {
                    adapter.clearSelection();
                    cab_sel_all.setTag("all");
                    cab_sel_cnt.setText("0 Selected");
                    cab_sel_all.setBackgroundResource(R.drawable.sel_all);
                }
            }
        });
        tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // The share button enters the same selection mode as a long press; the actual sharing
        // happens from the contextual bar's share button.
        tool_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCabVisible=true;
                my_cab.setVisibility(View.VISIBLE);
                cab_sel_cnt.setText("0 Item Selected");
                my_toolbar.setVisibility(View.GONE);
            }
        });
        tool_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag and icon are flipped first, and then the database is updated, using the
                // ID from the company row loaded for this dialog.
                if (tool_fav.getTag().toString().equals("fav"))
                {
                    tool_fav.setTag("unfav");
                    tool_fav.setImageResource(R.drawable.ic_add_fav);
                    db.removeCompanyFav(company.getComId());
                }
                else
                {
                    tool_fav.setTag("fav");
                    tool_fav.setImageResource(R.drawable.ic_fav);
                    db.setCompanyFav(company.getComId());
                }
            }
        });
        return vv;
    }
    /**
     * Resets selection mode: it clears the checked rows, redraws the list so that no row stays
     * marked, swaps the contextual bar back to the toolbar, and resets the count text and the
     * select-all tag and icon.
     */
    private void clear_cab()
    {
        isCabVisible=false;
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        my_cab.setVisibility(View.GONE);
        my_toolbar.setVisibility(View.VISIBLE);
        cab_sel_cnt.setText("0 Item Selected");
        cab_sel_all.setTag("all");
        cab_sel_all.setBackgroundResource(R.drawable.sel_all);
    }
    /**
     * This flag is set in onCreateView when the arguments contain "search", and onDismiss reads
     * it.
     */
    boolean isFromSearch=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible again, an open selection mode is ended so that a stale
        // selection is not kept.
        if (isVisibleToUser)
            if (isCabVisible)
                clear_cab();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isFromSearch)
            return;

        // FavoritesFragment implements this listener and reloads its favorites, so a parent like
        // it sees any change to the favorite made in this dialog.
        Fragment target = getParentFragment();
        if (target instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)target).onDismiss(dialog);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 120, the dialer is opened with uri only when the first permission
        // result is granted and uri is non-empty.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (uri.length() > 0) {
                        Intent in = new Intent(Intent.ACTION_DIAL);
                        in.setData(Uri.parse(uri));
                        startActivity(in);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
