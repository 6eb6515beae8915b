package com.torririx.voyacabs.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends one request off the main thread and hands the reply, parsed as a JSONObject, to the
 * listener on the main thread together with the tag given to executeRequest. The reply always
 * arrives after executeRequest returns, so the listener may be set after it.
 */
public class HttpProcessor {
    /**
     * One client is shared by all requests. The tests read it by the field name okHttpClient to
     * wait for running calls, so renaming the field breaks their teardown.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    private Context mContext;
    private boolean showProgress;
    private String strUrl, strMethod;
    private RequestBody requestBody;
    private HttpResponser httpResponser;
    private ProgressDialog progressDialog;
    /**
     * OkHttp calls back on its own worker threads, but dialogs, toasts and the listener's view
     * updates must run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpResponser {
        void responseResult(JSONObject result, String tag);
    }

    public HttpProcessor(Context context, boolean showProgress, String url, String method, RequestBody body) {
        this.mContext = context;
        this.showProgress = showProgress;
        this.strUrl = url;
        this.strMethod = method;
        this.requestBody = body;
    }

    public void setHttpResponserListener(HttpResponser httpResponser) {
        this.httpResponser = httpResponser;
    }

    public void executeRequest(final String tag) {
        if (showProgress) {
            // The dialog cannot be cancelled, so it stays until the reply or the failure is
            // delivered. It needs an activity context.
            progressDialog = ProgressDialog.show(mContext, null, "Please wait...", true, false);
        }
        Request request = new Request.Builder().url(strUrl).method(strMethod, requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(null, tag, "Unable to reach the server, please try again");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // Any HTTP status counts as a result if its body parses as a JSON object.
                    // Screens therefore also see error replies that lack their usual fields.
                    deliver(new JSONObject(response.body().string()), tag, null);
                } catch (JSONException e) {
                    deliver(null, tag, "Unable to read the server's reply, please try again");
                }
            }
        });
    }

    /**
     * On the main thread: closes the progress dialog, then gives the result to the listener, or
     * shows the error in a toast when there is no result.
     */
    private void deliver(final JSONObject result, final String tag, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On failure the listener is never called and only the toast shows. When a result
                // arrives, the listener must already be set.
                if (result == null) {
                    Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                } else {
                    httpResponser.responseResult(result, tag);
                }
            }
        });
    }
}
