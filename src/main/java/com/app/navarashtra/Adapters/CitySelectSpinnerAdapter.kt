/*
 * Spinner adapter for CityData that turns position 0 into a hint. That row is disabled and drawn
 * in the drop-down as grey, centred "-- Select a city --". Every other row shows its catName in
 * black, left-aligned. The closed spinner view shows catName for any position, including 0.
 */
package com.app.navarashtra.Adapters

import android.content.Context
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.app.navarashtra.Model.CityData

class CitySelectSpinnerAdapter(context: Context,
                               @LayoutRes private val layoutResource: Int,
                               private val cityData: List<CityData>) : ArrayAdapter<CityData>(context, layoutResource, cityData) {

    /**
     * Position 0 cannot be picked from the drop-down.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Colour and alignment are set in both branches, so a recycled row that was the grey hint
        // gets black text again.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        if (position == 0) {
            // Set the hint text color gray
            view.text = "-- Select a city --"

            view.textAlignment = View.TEXT_ALIGNMENT_CENTER
            view.setTextColor(Color.GRAY)
        } else {
            view.text = cityData[position].catName

            view.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            view.setTextColor(Color.BLACK)
        }
        return view
    }


    /**
     * Reuses convertView when given. The layout's root must be a TextView, or the cast throws
     * ClassCastException.
     */
    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: TextView
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        } else {
            view = convertView as TextView
        }

        view.text = cityData[position].catName

        return view
    }
}
