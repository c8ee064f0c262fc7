package com.norvolor.alaasamy96.kogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopperTest {
    /**
     * Fifty characters, so a list row should cut it to its first 40 and append ....read more,
     * while the details screen shows it whole.
     */
    static final String LONG_DESC = "a steel watch with a leather strap and a gold face";
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(0);
        // newprice 75 on price 100 should give a 25% label, and gender male should show as men on
        // the details screen.
        AppHost.post("product.php", "name", "Gold watch", "product", "luxury", "productb", "watches", "code", "w1",
                "price", "100", "gender", "male", "desc", LONG_DESC, "newprice", "75",
                "f1", "yes", "image1", AppHost.picture(), "f5", "yes", "image5", AppHost.picture());
        // newprice no marks a product without a discount: no strike-through and an invisible
        // percentage label.
        AppHost.post("product.php", "name", "Blue watch", "product", "sport", "productb", "watches", "code", "w2",
                "price", "40", "gender", "female", "desc", "a light watch", "newprice", "no");
        AppHost.post("product.php", "name", "Red shoes", "product", "sport", "productb", "shoes", "code", "s1",
                "price", "50", "gender", "female", "desc", "shoes", "newprice", "no");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** From the launcher entry to the main screen. */
    Activity shop() throws Exception {
        host.launch("hola");
        return host.follow();
    }

    static boolean loaded(ImageView view) {
        // Only a drawable whose class is named PicassoDrawable counts; null or any other drawable
        // means the picture was not loaded.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void splashOpensMainScreenWhichShowsTheUpdateNotice() throws Exception {
        Activity splash = host.launch("hola");
        Activity main = host.follow();
        assertTrue(main instanceof MainActivity);
        // The first screen finishes itself once it opens the main screen.
        assertTrue(splash.isFinishing());
        host.waitFor(() -> host.dialogMessage() != null);
        // The notice text is the one AppHost passes to the Backend constructor.
        assertEquals("a new version is out, please update", host.dialogMessage());
    }

    @Test
    public void anUpToDateVersionGetsNoNotice() throws Exception {
        MainActivity main = (MainActivity) shop();
        host.waitFor(() -> host.dialog() != null);
        // Re-runs the check with 2, the same number AppHost passes to the Backend constructor; the
        // count of shown dialogs must stay at the one from startup.
        main.sendandrespondeall(2);
        host.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Taps the watches picture and waits for the category's rows. */
    RecyclerView watches() throws Exception {
        shop().findViewById(R.id.fotoreloj).performClick();
        Activity list = host.follow();
        // Tapping the picture stores the category in between.product before the list opens.
        assertEquals("watches", between.product);
        RecyclerView rows = list.findViewById(R.id.recy);
        host.waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void aCategoryListsItsProductsOnly() throws Exception {
        RecyclerView rows = watches();
        View discounted = rows.getChildAt(0), plain = rows.getChildAt(1);
        assertEquals("Gold watch", ((TextView) discounted.findViewById(R.id.textname)).getText().toString());
        assertEquals("w1", ((TextView) discounted.findViewById(R.id.textcode)).getText().toString());
        TextView price = discounted.findViewById(R.id.textprice);
        assertEquals("100", price.getText().toString());
        // A discounted row strikes through its old price.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        TextView percentage = discounted.findViewById(R.id.percentaje);
        assertEquals(View.VISIBLE, percentage.getVisibility());
        // 75 out of 100 is 25 off, shown as 25%-.
        assertEquals("25%-", percentage.getText().toString());
        // LONG_DESC is over the 40-character cut, while the 13-character description of w2 below
        // is shown whole.
        assertEquals(LONG_DESC.substring(0, 40) + "....read more",
                ((TextView) discounted.findViewById(R.id.textdescrip)).getText().toString());
        host.waitFor(() -> loaded(discounted.findViewById(R.id.imageproduct)));

        assertEquals("Blue watch", ((TextView) plain.findViewById(R.id.textname)).getText().toString());
        assertEquals("a light watch", ((TextView) plain.findViewById(R.id.textdescrip)).getText().toString());
        assertTrue((((TextView) plain.findViewById(R.id.textprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0);
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.percentaje).getVisibility());
        // Gives any picture request time to finish, so w2's empty image, seeded without photos, is
        // really unloaded.
        host.settle();
        assertFalse(loaded(plain.findViewById(R.id.imageproduct)));
    }

    @Test
    public void aRowOpensTheProductsDetailsWithItsPhotos() throws Exception {
        watches().getChildAt(0).findViewById(R.id.layout).performClick();
        Activity about = host.follow();
        assertTrue(about instanceof aboutproduct);
        // The class text joins the product and productb fields with an underscore.
        assertEquals("luxury_watches", ((TextView) about.findViewById(R.id.textvclass)).getText().toString());
        assertEquals("Gold watch", ((TextView) about.findViewById(R.id.textvproduct)).getText().toString());
        assertEquals("w1", ((TextView) about.findViewById(R.id.textvcode)).getText().toString());
        assertEquals(LONG_DESC, ((TextView) about.findViewById(R.id.textvdesc)).getText().toString());
        TextView price = about.findViewById(R.id.textvprice);
        assertEquals("100", price.getText().toString());
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("75", ((TextView) about.findViewById(R.id.textvnewprice)).getText().toString());
        assertEquals("men", ((TextView) about.findViewById(R.id.textvgender)).getText().toString());
        assertTrue(((android.widget.RadioButton) about.findViewById(R.id.radiovmen)).isChecked());
        ImageView first = about.findViewById(R.id.imageV), b = about.findViewById(R.id.imageV2);
        // w1's photos from slots 1 and 5 fill the first two views; the other four must end up
        // GONE.
        host.waitFor(() -> loaded(first) && loaded(b));
        for (int id : new int[] {R.id.imageV3, R.id.imageV4, R.id.imageV5, R.id.imageV6}) {
            host.waitFor(() -> about.findViewById(id).getVisibility() == View.GONE);
        }
        assertEquals(View.VISIBLE, first.getVisibility());

        first.performClick();
        Activity photo = host.follow();
        assertTrue(photo instanceof fullscreen_photo);
        // The full-screen screen takes its picture URL from between.path, slot 1's photo under
        // imagea/.
        assertEquals("http://shop.example/imagea/w1.jpg", between.path);
        host.waitFor(() -> loaded(photo.findViewById(R.id.fullfoto)));

        about.findViewById(R.id.buttonvorder).performClick();
        assertOrder(host.nextIntent(), "Gold watch", "w1");
    }

    static void assertOrder(Intent order, String name, String code) {
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("api.whatsapp.com", order.getData().getHost());
        String text = order.getData().getQueryParameter("text");
        // The text itself is the failure message, so a mismatch shows what was sent.
        assertTrue(text, text.contains(name) && text.contains(code));
    }

    @Test
    public void rowsScrolledBackShowTheirOwnProducts() throws Exception {
        // Twelve rings fill more than a screen, so scrolling recycles rows; row i must show Ring
        // i.
        for (int i = 0; i < 12; i++) {
            AppHost.post("product.php", "name", "Ring " + i, "productb", "rings", "code", "r" + i, "price", "10", "newprice", "no");
        }
        shop().findViewById(R.id.fotoanillo).performClick();
        host.assertScrolledRowsShow(host.follow().findViewById(R.id.recy), 12, R.id.textname, "Ring ");
    }

    @Test
    public void aRowsOrderButtonOpensWhatsApp() throws Exception {
        // The second row is w2, the undiscounted watch.
        watches().getChildAt(1).findViewById(R.id.buttonorder).performClick();
        assertOrder(host.nextIntent(), "Blue watch", "w2");
    }

    /** Opens the create-account screen from the main screen and fills it. */
    Activity signUp(String user, String password, String repeat) throws Exception {
        shop().findViewById(R.id.textcreat).performClick();
        Activity form = host.follow();
        // Parallel arrays: the i-th value goes into the i-th field.
        int[] ids = {R.id.ename, R.id.euser, R.id.eemail, R.id.ephone, R.id.epassword, R.id.trepass, R.id.tday, R.id.emonth, R.id.eyear};
        String[] values = {"Sam Lee", user, "sam@mail.example", "1234567", password, repeat, "3", "4", "1999"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        return form;
    }

    @Test
    public void creatingAnAccountStoresTheUserWithThePickedPhotoAndOpensLogin() throws Exception {
        Activity form = signUp("sam", "pass1", "pass1");
        form.findViewById(R.id.imageuserfoto).performClick();
        host.pick();
        form.findViewById(R.id.bsign).performClick();
        Activity login = host.follow();
        assertTrue(login instanceof user);
        // A successful sign-up finishes the form and opens login prefilled with the new name and
        // password.
        assertTrue(form.isFinishing());
        assertEquals("sam", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("pass1", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertTrue(AppHost.hasPicture("users/sam.jpg"));
        // The stored phone is the typed 1234567, without the 020 the details screen puts in front.
        assertTrue(AppHost.post("regist_info.php", "username", "sam").contains("\"phone\":\"1234567\""));
    }

    @Test
    public void creatingAnAccountChecksTheFieldsAndTheName() throws Exception {
        AppHost.post("adduser.php", "username", "sam", "password", "x");
        Activity form = signUp("sam", "pass1", "pass2");
        form.findViewById(R.id.bsign).performClick();
        // A mismatch is reported at once, with no waiting for a request.
        assertEquals("your passwords dont match", host.toast());
        ((EditText) form.findViewById(R.id.eyear)).setText(" ");
        form.findViewById(R.id.bsign).performClick();
        // The passwords still differ here, yet this message is shown, so a year of only a space
        // counts as blank and that check comes first.
        assertEquals("fill all required fields", host.toast());

        ((EditText) form.findViewById(R.id.eyear)).setText("1999");
        ((EditText) form.findViewById(R.id.trepass)).setText("pass1");
        form.findViewById(R.id.bsign).performClick();
        TextView reply = form.findViewById(R.id.response1);
        // The taken-name refusal appears in the response1 text rather than a toast; the form stays
        // open and no photo is stored.
        host.waitFor(() -> reply.getText().length() > 0);
        assertTrue(reply.getText().toString().contains("taken"));
        assertFalse(form.isFinishing());
        assertFalse(AppHost.hasPicture("users/sam.jpg"));
    }

    /**
     * Set by logIn; savedLogin taps from it, so it must run after logIn.
     */
    Activity main;

    Activity logIn(String name, String password) throws Exception {
        // Stores sam with 12 points before the main screen opens, so the points screen has a known
        // value.
        AppHost.post("adduser.php", "username", "sam", "password", "Pass1");
        AppHost.post("updatepoints.php", "username", "sam", "points", "12");
        main = shop();
        main.findViewById(R.id.textlogin).performClick();
        Activity login = host.follow();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Opens the login screen again and returns the name and password that it fills in. */
    String savedLogin() throws Exception {
        main.findViewById(R.id.textlogin).performClick();
        Activity login = host.follow();
        return ((EditText) login.findViewById(R.id.username)).getText() + "/" + ((EditText) login.findViewById(R.id.password)).getText();
    }

    @Test
    public void loggingInShowsThePointsAndKeepsTheLogin() throws Exception {
        logIn("sam", "Pass1");
        Activity points = host.follow();
        assertEquals("12", ((TextView) points.findViewById(R.id.mypoints)).getText().toString());
        // The name and password are kept and filled in on the next login screen.
        assertEquals("sam/Pass1", savedLogin());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        logIn("sam", "nope");
        host.waitFor(() -> "wrong password or username".equals(host.toast()));
        host.settle();
        // A refusal starts no screen and keeps nothing, so both fields come back empty.
        assertNull(AppHost.startedIntent());
        assertEquals("/", savedLogin());
    }
}
