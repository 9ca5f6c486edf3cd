/*
 * Callback for a logout entry click, passing the view and its position.
 */
package com.app.navarashtra.Interface;

import android.view.View;

public interface OnLogoutClick {
    void onLogoutItemClick(View v,int pos);
}
