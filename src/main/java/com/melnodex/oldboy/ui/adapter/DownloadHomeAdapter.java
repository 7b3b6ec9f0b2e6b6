/*
 * Feeds an expandable list whose groups are CommonBeanLists of download sets. A group header shows
 * the list title, and the group's single child row holds a non-scrolling grid of all the sets in
 * that group. Each child row owns one DownloadSetAdapter, which fills grid cells with name, cover
 * and a completed/total count. It also registers the cell holder as the set's change listener, so
 * counts refresh while the cell is shown. Tapping a cell opens a download detail fragment in the
 * main container. Layouts are inflated from MainActivity.Instance, which must exist before the
 * first row is built.
 */
package com.melnodex.oldboy.ui.adapter;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.mine.DownloadDetailFrg;
import com.melnodex.oldboy.ui.view.mine.DownloadDetailV2Frg;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.ui.widget.UnScrollGridView;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.List;
import java.util.Locale;

public class DownloadHomeAdapter extends BaseExpandableListAdapter {

    /**
     * Null until setGroups is called. getGroupCount then reports 0, so the list never reaches
     * groups.get on a null list.
     */
    private List<CommonBeanList> groups;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list reference and redraws. Later edits to that list show only after
     * another notifyDataSetChanged.
     */
    public void setGroups(List<CommonBeanList> items) {
        groups = items;
        notifyDataSetChanged();
    }

