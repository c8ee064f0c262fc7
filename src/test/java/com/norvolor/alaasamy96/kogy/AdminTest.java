package com.norvolor.alaasamy96.kogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * Made per test; its constructor also clears the static between fields and the Picasso
     * singleton, so no app state carries over from an earlier test.
     */
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(0);
        // Price 100 with newprice 70 should make the edit screen open with its discount box
        // ticked, and photos only in slots 1 and 3 should leave slot 2 empty there.
        AppHost.post("product.php", "name", "Gold watch", "product", "luxury", "productb", "watches", "code", "w1",
                "price", "100", "gender", "male", "desc", "gold", "newprice", "70",
                "f1", "yes", "image1", AppHost.picture(), "f3", "yes", "image3", AppHost.picture());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps one of the admin menu's pictures and returns the screen it opens. */
    Activity menu(int picture) throws Exception {
        // Launches the admin entry anew on every call, so one test can open several screens in
        // turn, each from a fresh menu.
        host.launch("admin").findViewById(picture).performClick();
        return host.follow();
    }

    static String text(Activity screen, int id) {
        // An EditText passes the cast because it extends TextView, so this reads form fields as
        // well as labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theMenuOpensItsThreeScreens() throws Exception {
        // Set beforehand so the next assertion shows that opening the new-product screen puts the
        // flag back to false.
        between.editarmode = true;
        assertTrue(menu(R.id.imageViewnewproduct) instanceof product);
        assertFalse(between.editarmode);
        assertTrue(menu(R.id.imageViewaddpoints) instanceof addpoints);
        assertTrue(menu(R.id.imageVieweditproduct) instanceof edit_pentalla);
    }

    /** Fills the product form: a category, the fields and photos in slots 1 and 3; slot 2's picker is closed unpicked. */
    void fill(Activity form, String code, String discount) throws Exception {
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(5);
        // The spinner entry chosen above is expected to file the product under shoes, which
        // assertStoredShoes checks through getproducts.php.
        type(form, R.id.editname, "Red shoes");
        type(form, R.id.editclass, "sport");
        type(form, R.id.editprice, "80");
        type(form, R.id.editcode, code);
        type(form, R.id.editdesc, "light shoes");
        form.findViewById(R.id.radiofemale).performClick();
        // With null the box stays unticked, and the stored newprice is then expected to be no.
        if (discount != null) {
            form.findViewById(R.id.checkdiscount).performClick();
            type(form, R.id.editTdiscount, discount);
        }
        // Each tap opens a picker that pick must answer before the next slot is tapped, since
        // nextIntent takes the started intents in order.
        for (int slot : new int[] {R.id.imagefoto1, R.id.imagefoto3}) {
            form.findViewById(slot).performClick();
            host.pick();
        }
        // A dismissed picker must add no photo, so image4 stays absent in assertStoredShoes.
        form.findViewById(R.id.imagefoto2).performClick();
        host.cancelPick();
    }

    void save(Activity form, String expected) throws Exception {
        // Without this reset, a toast with the same text from an earlier save would end the wait
        // at once.
        ShadowToast.reset();
        form.findViewById(R.id.buttonsave).performClick();
        host.waitFor(() -> expected.equals(host.toast()));
    }

    static void assertStoredShoes(String code, String newprice) throws Exception {
        // get_to_edit.php must return exactly this one-row list; gender is not in it, so it is
        // checked through the category listing below.
        assertEquals("{\"lista\":[{\"name\":\"Red shoes\",\"product\":\"sport\",\"details\":\"light shoes\",\"code\":\"" + code
                + "\",\"price\":\"80\",\"newprice\":\"" + newprice + "\"}]}", AppHost.post("get_to_edit.php", "code", code));
        assertTrue(AppHost.post("getproducts.php", "product", "shoes").contains("\"gender\":\"female\""));
        // Photo slots 1 and 3 are expected under imagea/ and image5/, and the unpicked slot 2
        // leaves image4/ empty.
        assertTrue(AppHost.hasPicture("imagea/" + code + ".jpg"));
        assertTrue(AppHost.hasPicture("image5/" + code + ".jpg"));
        assertFalse(AppHost.hasPicture("image4/" + code + ".jpg"));
    }

    @Test
    public void aNewProductIsStoredWithItsPhotosAndShownInItsCategory() throws Exception {
        Activity form = menu(R.id.imageViewnewproduct);
        fill(form, "s1", "60");
        save(form, "Done successfully");
        assertStoredShoes("s1", "60");

        // The hola entry's first screen leads to the main screen, whose shoe picture opens the
        // category list.
        host.launch("hola");
        host.follow().findViewById(R.id.fotozapato).performClick();
        RecyclerView rows = host.follow().findViewById(R.id.recy);
        // One row, because setUp's watch is in another category.
        host.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("s1", ((TextView) rows.getChildAt(0).findViewById(R.id.textcode)).getText().toString());
    }

    @Test
    public void aTakenCodeIsRefusedAndNoDiscountSendsNo() throws Exception {
        Activity form = menu(R.id.imageViewnewproduct);
        fill(form, "s1", null);
        save(form, "Done successfully");
        assertStoredShoes("s1", "no");
        // The same filled form is saved again; s1 is now taken, so the refusal comes back as the
        // toast.
        save(form, "this code already exist");
    }

    @Test
    public void theDiscountFieldFollowsItsBox() throws Exception {
        Activity form = menu(R.id.imageViewnewproduct);
        EditText discount = form.findViewById(R.id.editTdiscount);
        CheckBox box = form.findViewById(R.id.checkdiscount);
        assertFalse(discount.isEnabled());
        box.performClick();
        assertTrue(discount.isEnabled());
        box.performClick();
        assertFalse(discount.isEnabled());
    }

    @Test
    public void theOlderNewProductScreenStoresAProductToo() throws Exception {
        // editar has no menu picture, so it is started by class; it must store a product just as
        // the product screen does.
        Activity form = host.start(new Intent(RuntimeEnvironment.getApplication(), editar.class));
        fill(form, "s2", "60");
        save(form, "Done successfully");
        assertStoredShoes("s2", "60");
    }

    @Test
    public void editingLoadsTheProductAndItsPhotosAndStoresTheChange() throws Exception {
        Activity codes = menu(R.id.imageVieweditproduct);
        type(codes, R.id.editTcode, "w1");
        codes.findViewById(R.id.botonedit).performClick();
        Activity form = host.follow();
        // The fields fill in only when the backend replies, so the name is waited for before the
        // rest are read.
        host.waitFor(() -> text(form, R.id.editname).equals("Gold watch"));
        assertEquals("luxury", text(form, R.id.editclass));
        assertEquals("100", text(form, R.id.editprice));
        assertEquals("w1", text(form, R.id.editcode));
        assertEquals("gold", text(form, R.id.editdesc));
        // Ticked because w1 was seeded with newprice 70 rather than no.
        assertTrue(((CheckBox) form.findViewById(R.id.checkdiscount)).isChecked());
        host.waitFor(() -> ShopperTest.loaded(form.findViewById(R.id.imagefoto1)) && ShopperTest.loaded(form.findViewById(R.id.imagefoto3)));
        // Lets any late picture request finish, so an empty slot 2 is not just one still on its
        // way.
        host.settle();
        assertFalse(ShopperTest.loaded(form.findViewById(R.id.imagefoto2)));

        type(form, R.id.editname, "Old watch");
        type(form, R.id.editprice, "90");
        save(form, "Done successfully");
        String stored = AppHost.post("get_to_edit.php", "code", "w1");
        // Only name and price were changed; class luxury and newprice 70 must come back stored as
        // they were.
        assertTrue(stored.contains("\"name\":\"Old watch\",\"product\":\"luxury\""));
        assertTrue(stored.contains("\"price\":\"90\",\"newprice\":\"70\""));
        // The slot 3 photo must still be stored after the edit, though no picture was picked
        // again.
        assertTrue(AppHost.hasPicture("image5/w1.jpg"));
    }

    /** Types the code in the edit screen, taps the button and waits for the toast. */
    void act(Activity codes, String code, int button, String expected) throws Exception {
        type(codes, R.id.editTcode, code);
        ShadowToast.reset();
        codes.findViewById(button).performClick();
        host.waitFor(() -> expected.equals(host.toast()));
    }

    @Test
    public void holdAndDeleteActOnTheTypedCode() throws Exception {
        // A second product with only code, category and name, for delete to remove.
        AppHost.post("product.php", "code", "w2", "productb", "watches", "name", "Blue watch");
        Activity codes = menu(R.id.imageVieweditproduct);
        act(codes, "w1", R.id.botonhold, "Done successfully");
        // A held product drops out of its category listing.
        assertFalse(AppHost.post("getproducts.php", "product", "watches").contains("w1"));
        act(codes, "w2", R.id.botondelete, "Done successfully");
        assertEquals("{\"lista\":[]}", AppHost.post("get_to_edit.php", "code", "w2"));
        // w2 was just deleted, so holding it reports that the code does not exist, as does
        // deleting a code never stored.
        act(codes, "w2", R.id.botonhold, "this code isnt exist");
        act(codes, "nope", R.id.botondelete, "this code isnt exist");
        assertFalse(AppHost.hasPicture("imagea/w2.jpg"));
    }

    @Test
    public void aReplyOtherThanEmptyOrOneIsShown() throws Exception {
        edit_pentalla codes = (edit_pentalla) menu(R.id.imageVieweditproduct);
        // Called directly against regist_info.php, whose reply here is {"lista":[]}; being neither
        // empty nor 1, it must appear verbatim as the toast.
        codes.sendandrespondeall("w1", "http://shop.example/regist_info.php");
        host.waitFor(() -> "{\"lista\":[]}".equals(host.toast()));
    }

    @Test
    public void unholdReleasesAHeldProductAndBlanksItsRow() throws Exception {
        // Holding w1 first gives the unhold list exactly one row.
        AppHost.post("hold.php", "code", "w1");
        Activity codes = menu(R.id.imageVieweditproduct);
        codes.findViewById(R.id.botonunhold).performClick();
        Activity held = host.follow();
        RecyclerView rows = held.findViewById(R.id.recyu);
        host.waitFor(() -> rows.getChildCount() == 1);
        TextView name = rows.getChildAt(0).findViewById(R.id.textname);
        assertEquals("Gold watch", name.getText().toString());
        TextView button = rows.getChildAt(0).findViewById(R.id.buttonorder);
        assertEquals("Unhold", button.getText().toString());
        button.performClick();
        host.waitFor(() -> "Done successfully".equals(host.toast()));
        // After a successful unhold the row stays but its name is blanked, and w1 is back in the
        // watches listing.
        host.waitFor(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.textname)).getText().length() == 0);
        assertTrue(AppHost.post("getproducts.php", "product", "watches").contains("w1"));
    }

    @Test
    public void heldRowsScrolledBackShowTheirOwnProducts() throws Exception {
        // Twelve held rings fill more than a screen, so scrolling recycles row views; row i must
        // show Held i.
        for (int i = 0; i < 12; i++) {
            AppHost.post("product.php", "name", "Held " + i, "productb", "rings", "code", "h" + i, "price", "10", "newprice", "no");
            AppHost.post("hold.php", "code", "h" + i);
        }
        menu(R.id.imageVieweditproduct).findViewById(R.id.botonunhold).performClick();
        host.assertScrolledRowsShow(host.follow().findViewById(R.id.recyu), 12, R.id.textname, "Held ");
    }

    /** Opens the points screen with two users and waits for their rows. */
    RecyclerView points() throws Exception {
        // sam gets a full profile and photo, kim only a name and password, so kim's row should
        // show 0 points.
        AppHost.post("adduser.php", "username", "sam", "password", "p", "name", "Sam Lee", "email", "sam@mail.example",
                "phone", "1234567", "day", "3", "month", "4", "year", "1999", "foto", AppHost.picture());
        AppHost.post("adduser.php", "username", "kim", "password", "p");
        AppHost.post("updatepoints.php", "username", "sam", "points", "5");
        // sam is expected as the first row and kim as the second.
        RecyclerView rows = menu(R.id.imageViewaddpoints).findViewById(R.id.recyclesolicitud);
        host.waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void theTwoButtonsLowerAndRaiseAUsersPoints() throws Exception {
        RecyclerView rows = points();
        View sam = rows.getChildAt(0);
        assertEquals("sam", ((TextView) sam.findViewById(R.id.textsolicitud)).getText().toString());
        assertEquals("5", ((TextView) sam.findViewById(R.id.textpoints)).getText().toString());
        assertEquals("0", ((TextView) rows.getChildAt(1).findViewById(R.id.textpoints)).getText().toString());
        host.waitFor(() -> ShopperTest.loaded(sam.findViewById(R.id.fotosolicitud)));
        int[] name = new int[2], minus = new int[2];
        sam.findViewById(R.id.textsolicitud).getLocationOnScreen(name);
        sam.findViewById(R.id.thumpsup).getLocationOnScreen(minus);
        // The username must end at or left of the thumpsup button's left edge, so the name never
        // runs under the button.
        assertTrue(name[0] + sam.findViewById(R.id.textsolicitud).getWidth() <= minus[0]);

        // thumpsup lowers the points: 5 becomes 4 on the backend and then in the row; thumpsdown
        // then raises them to 5 and to 6.
        sam.findViewById(R.id.thumpsup).performClick();
        host.waitFor(() -> AppHost.post("regist_info.php", "username", "sam").contains("\"points\":\"4\""));
        host.waitFor(() -> firstRowPoints(rows).equals("4"));
        // The first row is looked up again because the list is laid out anew after each change and
        // the old sam view may be gone.
        rows.getChildAt(0).findViewById(R.id.thumpsdown).performClick();
        host.waitFor(() -> firstRowPoints(rows).equals("5"));
        rows.getChildAt(0).findViewById(R.id.thumpsdown).performClick();
        host.waitFor(() -> AppHost.post("regist_info.php", "username", "sam").contains("\"points\":\"6\""));
        host.waitFor(() -> firstRowPoints(rows).equals("6"));
    }

    @Test
    public void userRowsScrolledBackShowTheirOwnUsers() throws Exception {
        // Usernames user0 to user23, so each row's name is user plus its position.
        for (int i = 0; i < 24; i++) AppHost.post("adduser.php", "username", "user" + i, "password", "p");
        host.assertScrolledRowsShow(menu(R.id.imageViewaddpoints).findViewById(R.id.recyclesolicitud), 24, R.id.textsolicitud, "user");
    }

    /** The points the first row shows; "" while the list is laid out anew. */
    static String firstRowPoints(RecyclerView rows) {
        // Returning an empty string keeps waitFor polling during a relayout instead of failing
        // with a NullPointerException.
        return rows.getChildAt(0) == null ? "" : ((TextView) rows.getChildAt(0).findViewById(R.id.textpoints)).getText().toString();
    }

    @Test
    public void aUsersRowOpensTheirDetails() throws Exception {
        points().getChildAt(0).findViewById(R.id.relative_users).performClick();
        Activity info = host.follow();
        host.waitFor(() -> text(info, R.id.txtname).equals("Sam Lee"));
        assertEquals("sam", text(info, R.id.txtuser));
        assertEquals("sam@mail.example", text(info, R.id.txtemail));
        // The stored 1234567 is shown with 020 in front, and the chat link carries that same
        // number.
        assertEquals("0201234567", text(info, R.id.txtphone));
        // Day, month and year are joined as 3/4/1999.
        assertEquals("3/4/1999", text(info, R.id.txtbirth));
        assertEquals("5", text(info, R.id.txtpoints));
        host.waitFor(() -> ShopperTest.loaded(info.findViewById(R.id.imageinfo)));
        info.findViewById(R.id.btnwts).performClick();
        Intent chat = host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("0201234567", chat.getData().getQueryParameter("phone"));
    }

    @Test
    public void theChatButtonWaitsForTheUsersPhone() throws Exception {
        RecyclerView rows = points();
        // Stopping the backend before the details screen loads leaves it without a phone; the
        // toast marks the failed request.
        host.stop();
        rows.getChildAt(0).findViewById(R.id.relative_users).performClick();
        Activity info = host.follow();
        host.waitFor(() -> host.toast() != null);
        info.findViewById(R.id.btnwts).performClick();
        // With no phone loaded, the chat button starts nothing.
        assertNull(AppHost.startedIntent());
    }
}
