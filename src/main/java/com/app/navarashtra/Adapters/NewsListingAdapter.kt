/*
 * Binds a list of NewsData to news_item rows, turning the HTML headline and byline into plain text
 * and loading the image with GlideApp. For notifications, a long press starts a selection mode
 * held in longSelected. While it is on, taps toggle an item's selected flag instead of calling the
 * OnNewsItemClick listener, and showDeleteBtn gets the mode on every bind. setItemClick must run
 * before any tap outside that mode, because the listener is lateinit.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.navarashtra.Interface.OnNewsItemClick
import com.app.navarashtra.Model.NewsData
import com.app.navarashtra.Other.GlideApp
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.news_item.view.*

class NewsListingAdapter constructor(private val context: Context,
                                     private var newsList: List<NewsData>,
                                     private val fromNotifications: Boolean = false,
                                     private val showDeleteBtn: (Boolean) -> Unit = {},
                                     private val lastPositionReached: () -> Unit = {}) :
        RecyclerView.Adapter<NewsListingAdapter.Myviewholder>() {

    private lateinit var newsItemClick: OnNewsItemClick
    // Shared by every row, so one long press changes how taps behave in all rows after the next
    // rebind.
    private var longSelected = false

    fun updateData(lst: List<NewsData>) {
        newsList = lst
        notifyDataSetChanged()
    }

    fun setItemClick(newsItemClick: OnNewsItemClick) {
        this.newsItemClick = newsItemClick
    }

    fun setLongSelected(longSelected: Boolean) {
        this.longSelected = longSelected
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Myviewholder {
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.news_item, viewGroup, false)

        return Myviewholder(itemView)
    }

    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        val news = newsList[position]
        // Runs on every bind of the last row. With five items it fires when row 4 is bound, and
        // fires again if that row is rebound. Lists of four or fewer never call it.
        if (position == newsList.size - 1 && newsList.size > 4) lastPositionReached()
        if (fromNotifications) {
            showDeleteBtn(longSelected)
            if (news.selected) holder.itemView.newsFeedCard.setCardBackgroundColor(context.resources.getColor(R.color.date))
            else holder.itemView.newsFeedCard.setCardBackgroundColor(Color.WHITE)
            holder.itemView.setOnLongClickListener {
                // Only the first long press starts selection. Once the mode is on, returning false
                // leaves the press unconsumed.
                if (!longSelected) {
                    news.selected = true
                    longSelected = true
                    // Rebinds every row, so each one picks up its new background colour and the
                    // selection-mode tap listener.
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }
        }
        // The listener is chosen at bind time, so a change to longSelected only reaches rows that
        // have been rebound.
        if (longSelected) holder.itemView.newsFeedCard.setOnClickListener {
            news.selected = !news.selected
            // Unchecking the last selected item ends selection mode, and the rebind that follows
            // restores normal taps.
            if (newsList.filter { it.selected }.isEmpty()) longSelected = false
            notifyDataSetChanged()
        } else holder.itemView.newsFeedCard.setOnClickListener { newsItemClick.onItemClick(it, position, news) }
        holder.itemView.txtdate.text = news.publishOn

        val headline = Html.fromHtml(news.headLine).toString()
        holder.itemView.txtnewsHeading.text = headline

        val byLine = Html.fromHtml(news.byline).toString()
        holder.itemView.txtnewsdetail.text = byLine
        GlideApp.with(context)
                .load(news.imgName)
                .error(R.drawable.listing_default_image)
                .centerCrop()
                .into(holder.itemView.imgnews)
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    inner class Myviewholder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