    public List<CommonBeanList> getGroups() {
        return groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildrenCount is always 1, so childPosition is 0 here. This returns the first set of
        // the group, not the whole group that the grid shows.
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildContainerHolder holder;
        // Each newly inflated container gets its own DownloadSetAdapter, wired as the grid's item
        // click handler and kept through the tag for reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.category_exp_item_container, null);
            holder = new ChildContainerHolder();
            holder.gridView = (UnScrollGridView) convertView.findViewById(R.id.category_exp_item_gv);
            holder.childAdapter = new DownloadSetAdapter();
            holder.gridView.setOnItemClickListener(holder.childAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ChildContainerHolder) convertView.getTag();
        }
        if (holder != null) {
            // A reused container may have shown another group. Setting the adapter again after
            // swapping items makes the grid rebuild its cells for this group.
            holder.childAdapter.setItems(groups.get(groupPosition));
            holder.gridView.setAdapter(holder.childAdapter);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the grid that holds all of its sets.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonBeanList item = groups.get(groupPosition);
        GroupHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.view_download_home_group_header, null);
            holder = new GroupHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A view without a holder tag yields null instead of a header.
        if (holder != null) {
            holder.titleView.setText(item.getTitle());
            return convertView;
        }
        return null;
    }

    protected LayoutInflater getInflater() {
        // Created on first use from MainActivity.Instance and reused afterwards.
        if (inflater == null) {
            inflater = LayoutInflater.from(MainActivity.Instance);
        }
        return inflater;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class DownloadSetAdapter extends ChildItemAdapter {

        @Override
        protected String bindItem(SetItemHolder holder, final CommonBean item) {
            holder.titleView.setText(item.mName);
            // A set with a negative mRid uses a bundled drawable. If getSetCoverRes has none and
            // returns -1, the cell keeps whatever image it last showed. Other ids load mImgUrl
            // with options built from default_dance_square_cover.
            if (item.mRid < 0) {
                int resId = getSetCoverRes(item.mRid);
                if (resId > 0) {
                    holder.imageView.setImageResource(resId);
                }
            } else {
                ImageLoaderUtils.displayWithOptions(item.mImgUrl, holder.imageView, ImageLoaderUtils.buildOptions(
                        R.drawable.default_dance_square_cover, 0));
            }
            // For example, a set with 3 of 5 items finished gets text ending in 3/5.
            String text = String.format(Locale.getDefault(), "已完成 %d/%d", item.mDloadedItemCount, item.mAllDloadItemCount);
            holder.tracksView.setText(text);
            // The holder is registered, so later count changes update this cell while the holder
            // is still bound to this item.
            holder.boundBean = item;
            item.setInfoChangedLisener(holder);
            // The name goes back to getView, which uses it as the cell's content description.
            return item.mName;
        }

        // Built-in download categories have negative ids and a bundled cover image.
        private int getSetCoverRes(int id) {
            switch (id) {
                case -15:
                    return R.drawable.default_community_video_set_cover;
                case -1:
                    return R.drawable.default_dance_set_cover;
                case -2:
                    return R.drawable.default_healthy_set_cover;
                case -3:
                    return R.drawable.default_opera_set_cover;
                case -13:
                    return R.drawable.default_wuqu_audio_set_cover;
                case -12:
                    return R.drawable.default_wuqu_video_set_cover;
                case -10:
                    return R.drawable.default_search_set_cover;
                default:
                    return -1;
            }
        }

    }

    /**
     * Base grid adapter. getView builds and caches the cell holder, leaves the filling to bindItem
     * and uses its returned text as the content description; onItemClick opens the detail page.
     * The base bindItem fills nothing and returns null, so only a subclass such as
     * DownloadSetAdapter produces visible content.
     */
    private class ChildItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private static final String logTag = "ChildItemAdapter";

        ChildItemAdapter() {

        }

        /**
         * Replaced through setItems each time the container is bound. While it is null the count
         * is 0.
         */
        private CommonBeanList items;

        protected String bindItem(SetItemHolder holder, final CommonBean item) {
            return null;
        }

        public void setItems(CommonBeanList list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; onItemClick reads the bean from items directly.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_download_set, parent, false);
                SetItemHolder holder = new SetItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.tracksView = (TextView) convertView.findViewById(R.id.item_tracks);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
                holder.typeIconView = (ImageView) convertView.findViewById(R.id.item_type_icon);
                convertView.setTag(holder);
            }
            // The holder is read from the tag for both new and recycled cells, so the same path
            // binds either.
            SetItemHolder vHolder = (SetItemHolder) convertView.getTag();
            if (vHolder != null) {
                CommonBean item = items.get(position);
                if (item != null) {
                    String text = bindItem(vHolder, item);
                    // A null or empty name leaves any earlier description on a recycled cell in
                    // place.
                    if (!StringUtils2.isEmpty(text))
                        convertView.setContentDescription(text);
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click within 200 ms of the previous one under the same throttle key is dropped,
            // which stops rapid taps from pushing several detail pages.
            if (ClickThrottle.canClick(logTag, 200L)) {
                CommonBean item = items.get(position);
                if (item != null) {
                    // An exact, case-sensitive manufacturer match picks DownloadDetailFrg for two
                    // brands and DownloadDetailV2Frg for every other device. Both fragments
                    // receive the set as a Bundle and are shown in app_child_layout.
                    if (Build.MANUFACTURER.equals("vivo") || Build.MANUFACTURER.equals("OPPO")) {
                        Fragment frg = new DownloadDetailFrg();
                        frg.setArguments(item.toBundle());
                        NavigationUtils.showInMainContainer(R.id.app_child_layout, frg);
                    } else {
                        Fragment frg = new DownloadDetailV2Frg();
                        frg.setArguments(item.toBundle());
                        NavigationUtils.showInMainContainer(R.id.app_child_layout, frg);
                    }
                } else {
                    DebugLog.debug(logTag, "不能转换成书籍");
                }
            }
        }
    }

    /**
     * Cell holder that also serves as the set's InfoChangedListener. boundBean records which set
     * the cell currently shows.
     */
    class SetItemHolder implements CommonBean.InfoChangedListener {
        public TextView titleView;
        public TextView tracksView;
        private ImageView imageView;
        private ImageView typeIconView;
        private CommonBean boundBean;

        @Override
        public void onInfoChanged(final CommonBean bean) {
            // The text update is posted through MessageManager.asyncRun instead of being applied
            // inside the callback.
            MessageManager.getInstance().asyncRun(new MessageManager.Runner() {

                @Override
                public void call() {
                    String text = String.format(Locale.getDefault(), "已完成 %d/%d", bean.mDloadedItemCount, bean.mAllDloadItemCount);
                    // The identity check runs when the posted task runs. It drops updates from a
                    // set this cell no longer shows, for example after the holder was rebound to
                    // another set in the grid.
                    if (tracksView != null && bean == boundBean) {
                        tracksView.setText(text);
                        tracksView.invalidate();
                    }
                }
            });
        }
    }

    /**
     * Tag of a child container: the grid plus the adapter that stays with it across reuse.
     */
    class ChildContainerHolder {
        public UnScrollGridView gridView;
        public ChildItemAdapter childAdapter;
    }

    class GroupHolder {
        public TextView titleView;
    }

}
