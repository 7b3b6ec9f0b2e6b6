/*
 * Lists the files in the copy folder of an attached USB drive. After the activity is created,
 * loadUsbFiles searches the manager's current directory for USB_COPY_DIRECTORY_NAME, fills the
 * adapter, and sets the success or empty state. A ProgressEvent with progress 1 on the main thread
 * repeats that load. loadData only clears the adapter and resets pageIndex, and item clicks only
 * hide the keyboard.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.ProgressEvent;
import com.melnodex.oldboy.ui.adapter.RepertoryAdapter2;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.base.utils.DevUtils;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.github.mjdev.libaums.fs.UsbFile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsbCopyFragment extends LoadableFrg implements View.OnClickListener{
    private PullAndLoadListView listView;
    private RepertoryAdapter2 adapter2;

    @Override
    protected void loadData() {
        // Clears the list and resets the inherited pageIndex without reading the drive again.
        adapter2.clear();
        pageIndex = 0;
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View contentV = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        listView = (PullAndLoadListView)contentV.findViewById(R.id.content_lv);
        listView.setRefreshable(false);
        listView.setHasMore(false);
        adapter2 = new RepertoryAdapter2();
        listView.setAdapter(adapter2);
        // Item clicks come back to onClick below.
        adapter2.setOnItemClickListener(this);

        return contentV;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads once the activity exists, after createContentView2 has built the adapter.
        loadUsbFiles();
    }

    @Override
    protected String getTitle() {
        return "拷贝文件";
    }

    /**
     * Needs a ready device, permission and a non-null currentDir. Success calls
     * setState(STATE_SUCCESS) and returns. A failed check or any exception falls through to
     * setState(STATE_EMPTY).
     */
    private void loadUsbFiles() {
        if (UsbCopyManager.getInstance().isDeviceReady() && UsbCopyManager.getInstance().checkPermission()) {
            UsbFile currentDir = UsbCopyManager.getInstance().currentDir;
            if(currentDir != null) {
                try {
                    // Any exception here, such as a failed search or read, lands in the catch and
                    // ends in the empty state.
                    UsbFile[] usbFiles = currentDir.search(UsbCopyManager.USB_COPY_DIRECTORY_NAME).listFiles();
                    DebugLog.info(tag, "usbFiles len = " + usbFiles.length);
                    adapter2.replaceItems(usbFiles);

                    setState(STATE_SUCCESS);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setState(STATE_EMPTY);
    }

    @Override
    public void onClick(View v) {
        DevUtils.hideKeyboard(v.getContext(), v);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof ProgressEvent) {
            int progress = ((ProgressEvent) event).getProgress();
            // Only progress 1 reloads the file list; progress 0 and other values change nothing
            // here.
            if (progress == 0) {

            } else if (progress == 1) {
                loadUsbFiles();
            }
        }
    }
}
