package com.app.navarashtra

import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test

class PreferencesTest : AppTest() {

    @Test
    fun aNewInstallReadsTheDefaults() {
        val p = Preferences
        assertEquals(listOf(true, false, false, false), listOf(p.isFirstTimeAppOpened(context), p.isLoggedIn(context),
            p.isCatSelectedFirstTime(context), p.isTutorialCompleted(context)))
        assertEquals(listOf("1", "14", "", "", ""), listOf(p.getLocalData(context), p.getFontSize(context),
            p.getSelectedCityId(context), p.getBookmarkIds(context), p.getNotifyToken(context)))
        assertEquals(listOf(0, 0), listOf(p.getUserId(context), p.getUserNotifyId(context)))
    }

    @Test
    fun listsAreKeptCommaJoined() {
        Preferences.setSelectedCategoriesIds(context, arrayListOf("6", "27"))
        Preferences.setAllCityNames(context, arrayListOf("नागपुर", "मुंबई"))
        Preferences.setBookmarkIds(context, arrayListOf("12"))
        assertEquals("6,27", Preferences.getSelectedCategoriesIds(context))
        assertEquals("नागपुर,मुंबई", Preferences.getAllCityNames(context))
        assertEquals("12", Preferences.getBookmarkIds(context))
        Preferences.setBookmarkIds(context, arrayListOf())
        assertEquals("", Preferences.getBookmarkIds(context))
    }
}
