package com.app.navarashtra.Activities

/**
 * Callback invoked once the categories have been set up
 */
typealias SetUpCategoriesCallback = () -> Unit
