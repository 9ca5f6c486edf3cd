/*
 * Click callback that also passes the clicked item, untyped, for the receiver to cast.
 */
package com.app.navarashtra.Interface;

import android.view.View;

public interface OnNewsItemClick {
    void onItemClick(View v, int pos, Object item);
}
