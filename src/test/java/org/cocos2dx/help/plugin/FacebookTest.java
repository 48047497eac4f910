/*
 * Checks PubFacebook's login, logout, invite and profile-picture handling under Robolectric, with
 * no Facebook server. A login is answered by building the LoginClient.Result that Facebook's own
 * activity would return and delivering it to AppActivity. AppActivity forwards it to PubFacebook
 * through onActivityResult. The saved profile is read back from the pub_config_1 preferences, and
 * the picture test serves the image from a local HTTP server.
 */
package org.cocos2dx.help.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.LoginManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppTestSupport;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;

public class FacebookTest extends AppTestSupport {

    @After
    public void logOutOfTheSdk() {
        // The SDK's access token is global and would carry into the next test, so every test ends
        // logged out.
        LoginManager.getInstance().logOut();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so the next call sees the following started
        // activity, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers Facebook's login screen as the SDK's own result intent does. */
    private void answerLogin(Intent started, boolean succeeds) {
        // The request comes from the intent PubFacebook started, so the answer matches the login
        // that is waiting for it.
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // A token valid for one hour, for user u1 with only public_profile; t1 and u1 are what the
        // tests look for afterwards.
        AccessToken token = new AccessToken("t1", FacebookSdk.getApplicationId(), "u1", Arrays.asList("public_profile"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        LoginClient.Result result = succeeds ? LoginClient.Result.createTokenResult(request, token)
                : LoginClient.Result.createErrorResult(request, "failed", "no server");
        // The result code is always RESULT_OK; success or error is carried by the result inside
        // the intent.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, result));
    }

    private void logIn() {
        activity.pub_facebook.of_login();
        answerLogin(nextStarted(), true);
    }

    private SharedPreferences saved() {
        // Mode 0 is Context.MODE_PRIVATE.
        return activity.getSharedPreferences("pub_config_1", 0);
    }

    @Test
    public void logInAsksForThePermissionsAndSavesTheUser() {
        activity.pub_facebook.of_login();
        Intent started = nextStarted();
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
        // containsAll lets the request ask for more than these four permissions.
        assertTrue(request.getPermissions().containsAll(Arrays.asList("public_profile", "user_friends", "user_birthday", "email")));

        answerLogin(started, true);

        assertEquals("t1", activity.pub_facebook.is_token);
        assertEquals("u1", activity.pub_facebook.is_user_id);
        assertEquals(1, activity.pub_facebook.ii_login_state);
        assertEquals(1, activity.pub_facebook.of_is_logining());
        assertEquals("t1", saved().getString("facebook_current_token", ""));
        assertEquals("u1", saved().getString("facebook_current_user_id", ""));
    }

    @Test
    public void aCancelledOrFailedLoginLeavesItsState() {
        activity.pub_facebook.of_login();
        // A cancelled result carries no data intent at all.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(3, activity.pub_facebook.ii_login_state);

        activity.pub_facebook.of_login();
        answerLogin(nextStarted(), false);
        assertEquals(2, activity.pub_facebook.ii_login_state);
        assertEquals(0, activity.pub_facebook.of_is_logining());
    }

    @Test
    public void logOutEmptiesAndSavesTheProfile() {
        logIn();
        // Filled in so the test can check that logout empties these fields as well.
        activity.pub_facebook.is_user_pic_server = "http://127.0.0.1/p.png";
        activity.pub_facebook.is_user_pic_path_local = "/tmp/p.png";

        activity.pub_facebook.of_logout();

        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(0, activity.pub_facebook.of_is_logining());
        for (String key : new String[] {"token", "user_id", "user_pic_path_local", "user_pic_server"}) {
            // The default of null would fail this check, so each key must be stored as an empty
            // string rather than removed.
            assertEquals("", saved().getString("facebook_current_" + key, null));
        }
        // Concatenated so that one assertion shows both fields are empty.
        assertEquals("", activity.pub_facebook.is_user_id + activity.pub_facebook.is_user_pic_server);
    }

    @Test
    public void inviteWhenLoggedInOpensTheGameRequestDialog() {
        logIn();

        activity.pub_facebook.of_invite();

        Intent dialog = nextStarted();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        // The dialog's message is read from the params bundle inside the METHOD_ARGS extra.
        assertEquals("Come play this level with me.", dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("message"));
    }

    @Test
    public void inviteWhenLoggedOutLogsInFirst() {
        activity.pub_facebook.of_invite();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // Cancelling the login that the invite started must not open the dialog afterwards.
        assertNull(nextStarted());

        activity.pub_facebook.of_invite();
        answerLogin(nextStarted(), true);

        // After a successful login, the invite dialog opens without a second call.
        assertTrue(nextStarted().hasExtra("com.facebook.platform.protocol.METHOD_ARGS"));
    }

    @Test
    public void theProfilePictureIsDownloadedIntoTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Fills the bitmap with varied colours so that the compressed PNG does not shrink to a
        // tiny file.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 32 * 32; i++) {
            bitmap.setPixel(i % 32, i / 32, 0xff000000 | i * 977);
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] picture = png.toByteArray();
        // Port 0 lets the system choose a free port, and the picture URL reads that port back from
        // the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
                exchange.close();
            }
        });
        server.start();
        try {
            activity.pub_facebook.is_user_id = "u1";
            activity.pub_facebook.is_user_pic_server = "http://127.0.0.1:" + server.getAddress().getPort() + "/u1.png";
            activity.pub_facebook.of_down_pic("u1");
            long end = System.currentTimeMillis() + 10000;
            // The download finishes off the test thread, so the test polls for up to ten seconds
            // until a path is reported.
            while (activity.pub_facebook.of_get_user_pic().isEmpty() && System.currentTimeMillis() < end) {
                sleep(50);
            }
        } finally {
            // Stopped in finally so the server is released even when the wait fails.
            server.stop(0);
        }

        // The file name is built from the user id passed to of_down_pic, inside the cache
        // directory.
        String path = new File(activity.getCacheDir(), "facebook_u1.png").getPath();
        assertEquals(path, activity.pub_facebook.of_get_user_pic());
        assertEquals(path, saved().getString("facebook_current_user_pic_path_local", ""));
    }

    @Test
    public void aShortUrlDownloadsNothingAndASmallFileIsNoPicture() throws Exception {
        activity.pub_facebook.is_user_pic_server = "http://x";
        // A URL this short is not downloaded, so no file appears.
        activity.pub_facebook.of_down_pic_do("u2");
        assertFalse(new File(activity.getCacheDir(), "facebook_u2.png").exists());
        assertEquals("", activity.pub_facebook.of_get_user_pic());

        File small = new File(activity.getCacheDir(), "facebook_u3.png");
        FileOutputStream out = new FileOutputStream(small);
        out.write(new byte[100]);
        out.close();
        activity.pub_facebook.is_user_pic_path_local = small.getPath();
        // A 100-byte file exists at the saved path, yet no picture is reported, so a file must be
        // larger than that to count.
        assertEquals("", activity.pub_facebook.of_get_user_pic());
    }

    @Test
    public void theNextLaunchReadsTheSavedProfile() {
        logIn();

        launch();

        // The new activity's PubFacebook reads the token and user id that the previous one saved.
        assertEquals("t1", activity.pub_facebook.is_token);
        assertEquals("u1", activity.pub_facebook.is_user_id);
    }
}
