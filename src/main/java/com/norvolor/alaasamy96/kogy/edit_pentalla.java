/*
 * Product maintenance screen driven by a product code typed into one field. The delete and hold
 * buttons post that code to their own endpoints through sendandrespondeall and toast the
 * interpreted reply. The unhold button just opens the unhold screen. The edit button stores edit
 * mode and the code in the static between fields, then opens the product screen.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

public class edit_pentalla extends AppCompatActivity {
EditText editTcode;
Button botondelete , botonhold, botonunhold,botonedit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pentalla);
editTcode = findViewById(R.id.editTcode);
        botondelete = findViewById(R.id.botondelete);
        botonhold = findViewById(R.id.botonhold);
        botonunhold = findViewById(R.id.botonunhold);
        botonedit = findViewById(R.id.botonedit);

        botondelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent exactly as typed, untrimmed, and an empty field is still
                // posted.
                sendandrespondeall( editTcode.getText().toString() , "http://shop-server.example/delete_product.php");
            }
        });
        botonhold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendandrespondeall( editTcode.getText().toString() , "http://shop-server.example/hold.php");
            }
        });
        botonunhold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(edit_pentalla.this, unhold.class);
                startActivity(intent);

            }
        });
        botonedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static values are set before the launch; admin does the opposite, resetting
                // editarmode to false before opening the same screen.
                between.editarmode = true;
                between.code = editTcode.getText().toString();
                Intent intent = new Intent(edit_pentalla.this, product.class);
                startActivity(intent);
            }
        });


    }

    /**
     * The reply is trimmed before it is read: an empty reply means the code was not found, and "1"
     * means success. For example, " 1\n" trims to "1" and shows "Done successfully"; any other
     * text is toasted as received.
     */
    public void sendandrespondeall(String code , String url) {
        AndroidNetworking.post(url)
                .addBodyParameter("code" , code)


                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String s) {

                        if(s.trim().equals("")){ Toast.makeText(edit_pentalla.this, "this code isnt exist", Toast.LENGTH_LONG).show();}
                        else if(s.trim().equals("1")){ Toast.makeText(edit_pentalla.this, "Done successfully", Toast.LENGTH_LONG).show();}
                        else { Toast.makeText(edit_pentalla.this, s.toString(), Toast.LENGTH_LONG).show();



                        }


                    }

                    @Override
                    public void onError(ANError anError) {


                        // Transport or HTTP errors are toasted using the error's string form.
                        Toast.makeText(edit_pentalla.this,anError.toString(),Toast.LENGTH_LONG).show();
                    }


                });

    }


}
