/*
 * Click callback that passes only the clicked view and its list position.
 */
package com.app.navarashtra.Interface;

import android.view.View;

public interface OnItemClick {

    void onItemClick(View v,int pos);
}
