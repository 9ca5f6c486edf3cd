/*
 * Runs the app's main screen: a fragment container that switches between the news feed, a detailed
 * news view, category listings and notifications, plus a side drawer and a strip showing the
 * reader's chosen categories. onCreate reads the stored category choices and launch extras, wires
 * the tutorial, toggle buttons and drawer, then commits the feed fragment. Drawer taps go through
 * onItemClick to selectItem, which either replaces the shown fragment or starts another activity.
 * The flags isNotificationPageOpened, isCatListingOpened and isNewsDetailedViewShowing, along with
 * currentNavPosition, record which page is up. onBackPressed checks those flags in a fixed order
 * to close the drawer, pop the back stack or leave, while onCatItemClick edits the in-memory
 * category lists that setSelectedCatTopView's stored values summarize.
 */
package com.app.navarashtra.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.Adapters.AllCategoriesAdapter
import com.app.navarashtra.Adapters.NavigationAdapter
import com.app.navarashtra.Database.Category
import com.app.navarashtra.Fragments.CategoriesListingFragment
import com.app.navarashtra.Fragments.NewsDetailedViewFragment
import com.app.navarashtra.Fragments.NewsFeedFragment
import com.app.navarashtra.Fragments.NotificationsFragment
import com.app.navarashtra.Interface.OnCategoryItemClickListener
import com.app.navarashtra.Interface.OnItemClick
import com.app.navarashtra.Interface.OnNewsItemClickInMainActivity
import com.app.navarashtra.Model.NavModel
import com.app.navarashtra.Model.NewsData
import com.app.navarashtra.Model.Version
import com.app.navarashtra.Network.NetworkHelper
import com.app.navarashtra.Other.DESH
import com.app.navarashtra.Other.LIVE_NEWS
import com.app.navarashtra.Other.NEWS_DETAILED
import com.app.navarashtra.Other.NEWS_IN_BRIEF
import com.app.navarashtra.Other.NEWS_LISTING
import com.app.navarashtra.Other.OFFLINE_STORY
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.REQUEST_CODE
import com.app.navarashtra.Other.SpacesItemDecoration
import com.app.navarashtra.Other.VEDESH
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.R
import com.google.android.gms.common.util.CollectionUtils
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, OnItemClick,
        OnNewsItemClickInMainActivity, OnCategoryItemClickListener {

    // Drawer entries filled by addItems; their indices are the positions selectItem switches on,
    // so the order here and the cases there must stay in step.
    private var arrayList = ArrayList<NavModel>()
    // Set by onCatItemClick once the reader toggles any category chip, marking that the in-memory
    // selection no longer matches what is stored.
    internal var catChanged = false
    lateinit var adapter: NavigationAdapter
    // Drawer index of the fragment page now shown, with 0 as the feed; pages opened as separate
    // activities leave it unchanged.
    private var currentNavPosition = 0
    // Declared but not read or written anywhere in this activity.
    internal var secondClick = false
    // Set to true only when back hides the notifications delete button; every other page change
    // resets it to false.
    var backBtnPressedFromHomeActivity = false
    private lateinit var layoutManager: LinearLayoutManager
    private var isNotificationPageOpened = false
    private var isCatListingOpened = false
    private lateinit var notificationFragment: NotificationsFragment
    // Launch extra; when true, onCreate ends by opening the notifications page.
    private var fromPushNotification = false
    // Drawer item to highlight at launch; it changes only the highlight, not which page is shown.
    private var selectedNavPos = 0
    private lateinit var categoryListingFragment: CategoriesListingFragment
    // Starts empty; setUpCategories reads it to build the chip list.
    internal var allCategoriesList: List<Category> = CollectionUtils.listOf()
    // Copies of allCategoriesList entries, each marked selected or not; setUpCategories appends to
    // it and setUpAllCategoriesRecyclerView hands it to the adapter.
    internal var categoriesIncludingSelectedList = arrayListOf<Category>()
    // Parallel to selectedCategoriesNames: both are loaded from preferences in onCreate and edited
    // together in onCatItemClick.
    var selectedCategoriesIds: List<String> = CollectionUtils.listOf()
    internal var selectedCategoriesNames: List<String> = CollectionUtils.listOf()
    internal lateinit var allCategoriesAdapter: AllCategoriesAdapter
    private var isNewsDetailedViewShowing = false
    internal var showingFragment = NEWS_LISTING        //0-NewsFeed, 1-NewsDetailedView
    // Null until a detail view is opened; each opening creates a new instance.
    internal var newsDetailedViewFragment: NewsDetailedViewFragment? = null
    var isNotificationsDeleteBtnShowing = false      //To check is notification delete btn is visible
    internal lateinit var newsFeedFragment: NewsFeedFragment
    // Ids of the feed item current when the list/detail toggle was tapped; either may be blank, in
    // which case the detail fragment gets no ids.
    internal var initNewsId = ""
    internal var initNewsDtlsId = ""

    internal lateinit var slideInTopAnim : Animation
    internal lateinit var slideOutTopAnim : Animation
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setSupportActionBar(toolbar)
        // Both extras default to a safe value, false and 0, when the activity is started without
        // them.
        fromPushNotification = intent.getBooleanExtra("FROM_PUSH_NOTIFICATIONS", false)
        selectedNavPos = intent.getIntExtra("NAV_SELECTED_POS", 0)
        checkIfFCMTokenIsUpdated()
        //get selected cat ids and names from preferences
        selectedCategoriesIds = listOf(*TextUtils.split(Preferences.getSelectedCategoriesIds(applicationContext), ","))
        selectedCategoriesNames = listOf(*TextUtils.split(Preferences.getSelectedCategoriesNames(applicationContext), ","))
        // Fetches the master categories and reads the stored ones off the main thread; the
        // category panel is set up on the UI thread.
        AsyncTask.execute(CategoryLoadRunnable(this))
        //If Tutorial is not completed
        if (!Preferences.isTutorialCompleted(applicationContext))
            // The tutorial overlay shows only until its finish button records completion, so later
            // launches skip it.
            tutorial1.visibility = View.VISIBLE
        tutorial1.isClickable = true
        // The next and finish buttons both sit inside the same overlay, tutorial1.
        tutorial1.findViewById<ImageView>(R.id.next).setOnClickListener(SamacharChuneClickListener(tutorial1))
        // Finishing hides the overlay, reveals the category strip and saves completion;
        // onBackPressed ignores back until this has happened.
        tutorial1.findViewById<ImageView>(R.id.finish).setOnClickListener {
            tutorial1.visibility = View.GONE
            categoryView.visibility = View.VISIBLE
            Preferences.setTutorialCompleted(applicationContext, true)
        }
        //Global news btn: switches to local news
        img_global.setOnClickListener(LocalNewsClickListener(this))
        //Local news btn: switches to global news
        img_local.setOnClickListener(GlobalNewsClickListener(this))
        // Redraws the category strip from stored preferences, not from selectedCategoriesIds, so
        // unsaved chip edits don't show here.
        setSelectedCatTopView()
        addCategoryBtn.setOnClickListener(HomeActivityCategoryClickListener(this))
        //Set newsFeed Fragment
        newsFeedFragment = NewsFeedFragment()
        //Nav drawer click lsnrs
        nav_view.setNavigationItemSelectedListener(this)
        //Nav Drawer btn
        navigation_drawer_btn.setOnClickListener {
            drawer_layout.openDrawer(GravityCompat.START)
        }
        nav_view.setNavigationItemSelectedListener(this)
        // Same listener as above; onNavigationItemSelected only closes the drawer, since drawer
        // taps are handled through the RecyclerView adapter.
        navRecyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this)
        navRecyclerView.layoutManager = layoutManager
        addItems()
        // The adapter reports taps back through onItemClick with the row index into arrayList.
        adapter = NavigationAdapter(this, arrayList)
        navRecyclerView.adapter = adapter
        adapter.setItemClick(this)
        adapter.updateSelectedItem(selectedNavPos)

        // The feed reports item taps to onNewsItemClick.
        newsFeedFragment.setItemClick(this)
        // The feed is committed without a back-stack entry, so popping every entry with
        // POP_BACK_STACK_INCLUSIVE always lands back on it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, newsFeedFragment).commit()

        //Show detail view when img is clicked from newsfeed
        img_list.setOnClickListener {
            // Swaps the visible toggle icon so the other button becomes the way back.
            img_list.visibility = View.INVISIBLE
            img_detailview.visibility = View.VISIBLE
            showingFragment = NEWS_DETAILED
            // Asks the feed for its current item so the detail view opens on the same story.
            initNewsId = newsFeedFragment.getNewsId()
            initNewsDtlsId = newsFeedFragment.getNewsDtlsId()
            newsDetailedViewFragment = NewsDetailedViewFragment()
            val bundle = Bundle()
            //Opening detail view from Newsfeed, so passing newsid and newsdtlid
            if (!initNewsId.isBlank() && !initNewsDtlsId.isBlank()) {
                // Both ids must be numeric when non-blank, since toInt throws on any other text.
                bundle.putInt("NEWS_ID", initNewsId.toInt())
                bundle.putInt("NEWS_DETAILS_ID", initNewsDtlsId.toInt())
            }
            newsDetailedViewFragment!!.arguments = bundle
            // Added to the back stack so a pop undoes this replace and restores the feed.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newsDetailedViewFragment!!)
                .addToBackStack(null)
                .commit()
            isNewsDetailedViewShowing = true
        }
        img_detailview.setOnClickListener {
            img_list.visibility = View.VISIBLE
            img_detailview.visibility = View.INVISIBLE
            showingFragment = NEWS_LISTING
            val bundle = Bundle()
            // Asks the feed to refresh when it is shown again.
            bundle.putBoolean("INITIAL_REFRESH", true)
            newsFeedFragment.arguments = bundle
            // Pops the detail view first, then replaces with the feed so it is in the container
            // even when the back stack held nothing.
            supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
            isNewsDetailedViewShowing = false
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newsFeedFragment).commit()
        }
        //If app is opened from a push notification, directly open alerts page
        if (fromPushNotification)
            // Index 8 matches the Notifications row in addItems, so currentNavPosition agrees with
            // the drawer highlight.
            openNotificationsFragment(8)
    }

    private fun checkIfFCMTokenIsUpdated() {
        // Compares the device token with the one last recorded as sent to the server,
        // case-sensitively; only a mismatch triggers an update call.
        if (!Preferences.getFirebaseToken(applicationContext).equals(Preferences.getServerFCMToken(applicationContext), false))
            NetworkHelper.updateFCMToken(applicationContext)
    }

    // Shows up to three chosen category names in three labels, with categoryName2 holding the
    // first, categoryName3 the second and categoryName the third; with no choices it shows the
    // prompt text instead.
    internal fun setSelectedCatTopView() {
        // Both lists come from storage and are indexed by the same position, so they must hold the
        // same number of entries.
        val filter = listOf(*TextUtils.split(Preferences.getSelectedCategoriesIds(applicationContext), ","))
        val filterNames = listOf(*TextUtils.split(Preferences.getSelectedCategoriesNames(applicationContext), ","))
        //Set bg color in selected category textview
        categoryName.background.setColorFilter(ContextCompat.getColor(applicationContext, R.color.white), PorterDuff.Mode.SRC_IN)
        categoryName2.background.setColorFilter(ContextCompat.getColor(applicationContext, R.color.white), PorterDuff.Mode.SRC_IN)
        categoryName3.background.setColorFilter(ContextCompat.getColor(applicationContext, R.color.white), PorterDuff.Mode.SRC_IN)
        //If more than 3 cats are selected, show the first three
        if (filter.size > 3) {
            chooseNewsText.visibility = View.GONE
            categoryName2.visibility = View.VISIBLE
            categoryName3.visibility = View.VISIBLE
            categoryName.visibility = View.VISIBLE
            categoryName2.text = filterNames[0]
            categoryName3.text = filterNames[1]
            categoryName.text = filterNames[2]
        } else when (filter.size) {
            // No stored ids: hide all labels and the show-more view, and show the prompt.
            0 -> {
                chooseNewsText.visibility = View.VISIBLE
                showMore.visibility = View.GONE
                categoryName2.visibility = View.GONE
                categoryName3.visibility = View.GONE
                categoryName.visibility = View.GONE
                setAllTextViewsToWrapContent()
            }
            1 -> {
                chooseNewsText.visibility = View.GONE
                categoryName2.visibility = View.VISIBLE
                categoryName2.text = filterNames[0]
                categoryName3.visibility = View.GONE
                categoryName.visibility = View.GONE
                setAllTextViewsToWrapContent()
            }
            2 -> {
                chooseNewsText.visibility = View.GONE
                categoryName.visibility = View.GONE
                categoryName2.visibility = View.VISIBLE
                categoryName3.visibility = View.VISIBLE

                categoryName2.text = filterNames[0]
                categoryName3.text = filterNames[1]
                setAllTextViewsToWrapContent()
            }
            3 -> {
                chooseNewsText.visibility = View.GONE
                categoryName2.visibility = View.VISIBLE
                categoryName3.visibility = View.VISIBLE
                categoryName.visibility = View.VISIBLE

                categoryName2.text = filterNames[0]
                categoryName3.text = filterNames[1]
                categoryName.text = filterNames[2]

                // Three labels can crowd the row, so widths are chosen by text length instead of
                // all wrapping.
                setTextViewsFor3Textviews()
            }
        }
    }

    private fun setTextViewToWrapContent(textView: TextView) {
        // Requires the view's parent to be a ConstraintLayout; the cast fails otherwise.
        val constraintlp = textView.layoutParams as ConstraintLayout.LayoutParams
        constraintlp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // Changing the params object in place doesn't trigger a new layout, so one is requested.
        textView.requestLayout()
    }

    private fun setTextViewToMatchConstraint(textView: TextView) {
        val constraintlp = textView.layoutParams as ConstraintLayout.LayoutParams
        // Width 0 in a ConstraintLayout means match-constraint: the view takes the space its
        // constraints allow, which lets long text shrink to fit.
        constraintlp.width = 0
        textView.requestLayout()
    }

    // Only when two or more labels are longer than the reference label do the long ones switch to
    // match-constraint; the rest wrap. For example, if categoryName and categoryName3 are long and
    // categoryName2 is short, trueCount is 2, so the first and third get width 0 and the second
    // wraps.
    private fun setTextViewsFor3Textviews() {
        //Check which textviews have text longer than the reference label
        var check1 = false
        var check2 = false
        var check3 = false

        // Length is counted in UTF-16 characters, not in displayed glyphs.
        if (categoryName.text.length > "लाइफ स्टाइल".length)
            check1 = true
        if (categoryName2.text.length > "लाइफ स्टाइल".length)
            check2 = true
        if (categoryName3.text.length > "लाइफ स्टाइल".length)
            check3 = true
        var trueCount = 0
        if (check1)
            trueCount += 1
        if (check2)
            trueCount += 1
        if (check3)
            trueCount += 1
        // With zero or one long label everything wraps, since one long label alone still fits
        // beside two short ones.
        if (trueCount > 1) {
            if (check1)
                setTextViewToMatchConstraint(categoryName)
            else
                setTextViewToWrapContent(categoryName)

            if (check2)
                setTextViewToMatchConstraint(categoryName2)
            else
                setTextViewToWrapContent(categoryName2)
            if (check3)
                setTextViewToMatchConstraint(categoryName3)
            else
                setTextViewToWrapContent(categoryName3)
        }
        else{
            setTextViewToWrapContent(categoryName)
            setTextViewToWrapContent(categoryName2)
            setTextViewToWrapContent(categoryName3)
        }
    }

    private fun setAllTextViewsToWrapContent() {
        setTextViewToWrapContent(categoryName)
        setTextViewToWrapContent(categoryName2)
        setTextViewToWrapContent(categoryName3)
    }

    // Compares every category against every selected id, converting catId to a String to match the
    // stored text; each category is added once, as a new Category with isSelected set. complete
    // runs after the loop and defaults to doing nothing.
    internal fun setUpCategories(complete: () -> Unit = {}) {
        for (i in allCategoriesList.indices) {
            //Compare current cat id with selected cat id
            var catIdFound = false
            for (j in selectedCategoriesIds.indices)
                // The loop keeps running after a match; it only records whether any selected id
                // matched.
                if (allCategoriesList[i].catId.toString() == selectedCategoriesIds[j])
                    catIdFound = true
            if (catIdFound) {
                val category = Category(allCategoriesList[i].catId, allCategoriesList[i].catName)
                category.isSelected = true
                categoriesIncludingSelectedList.add(category)
            } else {
                val category = Category(allCategoriesList[i].catId, allCategoriesList[i].catName)
                category.isSelected = false
                categoriesIncludingSelectedList.add(category)
            }
        }
        complete()
    }

    // Labels and icons for the drawer; indices 0 to 11 here are what selectItem handles.
    private fun addItems() {
        arrayList.add(NavModel(R.drawable.ic_newsfeed, "News Feed"))
        arrayList.add(NavModel(R.drawable.ic_navbar_bookmark, "Bookmarks"))
        arrayList.add(NavModel(R.drawable.ic_navbar_desh, "Desh"))
        arrayList.add(NavModel(R.drawable.ic_navbar_videsh, "Vedesh"))
        arrayList.add(NavModel(R.drawable.ic_navbar_city_selection, "Change City"))
        arrayList.add(NavModel(R.drawable.ic_navbar_brief, "News in Brief"))
        arrayList.add(NavModel(R.drawable.ic_navbar_live, "Live News"))
        arrayList.add(NavModel(R.drawable.ic_navbar_offline_story, "Offline Story"))
        arrayList.add(NavModel(R.drawable.ic_notifications, "Notifications"))
        arrayList.add(NavModel(R.drawable.ic_journalism, "सिटीजन जर्नलिज्म"))
        arrayList.add(NavModel(R.drawable.ic_epaper, "ईपेपर"))
        arrayList.add(NavModel(R.drawable.ic_settings, "सेटिंग्स"))
    }

    // Without braces the whole chain below depends on this check, so while the tutorial is
    // unfinished back does nothing at all, not even leaving the app.
    override fun onBackPressed() {
        if(Preferences.isTutorialCompleted(applicationContext))
        // If drawer is opened, close it
        if(drawer_layout.isDrawerOpen(GravityCompat.START))
            drawer_layout.closeDrawer(GravityCompat.START)
        //If notifications fragment is opened, close it and go to newsfeed
        else if (isNotificationPageOpened) {
            // The first back on notifications only leaves delete mode; a second back leaves the
            // page.
            if (isNotificationsDeleteBtnShowing) {
                isNotificationsDeleteBtnShowing = false
                backBtnPressedFromHomeActivity = true
                notificationFragment.hideDeleteBtn()
            } else {
                backBtnPressedFromHomeActivity = false
                categoryView.visibility = View.VISIBLE
                isNotificationPageOpened = false
                currentNavPosition = 0
                // Popping every entry returns to the feed, which is beneath all added pages.
                supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
                adapter.updateSelectedItem(0)
            }
        } else if (isCatListingOpened) {
            backBtnPressedFromHomeActivity = false
            categoryView.visibility = View.VISIBLE
            isCatListingOpened = false
            currentNavPosition = 0
            supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
            // Restores the drawer highlight to the feed row.
            adapter.updateSelectedItem(0)
        } else if (isNewsDetailedViewShowing) {
            img_list.visibility = View.VISIBLE
            img_detailview.visibility = View.INVISIBLE
            // Pops the detail view and anything added above it, leaving the feed.
            supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
            isNewsDetailedViewShowing = false
            showingFragment = NEWS_LISTING
        } else
            super.onBackPressed()
    }

    internal fun setUpAllCategoriesRecyclerView() {
        // Three rows laid out horizontally, so the chips scroll sideways.
        allCategoriesRV.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        allCategoriesRV.addItemDecoration(SpacesItemDecoration(5))
        allCategoriesAdapter = AllCategoriesAdapter(applicationContext, categoriesIncludingSelectedList)
        // Chip taps reach onCatItemClick.
        allCategoriesAdapter.setItemClick(this)
        allCategoriesRV.adapter = allCategoriesAdapter
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    // Position is the row index in arrayList, as addItems built it.
    override fun onItemClick(view: View, position: Int) {
        val model = arrayList[position]
        println("Title is" + model.title)
        println("position is $position")
        selectItem(position)
    }

    // Fragment pages (0, 2, 3, 5, 6, 7, 8) update currentNavPosition; pages opened as activities
    // (1, 4, 9, 10, 11) do not, and their results come back through onActivityResult.
    private fun selectItem(position: Int) {
        when (position) {
            0 -> {
                //Pop all the backstack fragments and add the newsfeed fragment
                if (currentNavPosition != 0) {
                    supportFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, newsFeedFragment).commit()
                    drawer_layout.closeDrawer(GravityCompat.START)
                    categoryView.visibility = View.VISIBLE
                    currentNavPosition = position
                    isNotificationPageOpened = false
                    isCatListingOpened = false
                    backBtnPressedFromHomeActivity = false
                    showingFragment = NEWS_LISTING
                }
            }
            1 -> {
                val intent = Intent(this, MyBookmarksActivity::class.java)
                intent.putExtra("FROM_MAIN_ACTIVITY", true)
                startActivityForResult(intent, REQUEST_CODE)
            }
            //Desh
            2 -> openCatListingFragment(position, DESH, "Desh")
            //Vedesh
            3 -> openCatListingFragment(position, VEDESH, "Vedesh")
            //Change city
            4 -> {
                val intent = Intent(this, ChangeCityActivity::class.java)
                intent.putExtra("FROM_MAIN_ACTIVITY", true)
                startActivityForResult(intent, REQUEST_CODE)
            }
            //News in brief
            5 -> openCatListingFragment(position, NEWS_IN_BRIEF, "News in Brief")
            //Live news
            6 -> openCatListingFragment(position, LIVE_NEWS, "Live News")
            //Offline story
            7 -> openCatListingFragment(position, OFFLINE_STORY, "Offline Story")
                //Notifications
            8 -> {
                // Guarded so tapping Notifications while already on it doesn't add another copy.
                if (currentNavPosition != 8)
                    openNotificationsFragment(position)
            }
            9 -> {
                // Citizen journalism needs a signed-in reader; otherwise the login screen opens
                // with an extra noting where it came from.
                if (Preferences.isLoggedIn(applicationContext)) {
                    val intent = Intent(applicationContext, CitizenJournalismActivity::class.java)
                    intent.flags = FLAG_ACTIVITY_NEW_TASK
                    startActivityForResult(intent, REQUEST_CODE)
                    drawer_layout.closeDrawer(GravityCompat.START)
                    backBtnPressedFromHomeActivity = false
                } else {
                    "Please login first".makeToast(applicationContext)
                    val intent = Intent(this, LoginRegisterActivity::class.java)
                    intent.putExtra("FROM_CITIZEN_JOURNALISM", true)
                    startActivityForResult(intent, REQUEST_CODE)
                }
            }
            10 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://epaper.example/"))
                intent.flags = FLAG_ACTIVITY_NEW_TASK
                // A device with no app able to open the page throws ActivityNotFoundException,
                // which is caught so the tap only closes the drawer.
                try {
                    startActivityForResult(intent, REQUEST_CODE)
                } catch (anf: ActivityNotFoundException) {
                    //Can't do anything
                }

                drawer_layout.closeDrawer(GravityCompat.START)
                backBtnPressedFromHomeActivity = false
            }
            11 -> {
                val intent = Intent(applicationContext, SettingActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE)
                drawer_layout.closeDrawer(GravityCompat.START)
                backBtnPressedFromHomeActivity = false
            }
        }
        // Runs for every position, so the drawer closes even for cases that don't close it
        // themselves.
        drawer_layout.closeDrawer(GravityCompat.START)
    }
    
    // The tapped item must be NewsData, since the cast throws for any other type; its position
    // goes to the detail view as the pager index.
    override fun onNewsItemClick(view: View, position: Int, news: Any) {
        img_list.visibility = View.INVISIBLE
        img_detailview.visibility = View.VISIBLE
        showingFragment = NEWS_DETAILED
        val news = news as NewsData
        val newsId = news.newsId
        val newsDtlsId = news.newsDtlsId
        newsDetailedViewFragment = NewsDetailedViewFragment()
        val bundle = Bundle()
        bundle.putInt("VIEWPAGER_POSITION", position)
        // Both ids are converted with toInt.
        bundle.putInt("NEWS_ID", newsId.toInt())
        bundle.putInt("NEWS_DETAILS_ID",  newsDtlsId.toInt())
        newsDetailedViewFragment!!.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, newsDetailedViewFragment!!)
            .addToBackStack(null)
            .commit()
        isNewsDetailedViewShowing = true
    }


    private fun openNotificationsFragment(position: Int) {
        //Set flag
        isNotificationPageOpened = true
        isCatListingOpened = false
        // A new fragment each time; onBackPressed calls hideDeleteBtn on this instance, so it must
        // be assigned before the page can be backed out of.
        notificationFragment = NotificationsFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, notificationFragment)
            .addToBackStack(null)
            .commit()
        drawer_layout.closeDrawer(GravityCompat.START)
        // Hides the category strip while a drawer page covers the feed; back shows it again.
        categoryView.visibility = View.GONE
        currentNavPosition = position
        backBtnPressedFromHomeActivity = false
        // A drawer page replaces the detail view too; back from it returns to the feed.
        isNewsDetailedViewShowing = false
        showingFragment = NEWS_LISTING
    }

    // catType selects which listing the fragment loads, and title is passed for display; both
    // travel in the fragment arguments.
    private fun openCatListingFragment(position: Int, catType: Int, title: String) {
        isCatListingOpened = true
        isNotificationPageOpened = false
        categoryListingFragment = CategoriesListingFragment()
        val bundle = Bundle()
        bundle.putInt("CAT_TYPE", catType)
        bundle.putString("TITLE", title)
        categoryListingFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, categoryListingFragment)
                .addToBackStack(null)
                .commit()
        drawer_layout.closeDrawer(GravityCompat.START)
        categoryView.visibility = View.GONE
        currentNavPosition = position
        backBtnPressedFromHomeActivity = false
        // A drawer page replaces the detail view too; back from it returns to the feed.
        isNewsDetailedViewShowing = false
        showingFragment = NEWS_LISTING
    }

    // Toggling a chip switches the add button to a tick and resets its rotation, showing that the
    // selection has changed.
    override fun onCatItemClick(view: View, position: Int, item: Any, addItem: Boolean) {
        val category = item as Category
        catChanged = true
        addCategoryBtn.setImageResource(R.drawable.ic_tick)
        addCategoryBtn.rotation = 0f
        if (addItem) {
            // List plus and minus build new lists; minus removes only the first matching element,
            // and adding an id already present adds it a second time.
            selectedCategoriesIds += category.catId.toString()
            selectedCategoriesNames += category.catName
        } else {
            selectedCategoriesIds -= category.catId.toString()
            selectedCategoriesNames -= category.catName
        }
        // Logs the tapped category, whether it was added, and both resulting lists.
        Log.d("moreCatSelected", category.catName + "," + addItem)
        Log.d("selectedCatIdsList", selectedCategoriesIds.toString())
        Log.d("selectedCatNamesList", selectedCategoriesNames.toString())
    }

    // The dialog can't be dismissed by back or an outside tap; with isForceUpdate, CANCEL is left
    // out, so OK is the only way to close it.
    internal fun showUpdateAlert(versionDetails: Version, isForceUpdate: Boolean = false) {
        val message = versionDetails.message
        val builder = AlertDialog.Builder(this)
        builder.setTitle("App Update")
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton("OK") { dialogInterface, _ ->
            val appPackageName = packageName
            try {
                // Tries the store app first and falls back to the store's web page in a browser
                // when no app handles the market URI.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anf: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }
            dialogInterface.dismiss()
        }
        if (!isForceUpdate)
            builder.setNegativeButton("CANCEL") { dialogInterface, _ -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    // Activities opened from the drawer don't change the shown page, so on their return the
    // highlight is reset to Notifications (8) when that page is open and to the feed (0)
    // otherwise.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> {
                //Update selected nav item to notifications or home
                adapter.updateSelectedItem(if (isNotificationPageOpened) 8 else 0)
            }
        }
    }

}
