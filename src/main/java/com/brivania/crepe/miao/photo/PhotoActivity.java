/*
 * Shows the image at the URL passed in EXTRA_URL, loaded by Picasso; tapping the image closes the
 * screen.
 */
package com.brivania.crepe.miao.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brivania.crepe.miao.R;
import com.squareup.picasso.Picasso;

/**
 * One picture, full screen.
 */
public class PhotoActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "extra_url";

    public static void startPhotoActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ImageView ivPhoto = findViewById(R.id.ivPhoto);
        // fit() sizes the load to the ImageView once it is measured, and centerInside keeps the
        // whole picture visible with its proportions.
        Picasso.with(this).load(getIntent().getStringExtra(EXTRA_URL)).fit().centerInside().into(ivPhoto);
        ivPhoto.setOnClickListener(v -> finish());
    }
}
