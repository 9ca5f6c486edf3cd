/*
 * Lists cities, each with a tick shown only when that City is selected. Tapping an unselected city
 * sends its id to the callback, marks it selected, and clears the flag on every other city. It
 * then redraws all rows. The flags live on the City objects in the list passed in, so the caller's
 * list reflects the selection.
 */
package com.app.navarashtra.Adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.navarashtra.Model.City
import com.app.navarashtra.R
import com.chauthai.swipereveallayout.ViewBinderHelper
import kotlinx.android.synthetic.main.city_item.view.*

class ChangeCityAdapter(
    private val cityList: ArrayList<City>,
    private val onCitySelected: (String) -> Unit = {}
) : RecyclerView.Adapter<ChangeCityAdapter.Myviewholder>() {

    private val viewBinderHelper = ViewBinderHelper()

    override fun getItemCount(): Int {
        return cityList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Myviewholder {
        return Myviewholder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.city_item,
                viewGroup, false
            )
        )
    }

    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        val city = cityList[position]
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // an old tick.
        if (city.isSelected) {
            holder.itemView.tick.visibility = View.VISIBLE
        } else {
            holder.itemView.tick.visibility = View.GONE
        }

        holder.itemView.cityTV.text = city.name
        holder.itemView.cityCard.setOnClickListener {
            //City selection logic goes here
            if (!city.isSelected) {
                onCitySelected.invoke(city.id)
                city.isSelected = true
                // Clearing every other flag keeps the ticks consistent with the single tapped
                // city.
                cityList.filter { it != city }.forEach { it.isSelected = false }
            }
            this.notifyDataSetChanged()
        }
    }


    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    inner class Myviewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
