/*
 * Shows a pageable list of video items in one of several modes (hot or new, artist, repertory, HD,
 * dance music). Static factories put an int mode code and other arguments in a Bundle, and
 * onViewInit reads them back. For modes that fetch, buildRequest picks an endpoint from the mode
 * and pageIndex, and parseResult stamps each parsed item with parent fields from commonBean and
 * with beanList's unique code, appends it, pushes the whole list to the adapter and advances
 * pageIndex. Repertory mode sends no request and fills the list in onActivityCreated from its
 * arguments. Load-more, pull-to-refresh and a matching StringEvent trigger further loads, while
 * per-row buttons and a download-all dialog pass items to DownloadManager2.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ResourceUtils;
import com.melnodex.ui.widget.LatestListView;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;
import com.melnodex.ui.widget.duodialog.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoListFrg extends LoadableFrg implements View.OnClickListener {

  /**
   * The code is what the factories store under LIST_TYPE_KEY. parse maps every code other than 1
   * to 5 to Unknown, including the 0 that Bundle.getInt returns for a missing key, and
   * buildRequest treats Unknown like the hot list.
   */
  private enum ListType {
    Unknown(0), LIST_HOT(1), LIST_ARTIST(2), LIST_REPERTORY(3), LIST_DH(4), LIST_DANCE_MUSIC(5);
    private int mCode = 0;

    ListType(int code) {
      mCode = code;
    }

    public static ListType parse(int code) {
      switch (code) {
        case 1:
          return LIST_HOT;
        case 2:
          return LIST_ARTIST;
        case 3:
          return LIST_REPERTORY;
        case 4:
          return LIST_DH;
        case 5:
          return LIST_DANCE_MUSIC;
        default:
          return Unknown;
      }
    }

    public int code() {
      return mCode;
    }
  }

  VideoListAdapter adapter;
  /**
   * Both are read only by the load-more footer, which falls back to commonBean.mName when either
   * is empty.
   */
  String searchKey;
  String searchSource;
  private PullAndLoadListView listView;
  private ListType listType = ListType.Unknown;
  private static final String LIST_TYPE_KEY = "list_type_key";
  private static final String LIST_TITLE_KEY = "list_title_key";

  private ArtistBean artistBean;
  private boolean isHot;
  private CategoryBean navBean;
  private ArrayList<CommonBean> repertoryList;
  /**
   * Accumulates every loaded page. Its unique code is stamped into each item and compared with
   * incoming StringEvent messages.
   */
  CommonBeanList beanList = new CommonBeanList();
  String title = "";
  boolean hasLoaded = false;

  @Override
  protected boolean isPreloaded() {
    // Returns false only for artist and dance music lists, and true for every other mode,
    // including Unknown.
    return listType != ListType.LIST_ARTIST && listType != ListType.LIST_DANCE_MUSIC;
  }

  @Override
  protected void loadData() {
    // Resets all paging state so the next request starts at page 0; parseResult calls this on a
    // refresh before it adds the new page.
    beanList.clear();
    adapter.clear();
    pageIndex = 0;
  }

  // Offers to download every listed item that is not downloaded yet.
  public void addContentView() {
    if (adapter == null) {
      return;
    }
    List<CommonBean> items = adapter.getItems();
    if (CollectionUtils.isEmpty(items)) {
      return;
    }
    // Counts the items whose mRid DownloadManager2 does not report as downloading: with 10 rows of
    // which 4 are downloading, num is 6 and the dialog says 6.
    int num = 0;
    for (CommonBean item : items) {
      if (!DownloadManager2.getInstance().isDownloading(item.mRid)) {
        num++;
      }
    }
    if (num == 0) {
      CustomToast.showShort("已全部添加");
      return;
    }
    // num changes inside the loop, so a final copy is needed before the anonymous dialog code can
    // use it.
    final int num1 = num;
    DuoDialogBuilder
        .create(getHostActivity(), R.id.common_dialog)
        .show("提示", String.format("确定要下载%s所有资源\n（下载%d个资源）", title, num1),
            new DuoDialogButton("确定", new OnDialogButtonClickListener() {
              @Override
              public void onClick() {
                // On confirm the whole beanList is handed over with the parent commonBean, every
                // waiting task is started and the rows redraw.
                DownloadManager2.getInstance().updateBeans(commonBean, beanList);
                DownloadManager2.getInstance().startAllWaitingTask();
                adapter.refresh();
              }
            }), new DuoDialogButton("取消", null));
  }

  @Override
  protected String getTitle() {
    // Only artist and dance music lists supply a title here; every other mode returns null.
    if (listType == ListType.LIST_ARTIST || listType == ListType.LIST_DANCE_MUSIC) {
      return title;
    }
    return null;
  }

  @Override
  protected void onRightButtonReady() {
    rightButton.setVisibility(View.VISIBLE);
    // The button is sized to its content, with a 10 dp right padding converted to pixels for the
    // current display.
    rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    rightButton.setPadding(0, 0, DensityUtils.dip2px(getHostActivity(), 10.0F), 0);
    rightButton.setImageDrawable(ResourceUtils.getDrawable(getHostActivity(), "icon_download_all"));
  }

  /**
   * Needs artistBean to be set, which holds in artist mode because newArtistInstance always stores
   * it.
   */
  private void addArtistHeader() {
    final View artistHeader = getInflater().inflate(R.layout.view_artist_header, null);
    ImageView icon = (ImageView) artistHeader.findViewById(R.id.artist_img);
    final TextView desp = (TextView) artistHeader.findViewById(R.id.artist_desp);
    desp.setText(artistBean.getDesp());
    ImageLoaderUtils.displayDefault(artistBean.getIcon(), icon);
    listView.addHeaderView(artistHeader);

    artistHeader.setOnClickListener(new View.OnClickListener() {

      int index = 0;

      @Override
      public void onClick(View v) {
        // The counter alternates the state: the first tap expands the description to 50 lines, the
        // second collapses it to 3, the third expands it again, and so on.
        if (index++ % 2 == 0) {
          desp.setMaxLines(50);
        } else {
          desp.setMaxLines(3);
        }
      }
    });
  }

  private void addLoadMoreFooter() {
    final View footer = getInflater().inflate(R.layout.view_video_load_more, null);
    View btn = footer.findViewById(R.id.btn_load_more);
    btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Without both a search key and a source, the search uses the parent item's name and
        // passes no source; otherwise it uses searchKey, and passes the source only in repertory
        // mode.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(searchSource)) {
          NavigationUtils.showMainFragmentNoAnim(SearchResultFrg.newInstance(commonBean.mName, null), "SearchResultFrg");
        } else {
          NavigationUtils.showMainFragmentNoAnim(SearchResultFrg.newInstance(searchKey,
              listType == ListType.LIST_REPERTORY ? searchSource : null), "SearchResultFrg");
        }
      }
    });
    listView.addFooterView(footer);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after createContentView2, so listView and adapter already exist when headers and
    // footers are added.
    if (listType == ListType.LIST_ARTIST) {
      addArtistHeader();
      addLoadMoreFooter();
    }
    if (listType == ListType.LIST_REPERTORY) {
      // Repertory mode never requests data, so it is marked successful at once, and refresh and
      // load-more are turned off.
      setState(STATE_SUCCESS);
      listView.setRefreshable(false);
      listView.setHasMore(false);
      if (repertoryList != null && repertoryList.size() > 0) {
        for (CommonBean bean : repertoryList) {
          // Each item gets the same parent fields and list code that parseResult sets on fetched
          // items, so downloads and events treat both kinds alike.
          bean.mPid = commonBean.mRid;
          bean.mPname = commonBean.mName;
          bean.mPPid = commonBean.mPid;
          bean.mPImgUrl = commonBean.mImgUrl;
          bean.mListUniqueCode = beanList.getUniqueCode();
          beanList.add(bean);
        }
        adapter.addItems(beanList);
      }
      addLoadMoreFooter();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.download_btn) {
      // The row index comes from the button's view, and a null item leaves the button unchanged.
      int index = ViewUtils.getPosition(view);
      CommonBean bean = adapter.getItem(index);
      if (bean != null) {
        DownloadManager2.getInstance().updateBean(commonBean, bean);
        Button button = (Button) view;
        // The button is relabelled and disabled so the same row cannot be queued twice from this
        // view.
        button.setText("已添加");
        view.setEnabled(false);
      }
    }
  }

  /**
   * Runs on the main thread, which attachContent needs because it updates views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @Override
  public void onMessageEvent(BaseEvent event) {
    if (event instanceof StringEvent) {
      StringEvent msgEvent = (StringEvent) event;
      String key = msgEvent.message;
      // Each item carries this code in mListUniqueCode, so an event posting an item's code loads
      // the next page of the list that item came from; any other string is ignored.
      if (beanList.getUniqueCode().equals(key)) {
        attachContent();
      }
    }
  }

  @Override
  protected void onShowHook() {
    // Both outcomes call addContentView, so the download-all dialog is offered each time the
    // screen shows, whether storage access was granted or not.
    PermissionHelper.requestStorageWithCheck(new PermissionHelper.PermissionCallback() {
      @Override
      public void onDenied(List<String> permissions, boolean shouldRetry) {
        addContentView();
      }

      @Override
      public void onGranted(List<String> permissions, boolean isAllGranted) {
        addContentView();
      }
    });
  }

  public static VideoListFrg newArtistInstance(CommonBean bean, ArtistBean artistBean,
      String searchKey, String searchSource) {
    VideoListFrg frg = new VideoListFrg();
    // Every factory starts from the parent bean's own Bundle and adds the mode code and a title;
    // the artist title is the artist's name.
    Bundle args = bean.toBundle();
    args.putInt(LIST_TYPE_KEY, ListType.LIST_ARTIST.code());
    args.putString(LIST_TITLE_KEY, artistBean.getName());
    args.putParcelable("artist_bean", artistBean);
    args.putString("search_key", searchKey);
    args.putString("search_source", searchSource);
    frg.setArguments(args);
    return frg;
  }

  public static VideoListFrg newHotInstance(CommonBean bean, boolean isHot) {
    VideoListFrg frg = new VideoListFrg();
    Bundle args = bean.toBundle();
    args.putInt(LIST_TYPE_KEY, ListType.LIST_HOT.code());
    // The title depends on the isHot flag, which buildRequest later passes on to select the
    // ordering.
    args.putString(LIST_TITLE_KEY, isHot ? "最热" : "最新");
    args.putBoolean("is_hot", isHot);
    frg.setArguments(args);
    return frg;
  }

  public static VideoListFrg newHdInstance(CommonBean bean, CategoryBean navBean) {
    VideoListFrg frg = new VideoListFrg();
    Bundle args = bean.toBundle();
    args.putInt(LIST_TYPE_KEY, ListType.LIST_DH.code());
    args.putString(LIST_TITLE_KEY, "高清");
    args.putParcelable("nav_bean", navBean);
    frg.setArguments(args);
    return frg;
  }

  public static VideoListFrg newDanceMusicInstance(CommonBean bean) {
    VideoListFrg frg = new VideoListFrg();
    Bundle args = bean.toBundle();
    args.putInt(LIST_TYPE_KEY, ListType.LIST_DANCE_MUSIC.code());
    // A dance bean without mDanceName gets a generic title instead of null.
    args.putString(LIST_TITLE_KEY, bean.mDanceName == null ? "舞曲" : bean.mDanceName);
    frg.setArguments(args);
    return frg;
  }

  public static VideoListFrg newRepertoryInstance(CommonBean bean,
      ArrayList<CommonBean> repertoryList, CategoryBean navBean, String searchKey,
      String searchSource) {
    VideoListFrg frg = new VideoListFrg();
    Bundle args = bean.toBundle();
    args.putInt(LIST_TYPE_KEY, ListType.LIST_REPERTORY.code());
    // navBean must not be null here, since its name becomes the title; the items travel in the
    // Bundle as a parcelable list.
    args.putString(LIST_TITLE_KEY, navBean.getName());
    args.putParcelable("nav_bean", navBean);
    args.putParcelableArrayList("repertory_list", repertoryList);
    args.putString("search_key", searchKey);
    args.putString("search_source", searchSource);
    frg.setArguments(args);
    return frg;
  }

  @Override
  protected void onViewInit(View view) {
    super.onViewInit(view);
    Bundle args = getArguments();
    if (args != null) {
      // Every key is read whatever the mode, and keys that mode does not set come back null or
      // false. This must run before buildRequest or onActivityCreated reads these fields.
      listType = ListType.parse(args.getInt(LIST_TYPE_KEY));
      title = args.getString(LIST_TITLE_KEY);
      artistBean = args.getParcelable("artist_bean");
      isHot = args.getBoolean("is_hot");
      navBean = args.getParcelable("nav_bean");
      repertoryList = args.getParcelableArrayList("repertory_list");
      searchKey = args.getString("search_key");
      searchSource = args.getString("search_source");
    }
  }

  @Override
  protected ApiRequest buildRequest(boolean refresh) {
    if (refresh) {
      // A refresh always asks for page 0; otherwise the current pageIndex is requested, and
      // parseResult advances it after each non-empty page.
      pageIndex = 0;
    }
    ApiRequest request = null;
    if (listType == ListType.LIST_ARTIST) {
      request = ApiUrls.getArtistVideos(artistBean.getArtistid(), pageIndex, pageSize);
    } else if (listType == ListType.LIST_REPERTORY) {
      // no request: the list comes with the arguments
    } else if (listType == ListType.LIST_DH) {
      request = ApiUrls.getCollVideo(commonBean.mRid, navBean.getId(), pageIndex, pageSize);
    } else if (listType == ListType.LIST_DANCE_MUSIC) {
      request = ApiUrls.getDanceDetail(commonBean.mDanceId, pageIndex, pageSize);
    } else {
      // Covers LIST_HOT and Unknown.
      request = ApiUrls.getCollection(commonBean.mRid, pageIndex, pageSize, isHot);
    }
    return request;
  }

  @Override
  protected int parseResult(JSONObject response, boolean refresh) {
    // Returns STATE_SUCCESS, or STATE_EMPTY when the adapter is left with no items.
    CommonBeanList list = CommonBeanListParser.getInstance().parseList(response, commonBean.mName);

    int result = STATE_SUCCESS;
    if (refresh) {
      // The old items are cleared first. An empty refresh result leaves the list empty, shows a
      // toast and returns STATE_EMPTY without paging.
      loadData();
      if (CollectionUtils.isEmpty(list)) {
        CustomToast.showShort("未获得更新数据");
        listView.finishRefresh(false);
        return STATE_EMPTY;
      } else {
        listView.finishRefresh(true);
      }
    }
    // Every item of a non-empty page is appended, so with 20 items already held and a page of 20,
    // beanList holds 40 and pageIndex goes from 1 to 2.
    if (list != null && list.size() > 0) {

      for (CommonBean tmpBean : list) {
        if (listType == ListType.LIST_DANCE_MUSIC) {
          // Only dance music items get this path prefix followed by the parent's name.
          tmpBean.mFrPath = "舞曲_" + commonBean.mName;
        }
        tmpBean.mPid = commonBean.mRid;
        tmpBean.mPname = commonBean.mName;
        tmpBean.mPPid = commonBean.mPid;
        tmpBean.mPImgUrl = commonBean.mImgUrl;
        tmpBean.mArea = list.getArea();
        tmpBean.mListUniqueCode = beanList.getUniqueCode();
        beanList.add(tmpBean);
      }
      beanList.setHasMore(list.HasMore());
      // The page's own has-more flag decides whether the list keeps offering load-more.
      listView.setHasMore(beanList.HasMore());
      adapter.setItems(beanList);
      // When a player screen is open, its playlist is replaced with the grown list so that it
      // includes the new page.
      if (VideoPlayActivity.Instance != null) {
        VideoPlayActivity.Instance.setPlaylist(beanList);
      }
      pageIndex++;
    }
    // A page that adds nothing leaves the state as success unless the adapter is still empty, for
    // example a first page that came back empty.
    if (adapter.isEmpty()) {

      result = STATE_EMPTY;
    }
    return result;
  }

  @Override
  protected void onRequestError(HttpResponse2 response, boolean refresh) {
    // Errors that arrive before the view exists are ignored. A failed refresh ends the refresh
    // indicator, while a failed page load only updates the header view.
    if (listView != null) {
      CustomToast.showShort("加载失败");
      if (refresh) {
        listView.finishRefresh(false);
      } else {
        listView.updateHeaderView();
      }
    }
  }

  @Override
  protected View createContentView2(ViewGroup container) {
    View view = getInflater().inflate(R.layout.fragment_common_listview, container, false);
    listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
    // Refresh is allowed from the start, but load-more stays off until a parsed page reports that
    // more items exist.
    listView.setRefreshable(true);
    listView.setHasMore(false);
    adapter = new VideoListAdapter(getActivity(), commonBean);
    // One ad-driven list style drops the row dividers.
    if (AdManager.getInstance().isVideoListTypeOne()) {
      listView.setDividerHeight(0);
    }
    // Row clicks come back to onClick, which acts only on the download button.
    adapter.setOnItemClickListener(this);
    listView.setAdapter(adapter);
    listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

      @Override
      public void onLoadMore() {
        attachContent();
      }

      @Override
      public void onYoukuSearchClick() {
      }
    });

    listView.setOnRefreshListener(new LatestListView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reload();
      }
    });

    return view;
  }
}
