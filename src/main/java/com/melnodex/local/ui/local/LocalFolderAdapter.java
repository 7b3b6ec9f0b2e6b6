/*
 * Binds a list of folder paths to RecyclerView rows, each showing a folder label, the number of
 * items in that folder and a thumbnail of its first item. The paths list sets row order and count,
 * and the map keyed by path supplies each folder's items. Both are stored as the references passed
 * in, so a caller's later changes appear on the next bind. Partial rebinds tagged with one of the
 * two payload strings refresh only the count or only the thumbnail. Row clicks go to an
 * AdapterView.OnItemClickListener.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.image.ImageLoader;
import com.melnodex.common.util.BitmapUtil;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.local.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalFolderAdapter extends RecyclerView.Adapter<LocalFolderAdapter.FolderViewHolder> {
    /**
     * Payload tags for partial rebinds; only the first payload is compared to them, via
     * StringUtils2.equalsTrimmedIgnoreCase.
     */
    static final String PAYLOAD_NOTIFY_COUNT = "payloads_notify_count";
    static final String PAYLOAD_DATA_CHANGED = "payloads_data_changed";
    private Context context;
    private ArrayList<String> paths;
    private AdapterView.OnItemClickListener itemClickListener;
    private Map<String, ArrayList<LiveData<LocalData>>> folderItems;

    LocalFolderAdapter(Context context, ArrayList<String> paths, Map<String, ArrayList<LiveData<LocalData>>> folderItems) {
        this.context = context;
        this.paths = paths;
        this.folderItems = folderItems;
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null paths list yields zero rows, so no bind runs.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads this is a full bind: RecyclerView's default implementation forwards
            // to the two-argument onBindViewHolder below.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is examined, and it must be a String because it is cast
            // before comparison.
            if (StringUtils2.equalsTrimmedIgnoreCase((String) payloads.get(0), PAYLOAD_NOTIFY_COUNT)) {
                String path;
                if (paths != null && folderItems != null) {
                    path = paths.get(position);
                    List<LiveData<LocalData>> items = folderItems.get(path);
                    // If the path has no item list, the row keeps whatever count it showed before.
                    if (items != null) holder.countView.setText(String.valueOf(items.size()));
                }
            } else if (StringUtils2.equalsTrimmedIgnoreCase((String) payloads.get(0), PAYLOAD_DATA_CHANGED)) {
                String path;
                if (paths != null && folderItems != null) {
                    path = paths.get(position);
                    List<LiveData<LocalData>> items = folderItems.get(path);
                    // The thumbnail comes from the first item's current LiveData value; it is
                    // skipped when the list is empty, its first entry is null or no value has been
                    // posted yet.
                    if (items != null && items.size() != 0 && items.get(0) != null) {
                        LocalData d = items.get(0).getValue();
                        if (d != null) {
                            int[] size = BitmapUtil.getImageSize(d.getThumb(), 90000);
                            // The first two entries returned by BitmapUtil.getImageSize are passed
                            // as the loader's size option.
                            ImageLoader.load(context, d.getThumb(), holder.icon, ImageLoader.Options.create().useDefaults().size(size[0], size[1]));
                        }
                    }
                }
            }

        }
    }


    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.local_item_local_folder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        // Returning here skips setting a click listener, so a recycled row keeps any listener from
        // an earlier bind.
        if (paths == null || folderItems == null) return;
        // Both the listener field and holder.getLayoutPosition() are read at click time, so a
        // listener set later or a row that has moved still reports correctly; the parent argument
        // is null and the view id fills the id argument.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, holder.getLayoutPosition(), v.getId());
            }
        });
        String path = paths.get(position);
        List<LiveData<LocalData>> items = folderItems.get(path);
        if (items == null) return;
        // Known directories are matched by substring and given fixed labels; the first matching
        // branch wins.
        if (path.contains("Android/data/com.smile.gifmaker/cache/.video_cache")) {
            holder.nameView.setText("快手");
        } else if (path.contains("Android/data/com.smile.gifmaker/cache/.awesome_cache")) {
            holder.nameView.setText("快手");
        } else if (path.contains("Android/data/com.ss.android.ugc.live/cache/video")) {
            holder.nameView.setText("火山小视频");
        } else if (path.contains("Android/data/com.ss.android.ugc.aweme/cache/cache")) {
            holder.nameView.setText("抖音");
        } else if (path.contains("Android/data/cn.xiaochuankeji.tieba/cache/video-cache")) {
            holder.nameView.setText("最右");
        } else if (path.contains("CCDownload")) {
            holder.nameView.setText("糖豆");
        } else if (path.contains("Android/data/com.ss.android.article.video/files/ttvideo_offline")) {
            holder.nameView.setText("西瓜视频");
        } else if (path.contains("Android/data/com.ss.android.article.video/cache/mediattmp")) {
            holder.nameView.setText("西瓜视频");
        } else {
            // Other paths show their last segment: "/sdcard/DCIM/Camera" gives "Camera",
            // "/sdcard/DCIM/" gives "DCIM" because split drops trailing empty strings, and "/"
            // splits to an empty array, hence the empty label.
            String[] sp = path.split("/");
            if (sp.length <= 0) {
                holder.nameView.setText("");
            } else {
                holder.nameView.setText(sp[sp.length - 1]);
            }
        }

        holder.countView.setText(String.valueOf(items.size()));
        // Unlike the payload path, this requires every list in the map to be non-empty with a
        // non-null first entry.
        LocalData d = items.get(0).getValue();
        if (d != null) {
            int[] size = BitmapUtil.getImageSize(d.getThumb(), 90000);
            ImageLoader.load(context, d.getThumb(), holder.icon, ImageLoader.Options.create().useDefaults().size(size[0], size[1]));
        }
    }

    /**
     * Inner class holding the three row views looked up once when the row is created.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView nameView;
        ImageView icon;

        FolderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.folder_icon_iv);
            nameView = itemView.findViewById(R.id.folder_tv);
            countView = itemView.findViewById(R.id.base_folder_tv);
        }
    }
}
