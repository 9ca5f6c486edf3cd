/*
 * Has the same parameters as OnNewsItemClick but a distinct method name, so one class can
 * implement both.
 */
package com.app.navarashtra.Interface;

import android.view.View;

public interface OnNewsItemClickInMainActivity {

    void onNewsItemClick(View v,int pos,Object item);
}
