/*
 * Binds a list of posts into multi-layout list rows, choosing the layout from each post's item
 * type and filling the author header, follow button, tags, text, counters, review status and up to
 * nine media thumbnails. The full bind happens in convert, which hands out small listener classes
 * configured with the row's post. onBindViewHolder catches string payloads first and refreshes
 * only the counters or follow button that changed. Flags set in the constructor and setters are
 * copied into those listeners at bind time, so a flag change reaches rows only when they are bound
 * again. The praise and diss counts depend on PraiseController's record of recent votes, and
 * binding may raise a zero count to one on the bean itself.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.dialog.DDAlertDialog;
import com.melnodex.oldboy.popup.BottomPopupWindow;
import com.melnodex.oldboy.ui.widget.DismissablePopup;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.controller.AttentionController;
import com.melnodex.oldboy.ui.controller.DateFormatter;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.controller.ReportLimiter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.FloatingTextPopup;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each PostBean supplies its own item type, which selects one of the layouts registered in the
 * constructor.
 */
public class PostListAdapter extends BaseMultiItemQuickAdapter<PostBean, BaseViewHolder> {
    /**
     * Not used for drawing. It is passed to SettingClickListener as that popup's favorited flag.
     */
    private boolean headerVisible = false;
    private Activity activity;
    private int listType;
    /**
     * Set from the constructor's showAuthor argument. When true, the author avatar, name and
     * follow button are hidden, and the settings button may be shown instead.
     */
    private boolean userMode;
    /**
     * Set from showAttention. It gates the settings button in userMode and the review-status
     * label.
     */
    private boolean showSetting;
    private boolean selfMode;
    /**
     * Passed to PraiseController as the vote source and to the listeners as their type. It
     * defaults to 1, which is the only value for which ShareClickListener actually shares.
     */
    private int sourceType;
    /**
     * Created on the first addSelectedId call, so a null set stands for "nothing selected".
     */
    private Set<Integer> selectedIds;

    /**
     * Payload keys for partial rebinds. onBindViewHolder compares only the first payload against
     * them.
     */
    public static final String PAYLOADS_ADDPRAISENUM = "payloads_addpraisenum";
    public static final String PAYLOADS_ADDDISSNUM = "payloads_adddissnum";
    public static final String PAYLOADS_ADDCOMMENTNUM = "payloads_addcommentnum";
    public static final String PAYLOADS_ADDSHARENUM = "payloads_addsharenum";
    public static final String PAYLOADS_UPDATE_RES_DETAIL = "payloads_update_res_detail";
    public static final String PAYLOADS_DELETE = "payloads_delete";
    public static final String PAYLOADS_UER_FOLLOW = "payloads_uer_follow";

    /**
     * Types 0 and 1 share the first layout. Types 2 to 9 each get a layout named after their
     * number, which matches how many image slots convert fills.
     */
    public PostListAdapter(Activity activity, @Nullable List<PostBean> data, boolean showAuthor, boolean showAttention, int listType) {
        super(data);
        addItemType(0, R.layout.item_post_list1);
        addItemType(1, R.layout.item_post_list1);
        addItemType(2, R.layout.item_post_list2);
        addItemType(3, R.layout.item_post_list3);
        addItemType(4, R.layout.item_post_list4);
        addItemType(5, R.layout.item_post_list5);
        addItemType(6, R.layout.item_post_list6);
        addItemType(7, R.layout.item_post_list7);
        addItemType(8, R.layout.item_post_list8);
        addItemType(9, R.layout.item_post_list9);
        this.activity = activity;
        this.userMode = showAuthor;
        this.showSetting = showAttention;
        this.listType = listType;
        selfMode = true;
        sourceType = 1;
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    public void setSelfMode(boolean selfMode) {
        this.selfMode = selfMode;
    }

    /**
     * Does nothing if no id was ever added.
     */
    public void removeSelectedId(int id) {
        if (selectedIds == null) {
            return;
        }
        selectedIds.remove(id);
    }

    public void setSourceType(@AppConstants.Marker int type) {
        sourceType = type;
    }

    public void addSelectedId(int id) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.add(id);
    }

