/*
 * A TextView whose every constructor applies a font loaded from the app's assets, so views
 * inflated from XML and views created in code render with the same typeface.
 */
package com.app.navarashtra.Other;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class HindiTextView extends AppCompatTextView {


    public HindiTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public HindiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public HindiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    /**
     * Loads the asset again for each new view. Typeface.createFromAsset throws if the font file is
     * missing from the assets.
     */
    private void initTypeface(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "nirmala.ttf");
        setTypeface(tf);
    }
}
