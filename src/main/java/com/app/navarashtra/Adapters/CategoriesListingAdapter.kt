/*
 * Recycler adapter that reports zero items, so onBindViewHolder is never reached and the list
 * stays empty. Any holders it creates would inflate the news_item layout.
 */
package com.app.navarashtra.Adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.navarashtra.R

/*
* This is Dummy Adapter for Category Listing*/
class CategoriesListingAdapter: RecyclerView.Adapter<CategoriesListingAdapter.MyViewholder>() {
    override fun getItemCount(): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewholder {
        return MyViewholder(LayoutInflater.from(viewGroup.context).inflate(R.layout.news_item,viewGroup,false))
    }

    override fun onBindViewHolder(holder: MyViewholder, position: Int) {

    }

    inner class MyViewholder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

}
