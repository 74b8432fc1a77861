/*
 * Tests the app's menus with Robolectric: the navigation drawer and the matching settings cells,
 * the toolbar popup, and the popup and dialog helpers of PopupMenuProvider. The result of each tap
 * is read back from the intent the activity started, reduced by started to a single string. The
 * drawer's animation is driven by hand with slide.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvimex.recordcall.custom.CustomTypefaceSpan;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.PopupMenuProvider;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * The expected share text. Both screens put this store link into a chooser intent.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.ralvimex.recordcall";

    /** Taps the view and returns the intent that it started: its data, or its screen, or the chooser's text. */
    private static String tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return started(activity);
    }

    private static String started(Activity activity) {
        // Consumes one recorded started intent, so each tap is read exactly once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A share goes through a chooser, so its text comes from the wrapped intent. Otherwise a
        // URI takes precedence over the target screen, whose short name keeps its leading dot, as
        // in .RecordSettingsActivity.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        }
        return intent.getData() != null ? intent.getData().toString() : intent.getComponent().getShortClassName();
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen does. */
    private static void slide(DrawerLayout drawer) {
        // 50 steps of 20 ms advance the looper clock by one second, and computeScroll moves the
        // drawer after each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerAndSettingsEntriesOpenTheirScreensAndStorePages() throws Exception {
        HomeActivity home = TestSupport.startHome().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // menu_holder opens the drawer from the start edge.
        home.findViewById(R.id.menu_holder).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals("market://search?q=pub:samplepublisher", tap(home, R.id.more_apps_cell));
        assertEquals("market://details?id=com.ralvimex.recordcall", tap(home, R.id.rate_apps_cell));
        assertEquals(STORE_PAGE, tap(home, R.id.share_apps_cell));
        assertEquals(".RecordSettingsActivity", tap(home, R.id.settings_cell));
        assertEquals(".RecordedVideoListActivity", tap(home, R.id.list_cell));

        // Back with the drawer open closes the drawer and must not finish the home screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        RecordSettingsActivity settings = Robolectric.buildActivity(RecordSettingsActivity.class).setup().get();
        // The settings screen offers the same three entries, each checked against this screen's
        // own expected publisher search.
        assertEquals("market://search?q=pub:examplepublisher", tap(settings, R.id.more_apps_cell));
        assertEquals("market://details?id=com.ralvimex.recordcall", tap(settings, R.id.rate_apps_cell));
        assertEquals(STORE_PAGE, tap(settings, R.id.share_apps_cell));
    }

    @Test
    public void toolbarPopupOpensSettingsListAndPolicyInTheAppFont() throws Exception {
        HomeActivity home = TestSupport.startHome().get();
        List<String> opened = new ArrayList<>();
        for (String item : new String[]{"Settings", "List", "Privacy Policy"}) {
            // The popup is opened anew before each choice.
            home.findViewById(R.id.toolbar_settings).performClick();
            TestSupport.clickPopupItem(item);
            opened.add(started(home));
        }
        assertEquals(List.of(".RecordSettingsActivity", ".RecordedVideoListActivity",
                "http://policy.example/policy/privacy_policy.html"), opened);

        home.findViewById(R.id.toolbar_settings).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first item's title must carry exactly one CustomTypefaceSpan, the app font.
        Spanned title = (Spanned) ((MenuItem) items.getAdapter().getItem(0)).getTitle();
        assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        TestSupport.clickPopupItem("Cancel");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Cancel only closes the popup, and no activity is started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void popupMenuProviderStoresTheChoice() {
        Activity activity = Robolectric.buildActivity(RecordSettingsActivity.class).setup().get();
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance();
        List<Object> told = new ArrayList<>();

        PopupMenuProvider.showFileTypeMenu(activity.findViewById(R.id.file_type_cell), activity,
                (action, item) -> told.add(action + " " + item));
        TestSupport.clickPopupItem(".3gp");
        // The file type choice is saved under its preference key, read here with .mp4 as the
        // default.
        assertEquals(".3gp", prefs.getStringPref(activity, KeyConstant.KEY_VIDEO_FILE_TYPE, ".mp4"));

        PopupMenuProvider.showAudioSourceMenu(activity.findViewById(R.id.audio_source_cell), activity,
                (action, item) -> told.add(action + " " + item));
        TestSupport.clickPopupItem("Voice Call");
        // The audio source is stored both as the recorder constant and as its label.
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, prefs.getAudioSource(activity));
        assertEquals("Voice Call", prefs.getStringAudioSource(activity));
        // The action codes as passed by PopupMenuProvider, in call order.
        assertEquals(List.of("2 .3gp", "6 Voice Call"), told);

        PopupMenuProvider.showAlertDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content includes the choice list that the settings dialogs use.
        assertTrue(dialog.findViewById(R.id.spinner_recycler_view) != null);
    }
}
