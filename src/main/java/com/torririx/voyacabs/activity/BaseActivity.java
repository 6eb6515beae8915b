/*
 * Shared base for the app's screens. It gives subclasses one-call helpers for colored snackbars
 * and typed MDToast messages. It also makes each startActivity call made through a subclass play a
 * right-to-left slide.
 */
package com.torririx.voyacabs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;
import com.torririx.voyacabs.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Looks up the snackbar's built-in message TextView by the support library's snackbar_text id
     * so its text color can be changed; the snackbar shows for the long duration.
     */
    public void showSuccessSnackBar(View view, String strContent) {

        Snackbar snackbar = Snackbar.make(view, strContent, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.GREEN);
        snackbar.show();

    }

    /**
     * Stays on screen until it is dismissed or replaced by another snackbar, since
     * LENGTH_INDEFINITE has no timeout.
     */
    public void showFailSnackBarIndefinite(View view, String strContent) {
        Snackbar snackbar = Snackbar.make(view, strContent, Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public void showFailSnackBarShort(View view, String strContent) {
        Snackbar snackbar = Snackbar.make(view, strContent, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public void showFailSnackBarLong(View view, String strContent) {
        Snackbar snackbar = Snackbar.make(view, strContent, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


    /**
     * The four toast helpers differ only in the MDToast type, which picks the style; all use the
     * short duration.
     */
    public void successToast(Context mContext, String data) {
        MDToast myToast = MDToast.makeText(mContext, data, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
        myToast.show();

    }

    public void warningToast(Context mContext, String data) {
        MDToast myToast = MDToast.makeText(mContext, data, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
        myToast.show();
    }

    public void errorToast(Context mContext, String data) {
        MDToast myToast = MDToast.makeText(mContext, data, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        myToast.show();
    }

    public void infoToast(Context mContext, String data) {
        MDToast myToast = MDToast.makeText(mContext, data, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
        myToast.show();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Applies the enter slide right after the new activity is started, because
     * overridePendingTransition must follow startActivity to affect that transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    public void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right,
                R.anim.slide_to_left);
    }

    /**
     * Plays the same two animations with their roles swapped, for leaving a screen.
     */
    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_to_left,
                R.anim.slide_from_right);
    }

}
