/*
 * Shows the welcome splash screen. The background image is scaled to fill its view and
 * center-cropped, and tapping the button opens MainActivity on a new task.
 */
package com.brivania.crepe.miao.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.base.BaseActivity
import com.brivania.crepe.miao.dashboard.MainActivity

class SplashActivity : BaseActivity() {

    private lateinit var ivSplash: ImageView
    private lateinit var btnGetSnapping: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // build up all views.
        ivSplash = findViewById(R.id.ivSplashBackground) as ImageView
        // fit makes Picasso resize the image to the measured size of ivSplash, and centerCrop then
        // fills that size and trims the overflow.
        Picasso.with(this).load(R.drawable.img_onboarding_welcome_page)
                .fit()
                .centerCrop()
                .into(ivSplash)

        btnGetSnapping = findViewById(R.id.btnGetSnapping) as Button
        btnGetSnapping.setOnClickListener( {
            MainActivity.startMainActivityOnNewTask(this@SplashActivity)
        } )
    }
}
