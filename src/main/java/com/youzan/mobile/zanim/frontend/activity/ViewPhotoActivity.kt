package com.youzan.mobile.zanim.frontend.activity

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.youzan.mobile.zanim.Factory

/**
 * Shows one conversation photo full screen: the "url" extra (the "preview_frame" extra gives where
 * the thumbnail stood). A tap closes it.
 */
class ViewPhotoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        // FIT_CENTER keeps the whole photo visible at its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { finish() }
        setContentView(imageView)
        val url = intent.getStringExtra("url")
        // Without a url the screen stays black; a tap still closes it.
        if (url != null) {
            Factory.getInstance().picasso.load(Uri.parse(url)).into(imageView)
        }
    }
}
