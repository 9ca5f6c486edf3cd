/*
 * Backs a RecyclerView with a caller-owned list of CategoryModel, and the adapter itself changes
 * the items' selected flag, so the caller's list always holds the current choices. Binding draws
 * icon, name and tick from the model. The card's click handler changes the model, rebinds that one
 * row and only then calls the optional listener set through setItemClick.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.navarashtra.Interface.OnCategoryItemClickListener
import com.app.navarashtra.Model.CategoryModel
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.category_item.view.*

/**
 * The first-run category grid. A tap flips the item's selection, shows it with the tick, and
 * tells the listener the item and whether it is chosen now.
 */
class CategoryAdapter(private val context: Context, private val list: ArrayList<CategoryModel>) :
    RecyclerView.Adapter<CategoryAdapter.MyViewholder>() {

    // Null until setItemClick is called; taps before that still flip the selection but report to
    // no one.
    private var itemClickListener: OnCategoryItemClickListener? = null

    inner class MyViewholder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClick(itemClickListener: OnCategoryItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewholder {
        return MyViewholder(LayoutInflater.from(viewGroup.context).inflate(R.layout.category_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewholder, position: Int) {
        val item = list[position]
        holder.itemView.categoryIcon.setImageResource(item.icon)
        holder.itemView.categoryTitle.text = item.catName
        holder.itemView.categoryTick.visibility = if (item.selected) View.VISIBLE else View.GONE
        holder.itemView.categoryCard.setOnClickListener {
            // The flag is flipped before the listener runs, so the listener gets the new state: an
            // unselected item that is tapped arrives with true.
            item.selected = !item.selected
            // Rebinds only this row, which shows or hides its tick to match the flag.
            notifyItemChanged(position)
            itemClickListener?.onCatItemClick(it, position, item, item.selected)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
