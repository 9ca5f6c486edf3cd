package com.app.navarashtra.Interface;

import android.view.View;

public interface OnCategoryItemClickListener {

    /**
     * item is untyped, so the listener must cast it to whatever the adapter passes.
     */
    void onCatItemClick(View v,int pos,Object item, Boolean addItem);

}
