/*
 * Lets the user switch the selected city using the list saved in Preferences as two comma-joined
 * strings, one of ids and one of names, paired by position. Tapping a city stores its id and
 * raises a refresh flag. On back, that flag decides whether HomeActivity is restarted or the
 * screen just closes, and the flag is cleared once the restart is sent.
 */
package com.app.navarashtra.Activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.app.navarashtra.Adapters.ChangeCityAdapter
import com.app.navarashtra.Model.City
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_change_city.*

class ChangeCityActivity : AppCompatActivity() {

    private lateinit var adapter: ChangeCityAdapter

    private var cityList = arrayListOf<City>()

    private var fromMainActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_city)

        // Set once from the FROM_MAIN_ACTIVITY extra; only when true can back restart
        // HomeActivity.
        fromMainActivity = intent.getBooleanExtra("FROM_MAIN_ACTIVITY", false)

        tvTitle.text = "Change City"

        back.setOnClickListener {
            onBackPressed()
        }

        val cityIds = Arrays.asList(*TextUtils.split(Preferences.getAllCityIds(applicationContext), ","))
        val cityNames = Arrays.asList(*TextUtils.split(Preferences.getAllCityNames(applicationContext), ","))

        // Ids drive the loop, so the names string needs at least as many entries. For example,
        // "1,2" with "A,B" gives City("1","A",…) and City("2","B",…), and only the one whose id
        // equals the selected city id is marked true.
        for (i in cityIds.indices) {
            cityList.add(City(cityIds[i], cityNames[i], Preferences.getSelectedCityId(applicationContext) == cityIds[i]))
        }

        cityRV.layoutManager = LinearLayoutManager(applicationContext)
        adapter = ChangeCityAdapter(cityList) { id ->

            Preferences.setSelectedCityId(applicationContext, id)
            Preferences.setRefreshMainListing(applicationContext, true)

        }
        cityRV.adapter = adapter

    }

    override fun onBackPressed() {
        if (fromMainActivity) {
            if (Preferences.isRefreshMainListing(applicationContext)) {
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                Preferences.setRefreshMainListing(applicationContext, false)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

    }
}
