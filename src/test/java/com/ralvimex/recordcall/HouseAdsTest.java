/*
 * Tests the house ads: the local ad table and the pager that shows the ads. One test fills the
 * database and checks which ads come back and how installed apps are flagged. The other serves the
 * logo and impression requests from a local HTTP server, taps the logo, and checks the store
 * intent and the POST that the tap triggers.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ralvimex.recordcall.adapters.AdsPagerAdapter;
import com.ralvimex.recordcall.api.BaseUrl;
import com.ralvimex.recordcall.db.DBHandler;
import com.ralvimex.recordcall.models.LocalAdDto;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * Builds a test ad whose logo name and store link are derived from id and packageName. Every
     * ad expected back uses status 0.
     */
    private static LocalAdDto ad(int id, int appId, String packageName, int status) {
        LocalAdDto ad = new LocalAdDto();
        ad.setId(id);
        ad.setAppId(appId);
        ad.setAppName("App " + id);
        ad.setPackageName(packageName);
        ad.setLogo("logo" + id + ".png");
        ad.setStatus(status);
        ad.setRemoteUrl("market://details?id=" + packageName);
        return ad;
    }

    @Test
    public void keepsTheActiveAdsOfOtherAppsWithTheirInstalledFlag() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers a package with Robolectric's package manager, so the ad for it is reported as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.addLocalAd(ad(1, 7, "com.example.first", 0));
        // Same id as the first ad. Only the renamed copy is expected back, so adding an existing
        // id replaces the stored ad.
        LocalAdDto renamed = ad(1, 7, "com.example.first", 0);
        renamed.setAppName("Renamed");
        db.addLocalAd(renamed);
        // This is the app's own package, and ad 3 below has status 1; neither appears in the
        // expected set.
        db.addLocalAd(ad(2, 4, "com.ralvimex.recordcall", 0));
        db.addLocalAd(ad(3, 8, "com.example.inactive", 1));
        db.addLocalAd(ad(5, 9, "com.example.installed", 0));

        // A sorted set makes the comparison independent of the order in which the database returns
        // ads.
        Set<String> ads = new TreeSet<>();
        for (LocalAdDto ad : db.getAllLocalAds()) {
            ads.add(ad.getId() + " " + ad.getAppName() + " " + ad.isInstalled());
        }
        assertEquals(Set.of("1 Renamed false", "5 App 5 true"), ads);
    }

    @Test
    public void aTapOnAnAdOpensItsPageAndPostsAnImpression() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port. The handler records the method, URI and body
        // of every request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // POST gets 200 and every other method 404, so the logo download fails. The value -1
            // means the response has no body.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        try {
            BaseUrl.LOCAL_ADD_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ArrayList<LocalAdDto> ads = new ArrayList<>(List.of(ad(1, 7, "com.example.first", 0)));
            AdsPagerAdapter adapter = new AdsPagerAdapter(activity, ads);
            assertEquals(1, adapter.getCount());

            ViewPager pager = new ViewPager(activity);
            activity.setContentView(pager);
            pager.setAdapter(adapter);
            // Runs pending main-thread work so the pager creates its page and starts loading the
            // logo.
            shadowOf(Looper.getMainLooper()).idle();
            ImageView logo = pager.findViewById(R.id.image);
            assertEquals("GET /add/xhdpi/logo1.png ", received.poll(10, TimeUnit.SECONDS));
            // Because the logo request fails, the image ends up as a plain gray color drawable.
            TestSupport.until(() -> logo.getDrawable() instanceof ColorDrawable);
            assertEquals(activity.getColor(R.color.rng_gray_less), ((ColorDrawable) logo.getDrawable()).getColor());

            logo.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.example.first", opened.getData().toString());
            String impression = received.poll(10, TimeUnit.SECONDS);
            // Logo requests may repeat, so GETs are skipped until the impression arrives or a poll
            // waits 10 s without receiving anything.
            while (impression != null && impression.startsWith("GET /add/")) {
                impression = received.poll(10, TimeUnit.SECONDS);
            }
            assertTrue(impression, impression.startsWith("POST /AdMob/increase_count "));
            assertTrue(impression, impression.contains("id=1"));
            assertTrue(impression, impression.contains("api_key="));
        } finally {
            server.stop(0);
        }
    }
}
