/*
 * Runs the online advance payment inside a WebView. It reads the payer and booking values from
 * intent extras, posts them as a URL-encoded form to the booking API's online-payment endpoint,
 * and lets the gateway pages load in place. A WebViewClient checks each page start for the API's
 * success or failure result address, shows a matching dialog, and closes the screen when that
 * dialog is confirmed.
 */
package com.torririx.voyacabs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torririx.voyacabs.BuildConfig;
import com.torririx.voyacabs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayAdvanceActivity extends BaseActivity {
    private Context mContext;
    private WebView mWebView;
    private String strName, strEmail, strPhoneNumber, strAdvanceAmount, strTripType,
            strBookingDetails, strGrandTotal,strCurrentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_advance);
        initUi();
        // The extras must be read before the gateway loads, because the post body is built from
        // these fields.
        getPaymentDetails();
        loadPaymentGateway();

    }

    private void getPaymentDetails() {
        strName = getIntent().getStringExtra("name");
        strEmail = getIntent().getStringExtra("email");
        strPhoneNumber = getIntent().getStringExtra("mobile");
        strAdvanceAmount = getIntent().getStringExtra("advancepay");
        strTripType = getIntent().getStringExtra("triptype");
        strBookingDetails = getIntent().getStringExtra("bookingdetails");
        strGrandTotal = getIntent().getStringExtra("grandtotalgst");
        strCurrentLocation = getIntent().getStringExtra("currentlocation");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPaymentGateway() {
        mContext = this;
        mWebView = findViewById(R.id.web_view_payment_id);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        MyWebClient myWebClient = new MyWebClient();
        mWebView.setWebViewClient(myWebClient);
        // The form body is sent as POST data rather than appended to this address.
        String url = BuildConfig.BASE_URL + "confirmbookingonlinepayment?";
        try {
            // Each value is percent-encoded as UTF-8 form data; URLEncoder.encode throws
            // NullPointerException for any missing extra, and that exception is not caught here.
            String postData = "paytypee=" + URLEncoder.encode("onlinepayment", "UTF-8") +
                    "&name=" + URLEncoder.encode(strName, "UTF-8") +
                    "&email=" + URLEncoder.encode(strEmail, "UTF-8") +
                    "&mobile=" + URLEncoder.encode(strPhoneNumber, "UTF-8") +
                    "&advancepay=" + URLEncoder.encode(strAdvanceAmount, "UTF-8") +
                    "&addinfo=" + URLEncoder.encode("", "UTF-8") +
                    "&triptype=" + URLEncoder.encode(strTripType, "UTF-8") +
                    "&bookingdetails=" + URLEncoder.encode(strBookingDetails, "UTF-8") +
                    "&grandtotalgst=" + URLEncoder.encode(strGrandTotal, "UTF-8") +
                    "&currentlocation=" + URLEncoder.encode(strCurrentLocation, "UTF-8");

            // After encoding, the body holds only ASCII characters, so getBytes gives the same
            // bytes in any default charset.
            mWebView.postUrl(url, postData.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUi() {
        mContext = this;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current gateway page through JavaScript when the user returns to this
        // screen, so the shown page state is refreshed.
        mWebView.loadUrl("javascript:window.location.reload( true )");
    }

    public class MyWebClient extends WebViewClient implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Matches by substring, so the result address still triggers this with a query string
            // appended; the dialog appears when loading starts, before the page renders.
            if (url.contains("http://cabs-api.example/index.php/api/placeorderfailuremesage")) {

                new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error!")
                        .setContentText("Transaction failed")
                        .setConfirmClickListener(this)
                        .show();
            } else if (url.contains("http://cabs-api.example/index.php/api/placeordersuccessmesage")) {
                new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!")
                        .setContentText("Transaction successful")
                        .setConfirmClickListener(this)
                        .show();
            }

            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads the link in this same WebView rather than leaving it to the system; returning true
         * tells the WebView the navigation is already handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;

        }

        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            finish();
        }
    }
}
