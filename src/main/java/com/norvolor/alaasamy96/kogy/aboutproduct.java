/*
 * Shows one product's details, all read from static fields on between that an earlier screen
 * filled in, and loads up to six photos from the server by product code. Each photo view maps to
 * one image folder, and tapping it stores that photo's full URL in between.path and opens
 * fullscreen_photo. Photos that fail to load are removed from the layout, so only images that
 * exist take up room in the scroller. The order button puts the product name and code into a
 * message and hands it to openWhatsApp, which opens a messaging link to a fixed number.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class aboutproduct extends AppCompatActivity {

    TextView textVclass,textVgender,textVprice,textVdesc,textVcode,textVname,textViewnewprice;
    ImageView imageV,imageV2,imageV3,imageV4,imageV5,imageV6;
    RadioButton radioButtonmen,radioButtonwomen;
    Button buttonvorder;
    Intent pantallacompletada;
    HorizontalScrollView horizontalScrollView;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutproduct);

        textVclass=findViewById(R.id.textvclass);
        textVcode=findViewById(R.id.textvcode);
        textVdesc=findViewById(R.id.textvdesc);
        textVgender=findViewById(R.id.textvgender);
        textVprice=findViewById(R.id.textvprice);
        textVname=findViewById(R.id.textvproduct);
        textViewnewprice=findViewById(R.id.textvnewprice);

        buttonvorder=findViewById(R.id.buttonvorder);

        imageV=findViewById(R.id.imageV);
        imageV4=findViewById(R.id.imageV4);
        imageV5=findViewById(R.id.imageV5);
        imageV6=findViewById(R.id.imageV6);
        imageV2=findViewById(R.id.imageV2);

        imageV3=findViewById(R.id.imageV3);

        radioButtonmen=findViewById(R.id.radiovmen);
        radioButtonwomen=findViewById(R.id.radiovwomen);

        // The class label joins two fields with an underscore, e.g. product watches and productb
        // sale show as watches_sale.
        textVclass.setText(between.product+"_"+between.productb);

        textVprice.setText(between.price);

        textVgender.setText(between.gender);

        textVdesc.setText(between.desc);

        textVname.setText(between.name);

        textVcode.setText(between.code);


        horizontalScrollView=findViewById(R.id.scrollview);

        // One intent serves all six photo handlers; only between.path changes from one tap to the
        // next.
        pantallacompletada=new Intent(aboutproduct.this,fullscreen_photo.class);

        // Any gender other than exactly "men", including null, checks the women button. Putting
        // the constant first keeps a null gender from throwing.
        if ("men".equals(between.gender)){
            radioButtonmen.setChecked(true);
        }else {
            radioButtonwomen.setChecked(true);
        }

        // A discounted product shows its old price struck through next to the new one.
        if (!between.newprice.equals("no")){
            // The strike-through flag is OR-ed into the existing paint flags, so other flags on
            // the price text are kept. Any newprice other than the literal "no" counts as a
            // discount and is shown as the new price.
            textVprice.setPaintFlags(textVprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textViewnewprice.setText(between.newprice.toString());

        }


       buttonvorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message carries both the product name and its code, so the recipient can
                // identify the item.
                final String message ="i am interested in product_name: "+between.name+"and its code is: "+between.code;
                openWhatsApp(view, message);
            }
        });

        // Each photo handler rebuilds the same URL that its Picasso load below uses: a folder,
        // then the code, then .jpg. The views imageV, imageV2 and imageV3 map to the folders
        // imagea, imageb and imagec, and imageV4 to imageV6 map to image4 to image6, e.g. code 12
        // tapped on imageV2 gives imageb/12.jpg.
        imageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/imagea/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });
        imageV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/imageb/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });
        imageV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/image4/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });
        imageV5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/image5/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });
        imageV6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/image6/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });
        imageV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                between.path="http://shop.example/imagec/"+between.code+".jpg";
                startActivity(pantallacompletada);
            }
        });



        // Both network and memory caching are bypassed, so each visit downloads every photo again
        // and a replaced file on the server shows at once.
        Picasso.get().load("http://shop.example/imagea/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed photo is set to GONE rather than INVISIBLE, so the remaining
                        // photos close the gap in the scroller.
                        imageV.setVisibility(View.GONE);
                    }
                });

        Picasso.get().load("http://shop.example/image4/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV4, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        imageV4.setVisibility(View.GONE);
                    }
                });
        Picasso.get().load("http://shop.example/image5/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV5, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        imageV5.setVisibility(View.GONE);
                    }
                });
        Picasso.get().load("http://shop.example/image6/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV6, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        imageV6.setVisibility(View.GONE);
                    }
                });
        Picasso.get().load("http://shop.example/imageb/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV2, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        imageV2.setVisibility(View.GONE);
                    }
                });
        Picasso.get().load("http://shop.example/imagec/"+between.code+".jpg")
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageV3, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        imageV3.setVisibility(View.GONE);
                    }
                });

    }



    /**
     * Builds a send link with the message percent-encoded by Uri.encode, e.g. a space becomes %20.
     * ACTION_VIEW then lets whatever app handles the link open it. If no app can, startActivity
     * throws, the exception is only printed, and the tap does nothing visible.
     */
    public void openWhatsApp(View view, String message) {
        try {
            String url = "http://api.whatsapp.com/send?phone=" + "+10000000000" + "&text=" + Uri.encode(message);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception error) {
            error.printStackTrace();
        }


    }

    /**
     * Hides every photo view that currently has no drawable. No placeholder is set on these loads,
     * so a photo that is still downloading also has no drawable and would be hidden if this ran
     * before its load finished.
     */
    public void despaece_fotos(){
        if (imageV.getDrawable() == null){
            imageV.setVisibility(View.GONE);
        }
        if (imageV2.getDrawable() == null){
            imageV2.setVisibility(View.GONE);
        }
        if (imageV3.getDrawable() == null){
            imageV3.setVisibility(View.GONE);
        }
        if (imageV4.getDrawable() == null){
            imageV4.setVisibility(View.GONE);
        }
        if (imageV5.getDrawable() == null){
            imageV5.setVisibility(View.GONE);
        }
        if (imageV6.getDrawable() == null){
            imageV6.setVisibility(View.GONE);
        }
    }

}
