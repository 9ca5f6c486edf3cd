package com.app.navarashtra.Activities

const val RAND_NO = "10101010"
