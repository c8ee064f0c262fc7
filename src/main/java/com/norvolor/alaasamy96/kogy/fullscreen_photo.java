/*
 * Shows the image at between.path full-screen with Picasso, with R.drawable.img shown while it
 * loads and if it fails to load.
 */
package com.norvolor.alaasamy96.kogy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class fullscreen_photo extends AppCompatActivity {
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_photo);
        imageView=findViewById(R.id.fullfoto);

        Picasso.get()
                .load(between.path)
                .placeholder(R.drawable.img)
                .error(R.drawable.img)
                .into(imageView);
    }
}
