package com.app.navarashtra.Model

/**
 * One cell of the first-run category grid; selected says whether the user has chosen it.
 */
data class CategoryModel(val icon: Int, val catName: String, val catId: String, var selected: Boolean)
