/*
 * Checks that StreamAdAdapter, set on a BaseQuickAdapter, inserts ad rows at the positions given
 * by the stream_ad config item. An ad row shows its content only after its load has run. The
 * config is loaded through AdTestConfig before the adapter is built and is reset after the test.
 */
package com.melnodex.oldboy.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdTestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StreamAdAdapterTest {

    @After
    public void tearDown() throws Exception {
        AdTestConfig.reset();
    }

    @Test
    public void streamAdRowsSitAtTheConfiguredPositions() throws Exception {
        // start=2 puts the first ad before data row 2, and interval=3 puts the next one after
        // three more data rows. With seven data rows that gives two ads, so 7 + 2 = 9 items, with
        // the ads at adapter positions 2 and 6.
        AdTestConfig.load("<item name=\"enable_melnodex_ad\" value=\"true\"/>"
                + "<item name=\"stream_ad\" enable=\"true\" src=\"tt\" tt_ad_id=\"9001\" start=\"2\" interval=\"3\" ad_valid_times=\"2\"/>");
        BaseQuickAdapter<String, BaseViewHolder> list = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_list_common_select, Arrays.asList("a", "b", "c", "d", "e", "f", "g")) {
            @Override
            protected void convert(BaseViewHolder helper, String item, int position) {
            }
        };
        list.setAdStyleAdapter(new StreamAdAdapter(false));

        // ads before data rows 2 and 5: a b AD c d e AD f g
        assertEquals(9, list.getItemCount());
        assertEquals(BaseQuickAdapter.AD_VIEW, list.getItemViewType(2));
        assertEquals(BaseQuickAdapter.AD_VIEW, list.getItemViewType(6));
        assertNotEquals(BaseQuickAdapter.AD_VIEW, list.getItemViewType(3));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseViewHolder row = list.createViewHolder(parent, BaseQuickAdapter.AD_VIEW);
        list.bindViewHolder(row, 2);
        // the first ask starts the load and the row stays collapsed
        assertEquals(View.GONE, row.getView(R.id.rl_content).getVisibility());
        // Idling the main looper lets the ad load started by the first bind finish. The second
        // bind of the same holder then finds the ad and shows its content and title.
        shadowOf(Looper.getMainLooper()).idle();

        list.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.getView(R.id.rl_content).getVisibility());
        assertEquals("占位广告，仅作展示", ((TextView) row.getView(R.id.item_title)).getText().toString());
    }
}
