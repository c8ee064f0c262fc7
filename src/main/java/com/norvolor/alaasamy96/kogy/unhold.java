/*
 * Lists held products for between.product, loaded by a POST to getproductshold.php, and lets the
 * user release each one with its row's Unhold button. Loading and binding follow one pattern: the
 * response fills listitems, a fresh adapter is installed, and each bind points the activity's
 * shared row-view fields at the row being bound. Unholding posts the row's code to unhold.php. On
 * a reply of "1", the item at that position is replaced by a blank item and the list is redrawn.
 */
package com.norvolor.alaasamy96.kogy;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class unhold extends AppCompatActivity {
    Button buttonorder;
    ImageView imageproduct;
    TextView textcode,textdesc,textprice,textname,textprecentaje;
    /**
     * Row view passed to listaholder, whose constructor looks up the row's child views in it
     * rather than in its argument.
     */
    View view1;
    RecyclerView recyclerView;
    ArrayList<listmyitem> listitems = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    /**
     * Set to true by a successful unhold and not reset in this activity, so it tells whether any
     * unhold has succeeded here.
     */
    boolean unheld = false;
    /**
     * Starts at 7 and grows by 7 whenever the row at index n-1 becomes the last completely visible
     * one; for example, row 6 moves it to 14.
     */
    int n =7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unhold);
        recyclerView = findViewById(R.id.recyu);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        sendandrespondeall();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition()==n-1){
                    n =n+7;
                }
            }
        });
    }
    public  void listallitemsbeta(){
        listrecycle adapter = new listrecycle(this,listitems);
        recyclerView.setAdapter(adapter);
    }
    public void sendandrespondeall(){
        // Posts between.product as product. The reply must be a JSON object with a lista array of
        // entries carrying string fields name, product, proudctb, details, code, gender, price and
        // newprice.
        AndroidNetworking.post("http://shop.example/getproductshold.php")
                .addBodyParameter("product",between.product)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("lista");
                            // A missing key throws out of the loop into the outer catch, and
                            // earlier entries stay in the list.
                            for(int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.getString("name");
                                String product = jsonObject.getString("product");
                                String productb = jsonObject.getString("proudctb");
                                String details = jsonObject.getString("details");
                                String code = jsonObject.getString("code");
                                String gender = jsonObject.getString("gender");
                                String price = jsonObject.getString("price");
                                String newprice = jsonObject.getString("newprice");
                                // The adapter is replaced after each appended item. Any exception
                                // here is dropped, and the loop continues with the next entry.
                                try {
                                    listitems.add(new listmyitem(name,product,productb,details,gender,code,price,newprice));
                                    listallitemsbeta();
                                }catch (Exception e){

                                }

                            }
                        } catch (Exception e){
                            // Parse failures end in a long toast carrying the exception message.
                            Toast.makeText(unhold.this,e.getMessage().toString(),Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(unhold.this,anError.toString(),Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Sends the code on a callback and returns unheld at once, before the reply is handled. The
     * first call therefore returns false even if that unhold then succeeds. pos must still index
     * the same item when the reply arrives.
     */
    public boolean send_unhold(final String code, final int pos){
        AndroidNetworking.post("http://shop.example/unhold.php")
                .addBodyParameter("code",code)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A blank reply shows a "code does not exist" toast and "1" means success;
                        // any other text is shown as a toast as it is.
                        if(response.trim().equals("")){
                            Toast.makeText(unhold.this, "this code isnt exist", Toast.LENGTH_LONG).show();
                        }else if(response.trim().equals("1")){
                            Toast.makeText(unhold.this, "Done successfully", Toast.LENGTH_LONG).show();
                            unheld =true;
                            if(unheld){
                                // The released item is replaced in place by a blank item whose
                                // newprice is "no", so its row shows empty text and no discount,
                                // and no other row's position shifts.
                                listitems.set(pos,new listmyitem("","","","","","","",
                                        "no"));
                                // A new adapter is set and then notified, so every visible row is
                                // bound again from listitems.
                                listallitemsbeta();
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }else{
                            Toast.makeText(unhold.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        Toast.makeText(unhold.this, anError.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        return unheld;
    }
    class listrecycle extends  RecyclerView.Adapter{

        private Context mctx;
        public List<listmyitem> list;



        public listrecycle(Context mctx,List<listmyitem> list){
            this.mctx = mctx;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lay = LayoutInflater.from(mctx);
            // view1 is assigned before the holder is built because the holder reads view1, not its
            // argument.
            view1 = lay.inflate(R.layout.layout_product,null);
            return new listaholder(view1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // the row being bound may not be the newest one, so the row fields are pointed at it
            view1 = holder.itemView;
            new listaholder(view1);
            final listmyitem listi = list.get(position);

            textname.setText(list.get(position).name.toString());
            textprice.setText(list.get(position).price.toString());

            // Descriptions of 40 or more characters are cut to 40 plus "....read more"; shorter
            // ones are shown in full.
            if(list.get(position).desc.length()>=40){
                textdesc.setText(list.get(position).desc.toString().substring(0,40)+"....read more");
            }else{
                textdesc.setText(list.get(position).desc.toString());
            }


            if(!(list.get(position).newprice.equals("no"))){
                textprice.setPaintFlags(textprice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                textprecentaje.setVisibility(View.VISIBLE);
                // Integer math: price 250 and newprice 200 give 100 - 20000/250 = 100 - 80 = 20,
                // shown as "20%-".
                int percentage = 100 - (( (Integer.parseInt(list.get(position).newprice))*100)/ Integer.parseInt(list.get(position).price));
                textprecentaje.setText(String.valueOf(percentage)+"%-");
            }
            textcode.setText(list.get(position).code.toString());
            // Default Picasso caching applies here, so a code's image may come from cache; the img
            // drawable covers loading and failure.
            Picasso.get()
                    .load("http://shop.example/imagea/"+list.get(position).code+".jpg")
                    .placeholder(R.drawable.img)
                    .error(R.drawable.img)
                    .into(imageproduct);

            // The shared row button is relabelled on every bind, after the holder constructor has
            // pointed it at this row.
            buttonorder.setText("Unhold");
            buttonorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is read from the adapter list at tap time, so a row already
                    // replaced by the blank item sends an empty code.
                    String code = listrecycle.this.list.get(position).code;
                    send_unhold(code,position);
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * One view type per position, so a recycled holder is reused only for its own position.
         */
        @Override
        public int getItemViewType(int position) {

            return position;
        }

        /**
         * Holder whose constructor repoints the activity's row-view fields at view1's children;
         * view1 must be assigned first.
         */
        class listaholder extends RecyclerView.ViewHolder{

            public listaholder(View itemView) {
                super(itemView);

                // point the activity's row fields at the row in view1
                relativeLayout =view1.findViewById(R.id.layout);
                textcode = view1.findViewById(R.id.textcode);
                textdesc = view1.findViewById(R.id.textdescrip);
                textprice = view1.findViewById(R.id.textprice);
                textname = view1.findViewById(R.id.textname);
                buttonorder =view1.findViewById(R.id.buttonorder);
                imageproduct = view1.findViewById(R.id.imageproduct);
                textprecentaje =view1.findViewById(R.id.percentaje);

            }
        }
    }
}
