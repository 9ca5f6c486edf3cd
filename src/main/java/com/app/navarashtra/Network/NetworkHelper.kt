package com.app.navarashtra.Network

import android.content.Context
import android.util.Log
import com.app.navarashtra.Database.Category
import com.app.navarashtra.Model.MasterCategoryRequest
import com.app.navarashtra.Model.MasterCategoryRequestDetails
import com.app.navarashtra.Model.MasterCategoryResponse
import com.app.navarashtra.Model.UpdateFCMTokenRequest
import com.app.navarashtra.Model.UpdateFCMTokenRequestDetails
import com.app.navarashtra.Model.UpdateFCMTokenResponse
import com.app.navarashtra.Model.Version
import com.app.navarashtra.Other.Preferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs two fire-and-forget requests through ENavClient.api. One reports the stored notification
 * tokens and saves the token the server returns; the other fetches categories and cities and
 * routes the reply by status to caller-supplied callbacks. Both read their inputs from Preferences
 * when called and return before the reply arrives, so results reach callers only through
 * Preferences or the lambdas.
 */
object NetworkHelper {
	
	/**
	 * On status "1", stores the token returned by the server. Otherwise the update is sent again
	 * at most retriesLeft more times; Home sends it again on its next open.
	 */
	fun updateFCMToken(context: Context, retriesLeft: Int = 2) {
		
		// Read anew on each attempt, so a retry sends whatever tokens are stored by then; a
		// missing token is sent as an empty string rather than aborting.
		val userNotifyId = Preferences.getUserNotifyId(context)
		val notifyToken = Preferences.getNotifyToken(context) ?: ""
		val firebaseToken = Preferences.getFirebaseToken(context) ?: ""
		val tokenRequest = UpdateFCMTokenRequest(UpdateFCMTokenRequestDetails(userNotifyId.toString(), notifyToken, firebaseToken))
		
		val requestData = tokenRequest.toJSON()
		ENavClient.api.updateFCMToken(requestData).enqueue(object : Callback<UpdateFCMTokenResponse> {
			override fun onResponse(call: Call<UpdateFCMTokenResponse>, response: Response<UpdateFCMTokenResponse>) {
				
				val fcmObject = response.body()
				if (fcmObject != null) {
					if (fcmObject.response.status == "1") {
						Log.d("FCM_Token", fcmObject.response.message)
						Preferences.setServerFCMToken(context, fcmObject.response.serverFcmToken)
					} else {
						// Retries start immediately with no delay. With the default of 2 the chain
						// is 2, 1, 0, so at most three requests go out before it gives up quietly.
						if (retriesLeft > 0) updateFCMToken(context, retriesLeft - 1)
					}
				} else {
					if (retriesLeft > 0) updateFCMToken(context, retriesLeft - 1)
				}
			}
			
			override fun onFailure(call: Call<UpdateFCMTokenResponse>, t: Throwable) {
				if (retriesLeft > 0) updateFCMToken(context, retriesLeft - 1)
			}
		})
		
	}
	
	fun fetchMasterCategories(context: Context, complete: (categoryList: ArrayList<Category>) -> Unit = {},
	                          showUpdate: (version: Version) -> Unit = {}, showForcedUpdate: (version: Version) -> Unit = {}) {
		
		// Fixed for every call and sent as the strings "1" and "2" inside the request JSON.
		val langId = 1
		val showDataOnly = 2
		val userId = Preferences.getUserId(context)
		val cpToken = Preferences.getCPToken(context) ?: ""
		val allCategoriesList: ArrayList<Category> = arrayListOf()
		val masterData = MasterCategoryRequest(MasterCategoryRequestDetails(langId.toString(), showDataOnly.toString(), userId.toString(), cpToken))
		val requestData = masterData.toJSON()
		
		ENavClient.api.fetchMasterCategory(requestData).enqueue(object : Callback<MasterCategoryResponse> {
			override fun onResponse(call: Call<MasterCategoryResponse>, response: Response<MasterCategoryResponse>) {
				
				val masterCategoryObject = response.body()
				if (masterCategoryObject != null) {
					
					// "1": data available, "2": optional update, "3": forced update
					if (masterCategoryObject.response.status == "1") {
						
						for (data in masterCategoryObject.response.catData) {
							allCategoriesList.add(Category(data.catId.toLong(), data.catName))
						}
						
						val cityData = masterCategoryObject.response.cityData
						// City ids and names are stored as two separate lists in the same order,
						// so index i of one matches index i of the other.
						Preferences.setAllCityIds(context, ArrayList(cityData.map { it.catId }))
						Preferences.setAllCityNames(context, ArrayList(cityData.map { it.catName }))
						
						// Only status 1 reaches complete. The update statuses call their own
						// lambda instead, and any other status, a null body or a network failure
						// calls none of them.
						complete(allCategoriesList)
						
					} else if (masterCategoryObject.response.status == "2") {
						
						showUpdate(masterCategoryObject.response.version)
						
					} else if (masterCategoryObject.response.status == "3") {
						
						showForcedUpdate(masterCategoryObject.response.version)
						
					}
					
				}
			}
			
			override fun onFailure(call: Call<MasterCategoryResponse>, t: Throwable) {
				Log.d("MasterCategory:", "Failure")
			}
		})
		
	}
	
}
