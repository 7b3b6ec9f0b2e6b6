/*
 * Tests the local media picker, LocalDataActivity with its LocalListFragment grid, against
 * FakeMediaProvider. The fake is registered under the "media" authority and answers video queries
 * with two rows and image queries with two. openPicker stores a config in ConfigRegistry, starts
 * the activity with its id, and idles the main looper until the grid holds three items. The tests
 * check three things: a finished picker drops its config yet can be restored without it, the grid
 * lists the one large-enough video and then both images, and selection stops at maxCount while
 * confirm hands the chosen items to the result listener.
 */
package com.melnodex.local.ui.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalDataActivityTest {

    /**
     * MediaStore as the picker queries it: two videos (one below the config's minimum size) and two
     * images.
     */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor uses the caller's projection, so addRow fills exactly the columns asked
            // for, in their order.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            // Rows are chosen by the URI path, which tells MediaStore's video and image tables
            // apart. Any other URI gets an empty cursor.
            if (path.contains("video/media")) {
                addRow(cursor, projection, 1, "/sdcard/DCIM/a.mp4", 5000, 60000);
                // tiny.mp4 has size 10, below the tests' minVideoSize of 100.
                addRow(cursor, projection, 2, "/sdcard/DCIM/tiny.mp4", 10, 1000);
            } else if (path.contains("images/media")) {
                addRow(cursor, projection, 3, "/sdcard/Pictures/b.jpg", 4000, 0);
                addRow(cursor, projection, 4, "/sdcard/Pictures/c.jpg", 3000, 0);
            }
            return cursor;
        }

        private static void addRow(MatrixCursor cursor, String[] projection, long id, String path, long size, long duration) {
            Map<String, Object> row = new HashMap<>();
            row.put("_id", id);
            row.put("_data", path);
            // The display name is the part after the last slash, e.g. a.mp4 for
            // /sdcard/DCIM/a.mp4.
            row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
            row.put("_size", size);
            row.put("width", 640);
            row.put("height", 480);
            row.put("duration", duration);
            // A projected column with no entry in the row map gets null, because HashMap.get
            // returns null for a missing key.
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }

        @Override
        public String getType(Uri uri) {
            // The picker only queries, so the other provider operations return nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Filled by each test's resultListener when confirm is pressed. JUnit makes a new instance per
     * test, so the list starts empty.
     */
    private final List<LocalData> result = new ArrayList<>();
    /**
     * Kept from openPicker so a test can read the config id back and rebuild the activity from the
     * same intent.
     */
    private Intent intent;
    private ActivityController<LocalDataActivity> controller;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /**
     * Returns the grid fragment after up to 500 rounds of waiting for three items. With
     * minVideoSize 100, three is the whole fake set once tiny.mp4 is dropped. The loop stops
     * without failing, and the callers' asserts catch a short grid.
     */
    private LocalListFragment openPicker(int maxCount) {
        LocalDataConfig config = new LocalDataConfig.Builder()
                .selectMode(1).addMediaType(1).addMediaType(2).maxCount(maxCount).minVideoSize(100)
                .resultListener((c, data) -> result.addAll(data)).build();
        // The activity reads the config back through the key_config_identify extra.
        intent = new Intent().putExtra("key_config_identify", ConfigRegistry.put(config));
        controller = Robolectric.buildActivity(LocalDataActivity.class, intent).setup().visible();
        LocalListFragment list = listOf(controller);
        RecyclerView recyclerView = list.getView().findViewById(R.id.list_rv);
        // The scan runs on its own thread and posts its batches to the main looper.
        for (int i = 0; i < 500 && recyclerView.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs any batch posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Goes through every attached fragment and keeps the last LocalListFragment found; the assert
     * fails the test if there is none.
     */
    private static LocalListFragment listOf(ActivityController<LocalDataActivity> controller) {
        LocalListFragment list = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalListFragment) {
                list = (LocalListFragment) fragment;
            }
        }
        assertNotNull(list);
        return list;
    }

    @Test
    public void aClosedPickerLetsGoOfItsConfigAndOneRestoredWithoutItStillOpens() {
        openPicker(9);
        int id = intent.getIntExtra("key_config_identify", -1);
        Bundle saved = new Bundle();
        // State is saved before the activity is finished and destroyed, so the bundle can later
        // rebuild it.
        controller.saveInstanceState(saved);
        controller.get().finish();
        controller.pause().stop().destroy();
        // Destroying the finishing picker removed its config from the registry.
        assertNull(ConfigRegistry.get(id));

        // as when the system brings the picker back after its process was gone
        ActivityController<LocalDataActivity> restored = Robolectric.buildActivity(LocalDataActivity.class, intent).setup(saved);
        // The restored picker has no config under the old id, yet it still builds its grid view.
        assertNotNull(listOf(restored).getView().findViewById(R.id.list_rv));
    }

    @Test
    public void scanFillsTheGridWithVideosThenImagesWithinTheLimits() {
        LocalListFragment list = openPicker(9);
        LocalDataAdapter adapter = (LocalDataAdapter) ((RecyclerView) list.getView().findViewById(R.id.list_rv)).getAdapter();

        // Three items: a.mp4 plus b.jpg and c.jpg. tiny.mp4 falls below minVideoSize.
        assertEquals(3, adapter.getItemCount());
        // getValue gives the LocalData behind each adapter entry.
        assertEquals("/sdcard/DCIM/a.mp4", adapter.getVideoItems().get(0).getValue().getPath());
        assertEquals(1, adapter.getVideoItems().size());
        assertEquals("/sdcard/Pictures/b.jpg", adapter.getPicItems().get(0).getValue().getPath());
        assertEquals(2, adapter.getPicItems().size());
    }

    @Test
    public void selectsUpToMaxAndConfirmHandsTheSelectionToTheCallback() {
        LocalListFragment list = openPicker(2);
        LocalDataAdapter adapter = (LocalDataAdapter) ((RecyclerView) list.getView().findViewById(R.id.list_rv)).getAdapter();

        // Positions index the grid: 0 is a.mp4, 1 is b.jpg and 2 is c.jpg.
        adapter.toggleSelection(0);
        adapter.toggleSelection(2);
        adapter.toggleSelection(1); // a third item is refused
        TextView confirm = list.getView().findViewById(R.id.confirm_tv);
        // The label is the selected count over maxCount: 2 chosen of 2.
        assertEquals("完成(2/2)", confirm.getText().toString());
        confirm.performClick();

        assertEquals(2, result.size());
        // assertSame shows that the callback receives the same LocalData object the adapter holds.
        assertSame(adapter.getVideoItems().get(0).getValue(), result.get(0));
        // The second result is position 2, c.jpg, so the refused b.jpg is absent.
        assertEquals("/sdcard/Pictures/c.jpg", result.get(1).getPath());
    }
}
