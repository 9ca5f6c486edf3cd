/*
 * First-run setup screen where the user chooses a city and any number of categories before
 * reaching the home screen. fetchMasterCategories loads categories and cities in one request,
 * fills the category grid and the city spinner, and hands the category records to a callback that
 * writes them to the local database on a background thread. Category taps reach onCatItemClick,
 * which keeps parallel id and name lists. goToMainPage saves those lists, the chosen city and the
 * full city list to Preferences, then opens HomeActivity. The error screen's refresh button
 * repeats the fetch.
 */
package com.app.navarashtra.Activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.app.navarashtra.Adapters.CategoryAdapter
import com.app.navarashtra.Adapters.CitySelectSpinnerAdapter
import com.app.navarashtra.Database.Category
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Interface.OnCategoryItemClickListener
import com.app.navarashtra.Model.CategoryModel
import com.app.navarashtra.Model.CityData
import com.app.navarashtra.Model.MasterCategoryRequest
import com.app.navarashtra.Model.MasterCategoryRequestDetails
import com.app.navarashtra.Model.MasterCategoryResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.DEVICE_TYPE
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.SpacesItemDecoration
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.R

import java.net.SocketTimeoutException

import kotlinx.android.synthetic.main.activity_city_select.*
import kotlinx.android.synthetic.main.activity_city_select.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Id of the "Select a city" placeholder entry. goToMainPage refuses to continue with it and leaves
 * it out of the saved city lists.
 */
const val RAND_NO = "10101010"

class CitySelectActivity : AppCompatActivity(), OnCategoryItemClickListener {


    private lateinit var categoryList: ArrayList<CategoryModel>
    private var cityNames = ArrayList<CityData>()
    private var selectedCityId = ""
    /**
     * The id and name lists change together on every tap, so entries at the same index describe
     * the same category.
     */
    private lateinit var selectedCatIdList: ArrayList<String>

    private lateinit var selectedCatNameList: ArrayList<String>
    /**
     * Database records built from the same response as categoryList and passed to the fetch
     * callback.
     */
    private lateinit var allCategoriesList: ArrayList<Category>


