/*
 * Wraps a subclass's content in a shared layout that can also hold a title header and a
 * play-control panel. The final onCreateView runs a fixed sequence: inflate the base layout,
 * register with the event bus, call onViewInit, build the header, build the play panel, then
 * insert the view from createContentView. Subclasses opt in by overriding getTitle, where a
 * non-empty title turns the header on, and hasPlayPanel, which also attaches a play observer in
 * onCreate and detaches it in onDestroy. The header buttons share one click listener, and each
 * ready hook runs only when its button is found.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.PlayObserver;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.ui.controller.PlayControlPanel;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.ui.widget.DuoImageView;

public abstract class BaseTitleFrg extends BaseFragment {
    protected DuoImageView leftButton;
    public TextView rightTextButton;
    protected DuoImageView rightButton;
    protected View headerLayout;
    private TextView titleView;
    private View rootView;
    public CommonBean commonBean;
    /**
     * Shared by the left, right and right-text header buttons set up in initHeader.
     */
    private View.OnClickListener clickListener = new TitleClickListener(this);

    private PlayObserver playObserver = new TitleFragmentCallback(this);
    PlayControlPanel playController = null;
    private LayoutInflater inflater = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            commonBean = CommonBean.getBeanFmBundle(bundle);
        }
        // hasPlayPanel must return the same value here and in onDestroy, or the observer is
        // attached without being detached, or the other way round.
        if (hasPlayPanel()) {
            MessageManager.getInstance().attachMessage(MessageID.OBSERVER_PLAY, playObserver);
        }
    }

    protected abstract View createContentView(ViewGroup parent);

    protected void onViewInit(View root) {
    }


    protected String getTitle() {
        return null;
    }

    protected void onLeftButtonReady() {
    }

    protected void onRightButtonReady() {
    }

    protected void onRightTextReady(){
    }

    protected void onShowHook() {
    }

    protected void onHideHook() {
    }

    private void initPlayPanel(View root) {
        if (!hasPlayPanel()) {
            return;
        }
        ViewStub vs = (ViewStub) root.findViewById(R.id.play_ctr_panel);
        vs.inflate();
        // INVISIBLE rather than GONE hides the placeholder while keeping its space in the layout.
        root.findViewById(R.id.play_ctr_panel_fake).setVisibility(View.INVISIBLE);
        playController = new PlayControlPanel();
        playController.bind(root);
    }

    private void attachContent() {
        View view = createContentView(contentPanel);
        // Index 0 puts the subclass view first in contentPanel, under any sibling drawn after it;
        // -1, -1 is MATCH_PARENT in both directions.
        contentPanel.addView(view, 0, new RelativeLayout.LayoutParams(-1, -1));
    }

    private RelativeLayout contentPanel = null;

    protected void initHeader(View root) {
        String title = getTitle();

        // With the default null title no header is inflated, so headerLayout, leftButton,
        // rightButton and rightTextButton stay null and no ready hook runs.
        if (StringUtils2.isEmpty(title)) {
            return;
        }

        ViewStub vs = (ViewStub) root.findViewById(R.id.header_layout_panel);
        vs.inflate();

        root.findViewById(R.id.header_layout_panel_fake).setVisibility(View.VISIBLE);

        headerLayout = root.findViewById(R.id.header_layout);
        titleView = (TextView) root.findViewById(R.id.tv_fragment_title);
        titleView.setText(title);
        leftButton = (DuoImageView) root.findViewById(R.id.iv_left_btn);
        // Each ready hook runs after its click listener is set, so a subclass can hide or restyle
        // the button there.
        if (leftButton != null) {
            leftButton.setOnClickListener(clickListener);
            onLeftButtonReady();
        }
        rightButton = (DuoImageView) root.findViewById(R.id.iv_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(clickListener);
            onRightButtonReady();
        }
        rightTextButton = (TextView) root.findViewById(R.id.tv_right_btn);
        if(rightTextButton != null){
            rightTextButton.setOnClickListener(clickListener);
            onRightTextReady();
        }
    }

    protected LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getHostActivity());
        }
        return inflater;
    }

    protected void goBack() {
        NavigationUtils.popFragment(getHostActivity());
    }

    protected boolean hasPlayPanel() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_title, container, false);

        // contentPanel must be found before attachContent runs, because it is passed to
        // createContentView as the parent.
        contentPanel = (RelativeLayout) root.findViewById(R.id.content_panel);
        // Registration follows the view: it happens once per created view and is undone in
        // onDestroyView, not in onDestroy.
        EventBusHelper.registerIfAbsent(this);
        onViewInit(root);
        initHeader(root);
        initPlayPanel(root);

        attachContent();
        rootView = root;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasPlayPanel()) {
            MessageManager.getInstance().detachMessage(MessageID.OBSERVER_PLAY, playObserver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
