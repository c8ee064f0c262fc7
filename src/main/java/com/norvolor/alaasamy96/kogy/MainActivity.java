/*
 * Acts as the home screen: it shows a banner ad, a set of category images, and links to log in or
 * create an account, then checks with a server whether to show a notice for the installed version.
 * Tapping a category image writes that category's string into the static field between.product and
 * opens the products screen, so the category travels through that shared field rather than an
 * intent extra. The version check runs once, at the end of onCreate: alet_new_update reads the
 * package version code, sendandrespondeall posts it, and dialog_alert shows any non-empty reply.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    ImageView fotoreloj,fotomas,fotomobile,fotolents,fotomochila,fotomoneda,fotofono,fotohuele,fotoanillo,fotoropa,fotoauto,fotozapato;
    TextView textlogin,textcreat;
    AdView mAdView,mAdView2;
    AdRequest adRequest;
    Intent intentservice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes the mobile ads SDK with the app id before the banner below requests its
        // first ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView=findViewById(R.id.adView);
        adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        fotoreloj=findViewById(R.id.fotoreloj);

        fotomas=findViewById(R.id.fotomas);

        fotoropa=findViewById(R.id.fotoropa);

        fotohuele=findViewById(R.id.fotohuele);

        fotoanillo=findViewById(R.id.fotoanillo);

        fotofono=findViewById(R.id.fotofono);

        fotolents=findViewById(R.id.fotolents);

        fotomobile=findViewById(R.id.fotomobile);

        fotomochila=findViewById(R.id.fotomochila);

        fotomoneda=findViewById(R.id.fotomoneda);

        fotozapato=findViewById(R.id.fotozapato);

        fotoauto=findViewById(R.id.fotoauto);

        // The three intents are built once and reused by every matching click handler below.
        final Intent intent=new Intent(MainActivity.this,user.class);

        final Intent intentcreat=new Intent(MainActivity.this,creat_account.class);

        final Intent intentproducts=new Intent(MainActivity.this,products.class);

        // Each category handler does two steps in this order: set between.product, then start
        // products. The field must be set first because the next screen can only see the category
        // through it.
        fotoreloj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="watches";
                startActivity(intentproducts);

            }
        });

        fotofono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="mobiles";
                startActivity(intentproducts);

            }
        });
        fotomobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="car";
                startActivity(intentproducts);

            }
        });
        fotolents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="glasses";
                startActivity(intentproducts);

            }
        });
        fotomochila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="bages";
                startActivity(intentproducts);

            }
        });
        fotomoneda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="wallet-belts";
                startActivity(intentproducts);

            }
        });
        fotozapato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="shoes";
                startActivity(intentproducts);

            }
        });
        fotoanillo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="rings";
                startActivity(intentproducts);

            }
        });
        fotohuele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="perfume";
                startActivity(intentproducts);

            }
        });

        fotoropa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="clothes";
                startActivity(intentproducts);

            }
        });
        fotoauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.product="gift";
                startActivity(intentproducts);

            }
        });




        textlogin=findViewById(R.id.textlogin);
        textcreat=findViewById(R.id.textcreat);

        textlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });

        textcreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intentcreat);
            }
        });
        // The version check starts only after every view and listener is set up. Its reply arrives
        // later, so any dialog opens over a screen that already works.
        alet_new_update();
    }

    /**
     * Reads this package's versionCode and passes it to sendandrespondeall. If the package lookup
     * throws, the exception is swallowed and no request is sent.
     */
    public void alet_new_update(){
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            sendandrespondeall(pInfo.versionCode);
        } catch (Exception e) {
        }
    }

    // Sends the installed version code; a non-empty reply is shown to the user as a notice.
    public void sendandrespondeall(int versioncode){
        // The version code is posted as a string form field, e.g. versionCode 7 is sent as
        // versioncode=7.
        AndroidNetworking.post("http://shop.example/informusers.php")
                .addBodyParameter("versioncode",""+versioncode)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                     // An empty body means there is nothing to announce, so no dialog appears. Any
                     // other text is shown word for word.
                     if (!response.toString().isEmpty()){
                         dialog_alert(""+response);
                     }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures appear as a long toast with the error's text,
                        // not as a dialog.
                        Toast.makeText(MainActivity.this,anError.toString(),Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Shows the given text in a cancelable dialog. Both buttons only dismiss it, so which one the
     * user picks has no further effect, and the back key also closes it.
     */
    public void dialog_alert(String s){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setCancelable(true);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        // The dialog returned by create() is not kept. show() builds and displays its own instance
        // from the same builder settings.
        builder.create();
        builder.show();
    }
}
