/*
 * Shows the points value held in between.mypoints in a single text view when the screen is
 * created, with no request and no later refresh.
 */
package com.norvolor.alaasamy96.kogy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class showmypoints extends AppCompatActivity {
    TextView mypoints;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showmypoints);
        mypoints = findViewById(R.id.mypoints);
        mypoints.setText(String.valueOf(between.mypoints));
    }
}
