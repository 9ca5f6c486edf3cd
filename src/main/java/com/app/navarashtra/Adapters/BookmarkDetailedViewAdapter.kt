/*
 * Builds one swipeable page per bookmark, showing its headline, comma-split details, image and
 * publish date, plus share and font-size buttons. The details text size is read from Preferences
 * each time a page is built. The font dialog stores a new size and calls notifyDataSetChanged.
 * Because getItemPosition answers POSITION_NONE, the pager then drops and rebuilds every page
 * through instantiateItem, so the new size shows at once. The share button hands the bookmark's
 * share link to the callback given to the constructor, which does nothing by default.
 */
package com.app.navarashtra.Adapters

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Other.GlideApp
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class BookmarkDetailedViewAdapter: PagerAdapter {


    private val mContext: Context
    private val activity: Activity
    private val dataList: List<Bookmark>
    private val onClick: (String) -> Unit

    constructor(mContext: Context, dataList: List<Bookmark>, activity: Activity, onClick: (String) -> Unit = {}) {
        this.mContext = mContext
        this.dataList = dataList
        this.activity = activity
        this.onClick = onClick
    }

    /**
     * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
     * forcing a rebuild that picks up a changed font size.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * The key returned by instantiateItem is the page view itself, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }


    /**
     * Adds the inflated page to the collection itself and returns that same view as the page key,
     * which destroyItem later removes.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val newsData = dataList[position]

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The parent is given only for layout params; attaching happens later through addView.
        val itemView = inflater.inflate(R.layout.detailview_item_layout, collection, false)

        val imgView = itemView.findViewById<ImageView>(R.id.detail_image)
        val newsHead = itemView.findViewById<TextView>(R.id.news_head)
        val news = itemView.findViewById<TextView>(R.id.news)
        val date = itemView.findViewById<TextView>(R.id.txt_date)
        val bookmarkTopHalf = itemView.findViewById<ImageView>(R.id.bookmarkTopHalf)
        val bookmarkIcon = itemView.findViewById<ImageView>(R.id.bookmark)

        val fontSelect = itemView.findViewById<ImageView>(R.id.img_selectFont)
        val share = itemView.findViewById<ImageView>(R.id.img_share)

        share.setOnClickListener {
            onClick.invoke(newsData.shareLink)
        }

        //get user preference for font size
        val userFontSize = Preferences.getFontSize(mContext)?.toFloat() ?: 14f

        // With no stored size this falls back to 14sp; a stored "16" gives 16sp. Only the details
        // text is resized, not the headline.
        news.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize)

        fontSelect.setOnClickListener {
            showFontSizeAlert()
        }


        newsHead.text = Html.fromHtml(newsData.headLine).toString()

        // Every comma starts a new line, so "a,b" shows as "a" and "b" on separate lines, and
        // commas inside the text split it as well. Html.fromHtml(...).toString() keeps the plain
        // text and drops the styling.
        val detailParts = TextUtils.split(newsData.details, ",")
        detailParts.forEach {
            news.append(Html.fromHtml(it).toString())
            news.append("\n")
        }


        // If the image cannot be loaded, the default detail image is shown instead.
        GlideApp.with(mContext).load(newsData.imgName)
            .error(R.drawable.detailed_view_default_image).centerCrop().into(imgView)
        date.text = newsData.publishOn
        // Every page shows the filled red bookmark halves, since each item here is a Bookmark.
        bookmarkTopHalf.setImageResource(R.drawable.ic_bookmarkred_top)
        bookmarkIcon.setImageResource(R.drawable.ic_bookmarkred_bottom)

        collection.addView(itemView)
        return itemView
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Each button stores its size as a string ("12", "14" or "16"), rebuilds all pages through
     * notifyDataSetChanged, then closes the dialog.
     */
    private fun showFontSizeAlert() {

        val alertDialogBuilder = AlertDialog.Builder(activity)
        val view = activity.layoutInflater.inflate(R.layout.alert_font_size_change_layout, null)
        alertDialogBuilder.setView(view)
        val alertDialog = alertDialogBuilder.create()

        view.findViewById<Button>(R.id.smallBtn).setOnClickListener {
            Preferences.setFontSize(mContext,
                "12")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }

        view.findViewById<Button>(R.id.mediumBtn).setOnClickListener {
            Preferences.setFontSize(mContext,
                "14")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }

        view.findViewById<Button>(R.id.largeBtn).setOnClickListener {
            Preferences.setFontSize(mContext,
                "16")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }

        alertDialog.show()

    }
}
