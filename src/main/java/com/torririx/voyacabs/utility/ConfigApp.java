/*
 * Asks a configuration server whether this app version is current and, from the returned status,
 * either moves on to the login or home screen or shows an update dialog. isUpdated posts the
 * application id and version code and name through HttpProcessor with the tag config-platform and
 * registers this object as listener; responseResult then reads the status field. Both dialogs open
 * the returned redirect_url in a browser and finish the activity, and only the optional one offers
 * Skip, which continues to the normal redirect.
 */
package com.torririx.voyacabs.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;

import org.json.JSONObject;

/**
 * This class is used to handel the App update
 * Its used by controlling the values from a PHP server and do handle the update function based on the server value
 *
 */
public class ConfigApp implements HttpProcessor.HttpResponser {
    /**
     * Form body built by isUpdated and handed to HttpProcessor; each call replaces it.
     */
    private RequestBody requestBody;
    private static final String STATUS = "status";
    private Context mContext;
    private String urlUpdate;
    private SessionManager sessionManager;
    /**
     * Kept as a field so the Skip listener can cancel the dialog that was created and shown at the
     * end of the same branch.
     */
    private AlertDialog alertDialog;

    public void isUpdated(Context context, String vCode, String vName, String appId) {
        requestBody = new FormEncodingBuilder()
                .add("action","config-platform")
                .add("application_id", appId)
                .add("version_code", vCode)
                .add("version_name", vName)
                .build();

        this.mContext = context;

        // Sends the form as a POST to CONFIG_URL; the tag passed to executeRequest is the one
        // responseResult checks before acting.
        HttpProcessor httpProcessor = new HttpProcessor(context,  false, API.CONFIG_URL, "POST",requestBody);
        httpProcessor.executeRequest("config-platform");
        httpProcessor.setHttpResponserListener(this);
    }

    @Override
    public void responseResult(JSONObject result, String TAG) {
        // Created here so pageRedirection, reached from this method or from the Skip button, has a
        // session to read the login flag from.
        sessionManager = new SessionManager(mContext);
        if(TAG.equals("config-platform")) {
            // A status other than no, update_yes or fupdate_yes, including a missing one for which
            // optString returns an empty string, matches no branch, so no dialog appears and no
            // redirect happens.
            if(result.optString(STATUS).equals("no")){
                pageRedirection();

            }  else if(result.optString(STATUS).equals("update_yes")){
                urlUpdate = result.optString("redirect_url");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Update Available")
                        .setMessage("A new version of Metro Rides App is available. Please update your app to new version")
                        .setCancelable(false)
                        .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.cancel();
                                pageRedirection();
                            }
                        })
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlUpdate));
                                mContext.startActivity(browserIntent);
                                ((Activity) mContext).finish();
                            }
                        });

                alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            } else if (result.optString(STATUS).equals("fupdate_yes")){
                urlUpdate = result.optString("redirect_url");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Update Available")
                        .setMessage("A new version of Metro Rides App is available. Please update your app to new version")
                        .setCancelable(false)
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlUpdate));
                                mContext.startActivity(browserIntent);
                                ((Activity) mContext).finish();
                            }
                        });

                alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        }
    }

    /**
     * Opens LoginRegisterActivity when the stored login status is false and HomeActivity
     * otherwise, finishing the current screen either way; mContext must be an Activity for the
     * cast to succeed.
     */
    private void pageRedirection() {
        if (!sessionManager.getLoginStatus()) {
            Intent intent = new Intent(mContext, LoginRegisterActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();

        } else {

            Intent intent = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();

        }
    }

}
