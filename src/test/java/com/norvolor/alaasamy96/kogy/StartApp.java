package com.norvolor.alaasamy96.kogy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from the launcher entry named by -Dlauncher (hola or admin) against the backend
 * listening at -Dbackend.port, lets it run, and prints the screen that shows and its texts.
 * Run by the README's command; left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(Integer.parseInt(System.getProperty("backend.port", "8080")));
        Activity screen = host.launch(System.getProperty("launcher", "hola"));
        if (screen instanceof hola) {
            screen = host.follow();
        }
        host.settle();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + host.texts());
        if (host.dialog() != null && host.dialog().isShowing()) {
            System.out.println("dialog: " + host.dialogMessage());
        }
    }
}
