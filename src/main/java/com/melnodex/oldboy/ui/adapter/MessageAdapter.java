/*
 * Binds the user's message list through BaseQuickAdapter. A full bind in convert sets the sender
 * avatar and name, a time string, an action sentence built from the act and the content type, and
 * an optional thumbnail. onBindViewHolder adds a partial path that, given the
 * PAYLOAD_UPDATE_NEW_MESSAGE payload, only refreshes the unread dot. Avatar and name clicks open
 * UserDetailActivity for the sender, using the Activity given to the constructor.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.controller.DateFormatter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * A payload with this value makes onBindViewHolder refresh only the unread dot. It is compared
     * case-insensitively against the first payload's toString.
     */
    public static final String PAYLOAD_UPDATE_NEW_MESSAGE = "payload_update_new_message";
    private Activity activity;

    public MessageAdapter(Activity activity, List<MessageBean> list) {
        super(R.layout.item_list_my_message, list);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        // Positions outside mData skip the payload handling and are bound by the base class as
        // usual.
        if (positions < 0 || positions >= mData.size()) {
            super.onBindViewHolder(holder, positions, payloads);
            return;
        }

        // Only the first payload is checked. Any other payload, or none at all, falls through to a
        // full bind.
        if (payloads.size() > 0 && payloads.get(0) != null) {
            if (payloads.get(0).toString().equalsIgnoreCase(PAYLOAD_UPDATE_NEW_MESSAGE)) {
                MessageBean messageBean = mData.get(positions);
                if (messageBean != null) {
                    holder.setVisible(R.id.dock_tv, messageBean.isNew());
                }
                // Returning here skips convert, so the avatar, texts and thumbnail keep their
                // current values.
                return;
            }
        }

        super.onBindViewHolder(holder, positions, payloads);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item, int position) {
        // Without an act the row cannot be described, so it keeps its previous contents.
        if (item == null || item.getAct() == null) {
            return;
        }

        // The avatar is hidden for system messages and whenever the sender is null.
        if (item.getFrom() != null && !item.getAct().equalsIgnoreCase("system")) {
            ImageLoaderUtils.displayAuthor(item.getFrom().getPicurl(), (ImageView) helper.getView(R.id.author_iv));
            helper.getView(R.id.author_iv).setOnClickListener(v -> {
                if (activity != null && item.getFrom() != null) {
                    final UserBean user = new UserBean(item.getFrom().getSuid());
                    UserDetailActivity.start(activity, user);
                }
            });
            helper.getView(R.id.author_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.author_iv).setVisibility(View.GONE);
        }

        helper.setVisible(R.id.dock_tv, item.isNew());
        helper.setText(R.id.message_time_tv, DateFormatter.getInstance().formatSmartString(item.getDate()));
        // The name is empty for system messages, or when the sender or the sender's name is
        // missing.
        String name = !item.getAct().equalsIgnoreCase("system") && item.getFrom() != null && item.getFrom().getName() != null ? item.getFrom().getName() : "";
        helper.setText(R.id.author_name_tv, name);
        // This listener is attached to every row but does nothing when there is no sender.
        helper.getView(R.id.author_name_tv).setOnClickListener(v -> {
            if (activity != null && item.getFrom() != null) {
                final UserBean user = new UserBean(item.getFrom().getSuid());
                UserDetailActivity.start(activity, user);
            }
        });
        // The sentence is a verb chosen by the act plus a noun chosen by the content type: act
        // "praise" on a post gives "赞了我的" + "帖子". An unlisted act adds no verb, and a type whose
        // data is missing adds no noun.
        StringBuilder typeBuilder = new StringBuilder();
        if (item.getAct().equalsIgnoreCase("follow")) {
            typeBuilder.append("关注了我");
        } else if (item.getAct().equalsIgnoreCase("praise")) {
            typeBuilder.append("赞了我的");
        } else if (item.getAct().equalsIgnoreCase("diss")) {
            typeBuilder.append("踩了我的");
        } else if (item.getAct().equalsIgnoreCase("share")) {
            typeBuilder.append("分享了我的");
        } else if (item.getAct().equalsIgnoreCase("comment")) {
            typeBuilder.append("评论了我的");
        } else if (item.getAct().equalsIgnoreCase("reply")) {
            typeBuilder.append("回复了我的");
        }else if (item.getAct().equalsIgnoreCase("follow_post")) {
            typeBuilder.append("发了一个");
        }
        // Posts supply their own media list, while video and picture messages wrap their single
        // media bean in a new list, so all three feed the thumbnail code below.
        List<PostMediaBean> medias = null;
        if(item.getType() == MessageBean.TYPE_POST.code() && item.getPostData() !=null) {
            typeBuilder.append("帖子");
            medias = item.getPostData().getMedia();
        } else if (item.getType() == MessageBean.TYPE_VIDEO.code() && item.getMediaData() != null) {
            typeBuilder.append("视频");
            item.getMediaData().getName();
            if(item.getMediaData() !=null) {
                medias = new ArrayList<>();
                medias.add(item.getMediaData());
            }
        }else if (item.getType() == MessageBean.TYPE_PIC.code() && item.getMediaData() != null) {
            typeBuilder.append("图片");
            item.getMediaData().getName();
            if(item.getMediaData() !=null) {
                medias = new ArrayList<>();
                medias.add(item.getMediaData());
            }
        }
        helper.setText(R.id.message_type_tv, typeBuilder.toString());

        // Only the first media is shown, and the video overlay appears when that media's type is
        // 1.
        if(medias != null && medias.size() > 0) {
            helper.getView(R.id.thumb_fl).setVisibility(View.VISIBLE);
            PostMediaBean mediaBean = medias.get(0);
            if(mediaBean != null) {
                ImageLoaderUtils.displayDefault(mediaBean.getThumb(), (ImageView) helper.getView(R.id.thumb_iv));
                helper.setVisible(R.id.thumb_video_iv, mediaBean.getType() == 1);
            }
        }else {
            helper.getView(R.id.thumb_fl).setVisibility(View.GONE);
        }
    }
}
