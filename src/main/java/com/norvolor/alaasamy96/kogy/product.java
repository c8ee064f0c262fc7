/*
 * Lets a user enter a shop product's details and up to six photos, then posts them to a web
 * backend, either as a new product or as an edit of the product whose code is in between.code.
 * Photo slots are filled through the system image picker: a click records the slot in num, and
 * onActivityResult shows the picked image and flags that slot with "yes". On save, each flagged
 * slot's bitmap is compressed and Base64-encoded into its encode field, and only after that does
 * sendandrespondeall post every field. When between.editarmode is set at creation, send_get fills
 * the text fields from the backend and get_photos loads the current images into the six views.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class product extends AppCompatActivity {
    Spinner sItems;
    ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
    EditText editname,editclass,editprice,editcode,editdescription,editTextdiscount;
    CheckBox checkBoxdiscount;
    Button buttonsave;
    RadioButton radiomale,radiofemale;
    /**
     * sdiscount is set on each save to the discount text or to "no". url and code2 are chosen per
     * save by edit mode.
     */
    String sdiscount,url,code2;
    /**
     * Starts as "male", matching no radio interaction yet; only the radio listeners change it.
     */
    String gender="male";
    /**
     * Base64 images for slots 1 to 6, in that order. A slot's string stays empty until its
     * btn_send_data method runs, and is posted empty when that slot was never picked.
     */
    String encode="",encode2="",encode3="",encode4="",encode5="",encode6="";
    /**
     * Slot (1 to 6) that the next picker result belongs to. A click sets it just before the picker
     * launches, and onActivityResult reads it, because every picker uses the same request code.
     */
    int num=1;
    /**
     * Per-slot "yes"/"no" flags, posted beside the images so the backend can tell which images
     * were sent. They are only ever assigned string literals, so the == "yes" tests in the save
     * handler match once a pick has set them. Images loaded by get_photos leave their flags at
     * "no".
     */
    String f1="no",f2="no",f3="no",f4="no",f5="no",f6="no";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // Category choices for the spinner; the selected text is posted as "productb", so it must
        // match what the backend expects.
        List<String> list = new ArrayList<String>();
        list.add("watches");
        list.add("mobile");
        list.add("bages");
        list.add("glasses");
        list.add("wallet-belts");
        list.add("shoes");
        list.add("rings");
        list.add("gift");
        list.add("clothes");
        list.add("perfume");
        list.add("car");
        list.add("mobiles");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sItems = findViewById(R.id.spinner);
        sItems.setAdapter(dataAdapter);
        editname=findViewById(R.id.editname);
        editclass=findViewById(R.id.editclass);
        editprice=findViewById(R.id.editprice);
        editcode=findViewById(R.id.editcode);
        checkBoxdiscount=findViewById(R.id.checkdiscount);
        editTextdiscount=findViewById(R.id.editTdiscount);
        editdescription=findViewById(R.id.editdesc);
        buttonsave=findViewById(R.id.buttonsave);
        imageView1=findViewById(R.id.imagefoto1);
        imageView2=findViewById(R.id.imagefoto2);
        imageView3=findViewById(R.id.imagefoto3);
        imageView4=findViewById(R.id.imagefoto4);
        imageView5=findViewById(R.id.imagefoto5);
        imageView6=findViewById(R.id.imagefoto6);
        radiomale=findViewById(R.id.radiomale);
        radiofemale=findViewById(R.id.radiofemale);

        // Each radio listener acts only when its own button becomes checked. It unchecks the other
        // button and sets gender, so the two buttons stay mutually exclusive even without a
        // RadioGroup.
        radiofemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(radiofemale.isChecked())
                {
                    radiomale.setChecked(false);
                    gender="female";
                }
            }
        });
        radiomale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(radiomale.isChecked())
                {
                    radiofemale.setChecked(false);
                    gender="male";
                }
            }
        });
        // Each image click stores its slot number before launching a picker. The order matters,
        // since onActivityResult routes the result by num.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=1;
                btn_pick_photo();
            }
        });

        // Enables the discount text box only while the box is ticked; unticking disables it again.
        // The else-if branch covers exactly the unticked case.
        checkBoxdiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkBoxdiscount.isChecked())
                {
                    editTextdiscount.setEnabled(true);
                }
                else if(!checkBoxdiscount.isChecked())
                {
                    editTextdiscount.setEnabled(false);
                }
            }
        });

        // Slots 2, 4, 5 and 6 all call btn_pick_photo2. All three picker methods send the same
        // intent with request code 100, so num alone decides where the result lands.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=2;
                btn_pick_photo2();
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=3;
                btn_pick_photo3();
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=4;
                btn_pick_photo2();
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=5;
                btn_pick_photo2();
            }
        });
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=6;
                btn_pick_photo2();
            }
        });
        buttonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encoding runs synchronously on the UI thread for each picked slot. It finishes
                // before the request is built, so the encode fields are filled when
                // sendandrespondeall reads them.
                if(f1=="yes") {
                    btn_send_data();
                }
                if(f2=="yes") {
                    btn_send_data2();
                }
                if(f3=="yes") {
                    btn_send_data3();
                }
                if(f4=="yes") {
                    btn_send_data4();
                }
                if(f5=="yes") {
                    btn_send_data5();
                }
                if(f6=="yes") {
                    btn_send_data6();
                }
                // sdiscount must be set before the request. A ticked box sends whatever text is in
                // the field, even if it is empty; an unticked box sends "no".
                if(checkBoxdiscount.isChecked())
                {
                    sdiscount=editTextdiscount.getText().toString();
                }
                else
                {
                    sdiscount="no";
                }
                sendandrespondeall();
            }
        });
        // Edit mode loads the existing product into the form. The request and the image loads run
        // asynchronously, so fields fill in after onCreate returns.
        if(between.editarmode)
        {
            send_get();
            get_photos();
        }

    }
    /**
     * Posts the whole form as one form-encoded request and reports the outcome in a toast. It
     * relies on the caller having already filled encode* and sdiscount.
     */
    public void sendandrespondeall()
    {
        // In edit mode the product is identified by between.code, not by the editable code field.
        // Changing that field in edit mode therefore does not change which product is updated.
        if(between.editarmode)
        {
            url="http://shop-backend.example/editproduct.php";
            code2= between.code;
        }
        else
        {
            url="http://shop-backend.example/product.php";
            code2= editcode.getText().toString();
        }
        // The image fields are posted as Base64 text with Base64.DEFAULT, which includes line
        // breaks in long output. Unpicked slots go as empty strings with their flag "no".
        AndroidNetworking.post(url)
                .addBodyParameter("name",editname.getText().toString())
                .addBodyParameter("product",editclass.getText().toString())
                .addBodyParameter("productb",sItems.getSelectedItem().toString())
                .addBodyParameter("code",code2)
                .addBodyParameter("price",editprice.getText().toString())
                .addBodyParameter("gender",gender)
                .addBodyParameter("desc",editdescription.getText().toString())
                .addBodyParameter("image1",encode)
                .addBodyParameter("image2",encode2)
                .addBodyParameter("image3",encode3)
                .addBodyParameter("f1",f1)
                .addBodyParameter("f2",f2)
                .addBodyParameter("f3",f3)
                .addBodyParameter("image4",encode4)
                .addBodyParameter("image5",encode5)
                .addBodyParameter("image6",encode6)
                .addBodyParameter("f4",f4)
                .addBodyParameter("f5",f5)
                .addBodyParameter("f6",f6)
                .addBodyParameter("newprice",sdiscount)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is read as plain text. A blank body is taken to mean the code
                        // already exists, "1" means success, and any other text is shown as it
                        // stands, for example a server error message.
                        if(response.trim().equals(""))
                        {
                            Toast.makeText(product.this, "this code already exist",Toast.LENGTH_LONG).show();
                        }
                        else if(response.trim().equals("1"))
                        {
                            Toast.makeText(product.this, "Done successfully",Toast.LENGTH_LONG).show();
                        }
                        else
                           {
                            Toast.makeText(product.this, response.toString(),Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network or HTTP failures only show a toast. The form keeps its contents, so
                    // the user can save again.
                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(product.this, error.toString(),Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Encodes slot 1 in three steps. It writes a JPEG at quality 30 to a cache file, lets
     * Compressor reload and shrink that file into a bitmap, then re-encodes it as WEBP at quality
     * 40 and stores the Base64 in encode. It must only run after a pick has set imageView1, which
     * the f1 check in the save handler ensures.
     */
    public void btn_send_data(){
        // Takes whatever bitmap the view currently shows, so it encodes the picked image at its
        // displayed state rather than rereading the source URI.
        Bitmap imgBit = ((BitmapDrawable)imageView1.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 30, bos1);

        // Each slot uses its own fixed cache file name, overwritten on every save, so slots
        // encoded in the same save never clobber each other.
        String PicturePath = getCacheDir().getAbsolutePath() + "/profile.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            // Compressor takes a File, which is why the JPEG is first written to the cache
            // directory instead of being passed from memory.
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 40, bos2 );
        byte b[] = bos2.toByteArray();
        // The result lives only in this field until the next save replaces it.
        encode = Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Opens the gallery picker for a single image. The result comes back to onActivityResult under
     * request code 100.
     */
    public void btn_pick_photo(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns before touching num's slot, so that slot keeps its previous
        // image and flag.
        if(resultCode == RESULT_CANCELED){
            return;
        }

        // Only request code 100 is handled; every picker in this class uses it.
        if(requestCode == 100){

            Uri imgUri = data.getData();

            // Routes the URI by num. The final else catches 6 and any other value, so an
            // unexpected num always lands in slot 6.
            if(num==1)
            {
                imageView1.setImageURI(imgUri);
                f1="yes";
            }
            else if(num==2)
            {
                imageView2.setImageURI(imgUri);
                f2="yes";
            }
            else if(num==3)
            {
                imageView3.setImageURI(imgUri);
                f3="yes";
            }
            else if(num==4)
            {
                imageView4.setImageURI(imgUri);
                f4="yes";
            }else if(num==5)
            {
                imageView5.setImageURI(imgUri);
                f5="yes";
            }
            else{
                imageView6.setImageURI(imgUri);
                f6="yes";
            }
        }
    }
    /**
     * Same pipeline as btn_send_data for slot 2, with JPEG quality 40 and WEBP quality 5, into
     * encode2.
     */
    public void btn_send_data2(){
        Bitmap imgBit = ((BitmapDrawable)imageView2.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 40, bos1);

        String PicturePath = getCacheDir().getAbsolutePath() + "/profile2.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 5, bos2 );
        byte b[] = bos2.toByteArray();
        encode2 = Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Identical to btn_pick_photo. It serves slots 2, 4, 5 and 6, which are distinguished only by
     * num.
     */
    public void btn_pick_photo2(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }
    /**
     * Slot 3 pipeline, using JPEG 40 then WEBP 5, into encode3 via profile3.JPEG.
     */
    public void btn_send_data3(){
        Bitmap imgBit = ((BitmapDrawable)imageView3.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 40, bos1);

        String PicturePath = getCacheDir().getAbsolutePath() + "/profile3.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 5, bos2 );
        byte b[] = bos2.toByteArray();
        encode3 = Base64.encodeToString(b, Base64.DEFAULT);
    }
    public void btn_pick_photo3(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    /**
     * Slot 4 pipeline, using JPEG 50 then WEBP 50, into encode4 via profile4.JPEG.
     */
    public void btn_send_data4(){
        Bitmap imgBit = ((BitmapDrawable)imageView4.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 50, bos1);

        String PicturePath = getCacheDir().getAbsolutePath() + "/profile4.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 50, bos2 );
        byte b[] = bos2.toByteArray();
        encode4 = Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Slot 5 pipeline, using JPEG 40 then WEBP 50, into encode5 via profile5.JPEG.
     */
    public void btn_send_data5(){
        Bitmap imgBit = ((BitmapDrawable)imageView5.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 40, bos1);

        String PicturePath = getCacheDir().getAbsolutePath() + "/profile5.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 50, bos2 );
        byte b[] = bos2.toByteArray();
        encode5 = Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Slot 6 pipeline, using JPEG 50 then WEBP 50, into encode6 via profile6.JPEG.
     */
    public void btn_send_data6(){
        Bitmap imgBit = ((BitmapDrawable)imageView6.getDrawable()).getBitmap();

        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
        imgBit.compress(Bitmap.CompressFormat.JPEG, 50, bos1);

        String PicturePath = getCacheDir().getAbsolutePath() + "/profile6.JPEG";
        File myFile = new File(PicturePath);

        try {
            FileOutputStream stream = new FileOutputStream(myFile);
            stream.write(bos1.toByteArray());
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shrink the cached image with Compressor
        Bitmap  compressedImageBitmap= null;
        try {
            compressedImageBitmap = new Compressor(this).compressToBitmap(new File(PicturePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        compressedImageBitmap.compress(Bitmap.CompressFormat.WEBP, 50, bos2 );
        byte b[] = bos2.toByteArray();
        encode6 = Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Fetches the product for between.code and copies its fields into the form. It does not touch
     * gender, the spinner, the images or the f flags, so those keep their defaults unless the user
     * changes them.
     */
    public void send_get() {
        AndroidNetworking.post("http://shop-backend.example/get_to_edit.php")
                .addBodyParameter("code", between.code)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.toString());
                            JSONArray jsonArray=jsonObject.getJSONArray("lista");
                            // Every array entry overwrites the same fields, so with several
                            // entries the last one wins. With an empty array, nothing changes.
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject itemobject=jsonArray.getJSONObject(i);
                                editname.setText(itemobject.getString("name").toString());
                                editclass.setText(itemobject.getString("product").toString());
                                editdescription.setText(itemobject.getString("details").toString());
                                editcode.setText(itemobject.getString("code").toString());
                                editprice.setText(itemobject.getString("price").toString());
                                editTextdiscount.setText(itemobject.getString("newprice"));
                                // Ticks the box for any newprice other than "no". That triggers
                                // the checkbox listener, which enables or disables the discount
                                // field to match: "no" leaves it disabled, and "15" ticks it and
                                // enables it.
                                checkBoxdiscount.setChecked(!itemobject.getString("newprice").equals("no"));
                            }
                        }
                        catch (Exception e){
                            // Any missing key or malformed JSON ends up here, leaving the fields
                            // filled so far in place.
                            Toast.makeText(product.this, e.getMessage().toString(),Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(product.this, error.toString(),Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Loads the six stored images by product code. Each view shows R.drawable.img while loading
     * and when a load fails. The folder names pair with the views in the fixed order written here,
     * so reordering the lines moves images between slots.
     */
    public void get_photos(){
        Picasso.get().load("http://shop-backend.example/imagea/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView1);
        Picasso.get().load("http://shop-backend.example/image4/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView2);
        Picasso.get().load("http://shop-backend.example/image5/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView3);
        Picasso.get().load("http://shop-backend.example/image6/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView4);
        Picasso.get().load("http://shop-backend.example/imageb/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView5);
        Picasso.get().load("http://shop-backend.example/imagec/"+between.code+".jpg").placeholder(R.drawable.img).error(R.drawable.img).into(imageView6);
    }
}
