/*
 * Plain city holder with no JSON mapping; all fields are var, so isSelected can be toggled in
 * place.
 */
package com.app.navarashtra.Model

data class City(
    var id: String,
    var name: String,
    var isSelected: Boolean
);
