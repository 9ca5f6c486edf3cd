/*
 * Lists saved bookmarks as swipeable cards, each showing the publish date, a headline and a byline
 * with HTML markup removed, plus a Glide thumbnail that falls back to a default image. A tap on a
 * card passes its position to onClick. The delete button passes the news id to onDelete, removes
 * the entry from the list, and rewrites the comma-separated bookmark ids in Preferences without
 * that id. Swipe state is keyed by news id, so it stays with the story when views are recycled.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Other.GlideApp
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R
import com.chauthai.swipereveallayout.ViewBinderHelper
import kotlinx.android.synthetic.main.bookmark_item_layout.view.*
import java.util.ArrayList
import java.util.Arrays

class BookmarkAdapter(
    private var context: Context,
    private var newsList: ArrayList<Bookmark>,
    private val onDelete: (String) -> Unit = {},
    private var onClick: (Int) -> Unit = {}
) : RecyclerView.Adapter<BookmarkAdapter.Myviewholder>() {
    // Remembers which rows are swiped open; setOpenOnlyOne makes opening one row close any other
    // open row.
    private val viewBinderHelper: ViewBinderHelper

    init {
        viewBinderHelper = ViewBinderHelper()
        viewBinderHelper.setOpenOnlyOne(true)
    }

    inner class Myviewholder(itemview: View) : RecyclerView.ViewHolder(itemview)

    fun updateData(lst: ArrayList<Bookmark>) {
        this.newsList = lst
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Myviewholder {

        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.bookmark_item_layout, viewGroup, false)
        return Myviewholder(itemView)
    }

    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        var news = newsList.get(position)
        holder.itemView.txtdate.text = news.publishOn
        // fromHtml turns tags and entities into plain text, so the headline shows as readable text
        // rather than markup.
        var content = Html.fromHtml(news.headLine).toString()
        holder.itemView.txtnewsHeading.text = content
        var byline = Html.fromHtml(news.byline).toString()
        holder.itemView.txtnewsdetail.text = byline
        GlideApp.with(context).load(news.thumbnail).error(R.drawable.listing_default_image)
            .centerCrop().into(holder.itemView.imgnews)
        holder.itemView.newsFeedCard.setOnClickListener {
            // Passes the position captured when this row was last bound.
            onClick.invoke(position)
        }
        // Keying by newsId rather than position ties the open or closed state to the story, not to
        // the recycled view.
        viewBinderHelper.bind(
            holder.itemView.swipeRevealLayout,
            news.newsId.toString()
        );
        holder.itemView.deleteBtnFL.setOnClickListener {
            // The caller is told first, then the row is removed from the local list and the
            // visible list is refreshed.
            onDelete.invoke(news.newsId.toString())
            newsList.remove(news)
            notifyDataSetChanged()
            notifyItemRemoved(position)
            // drop this story from the saved bookmark ids
            var ids = Arrays.asList(*TextUtils.split(Preferences.getBookmarkIds(context),","))
            var currentStoryIds = ids?.filter { it != news.newsId.toString()} as ArrayList<String>
            Preferences.setBookmarkIds(context,currentStoryIds)

        }
    }

    override fun getItemCount(): Int {
        return newsList.size
    }
}
