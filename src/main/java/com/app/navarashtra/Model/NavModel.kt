package com.app.navarashtra.Model

/**
 * One row of Home's navigation drawer: its icon and its title.
 */
data class NavModel(val icon: Int, val title: String)
