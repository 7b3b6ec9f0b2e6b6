/*
 * Checks how DeviceListAdapter's item count follows its search state and its device list: while
 * searching, a status row comes before the devices; afterwards only the devices count; an empty
 * list gives a single not-found row.
 */
package com.melnodex.oldboy.ui.adapter;

import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.device.dlna.DlnaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {

    @Test
    public void everyDeviceKeepsARowNextToTheStatusRows() {
        List<DlnaDevice> devices = new ArrayList<>(Arrays.asList(new DlnaDevice(null), new DlnaDevice(null)));
        DeviceListAdapter adapter = new DeviceListAdapter(RuntimeEnvironment.getApplication(), devices);
        // searching: the status row, then both devices
        assertEquals(3, adapter.getItemCount());
        adapter.setSearching(false);
        assertEquals(2, adapter.getItemCount());
        // The adapter reads the list it was given, so clearing that list changes the count without
        // any notify call.
        devices.clear();
        // nothing found: the not-found row
        assertEquals(1, adapter.getItemCount());
    }
}