    /**
     * When addItem is true, the tapped category's id and name are appended. Otherwise one matching
     * id and one matching name are removed, and a value that is not present leaves the lists
     * unchanged.
     */
    override fun onCatItemClick(view: View, position: Int, catItem: Any, addItem: Boolean) {
       val item=(catItem as CategoryModel)
        if (addItem){
            selectedCatIdList.add(item.catId)
            selectedCatNameList.add(item.catName)
        }else{
            selectedCatIdList.remove(item.catId)
            selectedCatNameList.remove(item.catName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)

        // The status bar colour can only be set on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }


        allCategoriesList= arrayListOf()
        categoryList= arrayListOf()
        selectedCatIdList= arrayListOf()
        selectedCatNameList= arrayListOf()

        // Retry hides the error view and fetches again, with the same database insert as the first
        // load.
        error_screen.refreshBtn.setOnClickListener {
            error_screen.visibility=View.GONE
            fetchMasterCategories {categories->
                AsyncTask.execute {
                    EDatabase.getInstance(applicationContext).categoryDao().insertAll(categories)
                }

            }
        }

        // Placeholder entry shown until the user picks a real city
        cityNames.add(CityData(RAND_NO, "Select a city"))
        setSupportActionBar(toolbar)
        fetchMasterCategories {categories->
            AsyncTask.execute {
                EDatabase.getInstance(applicationContext).categoryDao().insertAll(categories)
            }

        }

        img_select_category.setOnClickListener {
            goToMainPage()
        }

    }

    private fun goToMainPage() {
        // The spinner's first item is the placeholder until the user picks another city.
        val selectedCityData = city_spinner.selectedItem as CityData
        // RAND_NO is the id of the placeholder entry added in onCreate, so the user must pick a
        // real city before anything is saved or the home screen opens.
        if (selectedCityData.catId != RAND_NO) {
            selectedCityId = selectedCityData.catId
            Preferences.setSelectedCategoriesIds(applicationContext, selectedCatIdList)
            Preferences.setSelectedCategoriesNames(applicationContext, selectedCatNameList)
            Preferences.setSelectedCityId(applicationContext, selectedCityId)
            Preferences.setCatSelectedFirstTime(applicationContext, true)
            // The placeholder is filtered out before saving. For example, [placeholder, A, B]
            // saves only the ids and names of A and B.
            val allCitiesIds = cityNames.filter { cityData ->
                cityData.catId != RAND_NO
            }.map { cityData ->
                cityData.catId
            }
            Preferences.setAllCityIds(applicationContext, allCitiesIds as ArrayList<String>)
            val allCitiesNames = cityNames.filter { cityData ->
                cityData.catId != RAND_NO
            }.map { cityData ->
                cityData.catName
            }
            Preferences.setAllCityNames(applicationContext, allCitiesNames as ArrayList<String>)
            // finish() follows startActivity, so back from the home screen does not return here.
            startActivity(Intent(applicationContext, HomeActivity::class.java))
            finish()
            Log.d("selectedCity", "${selectedCityData.catName},${selectedCityData.catId}")
        } else {
            "Select a city to proceed....".makeToast(applicationContext)
        }

    }


    private fun loadCities() {
        // The adapter is built over cityNames, so the placeholder stays as the first entry.
        val cityAdapter = CitySelectSpinnerAdapter(this, R.layout.spinner_item, cityNames)
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        city_spinner.adapter = cityAdapter
    }

    private fun setUpCategoryRecycler() {
        // The category grid has three columns.
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(applicationContext, 3)

        category_rv.setHasFixedSize(true)
        category_rv.addItemDecoration(SpacesItemDecoration(2))
        category_rv.layoutManager = layoutManager

        val adapter = CategoryAdapter(applicationContext, categoryList)
        adapter.setItemClick(this)
        category_rv.adapter = adapter

    }

    /**
     * The default callback does nothing. complete runs only when the status is "1", and it
     * receives every category added so far.
     */
    fun fetchMasterCategories(complete:(ArrayList<Category>)->Unit={}) {
        val id = Preferences.getUserId(applicationContext)
        val jwtToken = Preferences.getCPToken(applicationContext)
        val token = jwtToken ?: ""
        showLoader()
        val masterCategoryRequestObj = MasterCategoryRequest(
            MasterCategoryRequestDetails(
                DEVICE_TYPE,
                "2",
                "$id",
                token
            )
        )
        val reqString=masterCategoryRequestObj.toJSON()
        val getMasterCategoryRequest = ENavClient.api.fetchMasterCategory(reqString)


        getMasterCategoryRequest.enqueue(object : Callback<MasterCategoryResponse> {
            override fun onResponse(
                call: Call<MasterCategoryResponse>,
                response: Response<MasterCategoryResponse>
            ) {
                hideLoader()
                response.body()?.let { masterCategoryResponse ->
                    if (masterCategoryResponse.response.status == "1") {
                        for (catData in masterCategoryResponse.response.catData) {
                            categoryList.add(CategoryModel(run {
                                // The icon is chosen by the server's category id, and unknown ids
                                // get the default icon. For example, "140" maps to the citizen
                                // journalism icon and "42" maps to ic_category_default.
                                when (catData.catId) {
                                    "6" -> R.drawable.khel
                                    "11" -> R.drawable.gallery
                                    "15" -> R.drawable.gadjets

                                    "7" -> R.drawable.ic_business
                                    "8" -> R.drawable.manoranjan
                                    "9" -> R.drawable.lifestyle
                                    "21" -> R.drawable.carrier
                                    "27" -> R.drawable.ic_vividh
                                    "35" -> R.drawable.navbharat_vishesh
                                    "140" -> R.drawable.ic_citizen_journalism
                                    else -> R.drawable.ic_category_default
                                }
                            }, catData.catName, catData.catId, false))
                            // catId must be numeric text, because it is parsed as a Long for the
                            // Category record.
                            allCategoriesList.add(Category(catData.catId.toLong(), catData.catName))
                        }
                        setUpCategoryRecycler()
                        // Server cities are appended after the placeholder, so the placeholder
                        // stays first in the spinner.
                        cityNames.addAll(masterCategoryResponse.response.cityData)
                        loadCities()
                        complete(allCategoriesList)
                    } else {
                        // A status other than "1" shows the server message and leaves the grid and
                        // spinner unfilled. A null body does nothing beyond hiding the loader.
                        masterCategoryResponse.response.message.makeToast(applicationContext)
                        Log.d("MasterCategory :Status", masterCategoryResponse.response.status)
                    }
                }

            }

            override fun onFailure(call: Call<MasterCategoryResponse>, t: Throwable) {
                hideLoader()
                // Only a SocketTimeoutException is reported as a server issue; every other failure is
                // shown as no internet.
                if (t is SocketTimeoutException)
                    // A timeout shows "Server Issue"; any other failure shows "No Internet
                    // Connection".
                    showErrorView(true)
                else
                    showErrorView()

                Log.d("MasterCategory:", "Failure")
            }

        })


    }

    private fun showLoader() {
        // The main content is hidden while the request runs, and hideLoader restores it.
        mainCL.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        mainCL.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    private fun showErrorView(timeOut:Boolean=false) {
        // The main content stays hidden under the error view until refresh starts a new fetch.
        mainCL.visibility = View.GONE
        error_screen.img.setImageResource(R.drawable.ic_no_internet)
        error_screen.text.text=if (timeOut) "Server Issue" else "No Internet Connection"
        error_screen.visibility=View.VISIBLE
    }


}
