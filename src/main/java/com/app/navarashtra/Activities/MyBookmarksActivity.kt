/*
 * Shows the saved bookmarks as a list loaded from the database on a background thread, in the
 * reverse of the order getAll returns them. The user can delete one bookmark, open one, or clear
 * all of them after confirming a dialog. Database calls run through AsyncTask.execute, and every
 * view change is posted back with runOnUiThread. Any removal sets a preference flag that asks the
 * main listing to refresh. When the list becomes empty, the error screen replaces it and the
 * clear-all row is hidden.
 */
package com.app.navarashtra.Activities

import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.navarashtra.Adapters.BookmarkAdapter
import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class MyBookmarksActivity : AppCompatActivity() {
    /**
     * Assigned only after the first load finishes, so clearAllBookmarks depends on that load
     * having completed.
     */
    lateinit var adapter:BookmarkAdapter
    var bookmarkList:List<Bookmark> = listOf()
    /**
     * Defaults to false when the extra is absent. It decides whether onBackPressed may restart
     * HomeActivity.
     */
    private var fromMainActivity:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bookmarks)
        fromMainActivity = intent.getBooleanExtra("FROM_MAIN_ACTIVITY",false)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()

        }
        findViewById<TextView>(R.id.tvTitle).text = "Bookmarks"
        findViewById<LinearLayout>(R.id.bookmarkll).setOnClickListener {
            showDeleteConfirmationAlert()
        }
        AsyncTask.execute {
            bookmarkList = EDatabase.getInstance(applicationContext).bookmarkDao().getAll()
            runOnUiThread {
                if (bookmarkList.isEmpty()){
                    showErrorView()
                    findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
                }
                findViewById<RecyclerView>(R.id.bookmark_rv).layoutManager = LinearLayoutManager(applicationContext)
                if (!bookmarkList.isEmpty()) {
                    // Lists of zero or one item are left as they are. For example, [A, B, C] from
                    // getAll is shown as [C, B, A].
                    if (bookmarkList.size > 1) {
                        this.bookmarkList = bookmarkList.reversed()
                    }

                }
                // The first lambda gets a bookmark to delete. The second gets the value sent as
                // VIEWPAGER_POSITION to NewsDetailedActivity.
                adapter = BookmarkAdapter(applicationContext, bookmarkList as ArrayList<Bookmark>,{
                    AsyncTask.execute {
                        EDatabase.getInstance(applicationContext).bookmarkDao().delete(it)
                        // The table is reloaded after the delete so the emptiness check below sees
                        // the current count.
                        bookmarkList = EDatabase.getInstance(applicationContext).bookmarkDao().getAll()
                        Preferences.setRefreshMainListing(applicationContext,true)
                        runOnUiThread {
                            if (bookmarkList.isEmpty()){
                                showErrorView()
                                findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
                            }
                        }                    }
                },{
                    val intent = Intent(this,NewsDetailedActivity::class.java)
                    intent.putExtra("VIEWPAGER_POSITION",it)
                    startActivity(intent)
                })
                findViewById<RecyclerView>(R.id.bookmark_rv).adapter = adapter
            }
        }
    }

    fun showErrorView(){
        findViewById<RecyclerView>(R.id.bookmark_rv).visibility = View.GONE
        // Reuses the shared error layout as the empty state, with a bookmark icon and its refresh
        // button hidden.
        findViewById<View>(R.id.error_screen).findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_bookmark_grey)
        findViewById<View>(R.id.error_screen).findViewById<TextView>(R.id.text).text = "No Bookmarks"
        findViewById<View>(R.id.error_screen).visibility = View.VISIBLE
        findViewById<View>(R.id.error_screen).findViewById<Button>(R.id.refreshBtn).visibility = View.GONE
    }

    private fun showDeleteConfirmationAlert() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Clear All Bookmarks")
        alertDialog.setMessage("Are you sure you want to clear all bookmarks?")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes") { dialog, _ ->
            clearAllBookmarks()
            dialog.dismiss()
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Only the delete runs in the background. The stored bookmark ids and the refresh flag are
     * reset on the UI thread after it.
     */
    private fun clearAllBookmarks(){
        AsyncTask.execute{
            EDatabase.getInstance(applicationContext).bookmarkDao().deleteAll()
            runOnUiThread {
                Preferences.setBookmarkIds(applicationContext, arrayListOf())
                Preferences.setRefreshMainListing(applicationContext,true)

                adapter.updateData(arrayListOf())

                showErrorView()
                findViewById<LinearLayout>(R.id.bookmarkll).visibility = View.GONE
            }
        }
    }

    /**
     * For example, if the screen was opened with FROM_MAIN_ACTIVITY set and a bookmark was
     * removed, HomeActivity is started with CLEAR_TOP and NEW_TASK and the default back handling
     * is skipped. Otherwise the normal back behaviour runs.
     */
    override fun onBackPressed() {
        if(fromMainActivity){
            if (Preferences.isRefreshMainListing(applicationContext)){
                val intent = Intent(this,HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                // Consumes the flag so a later back press falls through to normal handling.
                Preferences.setRefreshMainListing(applicationContext,false)
                return
            }
        }
        super.onBackPressed()
    }
}