    public boolean isSelectedId(int id) {
        return selectedIds != null && selectedIds.contains(id);
    }

    /**
     * Computes card sizes from the screen width minus 10dp on each side. Example at density 3 with
     * AppConfig.WIDTH 1080: margin 30, width 1020, height 1020/3*2 - 3 = 677, with integer
     * division done before the multiply. The computed size is applied only when the view's current
     * params are not margin params. Existing margin params are set back unchanged.
     */
    private void applyCardLayout(View root) {
        if (root == null) {
            return;
        }
        int marginSpace = DensityUtils.dip2px(activity, 10.0F);
        int width = AppConfig.WIDTH - marginSpace - marginSpace;
        int height = width / 3 * 2 - DensityUtils.dip2px(activity, 1.0F);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            params = new ViewGroup.MarginLayoutParams(width, height);
            ((ViewGroup.MarginLayoutParams) params).leftMargin = marginSpace;
            ((ViewGroup.MarginLayoutParams) params).rightMargin = marginSpace;
        }
        root.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Positions outside mData belong to rows the base adapter manages itself, so they are not
        // treated as posts.
        if (position < 0 || position >= mData.size()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            PostBean item = mData.get(position);
            if (item == null) {
                return;
            }
            // A delete payload, like an empty or unrecognized payload, goes to the base adapter.
            // Only the first payload is checked, so any later ones in the list are ignored.
            if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_DELETE)) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDPRAISENUM)) {
                LinearLayout praise_ll = holder.getView(R.id.praise_ll);
                TextView praiseTextV = holder.getView(R.id.praise_tv);
                boolean isPraised = PraiseController.isVotedRecently(1,
                        sourceType, item.getId());
                // If the user voted recently but the bean still holds zero, the bean is raised to
                // 1 so a highlighted button never shows 0. For example, a fresh vote on a post
                // with prascnt 0 displays 1. This writes to the bean, not just the view.
                if (isPraised && item.getPrascnt() == 0)
                    item.setPrascnt(item.getPrascnt() + 1);
                praiseTextV.setText(ConvertUtil.formatCount(item.getPrascnt()));
                praise_ll.setSelected(isPraised);
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDDISSNUM)) {
                LinearLayout diss_ll = holder.getView(R.id.diss_ll);
                TextView dissTextV = holder.getView(R.id.diss_tv);
                boolean isDissed = PraiseController.isVotedRecently(2,
                        sourceType, item.getId());
                if (isDissed && item.getDisscnt() == 0)
                    item.setDisscnt(item.getDisscnt() + 1);
                dissTextV.setText(ConvertUtil.formatCount(item.getDisscnt()));
                diss_ll.setSelected(isDissed);
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDCOMMENTNUM)) {
                holder.setText(R.id.comment_tv, ConvertUtil.formatCount(item.getCmtcnt()));
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDSHARENUM)) {
                holder.setText(R.id.share_tv, ConvertUtil.formatCount(item.getSharecnt()));
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UPDATE_RES_DETAIL)) {
                holder.setText(R.id.praise_tv, ConvertUtil.formatCount(item.getPrascnt()));
                holder.setText(R.id.diss_tv, ConvertUtil.formatCount(item.getDisscnt()));
                holder.setText(R.id.comment_tv, ConvertUtil.formatCount(item.getCmtcnt()));
                holder.setText(R.id.share_tv, ConvertUtil.formatCount(item.getSharecnt()));
            } else if (payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UER_FOLLOW)) {
                // Repeats the follow-button logic of convert, so the button can be refreshed after
                // a follow without a full rebind.
                if (!userMode) {
                    TextView attentionTV = holder.getView(R.id.attention_tv);
                    if (item.getUser() == null || UserManager.getInstance().isSameUser(item.getUser())) {
                        //本人
                        attentionTV.setVisibility(View.GONE);
                    } else if (!UserManager.getInstance().isSameUser(item.getUser()) && !UserManager.getInstance().isFollowing(item.getUser().getSuid())) {
                        //未关注
                        attentionTV.setText("+关注");
                        attentionTV.setVisibility(View.VISIBLE);
                        attentionTV.setTextColor(mContext.getResources().getColor(R.color.white));
                        attentionTV.setBackgroundResource(R.drawable.user_detail_attention_selector);
                        ViewUtils.getOrCreateClickListener(attentionTV, FollowClickListener.class).configure(activity, item.getUser());
                    } else {
                        //已关注
                        attentionTV.setVisibility(View.VISIBLE);
                        attentionTV.setTextColor(mContext.getResources().getColor(R.color.gray));
                        attentionTV.setBackgroundResource(R.drawable.user_detail_has_attention);
                        attentionTV.setText("已关注");
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PostBean item, int position) {
        // The card size is applied before the null check, so even a null item gets a correctly
        // sized card.
        View root = holder.getView(R.id.three_layout_ll);
        applyCardLayout(root);
        if (item == null) {
            return;
        }

        // Only one of the two header views is made visible. The other one's visibility is left as
        // the layout or a previous bind set it.
        if (userMode) {
            holder.setVisible(R.id.user_header_view, true);
        } else {
            holder.setVisible(R.id.header_view, true);
        }

        //user
        ImageView headIV = holder.getView(R.id.head_iv);
        TextView usernameTV = holder.getView(R.id.username_tv);
        bindUserHeader(headIV, usernameTV, item);
        //setting
        View settingIV = holder.getView(R.id.setting_iv);
        if (userMode) {
            if (!showSetting) {
                settingIV.setVisibility(View.GONE);
            } else {
                settingIV.setVisibility(View.VISIBLE);
                // userMode and headerVisible are passed as the popup's self-post and favorited
                // flags, and sourceType as its type.
                ViewUtils.getOrCreateClickListener(settingIV, PostListAdapter.SettingClickListener.class)
                        .configure(activity, userMode, headerVisible, sourceType, listType, position, item);
            }
        }

        // attention
        if (!userMode) {
            TextView attentionTV = holder.getView(R.id.attention_tv);
            // Hidden when the post has no user or is the viewer's own post. Otherwise the button
            // shows "+关注" with a click handler while the viewer is not following, and a grey,
            // inert "已关注" once they are.
            if (item.getUser() == null || UserManager.getInstance().isSameUser(item.getUser())) {
                //本人
                attentionTV.setVisibility(View.GONE);
            } else if (!UserManager.getInstance().isSameUser(item.getUser()) && !UserManager.getInstance().isFollowing(item.getUser().getSuid())) {
                //未关注
                attentionTV.setText("+关注");
                attentionTV.setVisibility(View.VISIBLE);
                attentionTV.setTextColor(mContext.getResources().getColor(R.color.white));
                attentionTV.setBackgroundResource(R.drawable.user_detail_attention_selector);
                ViewUtils.getOrCreateClickListener(attentionTV, FollowClickListener.class).configure(activity, item.getUser());
            } else {
                //已关注
                attentionTV.setText("已关注");
                attentionTV.setVisibility(View.VISIBLE);
                attentionTV.setTextColor(mContext.getResources().getColor(R.color.gray));
                attentionTV.setBackgroundResource(R.drawable.user_detail_has_attention);
            }
        }
        TextView timeTV = holder.getView(R.id.date_tv);
        timeTV.setText(DateFormatter.getInstance().formatDateTimeString(item.getTime()));

        // item content
        TextView tagTV = holder.getView(R.id.tag_tv);
        bindTags(tagTV, item.getLabels());
        //文字
        TextView textTV = holder.getView(R.id.text_tv);
        bindText(textTV, item.getText());
        //浏览数
        TextView viewcntTV = holder.getView(R.id.view_count_tv);
        // Renders as 浏览 followed by the formatted view count.
        viewcntTV.setText("浏览" + ConvertUtil.formatCount(item.getViewcnt()));
        //share
        TextView shareTV = holder.getView(R.id.share_tv);
        shareTV.setText(ConvertUtil.formatCount(item.getSharecnt()));
        // configure runs on every bind so the listener holds this row's post and position.
        ViewUtils.getOrCreateClickListener(shareTV, PostListAdapter.ShareClickListener.class)
                .configure(activity, sourceType, position, item);
        //praise
        LinearLayout praise_ll = holder.getView(R.id.praise_ll);
        TextView praiseTextV = holder.getView(R.id.praise_tv);
        boolean isPraised = PraiseController.isVotedRecently(1,
                sourceType, item.getId());
        if (isPraised && item.getPrascnt() == 0)
            item.setPrascnt(item.getPrascnt() + 1);
        praiseTextV.setText(ConvertUtil.formatCount(item.getPrascnt()));
        praise_ll.setSelected(isPraised);
        //diss
        LinearLayout diss_ll = holder.getView(R.id.diss_ll);
        // The diss row is hidden, but its count, selected state and click listener are still bound
        // below.
        diss_ll.setVisibility(View.GONE);
        TextView dissTextV = holder.getView(R.id.diss_tv);
        boolean isDissed = PraiseController.isVotedRecently(2,
                sourceType, item.getId());
        if (isDissed && item.getDisscnt() == 0)
            item.setDisscnt(item.getDisscnt() + 1);
        dissTextV.setText(ConvertUtil.formatCount(item.getDisscnt()));
        diss_ll.setSelected(isDissed);

        // Action type 1 is praise and 2 is diss, the same codes used for
        // PraiseController.isVotedRecently above.
        ViewUtils.getOrCreateClickListener(praise_ll, PostListAdapter.PraiseClickListener.class)
                .configure(activity, praise_ll, item, 1, sourceType, listType);
        ViewUtils.getOrCreateClickListener(diss_ll, PostListAdapter.PraiseClickListener.class)
                .configure(activity, diss_ll, item, 2, sourceType, listType);
        //评论数
        TextView commentTV = holder.getView(R.id.comment_tv);
        // The comment count is hidden but still gets its text, so a later PAYLOADS_ADDCOMMENTNUM
        // refresh has something to update.
        commentTV.setVisibility(View.GONE);
        commentTV.setText(ConvertUtil.formatCount(item.getCmtcnt()));
        //审核状态
        TextView censorTV = holder.getView(R.id.censor_tv);
        bindCensorStatus(censorTV, item.getCensor_status());
        // deliberate fall-through: binds every image slot up to the item's count
        switch (item.getItemType()) {
            case 9:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img9_iv),
                        (ImageView) holder.getView(R.id.img9_video_iv), position, 8);
            case 8:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img8_iv),
                        (ImageView) holder.getView(R.id.img8_video_iv), position, 7);
            case 7:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img7_iv),
                        (ImageView) holder.getView(R.id.img7_video_iv), position, 6);
            case 6:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img6_iv),
                        (ImageView) holder.getView(R.id.img6_video_iv), position, 5);
            case 5:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img5_iv),
                        (ImageView) holder.getView(R.id.img5_video_iv), position, 4);
            case 4:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img4_iv),
                        (ImageView) holder.getView(R.id.img4_video_iv), position, 3);
            case 3:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img3_iv),
                        (ImageView) holder.getView(R.id.img3_video_iv), position, 2);
            case 2:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img2_iv),
                        (ImageView) holder.getView(R.id.img2_video_iv), position, 1);
            case 1:
                bindMediaImage(item, (ImageView) holder.getView(R.id.img1_iv),
                        (ImageView) holder.getView(R.id.img1_video_iv), position, 0);
                break;
        }
    }

    /**
     * Shows the avatar and name only outside userMode and only for a user with a positive suid.
     * The icon URL wins over picurl when it is non-empty.
     */
    private void bindUserHeader(ImageView headIV, TextView usernameTV, PostBean item) {
        boolean bSHow;
        if (userMode || item.getUser() == null || item.getUser().getSuid() <= 0) {
            bSHow = false;
        } else {
            bSHow = true;
        }
        if (bSHow) {
            headIV.setVisibility(View.VISIBLE);
            usernameTV.setVisibility(View.VISIBLE);
            usernameTV.setText(item.getUser().getName());
            if (!StringUtils2.isEmpty(item.getUser().getIcon())) {
                // The URL is stored as a tag on the view, so a recycled row showing the same URL
                // does not start another image load.
                if (!ViewUtils.isTagEqual(headIV, item.getUser().getIcon())) {
                    ViewUtils.setStringTag(headIV, item.getUser().getIcon());
                    ImageLoaderUtils.displayAuthor(item.getUser().getIcon(), headIV);
                }
            } else if (!ViewUtils.isTagEqual(headIV, item.getUser().getPicurl())) {
                ViewUtils.setStringTag(headIV, item.getUser().getPicurl());
                ImageLoaderUtils.displayAuthor(item.getUser().getPicurl(), headIV);
            }
            ViewUtils.getOrCreateClickListener(headIV, PostListAdapter.AvatarClickListener.class)
                    .configure(activity, item.getUser());
        } else {
            // Null checks guard the hide path only. The show path assumes both views exist.
            if (headIV != null) {
                headIV.setVisibility(View.GONE);
            }
            if (usernameTV != null) {
                usernameTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds "#" followed by each label after a space. For example, labels [a, b] give "# a b". A
     * null or empty list hides the view.
     */
    private void bindTags(TextView tagTV, List<String> labels) {
        if (labels != null && labels.size() > 0) {
            tagTV.setVisibility(View.VISIBLE);
            StringBuilder tags = new StringBuilder();
            tags.append("#");
            for (String label : labels) {
                tags.append(" ").append(label);
            }
            tagTV.setText(tags.toString());
        } else {
            tagTV.setVisibility(View.GONE);
        }
    }

    private void bindText(TextView textTV, String text) {
        if (!TextUtils.isEmpty(text)) {
            textTV.setVisibility(View.VISIBLE);
            textTV.setText(text);
        } else {
            textTV.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1, 2 and 3 map to the three review messages. Any other value hides the label and
     * clears its text. The click handler is attached in every case while showSetting is on.
     */
    private void bindCensorStatus(TextView censorTV, int censor_status) {
        if (showSetting) {
            String status = null;
            switch (censor_status) {
                case 1:
                    censorTV.setVisibility(View.VISIBLE);
                    status = "部分资源审核未通过";
                    break;
                case 3:
                    censorTV.setVisibility(View.VISIBLE);
                    status = "审核拒绝";
                    break;
                case 2:
                    censorTV.setVisibility(View.VISIBLE);
                    status = "审核中";
                    break;
                default:
                    censorTV.setVisibility(View.GONE);
            }
            censorTV.setText(status);
            censorTV.setOnClickListener(v -> showCensorPopup());
        } else {
            if (censorTV != null) {
                censorTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the popup to two thirds of the screen width and nine twentieths of its height. For
     * example, 1080x1920 gives 720x864. Outside touches do not close it, so it is closed by the
     * close view or by cancel.
     */
    private void showCensorPopup() {
        View parentView = View.inflate(activity, R.layout.popup_post_list_censor, null);
        int popupWith = AppConfig.WIDTH * 2 / 3;
        int popupHeight = AppConfig.HEIGHT * 9 / 20;
        parentView.setLayoutParams(new ViewGroup.LayoutParams(popupWith, popupHeight));

        DismissablePopup popupWindow = new DismissablePopup.Builder(activity)
                .setContentView(parentView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setFocusable(true)
                .build();

        View statusTV = parentView.findViewById(R.id.close_tv);
        statusTV.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.show();
    }

    private void bindMediaImage(final PostBean item, ImageView imageView, ImageView videoView,
                                int itemIndex, final int mediaIndex) {
        // Does nothing when the post has no media at mediaIndex. For example, a type 3 post
        // carrying only two media leaves slot 3 untouched.
        if (item != null && item.getMedia() != null && item.getMedia().size() > mediaIndex) {
            final PostMediaBean media = item.getMedia().get(mediaIndex);
            if (media.getVideo() == 1) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
            if (!ViewUtils.isTagEqual(imageView, media.getThumb())) {
                ViewUtils.setStringTag(imageView, media.getThumb());
                ImageLoaderUtils.displayDefault(media.getThumb(), imageView);
            }

            // The post is captured at bind time. Clicking copies the author's suid, name and
            // picture into every media bean, then opens the detail screen at this image's index
            // and logs the post id as a string.
            imageView.setOnClickListener(view -> {
                if (item.getMedia() == null) {
                    return;
                }
                if (item.getUser() != null) {
                    for (PostMediaBean m : item.getMedia()) {
                        m.setSuid(item.getUser().getSuid());
                        m.setUname(item.getUser().getName());
                        m.setUser_pic_url(item.getUser().getPicurl());
                    }
                }
                PostDataDetailActivity.launch(activity, mediaIndex, item.getMedia());
                LogHelper.logPostView("" + item.getId());
            });
            // For video media, a long press is consumed only when a logged-in admin is the viewer.
            // For everyone else it returns false, so the event is not consumed.
            if (media.getVideo() == 1) {
                imageView.setOnLongClickListener(view -> {
                    return UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isAdmin();
                });

            }
        }
    }

    public static class ShareClickListener implements View.OnClickListener {
        private Activity activity;
        private int type;
        private PostBean post;
        private int position;

        /**
         * Returns this so a call can be chained straight into onClick, as the settings popup does.
         */
        ShareClickListener configure(Activity activity, int type, int position, PostBean post) {
            this.activity = activity;
            this.type = type;
            this.position = position;
            this.post = post;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Posts without media are not shared. Among the rest, only type 1 reaches the share
            // call.
            if (activity == null || post == null || post.getMedia() == null || post.getMedia()
                    .size() == 0) {
                return;
            }
            if (type == 1) {
                UmengShare.getInstance().sharePost(activity, post);
            }
        }

    }

    /**
     * Opens a bottom popup of post actions. The flags it reads come from configure, which the
     * adapter calls with userMode as isSelfPost and headerVisible as isFavorited.
     */
    public static class SettingClickListener implements View.OnClickListener {
        Activity activity;
        private boolean isSelfPost;
        private boolean isFavorited;
        private int type;
        int listType;
        private PostBean post;
        private int position;

        @Override
        public void onClick(View v) {
            if (activity == null || post == null) {
                return;
            }
            View parentView = View.inflate(activity, R.layout.item_post_list_setting_popup, null);
            BottomPopupWindow popupWindow = new BottomPopupWindow.Builder(activity)
                    .setContentView2(parentView)
                    .build();
            TextView deleteTV = parentView.findViewById(R.id.delete_tv);
            TextView attentionTV = parentView.findViewById(R.id.attention_tv);
            TextView favorateTV = parentView.findViewById(R.id.favorate_tv);
            TextView deleteFavorateTV = parentView.findViewById(R.id.delete_favorate_tv);
            // Delete is offered only on the user's own posts, and follow only on other people's.
            if (isSelfPost) {
                deleteTV.setVisibility(View.VISIBLE);
            } else {
                deleteTV.setVisibility(View.GONE);
            }
            if (isSelfPost) {
                attentionTV.setVisibility(View.GONE);
            } else {
                attentionTV.setVisibility(View.VISIBLE);
            }

            if (isSelfPost || type != 1 ||
                    UserManager.getInstance().isSameUser(post.getUser())) {
                favorateTV.setVisibility(View.GONE);
            }

            if (isSelfPost || !isFavorited) {
                deleteFavorateTV.setVisibility(View.GONE);
            } else {
                deleteFavorateTV.setVisibility(View.VISIBLE);
            }

            favorateTV.setVisibility(View.GONE);
            deleteFavorateTV.setVisibility(View.GONE);

            parentView.findViewById(R.id.share_tv).setOnClickListener(view -> {
                // A fresh share listener applies the same media and type checks as the share
                // button in the row.
                new ShareClickListener().configure(activity, type, position, post).onClick(view);
                popupWindow.dismiss();
            });
            deleteTV.setOnClickListener(view -> {
                deletePost(position, post);
                popupWindow.dismiss();
            });

            attentionTV.setOnClickListener(view -> {
                // A logged-out viewer is sent to the login screen and the popup stays open.
                if (!UserManager.getInstance().isLoggedIn()) {
                    UserLoginActivity.start(activity);
                    return;
                }
                if (post.getUser() == null) {
                    CustomToast.showShort("关注失败，无法获取用户信息");
                } else {
                    AttentionController.follow(post.getUser(), 0);
                    popupWindow.dismiss();
                }
            });
            favorateTV.setOnClickListener(view -> {
                if (post.getUser() == null) {
                    CustomToast.showShort("收藏失败，无法获取用户信息");
                } else if (post != null && post.getId() > 0) {
                    CustomToast.showShort("收藏成功");
                    popupWindow.dismiss();
                } else {
                    CustomToast.showShort("收藏失败");
                }
            });
            // The popup is closed right away. The confirmation dialog is shown separately and
            // receives this listener through DismissListener.
            deleteFavorateTV.setOnClickListener(view -> {
                new DDAlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("确认要移除该帖子吗？")
                        .setLeftButton("确定", new DismissListener(this))
                        .setRightButton("取消", null)
                        .show();
                popupWindow.dismiss();
            });

            TextView reportTV = parentView.findViewById(R.id.report_tv);
            // The report row is hidden but still wired to reportPost.
            reportTV.setVisibility(View.GONE);
            reportTV.setOnClickListener(view -> {
                reportPost(post);
                popupWindow.dismiss();
            });

            parentView.findViewById(R.id.cancel_tv).setOnClickListener(view -> popupWindow.dismiss());
            popupWindow.showPopup();
        }

        void configure(Activity activity, boolean isSelfPost, boolean isFavorated, int type, int listType,
                       int position, PostBean post) {
            this.activity = activity;
            this.isSelfPost = isSelfPost;
            this.isFavorited = isFavorated;
            this.type = type;
            this.listType = listType;
            this.position = position;
            this.post = post;
        }

        /**
         * A non-cancelable progress dialog stays up during the request. The error path closes it
         * and shows a toast when the activity reference is set. The success path receives both the
         * dialog and this listener through DeleteCallback.
         */
        private void deletePost(int positin, PostBean post) {
            if (activity == null) {
                return;
            }
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("删除中...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            RequestFactory.stringRequest().asyncGet(ApiUrls.deletePost(post.getId()),
                    new DeleteCallback(this, dialog),
                    error -> {
                dialog.dismiss();
                if (activity == null) {
                    return;
                }
                CustomToast.showShort("删除失败！");
            });
        }

        /**
         * Posts without media return before any popup appears.
         */
        private void reportPost(PostBean post) {
            if (activity == null || post == null || post.getMedia() == null
                    || post.getMedia().size() == 0) {
                return;
            }
            View parentView = View.inflate(activity, R.layout.popup_post_list_report, null);
            BottomPopupWindow popupWindow = new BottomPopupWindow.Builder(activity)
                    .setContentView2(parentView)
                    .build();
            popupWindow.showPopup();
            TextView eroticismTV = parentView.findViewById(R.id.eroticism_tv);
            TextView politicsTV = parentView.findViewById(R.id.politics_tv);
            TextView vulgarTV = parentView.findViewById(R.id.vulgar_tv);
            TextView rubbishTV = parentView.findViewById(R.id.rubbish_tv);
            eroticismTV.setSelected(true);

            // The category lives in a one-element array so the selection lambda can change it. It
            // starts at 0 with the first option preselected, so submitting without choosing
            // reports category 0.
            final int[] typeCategory = {0};
            View.OnClickListener selectListener = v -> {
                // Tapping the option that is already selected changes nothing. Any other tap
                // clears all four options and selects the tapped one.
                if (v.isSelected()) {
                    return;
                }
                eroticismTV.setSelected(false);
                politicsTV.setSelected(false);
                vulgarTV.setSelected(false);
                rubbishTV.setSelected(false);
                v.setSelected(true);

                switch (v.getId()) {
                    case R.id.eroticism_tv:
                        typeCategory[0] = 0;
                        break;
                    case R.id.politics_tv:
                        typeCategory[0] = 1;
                        break;
                    case R.id.vulgar_tv:
                        typeCategory[0] = 2;
                        break;
                    case R.id.rubbish_tv:
                        typeCategory[0] = 3;
                        break;
                }
            };

            eroticismTV.setOnClickListener(selectListener);
            politicsTV.setOnClickListener(selectListener);
            vulgarTV.setOnClickListener(selectListener);
            rubbishTV.setOnClickListener(selectListener);

            parentView.findViewById(R.id.submit_tv).setOnClickListener(view -> {
                String reportType = null;
                // The listener's type picks the report key. Types outside 1 to 4 produce no
                // report, and submit only closes the popup.
                switch (type) {
                    case 1:
                        reportType = "illegal_post";
                        break;
                    case 2:
                    case 3:
                        reportType = "illegal";
                        break;
                    case 4:
                        reportType = "illegal_cmt";
                        break;
                }
                if (reportType != null) {
                    // When shouldReport returns false, the viewer sees the already-reported
                    // message instead of the success toast.
                    if (ReportLimiter.shouldReport(reportType, post.getId(), typeCategory[0])) {
                        CustomToast.showShort("举报完成");
                    } else {
                        CustomToast.showShort("您已经举报过这个帖子");
                    }
                }
                popupWindow.dismiss();
            });
        }
    }

    public static class FollowClickListener implements View.OnClickListener {
        private Activity activity;
        private UserBean user;

        void configure(Activity activity, UserBean user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Without a logged-in user, the tap opens login instead of following.
            if (activity == null || user == null) {
                return;
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                UserLoginActivity.start(activity);
            } else {
                AttentionController.follow(user, 0);
            }
        }

    }

    public static class AvatarClickListener implements View.OnClickListener {
        private Activity activity;
        private UserBean user;

        void configure(Activity activity, UserBean user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (activity == null || user == null) {
                return;
            }
            UserDetailActivity.start(activity, user);
        }

    }

    /**
     * Sends a praise or diss vote and, 50 ms later, floats a "+1" just above the button.
     */
    public static class PraiseClickListener implements View.OnClickListener {
        private Activity activity;
        private View view;
        private PostBean post;
        private
        @PraiseController.ActionType
        int type;
        private int sourceType;
        private int listType;

        @Override
        public void onClick(View v) {
            if (post == null) {
                return;
            }
            // A selected button means the viewer already voted this way recently, so the tap is
            // ignored.
            if (view != null && view.isSelected()) {
                return;
            }
            // -1 is sent as the author id when the post has no user.
            int authorId = post.getUser() != null ? post.getUser().getSuid() : -1;
            PraiseController.vote(type, sourceType, post.getId(), listType, authorId);
            // The floating text is posted to the main handler. It is skipped if the activity
            // reference is null by the time it runs.
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    FloatingTextPopup tagPopup = new FloatingTextPopup(activity);
                    tagPopup.setText("+1");
                    // The popup is placed 10dp above the button, using the app-wide context for
                    // the conversion.
                    tagPopup.showAt(view, -DensityUtils.dip2px(AppConfig.CONTEXT, 10.0F));
                }
            }, 50L);
        }

        void configure(Activity activity, View view, PostBean post, @PraiseController.ActionType int type, int sourceType, int listType) {
            this.activity = activity;
            this.view = view;
            this.post = post;
            this.type = type;
            this.sourceType = sourceType;
            this.listType = listType;
        }
    }

}
