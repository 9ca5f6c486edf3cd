package com.app.navarashtra.Activities
