/*
 * Runs the search screen: an input box with a clear button, and a child container that swaps
 * between a hot-keyword panel and one reused result panel. A tap on a hot keyword or on the search
 * button goes through showSearchResult, which creates the result panel once and afterwards only
 * shows it and hands it the new keyword. switchFragment keeps currentFragment as the panel on
 * screen. Both back paths read it to return to the hot panel before leaving: the back check
 * registered with the main controller and the left title button. The search button also accepts a
 * few command strings that change runtime or test settings instead of searching.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.FlagEvent;
import com.melnodex.oldboy.test.ConfigTestActivity;
import com.melnodex.oldboy.ui.base.BaseFragment;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.controller.MainController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.utils.ViewHolder;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class SearchFrg extends BaseTitleFrg implements View.OnClickListener {
    /**
     * Null until the first switchFragment, which takes the child manager, so the panels live and
     * go with this fragment.
     */
    private FragmentManager mFragmentManager = null;
    /**
     * The panel last passed to switchFragment, null until the first switch; it is compared by
     * identity with hotFragment to decide whether back returns to the hot panel.
     */
    Fragment currentFragment = null;
    /**
     * createContentView always replaces this with a hot panel chosen by build flavor, so the
     * instance created here is not the one shown.
     */
    BaseFragment hotFragment = new SearchHotDanceFrg();
    AutoCompleteTextView searchInput = null;
    private boolean focusPending = false;
    /**
     * Trimmed text of the last search started from the search button; showHotFragment clears it,
     * so the same word is searched again after a return to the hot panel.
     */
    String lastQuery = "";
    /**
     * Static, so it keeps counting across instances; it prefixes every child tag, so tags from an
     * earlier view creation are not matched.
     */
    private static int viewCreateCount = 0;
    List<String> suggestions;
    private ArrayAdapter<String> suggestionAdapter;
    private ImageView clearButton;
    /**
     * the search result list
     */
    private SearchResultFrg resultFrg;
    private String[] searchHints = null;

    /**
     * Maps lowercase romanized keys to the names shown in the toast for the area command typed
     * into the search box; the map is built anew on each lookup.
     */
    private HashMap buildProvinceMap() {
        HashMap pmp = new HashMap<String, String>();
        pmp.put("heilongjiang", "黑龙江");
        pmp.put("jilin", "吉林");
        pmp.put("liaoning", "辽宁");
        pmp.put("beijing", "北京");
        pmp.put("tianjin", "天津");
        pmp.put("hebei", "河北");
        pmp.put("henan", "河南");
        pmp.put("shandong", "山东");
        pmp.put("shanxi", "山西");
        pmp.put("shanxi2", "陕西");
        pmp.put("shanghai", "上海");
        pmp.put("jiangsu", "江苏");
        pmp.put("zhejiang", "浙江");
        pmp.put("anhui", "安徽");
        pmp.put("jiangxi", "江西");
        pmp.put("hubei", "湖北");
        pmp.put("hunan", "湖南");
        pmp.put("guangdong", "广东");
        pmp.put("guangxi", "广西");
        pmp.put("hainan", "海南");
        pmp.put("fujian", "福建");
        pmp.put("chongqing", "重庆");
        pmp.put("sichuan", "四川");
        pmp.put("guizhou", "贵州");
        pmp.put("yunnan", "云南");
        pmp.put("xinjiang", "新疆");
        pmp.put("xizang", "西藏");
        pmp.put("qinghai", "青海");
        pmp.put("gansu", "甘肃");
        pmp.put("ningxia", "宁夏");
        pmp.put("neimenggu", "内蒙古");
        pmp.put("xianggang", "香港");
        pmp.put("aomen", "澳门");
        pmp.put("taiwan", "台湾");
        pmp.put("haiwai", "海外");
        return pmp;
    }

    ViewHolder holder;

    /**
     * Registered with the main controller in createContentView and cleared in onDestroyView; it
     * applies the same rule as SearchBackHandler.
     */
    private MainController.ExitCheck backListener = new MainController.ExitCheck() {

        // back key
        @Override
        public boolean canExit() {

            if ((null != currentFragment) && (currentFragment != hotFragment)) {
                showHotFragment();
                return true;
            }

            return false;
        }
    };

    /**
     * Needs searchInput, so it may only run after initViews; the empty text also fires the
     * watcher, which hides the clear button.
     */
    final void showHotFragment() {
        switchFragment(hotFragment);
        lastQuery = "";
        searchInput.setText("");
    }

    @Override
    protected View createContentView(ViewGroup container) {
        // Bumped before any switch, so tags made during this view creation differ from earlier
        // ones; for example, the second creation tags the result panel with "2" followed by its
        // class name.
        viewCreateCount++;

        View v = getInflater().inflate(R.layout.fragment_search, container, false);
        holder = new ViewHolder(v);
        // Must run before the panels are chosen below, since showHotFragment and showSearchResult
        // write to searchInput.
        initViews();
        holder.findView(R.id.iv_left_btn).setOnClickListener(this);
        holder.findView(R.id.iv_right_btn).setOnClickListener(this);

        // The preview build shows the tabbed hot panel and other builds show the plain keyword
        // list; taps from either reach hotKeyListener.
        if (AppFlavor.isPreviewBuild()) {
            hotFragment = new SearchHotDanceFrg();
            ((SearchHotDanceFrg) hotFragment).setKeyListener(hotKeyListener);
        } else {
            hotFragment = new SearchHotKeyFrg();
            ((SearchHotKeyFrg) hotFragment).setListener(hotKeyListener);
        }

        // A bean with a name opens straight on its results with the "def_rec" path; otherwise the
        // screen starts on the hot panel.
        if (null != commonBean && !StringUtils2.isEmpty(commonBean.mName)) {
            showSearchResult(commonBean.mName, "def_rec");
        } else {
            showHotFragment();
        }

        onViewsReady();

        // Hooks backListener into the main controller's back handling until onDestroyView clears
        // it.
        MainActivity.Instance.controller.setExitCheck(backListener);

        return v;
    }


    private void onViewsReady() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The back check goes with the view that registered it.
        if (MainActivity.Instance != null) {
            MainActivity.Instance.controller.clearExitCheck();
        }
    }

    /**
     * Fills the box with the tapped keyword and makes the box unfocusable so the keyboard stays
     * down; a tap on the box itself undoes that in onClick. lastQuery is not updated here.
     */
    private SearchHotKeyFrg.OnKeyClickListener hotKeyListener = new SearchHotKeyFrg.OnKeyClickListener() {
        @Override
        public void onKeyClick(String keywords) {
            DevUtils.hideKeyboard(getActivity(), searchInput);
            searchInput.setText(keywords);
            searchInput.clearFocus();
            searchInput.setSelected(false);
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);

            String url = AppFlavor.withFlavorSuffix("input");
            showSearchResult(keywords, url);
        }
    };

    /**
     * The first call creates the result panel with the keyword and path in its arguments; later
     * calls reuse it and restart its search through searchWith, so one result panel serves the
     * whole view.
     */
    void showSearchResult(String keyword, String url) {
        // 没有切换过fragment
        if (resultFrg == null) {
            CommonBean commonBean = new CommonBean();
            commonBean.mName = keyword;
            commonBean.mFrPath = url;

            resultFrg = new SearchResultFrg();
            resultFrg.setArguments(commonBean.toBundle());
            switchFragment(resultFrg);

        } else {
            // 已经是搜索页面就只修改关键字
            switchFragment(resultFrg);
            resultFrg.searchWith(keyword, url);
        }
    }

    /**
     * Hides the current panel, then either adds the target under its tag or shows it if a fragment
     * with that tag exists or the target is already added. Passing the current panel only shows it
     * again. commitAllowingStateLoss lets the switch go through even after state was saved, at the
     * cost of it being lost on restore.
     */
    public void switchFragment(Fragment targetFragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }

        FragmentTransaction fTransaction = mFragmentManager
                .beginTransaction();
        if (currentFragment != targetFragment) {
            String name = viewCreateCount + targetFragment.getClass().getName();
            if (currentFragment != null) {
                fTransaction.hide(currentFragment);
            }

            if (mFragmentManager.findFragmentByTag(name) == null && !targetFragment.isAdded()) {
                fTransaction.add(R.id.fragment_container, targetFragment, name);
            } else {
                fTransaction.show(targetFragment);
            }

        } else {
            fTransaction.show(currentFragment);
        }
        fTransaction.commitAllowingStateLoss();
        // Set as soon as the commit is queued, not when it runs, so callers see the target at
        // once.
        currentFragment = targetFragment;
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        // Both callbacks refresh the clear button, so it tracks every edit, including setText from
        // code.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateClearVisibility(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility(s);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            // restart textwatcher detect when the textviedw item clicked
            searchInput.removeTextChangedListener(inputWatcher);
            searchInput.addTextChangedListener(inputWatcher);
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the button follows the text; on losing focus it is hidden only when
            // the box is empty, and then as INVISIBLE rather than GONE.
            if (hasFocus == true) {
                updateClearVisibility(searchInput.getText());
            } else {
                if (searchInput.getText() == null
                        || "".equals(searchInput.getText().toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

        }
    };

    private void initViews() {
        searchInput = (AutoCompleteTextView) holder.findView(R.id.search_input_edit);

        searchInput.setOnItemClickListener(itemClickListener);
        searchInput.setOnFocusChangeListener(focusListener);
        searchInput.setThreshold(0);
        searchInput.addTextChangedListener(inputWatcher);

        searchInput.setOnClickListener(this);

        clearButton = (ImageView) holder.findView(R.id.search_clear_btn);
        clearButton.setOnClickListener(this);
        // A bean whose path is "push" prefills the box with its name and skips the focus request;
        // otherwise a pending focus request is served once and its flag is cleared.
        if (commonBean != null && commonBean.mFrPath.equals("push")) {
            String inputString = commonBean.mName;
            searchInput.setText(inputString);
        } else if (focusPending) {
            focusPending = false;
            searchInput.requestFocus();
            sendViewMessage(0, searchInput);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_input_edit:
                // A hot-keyword tap made the box unfocusable; a tap on it makes it editable again.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                // The drop-down opens only when suggestions hold entries; any exception from
                // showDropDown is swallowed.
                if (suggestions != null && suggestions.size() != 0) {
                    try {
                        searchInput.showDropDown();
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.iv_right_btn: {
                DevUtils.hideKeyboard(getActivity(), v);
                // Without a network only a toast is shown and nothing is searched.
                if (!NetworkUtils.isNetworkAvailable()) {
                    CustomToast.showShort(AppConstants.TipMessages.TIP_SEARCH_NONETWORK);
                    break;
                }

                final StringBuilder builder = new StringBuilder();
                if (null != searchInput.getText()
                        && !searchInput.getText().toString().trim().equals("")) {
                    final String inputString = searchInput.getText().toString().trim();
                    // The prefix test is case-sensitive, while the commands below ignore case.
                    // Only the piece after the first "@" counts: "xqddlist@" splits into one piece
                    // and returns with no change, and "xqddlist@henan@x" uses "henan".
                    if (inputString.startsWith("xqddlist@")) {
                        String[] strs = inputString.split("@");
                        if (strs.length < 2)
                            return;
                        if (strs[1].equalsIgnoreCase("cancel")) {
                            AppRuntimeState.eggArea = "";
                            CustomToast.showLong("戏曲地区彩蛋已取消");
                        } else {
                            AppRuntimeState.eggArea = strs[1];
                            try {
                                // The area is stored before the lookup; only a key found in the
                                // map produces a toast.
                                Object obj = buildProvinceMap().get(strs[1]);
                                String area = obj.toString();
                                if (!StringUtils2.isEmpty(area)) {
                                    builder.append("戏曲地区彩蛋已切换到").append(area);
                                    CustomToast.showLong(builder.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    // Each test-mode switch saves the new state in the preferences, then posts a
                    // FlagEvent carrying it.
                    if (inputString.equalsIgnoreCase("*#06#opentest")) {
                        AppPrefs.setTestMode(true);
                        EventBusHelper.post(new FlagEvent(true));
                        CustomToast.showLong("测试环境已开启");
                        return;
                    }
                    if (inputString.equalsIgnoreCase("*#06#testconfig")) {
                        ConfigTestActivity.start(getHostActivity());
                        return;
                    }
                    if (inputString.equalsIgnoreCase("*#06#closetest")) {
                        AppPrefs.setTestMode(false);
                        EventBusHelper.post(new FlagEvent(false));
                        CustomToast.showLong("测试环境已关闭");
                        return;
                    }
                    // A search counts as repeated only while the result panel shows and the
                    // trimmed text equals lastQuery ignoring case: with lastQuery "Dance", typing
                    // " dance " does nothing.
                    boolean repeat = false;
                    if (currentFragment instanceof SearchResultFrg && inputString.equalsIgnoreCase(lastQuery.trim())) {
                        repeat = true;
                    }

                    if (!repeat) {
                        // The path suffix base differs by flavor, and lastQuery changes only when
                        // a search actually starts.
                        if (AppFlavor.isOldboy()) {
                            showSearchResult(inputString, AppFlavor.withFlavorSuffix("search_input"));
                        } else {
                            showSearchResult(inputString, AppFlavor.withFlavorSuffix("input"));
                        }
                        lastQuery = inputString;
                    }

                } else {
                    CustomToast.showShort(AppConstants.TipMessages.TIP_SEARCH_TIP);
                }
                break;
            }
            case R.id.search_clear_btn: // clear data of AutoTextCompleteView
                searchInput.setText("");
                break;
            case R.id.iv_left_btn: {
                // Same rule as the back key: leave the result panel first, and pop this fragment
                // only from the hot panel.
                if (currentFragment != null && currentFragment != hotFragment) {
                    showHotFragment();
                    break;
                }

                NavigationUtils.popFragment(getHostActivity());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both overloads share one rule: any text shows and enables the button, and empty text hides
     * it as GONE and makes it unclickable.
     */
    void updateClearVisibility(Editable s) {
        setClearButtonVisible(s.length() > 0);
    }

    void updateClearVisibility(CharSequence s) {
        setClearButtonVisible(s.length() > 0);
    }

    private void setClearButtonVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setClickable(true);
        } else {
            clearButton.setVisibility(View.GONE);
            clearButton.setClickable(false);
        }
    }

}
