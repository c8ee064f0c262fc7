/*
 * Shows the profile of the user named by between.user_info. The avatar is loaded from the server
 * under that name, and the details come from a POST to regist_info.php. The response callback
 * stores each field in the activity and writes it into the text views. The WhatsApp button acts
 * only once that callback has set phone.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class register_info extends AppCompatActivity {
ImageView imageinfo;
/**
 * Starts as "010" and is overwritten with the phone value from each parsed entry.
 */
String fono = "010";
JSONArray jsonArray;
JSONObject jsonObject;
    TextView txtname,txtuser,txtemail,txtphone,txtbirth,txtpoints;
    /**
     * These stay null until the response arrives; after a failed request phone is still null.
     */
    String username=null,name=null,email=null,phone=null,day=null,
            month=null,year=null,points=null;
    Button btnwts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        imageinfo = findViewById(R.id.imageinfo);
        btnwts =findViewById(R.id.btnwts);
        btnwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response, or after a failed one, phone is null and the tap does
                // nothing.
                if (phone != null) {
                    // The number dialled, like the one displayed, is "020" followed by the
                    // server's phone string.
                    openWhatsApp("020" + phone.toString(), "hello i am kogy");
                }
            }
        });
        txtpoints = findViewById(R.id.txtpoints);
        txtname = findViewById(R.id.txtname);
        txtuser = findViewById(R.id.txtuser);
        txtemail = findViewById(R.id.txtemail);
        txtphone = findViewById(R.id.txtphone);
        txtbirth =  findViewById(R.id.txtbirth);
        // The no-cache policies load the avatar from the network on every onCreate. The
        // reloj_nueva drawable shows while loading and on failure.
        Picasso.get()
                .load("http://shop.example/users/"+between.user_info+".jpg")     .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.reloj_nueva)
                .error(R.drawable.reloj_nueva)
                .into(imageinfo);
        sendandrespondeall(between.user_info);



    }
    /**
     * Posts the username and expects a JSON object whose lista array holds entries with string
     * fields username, name, email, phone, day, month, year and points.
     */
    public void sendandrespondeall(final String user_info){
        AndroidNetworking.post("http://shop.example/regist_info.php")
                .addBodyParameter("username",user_info)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            jsonObject = new JSONObject(response.toString());
                            jsonArray = jsonObject.getJSONArray("lista");

                            // Each entry overwrites the fields and the text views, so with several
                            // entries the last one stays on screen; an empty array leaves the
                            // views unchanged.
                            for(int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                username = jsonObject.getString("username");
                                name = jsonObject.getString("name");
                                email = jsonObject.getString("email");
                                phone = jsonObject.getString("phone");
                                day = jsonObject.getString("day");
                                month = jsonObject.getString("month");
                                year = jsonObject.getString("year");
                                points = jsonObject.getString("points");
                                fono = phone;
                                txtpoints.setText(points.toString()+"");
                                txtname.setText(name.toString()+"");
                                txtuser.setText(username.toString()+"");
                                txtemail.setText(email.toString()+"");
                                txtphone.setText("020"+phone.toString()+"");
                                // The birth date is shown as day/month/year joined with slashes,
                                // keeping the server's own text for each part.
                                txtbirth.setText(day.toString()+"/"+month.toString()+"/"+year.toString());




                            }

                        }  catch (JSONException e) {
                            // A missing key or a malformed body stops the loop, and any field
                            // already set keeps its value.
                            e.printStackTrace();
                            Toast.makeText(register_info.this,e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(register_info.this,anError.toString(),Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Builds a WhatsApp send link for the given number, with the message URL-encoded as its text.
     * A missing handler app is caught and printed.
     */
    public void openWhatsApp(String fono,String message){

        try {
            String url = "http://api.whatsapp.com/send?phone="+fono+"&text="+Uri.encode(message);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
