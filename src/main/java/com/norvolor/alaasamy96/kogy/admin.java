/*
 * Admin menu screen that turns three image views into buttons, each opening another screen. The
 * three intents are built once in onCreate and reused on every click. The new-product and edit
 * paths both end at the product screen, and the static flag between.editarmode is what tells the
 * two apart.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class admin extends AppCompatActivity {
ImageView imageViewaddpoints , imageViewnewproduct, imageVieweditproduct;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);



        // Each intent is final so the anonymous listeners below can capture it.
        final Intent intent = new Intent(this, product.class);
        final Intent intentedit = new Intent(this, edit_pentalla.class);
        final Intent intentaddpoints = new Intent(this, addpoints.class);

        imageVieweditproduct = findViewById(R.id.imageVieweditproduct);
        imageViewaddpoints = findViewById(R.id.imageViewaddpoints);
        imageViewnewproduct = findViewById(R.id.imageViewnewproduct);


        imageViewnewproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to false here, while edit_pentalla sets it to true with between.code
                // before opening the same product screen.
                between.editarmode = false;
                startActivity(intent);
            }
        });
            imageViewaddpoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intentaddpoints);
                }
            });
        imageVieweditproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intentedit);
            }
        });
    }
}
