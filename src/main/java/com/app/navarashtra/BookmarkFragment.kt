/*
 * Shows the saved bookmarks in a list and lets the user remove one bookmark or all of them. When
 * the view is created, the fragment hides the toolbar icons of the host HomeActivity and shows a
 * "Bookmarks" title. It then loads the bookmarks from the database on a background thread and
 * builds the adapter on the UI thread. Each database call runs through AsyncTask.execute and posts
 * its view changes back with runOnUiThread. Deletions also set the Preferences flag that refreshes
 * the main listing, and an empty result replaces the list with the shared error screen.
 */
package com.app.navarashtra

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.NewsDetailedActivity
import com.app.navarashtra.Adapters.BookmarkAdapter
import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Other.Preferences

class BookmarkFragment : Fragment() {

    /**
     * Assigned only inside the UI-thread callback that follows the first database load, so the
     * clear-all handler depends on that load having finished.
     */
    lateinit var adapter: BookmarkAdapter
    /**
     * Starts empty and is reassigned on background threads: once by the initial load and again by
     * each single delete, which re-reads the whole table.
     */
    var bookmarkList: List<Bookmark> = emptyList()
    lateinit var mContext: Context
    private lateinit var rootView: View

    lateinit var activityVal: HomeActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_bookmark, container, false)

        // The cast requires HomeActivity as host, because the toolbar views looked up below belong
        // to its layout; the application context is then used for the database, preferences and
        // adapter.
        activityVal = activity as HomeActivity
        mContext = activityVal.applicationContext

        activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_detailview).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_list).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.GONE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).visibility = View.VISIBLE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).text = "Bookmarks"
        activityVal.findViewById<View>(R.id.categoryView).visibility = View.GONE

        // Deletes every row off the main thread, then on the UI thread clears the stored bookmark
        // ids, flags the main listing for refresh, empties the adapter, shows the error screen and
        // hides this row.
        rootView.findViewById<LinearLayout>(R.id.bookmarkll).setOnClickListener {

            AsyncTask.execute {
                EDatabase.getInstance(mContext).bookmarkDao().deleteAll()

                activityVal.runOnUiThread {
                    Preferences.setBookmarkIds(mContext, arrayListOf())
                    Preferences.setRefreshMainListing(mContext, true)
                    adapter.updateData(arrayListOf())
                    showErrorView()
                    rootView.findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
                }
            }
        }

        AsyncTask.execute {
            bookmarkList = EDatabase.getInstance(mContext).bookmarkDao().getAll()

            activityVal.runOnUiThread {
                // An empty table shows the error screen and hides the clear-all row, yet the
                // adapter below is still created, with the empty list.
                if (bookmarkList.isEmpty()) {
                    showErrorView()
                    rootView.findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
                }
                rootView.findViewById<RecyclerView>(R.id.bookmark_rv).layoutManager = LinearLayoutManager(mContext)

                // Reverses the order that getAll returns, so rows A, B, C are shown as C, B, A; a
                // list of zero or one item is left as it is.
                if (!bookmarkList.isEmpty() && bookmarkList.size > 1) {
                    bookmarkList = bookmarkList.reversed()
                }

                // The first callback receives an article id, deletes that row, reloads
                // bookmarkList from the table and flags the main listing for refresh; only when no
                // rows remain does it switch to the error screen. The second callback opens
                // NewsDetailedActivity with the clicked position.
                adapter = BookmarkAdapter(mContext, bookmarkList as ArrayList<Bookmark>, { articleId ->
                    AsyncTask.execute {
                        EDatabase.getInstance(mContext).bookmarkDao().delete(articleId)
                        bookmarkList = EDatabase.getInstance(mContext).bookmarkDao().getAll()
                        Preferences.setRefreshMainListing(mContext, true)

                        activityVal.runOnUiThread {
                            if (bookmarkList.isEmpty()) {
                                showErrorView()
                                rootView.findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
                            }
                        }
                    }
                },
                    { pos -> // Attach item click listener
                        val intent = Intent(activityVal, NewsDetailedActivity::class.java)
                        intent.putExtra("VIEWPAGER_POSITION", pos)
                        startActivity(intent)
                    })

                rootView.findViewById<RecyclerView>(R.id.bookmark_rv).adapter = adapter
            }
        }

        return rootView
    }

    /**
     * Hides the RecyclerView and makes the included error_screen visible, setting it up for
     * bookmarks with a grey bookmark icon, "No Bookmarks" text and a hidden refresh button.
     */
    fun showErrorView() {
        // Hide correct data screen
        rootView.findViewById<RecyclerView>(R.id.bookmark_rv).visibility = View.GONE

        // Show error screen
        var errorView = rootView.findViewById<View>(R.id.error_screen)

        // Set error text and image
        errorView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_bookmark_grey)
        errorView.findViewById<TextView>(R.id.text).text = "No Bookmarks"
        errorView.visibility = View.VISIBLE
        errorView.findViewById<Button>(R.id.refreshBtn).visibility = View.GONE
    }
}
