/*
 * Checks that UploadLocalDataAdapter.setData leaves one row per picture plus an add tile, and that
 * the insert and remove notifications it sends add up to the change in item count. Pictures are
 * LocalData proxies built by picture.
 */
package com.melnodex.oldboy.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.melnodex.componentbase.local.model.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadLocalDataAdapterTest {

    @Test
    public void pickingMorePicturesNotifiesRowsUpToTheNewCount() {
        UploadLocalDataAdapter adapter = new UploadLocalDataAdapter(new ArrayList<>(Collections.singletonList(picture(1))));
        int before = adapter.getItemCount();
        // Inserted rows add to the total and removed rows subtract from it; going from one picture
        // (2 rows) to three (4 rows), the net must be +2.
        final int[] net = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                net[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                net[0] -= itemCount;
            }
        });

        adapter.setData(Arrays.asList(picture(1), picture(2), picture(3)));

        // three pictures and the add tile, and the notified rows add up to them
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), before + net[0]);
    }

    private static LocalData picture(long id) {
        // The proxy answers getId with the given id and every other LocalData method with the
        // Integer 2.
        return (LocalData) Proxy.newProxyInstance(LocalData.class.getClassLoader(), new Class[]{LocalData.class},
                (proxy, method, args) -> "getId".equals(method.getName()) ? (Object) id : (Object) 2);
    }
}
