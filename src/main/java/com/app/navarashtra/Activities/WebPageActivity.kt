/*
 * Shows a web page inside the screen's WebView, taking the address from the launching intent's
 * "WEB_LINK" extra and the header text from "TITLE"; the back control runs normal back navigation.
 */
package com.app.navarashtra.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.activity_web_page.*

class WebPageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)
        val url = intent.getStringExtra("WEB_LINK")
        val title = intent.getStringExtra("TITLE")
        tvTitle.text=title
        back.setOnClickListener { onBackPressed() }
        webView.loadUrl(url)
    }
}
