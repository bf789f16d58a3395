/*
 * Shows a bundled HTML page from the app's assets in a WebView, with a banner ad underneath, white
 * "About Us" title text on the host activity and the search action hidden. The host is captured in
 * onAttach, which the framework runs before onCreateView, so the title call can use it.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.utilities.Utility;

public class AboutUsFragment extends Fragment {

    private HomeActivity parentActivity;

    WebView webView;

    private SessionManager sessionManager;

    private LinearLayout llFragmentAboutUsAdView;

    public AboutUsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentActivity.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">About Us</font>"), true);

        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        sessionManager = new SessionManager(v.getContext());

        // Must run before the WebView settings below, since it assigns webView.
        initView(v);



        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/aboutus.html");
        // Without this the framework does not call onCreateOptionsMenu, and the search item would
        // stay visible.
        setHasOptionsMenu(true);
        Utility.setBannerAd(v.getContext(), llFragmentAboutUsAdView, sessionManager);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a HomeActivity makes this cast throw ClassCastException.
        parentActivity = (HomeActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    private void initView(View v) {

        webView=v.findViewById(R.id.webview);
        llFragmentAboutUsAdView = v.findViewById(R.id.llFragmentAboutUsAdView);
    }
}
