/*
 * Shared constants with no behaviour: string keys whose values equal their own names, integer
 * codes for news sections and for view and paging choices, and fixed text values read elsewhere.
 */
package com.app.navarashtra.Other

const val SELECTED_CATEGORIES = "SELECTED_CATEGORIES"
const val CAT_TYPE = "CAT_TYPE"
const val NAV_SELECTED_POS = "NAV_SELECTED_POS"
/**
 * DESH, VEDESH, NEWS_IN_BRIEF, LIVE_NEWS and OFFLINE_STORY share the range 101 to 105, with 103
 * declared further down, so a new section code must avoid these values.
 */
const val DESH = 101
const val VEDESH = 102
const val LIVE_NEWS = 104
const val OFFLINE_STORY = 105
const val SELECTED_CITY = "SELECTED_CITY"

const val SELECTED_CITY_ID = "SELECTED_CITY_ID"

const val ANDROID = 1
const val TITLE = "TITLE"
const val WEB_LINK = "WEB_LINK"


/**
 * Holds the same 1 as ANDROID but as a String.
 */
const val DEVICE_TYPE = "1"

/**
 * NEWS_DETAILED/NEWS_LISTING and NEXT_NEWS/PREV_NEWS are separate 1/0 pairs and compare equal to
 * each other.
 */
const val NEWS_DETAILED = 1
const val NEWS_LISTING = 0

const val NEXT_NEWS = 1
const val PREV_NEWS = 0

const val NEWS_DETAILS_ID = "NEWS_DETAILS_ID"

const val FROM_NOTIFICATIONS = "FROM_NOTIFICATIONS"
const val FROM_CATEGORY_LISTING = "FROM_CATEGORY_LISTING"

const val FROM_PUSH_NOTIFICATIONS = "FROM_PUSH_NOTIFICATIONS"
const val FROM_MAIN_ACTIVITY = "FROM_MAIN_ACTIVITY"

const val TERMS_AND_COND_LINK = ""
const val PRIVACY_POLICY_LINK = "http://www.news.example/app/privacypolicy.html"
//CITIZEN_JOURNALISM
const val FROM_CITIZEN_JOURNALISM = "FROM_CITIZEN_JOURNALISM"

const val EMAIL_ID = "reporter@media.example"

const val REQUEST_CODE = 0

const val ALL_CATEGORIES = "ALL_CATEGORIES"

const val NOTIFICATION_CHANNEL_ID = "notificationId"
const val NOTIFICATION_CHANNEL_NAME = "notificationName"

const val LOCAL_DATA = "LOCAL_DATA"

const val NEWS_ID = "NEWS_ID"
const val NEWS_IN_BRIEF = 103

const val INITIAL_REFRESH = "INITIAL_REFRESH"
/**
 * Holds a label text, not a number, despite its name.
 */
const val MAX_CAT_TEXT_SIZE = "लाइफ स्टाइल"
const val VIEWPAGER_POSITION = "VIEWPAGER_POSITION"
