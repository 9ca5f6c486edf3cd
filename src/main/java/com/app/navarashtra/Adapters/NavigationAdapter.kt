/*
 * Draws each NavModel as a nav_item row with its icon and title, and gives one row the date colour
 * as background. The highlighted index lives in the adapter, not in the models. The caller
 * registers an OnItemClick and moves the highlight with updateSelectedItem, because a tap only
 * reports its position and does not move the highlight itself.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.navarashtra.Interface.OnItemClick
import com.app.navarashtra.Model.NavModel
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.nav_item.view.*

/**
 * Rows of Home's navigation drawer. A tap is passed to the OnItemClick with the row's position;
 * the row given to updateSelectedItem is shown as the chosen one.
 */
class NavigationAdapter(private val context: Context, private val list: ArrayList<NavModel>) :
    RecyclerView.Adapter<NavigationAdapter.MyViewholder>() {

    private var itemClick: OnItemClick? = null
    // Starts at 0, so the first row is highlighted until updateSelectedItem is called; an index
    // outside the list highlights no row.
    private var selectedPosition = 0

    inner class MyViewholder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClick(itemClick: OnItemClick) {
        this.itemClick = itemClick
    }

    fun updateSelectedItem(position: Int) {
        selectedPosition = position
        // Rebinds every row, since both the old and the new highlighted rows must be redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewholder {
        return MyViewholder(LayoutInflater.from(viewGroup.context).inflate(R.layout.nav_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewholder, position: Int) {
        val model = list[position]
        holder.itemView.navIcon.setImageResource(model.icon)
        holder.itemView.navTitle.text = model.title
        // Every bind sets the background, so a recycled row that was highlighted is cleared back
        // to transparent.
        holder.itemView.setBackgroundColor(
            if (position == selectedPosition) ContextCompat.getColor(context, R.color.date) else Color.TRANSPARENT
        )
        // The position is captured when the row is bound and passed to the listener with the
        // tapped view.
        holder.itemView.setOnClickListener { itemClick?.onItemClick(it, position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
