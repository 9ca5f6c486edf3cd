/*
 * Stores the app's user settings and session values in one private SharedPreferences file, using a
 * setter and a getter per key named by the private constants below. Each setter opens the file,
 * writes one key through a fresh editor and calls commit(). commit() writes synchronously and
 * returns whether the write reached storage, so the calling thread waits for the disk write. Each
 * getter reads the same key and returns a fixed default when the key was never written. List
 * values are flattened to one comma-joined string on write and returned as that raw string, so
 * callers must split them. clearPreferences wipes every key at once.
 */
package com.app.navarashtra.Other

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import java.util.ArrayList

object Preferences {

    /**
     * Every accessor opens this same name with MODE_PRIVATE, and the platform caches one
     * SharedPreferences instance per name, so reopening it in each function does not reread the
     * file each time. Changing this name would leave previously stored values behind in the old
     * file.
     */
    private const val PREF_NAME = "e_navbharat"
    /**
     * These key strings are what is written to disk, so changing a key's value makes existing
     * installs read the getter default instead of their saved value, while renaming only the
     * constant is harmless.
     */
    private const val CAT_SELECTED_FIRST_TIME = "CAT_SELECTED_FIRST_TIME"
    private const val FIRST_TIME_APP_OPENED = "FIRST_TIME_APP_OPENED"
    private const val LOGGED_IN = "LOGGED_IN"
    private const val SELECTED_CATEGORIES_IDS = "SELECTED_CATEGORIES_IDS"
    private const val SELECTED_CATEGORIES_NAMES = "SELECTED_CATEGORIES_NAMES"
    private const val SELECTED_CITY_ID = "SELECTED_CITY_ID"
    private const val FIREBASE_TOKEN = "FIREBASE_TOKEN"
    private const val SERVER_FCM_TOKEN = "SERVER_FCM_TOKEN"
    private const val USER_NOTIFY_ID = "USER_NOTIFY_ID"
    private const val NOTIFY_TOKEN = "NOTIFY_TOKEN"
    private const val BOOKMARK_ID = "BOOKMARK_ID"
    private const val USER_ID = "USER_ID"
    private const val CP_TOKEN = "CP_TOKEN"
    private const val FONT_SIZE = "FONT_SIZE"
    private const val ALL_CITY_IDS = "ALL_CITY_IDS"
    private const val ALL_CITY_NAMES = "ALL_CITY_NAMES"
    private const val USERNAME = "USERNAME"
    private const val EMAIL_ID = "EMAIL_ID"
    private const val REFRESH_MAIN_LISTING = "REFRESH_MAIN_LISTING"
    private const val TUTORIAL_COMPLETED = "TUTORIAL_COMPLETED"
    private const val LOCAL_DATA = "LOCAL_DATA"
    //region setData
    fun setLocalData(context: Context, localData: String): Boolean {
        // The setters differ only in key and put call. Each commits its own editor, so two
        // settings written one after the other are two separate disk writes, and one can succeed
        // while the other fails.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(LOCAL_DATA, localData)
        // commit() blocks until the write is done and returns false when it fails; that result is
        // the Boolean each setter here passes back.
        return editor.commit()
    }
    fun setTutorialCompleted(context: Context, tutorialCompleted: Boolean): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(TUTORIAL_COMPLETED, tutorialCompleted)
        return editor.commit()
    }
    fun setRefreshMainListing(context: Context, refresh: Boolean): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(REFRESH_MAIN_LISTING, refresh)
        return editor.commit()
    }
    fun setUserName(context: Context, username: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(USERNAME, username)
        return editor.commit()
    }
    fun setEmailId(context: Context, emailId: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(EMAIL_ID, emailId)
        return editor.commit()
    }
    fun setBookmarkIds(context: Context, bookmarkedNews: ArrayList<String>) : Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // TextUtils.join puts commas between elements without escaping them, so ["12","7"] is
        // stored as "12,7". An empty list is stored as "", which getBookmarkIds cannot tell apart
        // from a value that was never saved.
        val bookmarkedIds = TextUtils.join(",", bookmarkedNews)
        editor.putString(BOOKMARK_ID, bookmarkedIds)
        return editor.commit()
    }
    fun setUserNotifyID(context: Context, userNotifyId : Int): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Both Int keys read back with default 0 in getUserNotifyId and getUserId, so a stored 0
        // looks the same as no stored value.
        editor.putInt(USER_NOTIFY_ID, userNotifyId)
        return editor.commit()
    }
    fun setUserID(context: Context, userId: Int): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(USER_ID, userId)
        return editor.commit()
    }
    fun setFontSize(context: Context, fontSize: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(FONT_SIZE, fontSize)
        return editor.commit()
    }
    fun setCPToken(context: Context, cpToken: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(CP_TOKEN, cpToken)
        return editor.commit()
    }
    fun setNotifyToken(context: Context, notifyToken: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(NOTIFY_TOKEN, notifyToken)
        return editor.commit()
    }
    fun setFirebaseToken(context: Context, token: String?): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // token may be null, and putString with null removes the key under the SharedPreferences
        // contract, so getFirebaseToken then falls back to "".
        editor.putString(FIREBASE_TOKEN, token)
        return editor.commit()
    }
    fun setServerFCMToken(context: Context, token: String?): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(SERVER_FCM_TOKEN, token)
        return editor.commit()
    }
    fun setSelectedCityId(context: Context, cityId: String): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(SELECTED_CITY_ID, cityId)
        return editor.commit()
    }
    fun setCatSelectedFirstTime(context: Context, firstTime: Boolean): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(CAT_SELECTED_FIRST_TIME, firstTime)
        return editor.commit()
    }
    fun setFirstTimeAppOpened(context: Context, firstTime: Boolean): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(FIRST_TIME_APP_OPENED, firstTime)
        return editor.commit()
    }
    fun setLoggedIn(context: Context, loggedIn: Boolean): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(LOGGED_IN, loggedIn)
        return editor.commit()
    }
    fun setSelectedCategoriesIds(context: Context, selectedCats: ArrayList<String>): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Category ids and category names go to separate keys with nothing linking them. They line
        // up by position only when both lists are written in the same order and length, e.g. ids
        // "3,9" with names "A,B".
        val categoryIds = TextUtils.join(",", selectedCats)
        editor.putString(SELECTED_CATEGORIES_IDS, categoryIds)
        return editor.commit()
    }
    fun setSelectedCategoriesNames(context: Context, selectedCats: ArrayList<String>): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val categoryNames = TextUtils.join(",", selectedCats)
        editor.putString(SELECTED_CATEGORIES_NAMES, categoryNames)
        return editor.commit()
    }
    fun setAllCityIds(context: Context, allCity: ArrayList<String>): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // As with categories, city ids and city names are independent keys that pair up only by
        // position in their joined strings.
        val cityIds = TextUtils.join(",", allCity)
        editor.putString(ALL_CITY_IDS, cityIds)
        return editor.commit()
    }
    fun setAllCityNames(context: Context, allCity: ArrayList<String>): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val cityNames = TextUtils.join(",", allCity)
        editor.putString(ALL_CITY_NAMES, cityNames)
        return editor.commit()
    }
    //endregion

    //region getData
    fun isTutorialCompleted(context: Context): Boolean{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Boolean getters default to false, except FIRST_TIME_APP_OPENED, which defaults to true
        // so that a fresh install reads as a first open.
        return sharedPreferences.getBoolean(TUTORIAL_COMPLETED, false)
    }
    fun isRefreshMainListing(context: Context): Boolean{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(REFRESH_MAIN_LISTING, false)
    }
    fun getLocalData(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // An unset LOCAL_DATA reads as "1", not "", so a caller sees "1" before any call to
        // setLocalData.
        val localData = sharedPreferences.getString(LOCAL_DATA, "1")
        return localData
    }
    fun getUsername(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The string getters are typed nullable because getString's return type is nullable. With
        // a non-null default, though, a missing key returns that default, and "" marks an unset
        // value for most keys here.
        val username = sharedPreferences.getString(USERNAME, "")
        return username
    }
    fun getEmailId(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val emailId = sharedPreferences.getString(EMAIL_ID, "")
        return emailId
    }
    fun getFirebaseToken(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val firebaseToken = sharedPreferences.getString(FIREBASE_TOKEN, "")
        return firebaseToken
    }
    fun getServerFCMToken(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val fcmToken = sharedPreferences.getString(SERVER_FCM_TOKEN, "")
        return fcmToken
    }
    fun getFontSize(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Font size is stored as text and reads as "14" when absent; any conversion to a number
        // happens in the caller.
        val fontSize = sharedPreferences.getString(FONT_SIZE, "14")
        return fontSize
    }
    fun getBookmarkIds(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val bookmarkIds = sharedPreferences.getString(BOOKMARK_ID, "")
        return bookmarkIds
    }
    fun getUserNotifyId(context: Context): Int {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(USER_NOTIFY_ID, 0)
    }
    fun getUserId(context: Context): Int {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(USER_ID, 0)
    }
    fun getCPToken(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val cpToken = sharedPreferences.getString(CP_TOKEN, "")
        return cpToken
    }
    fun getNotifyToken(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val notifyToken = sharedPreferences.getString(NOTIFY_TOKEN, "")
        return notifyToken
    }
    fun getSelectedCityId(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val cityId = sharedPreferences.getString(SELECTED_CITY_ID, "")
        return cityId
    }
    fun isFirstTimeAppOpened(context: Context): Boolean{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Because this defaults to true, only an explicit setFirstTimeAppOpened(context, false)
        // makes it read false.
        return sharedPreferences.getBoolean(FIRST_TIME_APP_OPENED, true)
    }
    fun isCatSelectedFirstTime(context: Context): Boolean{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(CAT_SELECTED_FIRST_TIME, false)
    }
    fun isLoggedIn(context: Context): Boolean{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(LOGGED_IN, false)
    }
    fun getSelectedCategoriesIds(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Returns the joined string exactly as setSelectedCategoriesIds stored it, e.g. "3,9". In
        // Kotlin, "".split(",") yields one empty element rather than none, so an unset value
        // splits into [""].
        val selectedCatIds = sharedPreferences.getString(SELECTED_CATEGORIES_IDS, "")
        return selectedCatIds
    }
    fun getSelectedCategoriesNames(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val selectedCatNames = sharedPreferences.getString(SELECTED_CATEGORIES_NAMES, "")
        return selectedCatNames
    }
    fun getAllCityIds(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val allCityIds = sharedPreferences.getString(ALL_CITY_IDS, "")
        return allCityIds
    }
    fun getAllCityNames(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val allCityNames = sharedPreferences.getString(ALL_CITY_NAMES, "")
        return allCityNames
    }
    //endregion

    fun clearPreferences(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // clear() removes every key in this file, including the login, tutorial and token values,
        // so afterwards all getters return their defaults; for example, isFirstTimeAppOpened
        // becomes true again.
        editor.clear()
        return editor.commit()
    }
}
