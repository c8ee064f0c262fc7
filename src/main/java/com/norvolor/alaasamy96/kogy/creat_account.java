/*
 * Registration screen that collects a user's details and profile photo, checks them, and posts
 * them to a server. The sign button first encodes the photo shown in the image view into encode.
 * It then runs condition, which checks the fields, copies them through gettext, and calls
 * sendandrespondeall to post. The photo comes from the system picker under request code 100 and is
 * displayed in the same image view that btn_send_data2 later reads. On a reply containing "data",
 * the credentials go to the "server" SharedPreferences and the user screen opens.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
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

public class creat_account extends AppCompatActivity {
    EditText ename , eemail, euser,ephone,epassword,trepass,tday,emonth,eyear;
    /**
     * These hold trimmed, lower-cased copies of the inputs filled by gettext, plus encode, the
     * Base64 photo from btn_send_data2; sendandrespondeall reads them all.
     */
    String name,email,user,phone,password,pass,day,month,year,encode,gender,country
            ,dataentered, passwordnotsame, THISUSERNAMEISALREADYEXIST;
    RadioButton rdmale,rdfemale;
    TextView tname,temail,tuser,tphone,tpass,te,textView9,tex,textView7,_response;
    ImageView imageViewuserfoto;
    RadioGroup rdbox;
    Button bsign, bcancel ,bcheck;
    Spinner country_obj;
    String enterall;

    /**
     * This is the screen opened after a successful registration; it is a field because the network
     * callback needs it.
     */
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_account);

        rdmale = findViewById(R.id.rdmale);
        rdfemale = findViewById(R.id.rdfemale);
        ename =findViewById(R.id.ename);
        euser =findViewById(R.id.euser);
        eemail =findViewById(R.id.eemail);
        ephone =findViewById(R.id.ephone);
        epassword =findViewById(R.id.epassword);
        trepass=findViewById(R.id.trepass);
        tday =findViewById(R.id.tday);
        emonth =findViewById(R.id.emonth);
        eyear =findViewById(R.id.eyear);

        bsign=findViewById(R.id.bsign);
        bcancel=findViewById(R.id.bcancel);
        bcheck=findViewById(R.id.bcheck);
        _response=findViewById(R.id.response1);
        rdbox=findViewById(R.id.rdbox);
        imageViewuserfoto =findViewById(R.id.imageuserfoto);



        intent = new Intent(this, user.class);

        bsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo is encoded first so encode is set before condition can post. If the
                // image view's drawable is not a BitmapDrawable, the cast throws and only the
                // exception message is toasted, so nothing is sent.
                try {
                    btn_send_data2();

                    condition();
                } catch (Exception e) {
                    message(""+e.getMessage());
                }
            }
        });




        imageViewuserfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_pick_photo();
            }
        });



    }
    /**
     * Each of the nine inputs must be non-empty after trimming. The password match compares the
     * raw text, case-sensitively, so "Abc" against "abc" is rejected even though gettext would
     * lower-case both to "abc".
     */
    public void condition(){

        if(ename.getText().toString().trim().isEmpty() || eemail.getText().toString().trim().isEmpty() || euser.getText().toString().trim().isEmpty()
                ||ephone.getText().toString().trim().isEmpty() ||  epassword.getText().toString().trim().isEmpty()|| trepass.getText().toString().trim().isEmpty()||
                tday.getText().toString().trim().isEmpty() || emonth.getText().toString().trim().isEmpty()|| eyear.getText().toString().trim().isEmpty()
                ||ename.getText().toString().trim().isEmpty()) {
            message("fill all required fields");

        }else if(epassword.getText().toString().equals(trepass.getText().toString())){
            gettext();
            sendandrespondeall();
        }else{
            message("your passwords dont match");
        }



    }

    public void message(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Request code 100 is the value onActivityResult matches to recognise this picker's result.
     */
    public void btn_pick_photo(){

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult( intent, 100 );



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult( requestCode, resultCode, data );
        // A cancelled pick returns here, before data is touched, so the previous photo stays in
        // place.
        if( resultCode == RESULT_CANCELED )
            return;
        if( requestCode == 100 ) {

            Uri selectedImageUri = data.getData();
            imageViewuserfoto.setImageURI(selectedImageUri);
        }

    }


    /**
     * The bitmap shown in the image view goes through several stages. It is written as PNG
     * (lossless, so the 40 quality hint has no effect) to a cache file, then reloaded and
     * downscaled by Compressor. It is re-encoded as WEBP at quality 5 and finally turned into
     * Base64 text in encode, ready to send as a form field.
     */
    public void btn_send_data2(){



        //  get file and compress size :D
        Bitmap bitmap = ((BitmapDrawable)imageViewuserfoto.getDrawable()).getBitmap();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG ,40, out);

        // save compressed file to the cache directory
        File f = null;
        String destinationDirectoryPath = this.getCacheDir().getAbsolutePath();

        // The name is fixed, so each sign attempt overwrites the same cache file.
        String fileName = "profile2" + ".JPEG";

        f = new File(destinationDirectoryPath + "/" + fileName);
        try {
            FileOutputStream fos = new FileOutputStream (f);
            fos.write(out.toByteArray());
            fos.flush();
            fos.close ();
        } catch (IOException e) {
            // A write failure is only printed, and the method still hands the same path to
            // Compressor.
            e.printStackTrace();
        }

        Bitmap compressedBitmap = null;
        // load file to bitmap
        try {
            compressedBitmap = new Compressor(this).compressToBitmap(new File(f.getAbsolutePath() ));
        } catch (IOException e) {
            // If Compressor throws, compressedBitmap stays null and the compress call below
            // throws; the sign button's handler catches that and toasts it.
            e.printStackTrace();
        }
        //compress file to 5 quility :d
        ByteArrayOutputStream x = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.WEBP, 5, x);
        // encoding to send it by post


        encode= Base64.encodeToString(x.toByteArray(),Base64.DEFAULT);



    }



    /**
     * The fields read here must already be filled by gettext and btn_send_data2, which is why
     * condition calls gettext just before this. The server's reply is always shown in the response
     * text view. Success is judged only by whether the reply contains "data" anywhere.
     */
    public void sendandrespondeall(){
        AndroidNetworking.post("http://shop-server.example/adduser.php")
                .addBodyParameter("username",user)
                .addBodyParameter("password",password)
                .addBodyParameter("email",email)
                .addBodyParameter("phone",phone)
                .addBodyParameter("name",name)
                .addBodyParameter("gender",gender)
                .addBodyParameter("day",day)
                .addBodyParameter("month",month)
                .addBodyParameter("year",year)
                .addBodyParameter("gender",gender)
                .addBodyParameter("foto",encode)

                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String s) {
                        System.out.print(""+s); //print the server response
                        _response.setText(s);



                        if(s.contains("data")) {
                            // Old entries are cleared so only this account's name and password
                            // remain. Both are read again from the fields, lower-cased but not
                            // trimmed, so " Bob" is stored as " bob" while "bob" was posted.
                            SharedPreferences sharedPreferences = getSharedPreferences("server", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.putString("name", euser.getText().toString().toLowerCase());
                            editor.putString("password", epassword.getText().toString().toLowerCase());
                            // commit writes synchronously, so the values are saved before the
                            // screen finishes and the user screen starts.
                            editor.commit();
                            finish();
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures appear both in the response view and in a long
                        // toast.
                        _response.setText(anError.getMessage()); // response errors from server
                        Toast.makeText(creat_account.this,anError.toString(),Toast.LENGTH_LONG).show();
                    }


                });

    }

    /**
     * Every value is trimmed and lower-cased. Any state other than the male button checked,
     * including neither being checked, yields "female".
     */
    public void gettext(){
        name = ename.getText().toString().trim().toLowerCase();
        email = eemail.getText().toString().trim().toLowerCase();
        user = euser.getText().toString().trim().toLowerCase();
        phone = String.valueOf(ephone.getText()).trim().toLowerCase();
        password = epassword.getText().toString().trim().toLowerCase();
        pass = trepass.getText().toString().trim().toLowerCase();
        day= String.valueOf(tday.getText()).trim().toLowerCase();
        month = String.valueOf(emonth.getText()).trim().toLowerCase();
        year= String.valueOf(eyear.getText()).trim().toLowerCase();

        if(rdmale.isChecked()){
            gender="male";
        }else{
            gender="female";
        }

    }
}
