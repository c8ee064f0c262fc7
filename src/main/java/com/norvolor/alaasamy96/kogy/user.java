/*
 * Shows a login form prefilled from the "server" preferences, posts the typed username and
 * password, and on success saves them and opens showmypoints. onCreate reads the cached values,
 * wires the button and fills the fields. The button copies the input into between's static fields
 * and calls sendandrespondeall. That method's listener treats any reply containing "wrong" as a
 * rejection; otherwise it parses the JSON, updates between and the preferences, then starts the
 * next screen.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class user extends AppCompatActivity {

    StringRequest stringRequest;
    EditText textusername, textpassword;
    String namecach, passcach;
    Intent intent;
    Button login;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // The same "server" file is rewritten in onResponse, so these reads return the last
        // successful login, or empty strings when nothing is stored.
        sharedPreferences = getSharedPreferences("server", MODE_PRIVATE);
        namecach = sharedPreferences.getString("name", "");
        passcach = sharedPreferences.getString("password", "");
        textusername = findViewById(R.id.username);
        textpassword = findViewById(R.id.password);
        // Built once here and reused by every startActivity call in onResponse.
        intent = new Intent(user.this, showmypoints.class);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the request, so between holds the typed values even if the request
                // fails; onResponse later replaces myusername with the server's value.
                between.myusername = textusername.getText().toString();
                between.mypassword = textpassword.getText().toString();
                sendandrespondeall(textusername.getText().
                        toString(), textpassword.getText().toString());
            }
        });
        textusername.setText(namecach);
        textpassword.setText(passcach);
    }

    public void sendandrespondeall(String username, String password) {
        AndroidNetworking.post("http://login-server.example/login.php")
                .addBodyParameter("username", username)
                .addBodyParameter("password", password)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Checked before any JSON parsing, so a plain-text rejection never reaches
                        // the parser.
                        if (response.toString().contains("wrong")) {
                            Toast.makeText(user.this, "wrong password or username", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // Expects an object whose "lista" array holds objects with string
                                // "username" and "points"; a missing key throws and lands in the
                                // catch below.
                                JSONObject object = new JSONObject(response.toString());
                                JSONArray jsonArray = object.getJSONArray("lista");
                                // With an empty array nothing is saved and no screen opens; with
                                // two entries, the save and startActivity run twice and the second
                                // entry's values are the ones kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String username = object1.getString("username");
                                    String points = object1.getString("points");
                                    between.myusername = username;
                                    between.mypoints=points;
                                    SharedPreferences.Editor editor = getSharedPreferences("server", MODE_PRIVATE).edit();
                                    // clear() drops every key in "server", so only name and
                                    // password remain afterwards.
                                    editor.clear();
                                    // The name is saved in lowercase, so "Ali" is prefilled as
                                    // "ali" next time; the password is the method's own argument.
                                    editor.putString("name", username.toLowerCase());
                                    editor.putString("password", password);
                                    editor.apply();
                                    startActivity(intent);
                                }
                            } catch (Exception w) {
                                Toast.makeText(user.this, w.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Request and transport failures end here instead of in onResponse.
                        Toast.makeText(user.this, anError.toString(), Toast.LENGTH_LONG).show();
                    }
                });

    }
}
