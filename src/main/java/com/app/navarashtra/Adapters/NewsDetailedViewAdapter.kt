/*
 * Pages through full news articles in a ViewPager and builds each page on demand from its
 * NewsDetailsData: headline, plain-text body, image, date and a bookmark toggle. Bookmarks live in
 * two places: a Room table written on a background thread, and a comma-separated id list in
 * Preferences that decides which icon each page shows. The font-size dialog saves a size and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page is then rebuilt
 * and reads the new size. Only the page at newsPosition hides or shows the activity's category bar
 * while its app bar collapses.
 */
package com.app.navarashtra.Adapters

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.support.design.widget.AppBarLayout
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Model.NewsDetailsData
import com.app.navarashtra.Other.GlideApp
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

import java.util.Arrays

class NewsDetailedViewAdapter(
    val mContext: Context, private val dataList: List<NewsDetailsData>,
    private val activity: Activity, private val newsPosition: Int, private val fromNotifications:Boolean=false,
    private val onClick: (String) -> Unit = {}
) : PagerAdapter() {
    // Body text view of the page built most recently; each call to instantiateItem overwrites it,
    // so it does not point to the page currently on screen.
    private lateinit var desc: TextView

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val newsData = dataList[position]

        val inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.detailview_item_layout, collection, false)
        val detailedImage = layout.findViewById<ImageView>(R.id.detail_image)
        val heading = layout.findViewById<TextView>(R.id.news_head)
        desc = layout.findViewById(R.id.news)
        val date = layout.findViewById<TextView>(R.id.txt_date)
        val bookmark = layout.findViewById<ImageView>(R.id.bookmark)
        val bookmarkTopHalf = layout.findViewById<ImageView>(R.id.bookmarkTopHalf)
        val imgSelectFont = layout.findViewById<ImageView>(R.id.img_selectFont)
        val imgShare = layout.findViewById<ImageView>(R.id.img_share)
        val appBarLayout = layout.findViewById<AppBarLayout>(R.id.app_bar)

        // Read again from Preferences for every page, so a page built after another page's toggle
        // sees the updated list. An empty stored string gives no ids.
        bookmarkedNewsIds =
            Arrays.asList(*TextUtils.split(Preferences.getBookmarkIds(mContext), ","))
        // Attached to one page only, and skipped when the screen was opened from a notification.
        // The bar is shown again at offset 0, which is fully expanded, and hidden once the offset
        // reaches the whole scroll range. At offsets in between it keeps whatever state it already
        // had.
        if (position == newsPosition && !fromNotifications) {
            appBarLayout.addOnOffsetChangedListener(object :
                    AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(
                        appBarLayout: AppBarLayout, verticalOffset: Int
                    ) {
                        if (verticalOffset == 0) {
                            activity.findViewById<View>(R.id.categoryView).visibility = View.VISIBLE
                        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                            activity.findViewById<View>(R.id.categoryView).visibility = View.GONE
                        }
                    }
                })
        }
        imgShare.setOnClickListener {
            onClick.invoke(newsData.shareLink)
        }
        // The saved size is a string, such as "14", turned into sp; if nothing is saved, the
        // default is 14 sp.
        desc.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            Preferences.getFontSize(mContext)?.toFloat() ?: 14f
        )
        imgSelectFont.setOnClickListener { showFontSizeAlert() }
        // Converting through Html.fromHtml and then toString removes the markup, leaving plain
        // text. Each detail paragraph is then appended and followed by a newline.
        val headingContent = Html.fromHtml(newsData.headLine).toString()
        heading.text = headingContent
        for (detail in newsData.detais) {
            val detailsContent = Html.fromHtml(detail).toString()
            desc.append(detailsContent)
            desc.append("\n")
        }
        GlideApp.with(mContext).load(newsData.imgName).error(R.drawable.detailed_view_default_image)
            .centerCrop()
            .into(detailedImage)
        date.text = newsData.publishOn
        // Fetch bookmarked news on that device.
        if (bookmarkedNewsIds.contains(newsData.newsId)) {
            bookmarkTopHalf.setImageResource(R.drawable.ic_bookmarkred_top)
            bookmark.setImageResource(R.drawable.ic_bookmarkred_bottom)
        } else {
            bookmarkTopHalf.setImageResource(R.drawable.ic_bookmarkgrey_top)
            bookmark.setImageResource(R.drawable.ic_bookmarkgrey_bottom)
        }
        // The flag on the data object, not the icon, decides which branch a later bookmark tap
        // takes.
        newsData.bookmark = bookmarkedNewsIds.contains(newsData.newsId)
        bookmark.setOnClickListener {
            // A blank id is stored as 0, so the delete branch then removes the row with id "0".
            val newsId = if (newsData.newsId.isNotBlank()) newsData.newsId.toLong() else 0L
            val bookmarkEntry = Bookmark(
                newsId,
                newsData.headLine,
                newsData.publishOn,
                newsData.imgName,
                newsData.byLine,
                newsData.thumbnail,
                TextUtils.join(",", newsData.detais), newsData.shareLink
            )
            // The icon, the flag and the Preferences list change at once, while the database
            // insert or delete runs on AsyncTask's shared background executor. The database write
            // can therefore finish after the screen has already changed.
            if (newsData.bookmark) {
                AsyncTask.execute {
                    EDatabase.getInstance(mContext).bookmarkDao()
                        .delete(news_id = newsId.toString())
                }
                newsData.bookmark = false
                bookmarkTopHalf.setImageResource(R.drawable.ic_bookmarkgrey_top)
                bookmark.setImageResource(R.drawable.ic_bookmarkgrey_bottom)
                bookmarkedNewsIds = bookmarkedNewsIds.minus(newsData.newsId)
                // The whole id list is saved again after each toggle, so pages built later see the
                // change.
                Preferences.setBookmarkIds(mContext, bookmarkedNewsIds as ArrayList<String>)
                Log.d("Bookmarked Ids Removed:", Preferences.getBookmarkIds(mContext))
            } else {
                AsyncTask.execute {
                    EDatabase.getInstance(mContext).bookmarkDao().insert(
                        bookmarkEntry
                    )
                }
                newsData.bookmark = true
                bookmarkTopHalf.setImageResource(R.drawable.ic_bookmarkred_top)
                bookmark.setImageResource(R.drawable.ic_bookmarkred_bottom)
                bookmarkedNewsIds = bookmarkedNewsIds.plus(newsData.newsId)
                Preferences.setBookmarkIds(mContext, bookmarkedNewsIds as ArrayList<String>)
                Log.d("Bookmarked Ids Added:", Preferences.getBookmarkIds(mContext))
            }
        }
        collection.addView(layout)
        return layout
    }

    // Holds the ids from the latest read or toggle; only this adapter can assign it.
    var bookmarkedNewsIds: List<String> = emptyList()
        private set

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    // instantiateItem returns the inflated layout itself as the page key, so checking for the same
    // object is enough here.
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    // Makes the ViewPager drop and rebuild every page whenever notifyDataSetChanged is called.
    // This is how a new font size reaches pages that are already built.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    // Each button saves its size (12, 14 or 16 sp), rebuilds the pages and closes the dialog.
    // Closing the dialog without pressing a button changes nothing.
    private fun showFontSizeAlert() {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_font_size_change_layout, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        val smallBtn = dialogView.findViewById<Button>(R.id.smallBtn)
        smallBtn.setOnClickListener {
            Preferences.setFontSize(mContext, "12")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }
        val mediumBtn = dialogView.findViewById<Button>(R.id.mediumBtn)
        mediumBtn.setOnClickListener {
            Preferences.setFontSize(mContext, "14")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }
        val largeBtn = dialogView.findViewById<Button>(R.id.largeBtn)
        largeBtn.setOnClickListener {
            Preferences.setFontSize(mContext, "16")
            notifyDataSetChanged()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
