/*
 * Shows Category items as tappable chips in a RecyclerView, where each tap flips that item's
 * isSelected flag. Selection state lives on the Category objects themselves, so toggles change the
 * caller's list in place. After each toggle, every row is redrawn and the item, its position and
 * its new state are reported to an optional listener. Any number of chips can be selected at once,
 * because nothing clears the other chips.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.navarashtra.Database.Category
import com.app.navarashtra.Interface.OnCategoryItemClickListener
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.all_categories_item.view.*

class AllCategoriesAdapter : RecyclerView.Adapter<AllCategoriesAdapter.MyViewholder> {
    private val context: Context
    // Held by reference, not copied, so isSelected changes made here are visible to whoever
    // supplied the list.
    private var categoryList: ArrayList<Category>
    private var itemClickListener: OnCategoryItemClickListener? = null

    constructor(context: Context, categoryList: ArrayList<Category>) {
        this.context = context
        this.categoryList = categoryList

    }

    // Swaps in a new list and redraws every row; highlighting then follows whatever isSelected
    // values the new objects already carry.
    fun updateData(lst:ArrayList<Category>){
        this.categoryList = lst
        notifyDataSetChanged()
    }

    // Optional: without a listener, taps still toggle and recolor chips, but nothing is notified.
    fun setItemClick(itemClickListener: OnCategoryItemClickListener) {
        this.itemClickListener = itemClickListener

    }

    inner class MyViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewholder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.all_categories_item, viewGroup, false)
        return MyViewholder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewholder, position: Int) {
        val category = categoryList.get(position)
        holder.itemView.catName.text = category.catName

        // Selected chips get a white background tint with black text, and unselected ones get the
        // primary color with white text; SRC_IN recolors the background drawable's existing shape.
        if (category.isSelected) {
            holder.itemView.catName.background.setColorFilter(
                ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            holder.itemView.catName.setTextColor(context.resources.getColor(R.color.black))
        } else {
            holder.itemView.catName.background.setColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
            holder.itemView.catName.setTextColor(context.resources.getColor(R.color.white))
        }


        // The listener receives the position captured at bind time and the new state, so true
        // means the chip was just selected; the full refresh runs before the listener is called.
        holder.itemView.catName.setOnClickListener {
            if (category.isSelected) {
                category.isSelected = false
                notifyDataSetChanged()
                itemClickListener?.onCatItemClick(it, position, category, false)
            } else {
                category.isSelected = true
                notifyDataSetChanged()
                itemClickListener?.onCatItemClick(it, position, category, true)

            }

        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

}
