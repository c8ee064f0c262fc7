/*
 * Splash screen that shows activity_hola, then lets a background thread close it and open
 * MainActivity.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class hola extends AppCompatActivity {
    Thread thread;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hola);

        intent=new Intent(this,MainActivity.class);

        // Waits 4.5 s (4500 ms) off the UI thread, then, unless this screen was closed meanwhile,
        // finishes it and starts MainActivity.
        thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only logs the exception and falls through, so the handoff then
                    // happens at once.
                    Thread.sleep(4500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isFinishing()) return;
                finish();
                try {
                    startActivity(intent);
                    thread=null;
                }catch (Exception e){
                    Toast.makeText(hola.this,
                            e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

            }
        },"Splash Thread");
        thread.start();
        // Clearing the field does not stop the thread already started; it only drops this
        // activity's reference to it.
        thread = null;


    }


}
