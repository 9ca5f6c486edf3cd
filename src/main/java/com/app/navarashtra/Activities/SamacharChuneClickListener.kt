/*
 * Swaps one set of intro views for another. A click shows the samacharChuneCL panel, line6, line7,
 * intro3 and the finish image, and hides line1 to line5, intro1, intro2, the list and global
 * images and the next button. Every view is looked up in the root view passed in, so that view
 * must contain all of these ids.
 */
package com.app.navarashtra.Activities

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.navarashtra.R

class SamacharChuneClickListener(private val rootView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        rootView.findViewById<ConstraintLayout>(R.id.samacharChuneCL).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.line6).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.line7).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.intro3).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.finish).visibility = View.VISIBLE

        // GONE rather than INVISIBLE also frees the layout space these views took up.
        rootView.findViewById<View>(R.id.line1).visibility = View.GONE
        rootView.findViewById<View>(R.id.line2).visibility = View.GONE
        rootView.findViewById<View>(R.id.line3).visibility = View.GONE
        rootView.findViewById<View>(R.id.line4).visibility = View.GONE
        rootView.findViewById<View>(R.id.line5).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.intro1).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.intro2).visibility = View.GONE
        rootView.findViewById<ImageView>(R.id.imgList).visibility = View.GONE
        rootView.findViewById<ImageView>(R.id.imgGlobal).visibility = View.GONE
        rootView.findViewById<ImageView>(R.id.next).visibility = View.GONE
    }
}
