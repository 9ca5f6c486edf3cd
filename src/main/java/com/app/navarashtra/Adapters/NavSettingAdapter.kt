/*
 * Shows one row per notification category, each with a title and an on/off switch, and reports
 * taps on the switch to the two callbacks passed in by the owner. Each row's checked state is
 * worked out from the item's catStatus every time the row is bound, and row views are looked up by
 * id on each bind because the holder keeps no references.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import com.app.navarashtra.Model.NotificationSetting
import com.app.navarashtra.R

class NavSettingAdapter(
    private var context: Context, private val settingList: ArrayList<NotificationSetting>, private
    var allChecked: Boolean, private val onCatUnChecked: (NotificationSetting) -> Unit = {},
    private val onCatChecked: (NotificationSetting) -> Unit = {}
) :
    RecyclerView.Adapter<NavSettingAdapter.Myviewholder>() {
    fun updateAllChecked(allChecked: Boolean) {
        this.allChecked = allChecked
    }

    inner class Myviewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Myviewholder {
        return Myviewholder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.setting_nav_item_layout, viewGroup, false)
        )
    }

    // Overwrites setting.isChecked on every bind, so the flag always follows catStatus rather than
    // any earlier tap: catStatus 1 means checked, and any other value means unchecked.
    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        val setting = settingList[position]
        setting.isChecked = setting.catStatus == 1
        holder.itemView.let {
            val switch = it.findViewById<Switch>(R.id.nav_setting_switch)
            switch.isChecked = setting.catStatus == 1
            val title = it.findViewById<TextView>(R.id.nav_setting_title)
            title.text = setting.catName
            // Chooses the callback from the isChecked value set at bind time. For example,
            // catStatus 1 leads to onCatUnChecked; anything else leads to onCatChecked. The owner
            // has to change catStatus and rebind the row before a later tap takes the other
            // branch.
            it.findViewById<Switch>(R.id.nav_setting_switch).setOnClickListener {
                if (setting.isChecked) onCatUnChecked.invoke(setting)
                else onCatChecked.invoke(setting)
            }
        }
    }

    override fun getItemCount(): Int {
        return settingList.size
    }
}
