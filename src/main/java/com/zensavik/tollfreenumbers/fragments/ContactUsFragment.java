/*
 * Collects written feedback and posts it to the server, with two tappable addresses that open an
 * email chooser and a banner ad. The Done action checks for text and, with network, starts a
 * background task that shows a non-cancelable progress dialog, sends the message, and shows the
 * server's success or error string in a toast. The task keeps only a weak reference to the
 * fragment and reads the message on the UI thread before the request.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.custom.GetResponse;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.MyUrls;
import com.zensavik.tollfreenumbers.custom.NameValuePair;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment {

    private HomeActivity parentActivity;

    private LinearLayout llFragmentContactUsAdView;
    TextInputEditText ed_message;
    TextInputLayout txt_message;
    TextView txt_mail1, txt_mail2;

    private SessionManager sessionManager;


    public ContactUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((HomeActivity) getActivity()).setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contact Us</font>"), true);

        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);

        sessionManager = new SessionManager(v.getContext());
        ed_message = v.findViewById(R.id.ed_message);
        txt_message = v.findViewById(R.id.txt_message);

        txt_mail2 = v.findViewById(R.id.txt_email2);
        txt_mail1 = v.findViewById(R.id.txt_email);

        ed_message.setTextColor(getResources().getColor(R.color.default_color));

        llFragmentContactUsAdView = v.findViewById(R.id.llFragmentContactUsAdView);

        txt_mail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_email_intent();
            }
        });

        txt_mail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_email_intent();
            }
        });

        ed_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error set by the empty-message check in
                // onOptionsItemSelected.
                txt_message.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Needed for onCreateOptionsMenu to run and show the Done action.
        setHasOptionsMenu(true);


        Utility.setBannerAd(v.getContext(), llFragmentContactUsAdView, sessionManager);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (HomeActivity) context;
    }

    private void open_email_intent() {
        // Create "Send..." Intent
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Set Mime Type
        sendIntent.setType("text/html");
        // Pass values to email subject and text
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{txt_mail1.getText().toString()});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");

        // A chooser lets the user pick a mail app each time instead of going to a default handler.
        startActivity(Intent.createChooser(sendIntent, "Send Email"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null for an id absent from the activity's menu, so all three items must
        // exist there.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_menu).setVisible(false);

        menu.findItem(R.id.action_done).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_done) {

            // Only zero length counts as empty; a message of spaces is sent.
            if (ed_message.getText().toString().length() <= 0) {
                txt_message.setError("Please Enter Feedback");
                // false leaves the selection unhandled after showing the error.
                return false;
            } else {

                if (GlobalData.isNetworkAvailable(getActivity())) {
                    // Started from the UI thread, so onPreExecute runs while this fragment is
                    // still alive.
                    new SendFeedback(this).execute();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        }

        // Any other item returns false so it stays unhandled here.
        return false;
    }


    /**
     * Static with a weak reference so a pending request does not hold the fragment; the dialog is
     * created in onPreExecute and dismissed in onPostExecute whether parsing succeeds or fails.
     */
    private static class SendFeedback extends AsyncTask<Void, Void, String> {
        MaterialDialog dialog;
        ArrayList<NameValuePair> nameValuePairs;
        private WeakReference<ContactUsFragment> contactUsFrag;

        SendFeedback(ContactUsFragment context) {
            contactUsFrag = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(contactUsFrag.get().parentActivity)
                    .content("Please Wait")
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .cancelable(false)
                    .show();

            nameValuePairs = new ArrayList<>();
            // The message is read here on the UI thread; doInBackground only sends these prepared
            // pairs.
            nameValuePairs.add(new NameValuePair("feedback", contactUsFrag.get().ed_message.getText().toString()));
            // The user field is sent as a fixed string.
            nameValuePairs.add(new NameValuePair("user", "sampleuser"));

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when the request throws, which makes the JSONObject constructor in
            // onPostExecute fail and show the server error toast.
            String response = "";
            try {
                response = GetResponse.execPostScript(MyUrls.feedback_url, nameValuePairs);
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                dialog.dismiss();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            JSONObject object, jsonObjectResult;
            // The reference is weak: a fragment left and collected meanwhile has no message box.
            ContactUsFragment fragment = contactUsFrag.get();
            if (fragment == null) {
                dialog.dismiss();
                return;
            }
            try {
                // Expects an object with a "result" object holding either "success" or "error"; if
                // neither is present, getString throws and the server error toast appears.
                object = new JSONObject(s);
                jsonObjectResult = object.getJSONObject("result");
                if (jsonObjectResult.has("success")) {
                    // The text is cleared only on success, so a failed send keeps the draft for
                    // another try.
                    fragment.ed_message.setText("");
                    Toast.makeText(fragment.parentActivity, jsonObjectResult.getString("success"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.parentActivity, jsonObjectResult.getString("error"), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(fragment.parentActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }

    }

}
