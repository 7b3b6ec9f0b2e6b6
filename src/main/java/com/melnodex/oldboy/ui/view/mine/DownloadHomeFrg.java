/*
 * Shows downloaded items as an expandable list grouped by category. buildGroups asks
 * DownloadManager2 for each category's collections, counts each collection's completed items, and
 * keeps only non-empty collections and groups. loadNextPage hands the result to
 * DownloadHomeAdapter or switches to the empty state. createContentView2 has to run before
 * loading, because it creates the adapter and list view and attaches the download observer that
 * onDestroy detaches. On queue changes the observer rebuilds the groups, then either patches
 * per-item counts in place or refreshes the page.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.ui.adapter.DownloadHomeAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.utils.ListScrollListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadHomeFrg extends LoadableFrg {

  private ExpandableListView expandableListView;
  private DownloadHomeAdapter adapter;

  /**
   * Kept in a field so the instance attached in createContentView2 is the same one detached in
   * onDestroy.
   */
  private DownloadListener2 downloadObserver = new DownloadObserver();

  /**
   * 按分类构建下载列表，分组顺序取决于当前应用版本。
   */
  private List<CommonBeanList> buildGroups() {
    final List<CommonBeanList> groups = new ArrayList<>();
    String appFlavor = AppFlavor.getFlavor();
    // The flavor decides only which of the first three categories appear and in what order. The
    // two trailing groups are added for every flavor.
    switch (appFlavor) {
      case "oldboy":
        addGroup(groups, "广场舞", 1);
        addGroup(groups, "健康养生", 2);
        addGroup(groups, "戏曲红歌", 3);
        break;
      case "taiji":
        addGroup(groups, "太极", 2);
        addGroup(groups, "广场舞", 1);
        addGroup(groups, "戏曲红歌", 3);
        break;
      case "opera":
        addGroup(groups, "戏曲红歌", 3);
        addGroup(groups, "广场舞", 1);
        addGroup(groups, "健康养生", 2);
        break;
      // An unknown flavor gets only the two trailing groups.
      default:
        break;
    }
    addGroup(groups, "舞曲", 6);
    addGroup(groups, "其它", 4);
    return groups;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
  }

  @Override
  protected void loadNextPage() {
    // Each load builds the full group list from DownloadManager2 again rather than fetching a
    // further page.
    List<CommonBeanList> groups = buildGroups();
    if (groups.size() > 0) {
      setState(STATE_SUCCESS);
      adapter.setGroups(groups);
      // Every group starts expanded.
      for (int i = 0; i < adapter.getGroupCount(); i++) {
        expandableListView.expandGroup(i);
      }
    } else {
      setState(STATE_EMPTY);
    }
  }

  private void addGroup(final List<CommonBeanList> groups, String title, int type) {
    CommonBeanList group = new CommonBeanList();
    group.setTitle(title);
    // The first lookup by category type yields collections. Each collection's mRid is then used
    // for a second lookup that yields its items.
    List<CommonBean> tmpLv1 = DownloadManager2.getInstance().getDownloadBeans(type);
    if (tmpLv1 != null) {
      for (CommonBean tmpChannel : tmpLv1) {
        // The counts, path and name below are set on the bean rebuilt from tmpChannel's bundle,
        // not on tmpChannel itself.
        CommonBean aiChannel = CommonBean.getBeanFmBundle(tmpChannel.toBundle());
        List<CommonBean> tmpLv2 = DownloadManager2.getInstance().getDownloadBeans(aiChannel.mRid);
        // Collections without items are dropped, which can leave the whole group empty.
        if (tmpLv2 == null || tmpLv2.size() == 0) {
          continue;
        }
        // Example: three items with one COMPELETED give mDloadedItemCount 1 and mAllDloadItemCount
        // 3.
        aiChannel.mDloadedItemCount = 0;
        for (CommonBean tmpLv2Item : tmpLv2) {
          if (tmpLv2Item.mDownloadState == DownloadState.COMPELETED) {
            aiChannel.mDloadedItemCount++;
          }
        }
        aiChannel.mAllDloadItemCount = tmpLv2.size();
        aiChannel.mFrPath = "download_" + title;
        if ("默认集合".equals(aiChannel.mName)) {
          aiChannel.mName = "默认合集";
        }
        // Each negative-rid collection is inserted at index 0, so several of them end up in
        // reverse order. For example, rids 5, -1, -2 become -2, -1, 5.
        if (aiChannel.mRid < 0) {
          // rid 为负的合集排在最前面
          group.add(0, aiChannel);
        } else {
          group.add(aiChannel);
        }
      }
    }
    // Empty groups are left out, so fewer groups than categories tried may be returned.
    if (group.size() > 0) {
      groups.add(group);
    }
  }

  @Override
  protected View createContentView2(ViewGroup parent) {
    View contentView = getInflater().inflate(R.layout.fragment_download_home, parent, false);
    expandableListView = contentView.findViewById(R.id.content_explv);

    adapter = new DownloadHomeAdapter();
    expandableListView.setAdapter(adapter);
    expandableListView.setOnScrollListener(new ListScrollListener());
    expandableListView.setOnGroupClickListener(new DownloadHomeGroupClickListener(this));

    // Attached when the view is created; onDestroy detaches the same observer.
    MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
    return contentView;
  }

  private View createHeaderView() {
    LayoutInflater inflater = getHostActivity().getLayoutInflater();
    return inflater.inflate(R.layout.view_down_header, null);
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected String getTitle() {
    return "我的下载";
  }

  @Override
  protected int getEmptyIconRes() {
    return R.drawable.empty_dload_list;
  }

  @Override
  protected String getEmptyText() {
    return "您还没有下载内容";
  }

  private class DownloadObserver extends EmptyDownloadListener {
    /**
     * Rebuilds the groups and compares them with the adapter's by position. Any difference in
     * group count or group size, or any null entry, leads to a full refresh.
     */
    @Override
    public void onQueueChanged(int totalCount, int unfinishedCount) {
      // 再次判断adapter中item是否发生变化，优化刷新
      List<CommonBeanList> oldList = adapter.getGroups();
      List<CommonBeanList> newList = buildGroups();
      if (oldList == null || newList == null || oldList.size() != newList.size()) {
        refresh();
        return;
      }
      boolean hasChange = false;
      for (int i = 0; i < oldList.size(); i++) {
        CommonBeanList oldGroupList = oldList.get(i);
        CommonBeanList newGroupList = newList.get(i);
        if (oldGroupList == null || newGroupList == null || oldGroupList.size() != newGroupList.size()) {
          refresh();
          return;
        }
        for (int j = 0; j < oldGroupList.size(); j++) {
          CommonBean oldChild = oldGroupList.get(j);
          CommonBean newChild = newGroupList.get(j);
          if (oldChild == null || newChild == null) {
            refresh();
            return;
          }
          boolean deepChanged = oldChild.mAllDloadItemCount != newChild.mAllDloadItemCount
                  || oldChild.mDloadedItemCount != newChild.mDloadedItemCount;
          // Changed counts are copied onto the bean the adapter already holds, so that item's
          // listener can update just its own row.
          if (deepChanged) {
            oldChild.mAllDloadItemCount = newChild.mAllDloadItemCount;
            oldChild.mDloadedItemCount = newChild.mDloadedItemCount;
            CommonBean.InfoChangedListener listener = oldChild.mInfoListener;
            if (listener != null) {
              listener.onInfoChanged(oldChild);
              hasChange = true;
            }
          }
        }
      }
      // hasChange becomes true only when a listener ran. So a full refresh also happens when no
      // count changed at all, or when the changed items had no listener.
      if (!hasChange) {
        // 没有条目通过监听器单独更新时，全量刷新
        refresh();
      }
    }

    @Override
    public void onTaskRemoved(int id) {
      refresh();
    }
  }
}
