/*
 * Click handler for rows in the user's message list, reading the list and adapter through the
 * owning sub-fragment. Only messages with category 1 are acted on. A "follow" message opens the
 * sender's profile. Any other message is turned into a media list, and the post detail screen
 * opens at index 0 of that list. Post messages supply their post's media list, while picture and
 * video messages wrap their single media item in a new list. Opening a message also clears its
 * unread flag and redraws the list.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

class MessageItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final UserMessageSubFrg messageFrg;

    MessageItemClickListener(UserMessageSubFrg frg) {
        messageFrg = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes straight into messageFrg.messageList, so that list must stay in the
        // same order as the adapter's rows.
        if (CollectionUtils.isEmpty(messageFrg.messageList)) {
            return;
        }
        MessageBean messageBean = (MessageBean) messageFrg.messageList.get(position);
        if (messageBean == null) {
            return;
        }

        // Messages with any other category value fall through and do nothing on click.
        if (messageBean.getCate() == 1) {
            // The unread flag is cleared in place on the bean, and the whole list is redrawn so
            // the row loses its "new" marker.
            if (messageBean.isNew()) {
                messageBean.setNew(false);
                messageFrg.adapter.notifyDataSetChanged();
            }

            // getAct() is dereferenced directly, so a category-1 message is expected to carry an
            // action string.
            if (messageBean.getAct().equalsIgnoreCase("follow")) {
                //关注消息
                UserDetailActivity.start(messageFrg.activity, new UserBean(messageBean.getFrom().getSuid()));
            } else {
                List mediaList = null;
                // A message type with no matching branch, or a branch whose source data is null,
                // leaves mediaList null and ends in the "data is empty" toast below.
                if (messageBean.getType() == MessageBean.TYPE_POST.code() && messageBean.getPostData() != null) {
                    mediaList = messageBean.getPostData().getMedia();
                } else if (messageBean.getType() == MessageBean.TYPE_VIDEO.code() && messageBean.getMediaData() != null) {
                    if (messageBean.getMediaData() != null) {
                        mediaList = new ArrayList<>();
                        mediaList.add(messageBean.getMediaData());
                    }
                } else if (messageBean.getType() == MessageBean.TYPE_PIC.code() && messageBean.getMediaData() != null) {
                    if (messageBean.getMediaData() != null) {
                        mediaList = new ArrayList<>();
                        mediaList.add(messageBean.getMediaData());
                    }
                }
                // An empty post media list is rejected the same way as a missing one, so the
                // detail screen is never opened with zero items.
                if (mediaList == null || mediaList.size() == 0) {
                    CustomToast.showShort("数据为空");
                    return;
                }
                // Pictures, videos and posts open at index 0 of that list.
                if (messageBean.getType() == MessageBean.TYPE_PIC.code() || messageBean.getType() == MessageBean.TYPE_VIDEO.code()) {
                    PostDataDetailActivity.launch(messageFrg.activity, 0, mediaList);
                } else if (messageBean.getType() == MessageBean.TYPE_POST.code()) {
                    PostDataDetailActivity.launch(messageFrg.activity, 0, mediaList);
                }
            }
        }
    }
}
