package com.norvolor.alaasamy96.kogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopperTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(0);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void splashOpensMainScreenWhichShowsTheUpdateNotice() throws Exception {
        Activity splash = host.launch("hola");
        Activity main = host.follow();
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        host.waitFor(() -> host.dialog() != null);
        TextView message = host.dialog().findViewById(android.R.id.message);
        assertEquals("a new version is out, please update", message.getText().toString());
    }
}
