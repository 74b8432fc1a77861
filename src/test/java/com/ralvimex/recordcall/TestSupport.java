package com.ralvimex.recordcall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

final class TestSupport {

    /** Starts the home screen, its permissions granted, and waits for its list. */
    static ActivityController<HomeActivity> startHome() throws InterruptedException {
        // Permissions are granted before setup so the screen does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View progress = home.get().findViewById(R.id.progress);
        until(() -> progress.getVisibility() == View.GONE);
        return home;
    }

    /** The screen capture dialog's answer when the user allows it: like the system's, it carries a projection. */
    static Intent captureAllowed() {
        Binder token = new Binder();
        // asBinder gives the token, boolean methods give true and int methods give 0; all other
        // methods give null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? token
                                : method.getReturnType() == boolean.class ? true
                                : method.getReturnType() == int.class ? 0 : null);
        // With the interface attached, a lookup on the token in the same process returns this
        // proxy instead of making a remote call.
        token.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /** Waits for work that a background thread posts back to the paused main looper. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep; 1000 tries of 10 ms give about 10 seconds before timing out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what background threads have posted to the main looper since the last try.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that turns true on the last try still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** An (empty) recording in the given folder under Downloads, modified at the given time. */
    static File recording(String folder, String name, long lastModified) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The modification time fixes the order the lists sort rows in.
        file.setLastModified(lastModified);
        return file;
    }

    /** The view of a list's row, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // Both specs of 0 are UNSPECIFIED. The 320 by 1000 layout binds only the rows that fit, so
        // a position below them gives a null holder here.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item with the given title in the popup menu on screen. */
    static void clickPopupItem(String title) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // No row view is passed; the position is also given as the item id.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
