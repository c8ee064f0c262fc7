/*
 * Lists users and their points from a server and lets each user's points be raised or lowered by
 * one. The no-argument sendandrespondeall posts through Volley, parses a "lista" JSON array of
 * username and points pairs into listitems, and shows them through the inner listrecycle adapter.
 * The two-argument overload posts one user's new total through AndroidNetworking. The adapter and
 * listaholder share each row's widgets through activity fields: building a listaholder points
 * those fields at one row, and onBindViewHolder must do this before it uses them. Tapping a row's
 * info area stores the username in between.user_info and opens register_info.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addpoints extends AppCompatActivity {
    RecyclerView recyclerView1;
    ArrayList<listmyusers> listitems = new ArrayList<>();
    View view1;
    TextView textuser,textpoints;
    ImageView fotouser;
    ImageButton buttonminus,buttonplus;
    String username,points;
    JSONArray jsonArray;
    StringRequest stringRequest;
    RequestQueue queue;
    String url;
    int start;
    JSONObject jsonObject,jsonObject1;
    RelativeLayout relative_info;
    LinearLayoutManager linearLayoutManager;
    Intent intentinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpoints);
        recyclerView1 = findViewById(R.id.recyclesolicitud);
        recyclerView1.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(linearLayoutManager);

        // The request is only queued here, and its response arrives after onCreate returns. So
        // intentinfo is assigned before any row can be bound or clicked.
        sendandrespondeall();
        intentinfo = new Intent(addpoints.this,register_info.class);
    }

    public void sendandrespondeall(){
        // A new Volley request queue is created on every call.
        queue = Volley.newRequestQueue(this);

        url = "http://shop.example/viewusers.php";

        stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response.toString());

                    jsonArray = jsonObject.getJSONArray("lista");
                    for (int i = 0;i<jsonArray.length();i++){
                        jsonObject1= jsonArray.getJSONObject(i);

                        // If the username or points key is missing, getString throws a
                        // JSONException that ends the loop. Users parsed before it stay in the
                        // list, and the error message is toasted. Points are kept as a string and
                        // only parsed to a number when a button is tapped.
                        username = jsonObject1.getString("username");
                        points = jsonObject1.getString("points");
                        try {
                            listitems.add(
                                new listmyusers(
                                        username,
                                        points
                                )
                            );
                            // The list is rebound after every entry is added, so for n users the
                            // adapter is replaced n times and only the last one holds all n. A
                            // failure here is swallowed and parsing goes on.
                            listallitems();
                        } catch (Exception x) {
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(addpoints.this,e.getMessage(),Toast.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(addpoints.this,error.toString(),Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String > params = new HashMap<>();
                // The request body carries only a single empty name parameter.
                params.put("name","");
                return params;
            }
        };

        queue.add(stringRequest);

    }

    /**
     * Creates a new adapter over the shared listitems list and installs it, which drops the
     * previous adapter and binds every visible row again.
     */
    public void listallitems(){
        listrecycle listrecycle = new listrecycle(this,listitems) ;
        recyclerView1.setAdapter(listrecycle);
    }

    /**
     * Sends a user's new absolute total, not a change, e.g. a user at 10 after a minus tap is sent
     * as points=9. The reply body is ignored, and only failures are toasted.
     */
    public void sendandrespondeall(String username,String points){
        AndroidNetworking.post("http://shop.example/updatepoints.php")
                .addBodyParameter("username",username)
                .addBodyParameter("points",points)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(addpoints.this,anError.toString(),Toast.LENGTH_LONG).show();

                    }
                });
    }

    class listrecycle extends RecyclerView.Adapter{

        private Context mctx;
        public List<listmyusers> list;

        public listrecycle(Context mctx,List<listmyusers> list){
            this.mctx=mctx;
            this.list=list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final LayoutInflater inflater=LayoutInflater.from(mctx);
            // The row is inflated into the activity field view1, which the listaholder constructor
            // then reads. Because the parent passed is null, the row's root layout params are not
            // taken from the RecyclerView.
            view1 = inflater.inflate(R.layout.custom_lista_de_solicitudes,null);

            return new listaholder(view1);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // the row being bound may not be the newest one, so the row fields are pointed at it
            view1 = holder.itemView;
            // Only the constructor's side effect is needed here: its lookups repoint the shared
            // fields at this row, and the holder object itself is discarded.
            new listaholder(view1);
            textuser.setText(list.get(position).username);
            textpoints.setText(list.get(position).points);

            // The "thumbs up" button lowers the points and "thumbs down" raises them; the new value is sent to the server.
            buttonminus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a user at "10" becomes "9". The server is told 9, the entry at this
                    // position is replaced, a new adapter is installed, and the list scrolls back
                    // to the row that was first visible before the tap, so the rebuild does not
                    // jump to the top. A points string that is not an integer makes parseInt
                    // throw.
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    int pointsminus = Integer.parseInt(list.get(position).points);
                    int pointsaftersub =  pointsminus-1;
                    sendandrespondeall(list.get(position).username, String.valueOf(pointsaftersub));
                    // list is the same ArrayList as listitems, because listallitems passes it in,
                    // so this set also changes what list.get(position) returns.
                    listitems.set(position,new listmyusers(list.get(position).username,String.valueOf(pointsaftersub)));
                    listallitems();
                    // This notifies the adapter that listallitems just installed.
                    recyclerView1.getAdapter().notifyDataSetChanged();
                    recyclerView1.scrollToPosition(pos);
                }
            });

            buttonplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos1 = linearLayoutManager.findFirstVisibleItemPosition();
                    final int pointsplus = Integer.parseInt(list.get(position).points);
                    // Mirrors the minus handler with +1, e.g. 10 becomes 11. The local list is
                    // updated without waiting for the server, so the new value shows even if the
                    // post fails.
                    int pointsaftersum =  pointsplus+1;
                    sendandrespondeall(list.get(position).username, String.valueOf(pointsaftersum));
                    listitems.set(position,new listmyusers(list.get(position).username,String.valueOf(pointsaftersum)));
                    listallitems();
                    recyclerView1.getAdapter().notifyDataSetChanged();
                    recyclerView1.scrollToPosition(pos1);

                }
            });

            relative_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The username is handed on through a static field, not an intent extra, and
                    // stays in between.user_info for the next screen.
                    between.user_info = list.get(position).username;
                    startActivity(intentinfo);
                }
            });


            // The avatar URL is built from the raw username, e.g. user1 gives users/user1.jpg.
            // Caches are bypassed, and the same placeholder image shows both while loading and
            // when the file is missing.
            Picasso.get().load("http://shop.example/users/"+list.get(position).username+".jpg")
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.reloj_nueva)
                    .error(R.drawable.reloj_nueva)
                    .fit()
                    .into(fotouser);


        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type, so a holder is
            // never reused for a different position and each row gets its own inflated view.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class listaholder extends RecyclerView.ViewHolder {

            /**
             * Reads the row widgets from view1 rather than from its itemView argument, so view1
             * must already hold this row when a holder is built. Both call sites set view1 first.
             */
            public listaholder(View itemView) {
                super(itemView);

                textuser = view1.findViewById(R.id.textsolicitud);
                textpoints = view1.findViewById(R.id.textpoints);

                fotouser = view1.findViewById(R.id.fotosolicitud);

                buttonminus = view1.findViewById(R.id.thumpsup);
                buttonplus = view1.findViewById(R.id.thumpsdown);
                relative_info = view1.findViewById(R.id.relative_users);
            }
        }
    }

}
