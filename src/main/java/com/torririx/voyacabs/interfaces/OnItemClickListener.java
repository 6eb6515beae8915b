package com.torririx.voyacabs.interfaces;

import android.view.View;

/**
 * This interface is used to implement recyclerView onItem click responses (onCLick and onLongClick)
 *
 */
public interface OnItemClickListener {
    /**
     * Both callbacks receive the clicked view and its list position.
     */
    void onClick(View v, int position);

    void onLongClick(View v, int position);
}
