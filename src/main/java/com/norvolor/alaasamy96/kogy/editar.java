/*
 * Collects a product's details and up to six photos, then posts them as one form request. Clicking
 * an image view stores its slot in num and opens the gallery with request code 100.
 * onActivityResult then shows the returned picture in that slot and marks its flag. On save, each
 * marked slot's picture is re-encoded into its encode field: written as PNG to a cache file,
 * shrunk by Compressor, written as WEBP and Base64-encoded. The discount is read next, and
 * sendandrespondeall posts every field, image string and flag, then toasts the server's reply.
 * num, the flags and the encode strings are the state these steps share, so a pick must finish
 * before save for its picture to be sent.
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

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class editar extends AppCompatActivity {
    EditText editname,editclass,editprice,editcode,editdescription;
    EditText editTextdiscount;
    CheckBox checkBoxdiscount;
    ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
    RadioButton radiomale,radiofemale;
    Spinner sItems;
    Button buttonsave;
    /**
     * Defaults to "male", so a form saved without touching the radio buttons still posts a gender;
     * only the two radio listeners change it.
     */
    String gender="male";
    /**
     * sdiscount is refilled on every save, either from the discount text or as "no", and is posted
     * as newprice. The encode strings start empty, so a slot that never got a picture posts "" as
     * its image.
     */
    String sdiscount,encode="",encode2="",encode3="",encode4="",encode5="",encode6="";
    /**
     * The slot (1 to 6) whose picker is open, set by the image click before the pick and read by
     * onActivityResult. For example, tapping imageView4 sets num=4, and the returned URI then goes
     * to imageView4 with f4 set to "yes".
     */
    int num=1;
    /**
     * Each flag is set to "yes" when the picker returns a picture for its slot, so a cancelled
     * pick leaves the slot unmarked. Save encodes only the slots marked "yes", and the flags are
     * also posted.
     */
    String f1="no",f2="no",f3="no",f4="no",f5="no",f6="no";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // The spinner's choices, in this order; the selected text is posted as productb.
        List<String> typs = new ArrayList<String>();

        typs.add("watches");
        typs.add("mobile");
        typs.add("bages");
        typs.add("glasses");
        typs.add("wallet-belts");
        typs.add("shoes");
        typs.add("rings");
        typs.add("gift");
        typs.add("perfume");


        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typs);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sItems= findViewById(R.id.spinner);
        sItems.setAdapter(listAdapter);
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

        // The two radio buttons are kept exclusive by hand. Checking one unchecks the other and
        // sets gender. The uncheck then fires the other listener, which does nothing because that
        // button's isChecked() is now false.
        radiofemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(radiofemale.isChecked()){
                    radiomale.setChecked(false);
                    gender="female";
                }
            }
        });
        radiomale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(radiomale.isChecked()){
                    radiofemale.setChecked(false);
                    gender="male";
                }
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num=1;
                btn_pick_photo();
            }
        });
        // The box only enables or disables the discount field here; whether a discount is sent is
        // decided again from the box at save time.
        checkBoxdiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkBoxdiscount.isChecked()){
                   editTextdiscount.setEnabled(true);
                }else editTextdiscount.setEnabled(false);
            }

        });
        // Slots 2, 4, 5 and 6 call btn_pick_photo2 and slot 3 calls btn_pick_photo3. Every picker
        // method sends the same intent with request code 100, so num alone tells onActivityResult
        // which slot to fill.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               num=2;
                btn_pick_photo2();
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num=3;
                btn_pick_photo3();
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num=4;
                btn_pick_photo2();
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num=5;
                btn_pick_photo2();
            }
        });
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num=6;
                btn_pick_photo2();
            }
        });


        buttonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Encoding runs here on the UI thread, one slot after another, before the request
               // is built. Each marked slot therefore sends the picture its view shows at the
               // moment of saving, and unmarked slots keep their empty string.
               if(f1=="yes"){
                   btn_send_data();
               }
                if(f2=="yes"){
                    btn_send_data2();
                }
                   if(f3=="yes"){
                    btn_send_data3();
                }
                   if(f4=="yes"){
                    btn_send_data4();
                }
                   if(f5=="yes"){
                    btn_send_data5();
                }
                   if(f6=="yes"){
                    btn_send_data6();
                }
                // With the box unchecked, "no" is posted in place of a price; with it checked, the
                // field text is posted even if it is empty.
                if(checkBoxdiscount.isChecked()){
                     sdiscount=editTextdiscount.getText().toString();
                }else sdiscount="no";

                       // Runs after all encodings have finished, because the request reads the
                       // encode fields when it is built.
                       sendandrespondeall();
            }
        });

        }


    /**
     * Builds and posts the form from the current values, read at call time. "product" carries the
     * free text from editclass, while "productb" carries the spinner choice. The flags go along
     * with the image strings, so empty images can be told apart from picked ones.
     */
    public void sendandrespondeall(){
        AndroidNetworking.post("http://shop.example/product.php")
                .addBodyParameter("name",editname.getText().toString())
                .addBodyParameter("product",editclass.getText().toString())
                .addBodyParameter("productb",sItems.getSelectedItem().toString())
                .addBodyParameter("code", editcode.getText().toString())
                .addBodyParameter("price", editprice.getText().toString())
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
                .getAsString( new StringRequestListener() {
                    @Override
                    public void onResponse(String s) {
                        // The reply is trimmed before comparing. An empty reply shows that the
                        // code already exists, "1" shows success, and any other text is shown as
                        // it is.
                        if (s.trim().equals("")) {
                            Toast.makeText(editar.this,
                                    "this code already exist", Toast.LENGTH_LONG).show();
                        } else if (s.trim().equals("1")) {
                            Toast.makeText(editar.this,
                                    "Done successfully", Toast.LENGTH_LONG).show();

                        } else
                            Toast.makeText(editar.this,
                                    s.toString(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(editar.this,
                                anError.toString(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Re-encodes slot 1 into encode. The view's bitmap is written as PNG to profile.JPEG in the
     * cache dir, and Compressor reads that file back as a smaller bitmap. That bitmap is then
     * written as WEBP at quality 70 and Base64-encoded with line breaks (Base64.DEFAULT). The cast
     * expects the view's drawable to be a BitmapDrawable.
     */
    public void btn_send_data(){
            Bitmap bitmap = ((BitmapDrawable)imageView1.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Android ignores the quality argument for PNG, so 70 has no effect here; the lossy
            // step is the WEBP write below.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile.JPEG";
            File file = new File(path);
            try {
                // The file gives Compressor, which takes a File, something to read; a failed write
                // is only logged.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            // Quality 70 makes slot 1 the least lossy of the six slots; slots 2 and 3 use 5 and
            // slots 4 to 6 use 50.
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 70, baos1);
            encode = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }




    /**
     * Opens the system gallery to pick one image; the result arrives in onActivityResult with
     * request code 100.
     */
    public void btn_pick_photo(){
        Intent i=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-cancelled result for request 100 changes a slot; a cancelled pick leaves the
        // view and its flag as they were.
        if(resultCode!=RESULT_CANCELED){
            if(requestCode==100){
                // The URI is only displayed here; the bitmap is read back from the view when
                // saving.
                Uri uri=data.getData();
                if(num==1){
                    imageView1.setImageURI(uri);
                    f1="yes";
                }else if(num==2){
                    imageView2.setImageURI(uri);
                    f2="yes";
                }
                else if(num==3){
                    imageView3.setImageURI(uri);
                    f3="yes";
                }else if(num==4){
                    imageView4.setImageURI(uri);
                    f4="yes";
                }
              else if(num==5){
                    imageView5.setImageURI(uri);
                    f5="yes";
                }
                else{
                    imageView6.setImageURI(uri);
                    f6="yes";
                }
            }
        }
    }

    /**
     * The same steps as btn_send_data, for slot 2 into encode2, using profile2.JPEG and WEBP
     * quality 5, which gives a far smaller, lossier image than slot 1.
     */
    public void btn_send_data2(){
            Bitmap bitmap = ((BitmapDrawable)imageView2.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile2.JPEG";
            File file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 5, baos1);
            encode2 = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Same intent and request code as btn_pick_photo; the slot comes from num, set before the
     * call.
     */
    public void btn_pick_photo2(){
        Intent i=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i,100);
    }


    /**
     * Slot 3's copy of the steps into encode3, using profile3.JPEG and WEBP quality 5, as slot 2
     * does.
     */
    public void btn_send_data3(){
            Bitmap bitmap = ((BitmapDrawable)imageView3.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile3.JPEG";
            File file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 5, baos1);
            encode3 = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Same intent and request code as btn_pick_photo.
     */
    public void btn_pick_photo3(){
        Intent i=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i,100);
    }


    /**
     * Slot 4's copy of the steps into encode4, using profile4.JPEG and WEBP quality 50.
     */
    public void btn_send_data4(){
            Bitmap bitmap = ((BitmapDrawable)imageView4.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile4.JPEG";
            File file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 50, baos1);
            encode4 = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Slot 5's copy of the steps into encode5, using profile5.JPEG and WEBP quality 50.
     */
    public void btn_send_data5(){
            Bitmap bitmap = ((BitmapDrawable)imageView5.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile5.JPEG";
            File file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 50, baos1);
            encode5 = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Slot 6's copy of the steps into encode6, using profile6.JPEG and WEBP quality 50.
     */
    public void btn_send_data6(){
            Bitmap bitmap = ((BitmapDrawable)imageView6.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            String path = getCacheDir().getAbsolutePath() + "/profile6.JPEG";
            File file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }



            Bitmap compressedimage = null;
            try {
                compressedimage = new Compressor(this).compressToBitmap(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            compressedimage.compress(Bitmap.CompressFormat.WEBP, 50, baos1);
            encode6 = Base64.encodeToString(baos1.toByteArray(), Base64.DEFAULT);
    }

}
