package com.app.navarashtra.Activities

const val RESULT_LOAD_VIDEO = 1000
const val MAX_VIDEO_SIZE = 5 * 1024 * 1024
