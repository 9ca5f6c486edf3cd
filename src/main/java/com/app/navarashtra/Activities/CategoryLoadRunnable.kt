/*
 * Loads news categories for the home screen. A network fetch stores the retrieved categories in
 * the local database on a background task. Meanwhile the categories already stored are read into
 * the activity and, on the UI thread, setUpCategories builds the category list through its
 * callback.
 */
package com.app.navarashtra.Activities

import android.os.AsyncTask
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Network.NetworkHelper

class CategoryLoadRunnable(private val activity: HomeActivity) : Runnable {
    override fun run() {

        // Fetching Latest Category list
        NetworkHelper.fetchMasterCategories(
            activity.applicationContext, { retrievedCategories ->
                AsyncTask.execute {
                    EDatabase.getInstance(activity.applicationContext).categoryDao()
                        .insertAll(retrievedCategories)
                }
            }, {
                // Both error callbacks show the update alert; the second one passes true as an
                // extra flag.
                activity.showUpdateAlert(it)
            }, {
                activity.showUpdateAlert(it, true)
            })

        activity.allCategoriesList = EDatabase.getInstance(activity.applicationContext).categoryDao().getAll()
        activity.runOnUiThread {
            activity.setUpCategories {
                activity.setUpAllCategoriesRecyclerView()
            }
        }
    }
}
