/*
 * Binds each UserBean to a row of item_user_fans_list: the avatar image, the name, and a
 * cancel-follow button whose visibility is set once for the whole adapter by the constructor flag.
 * Taps on that button are not handled here; they are passed on as child clicks to whoever listens
 * on the adapter.
 */
package com.melnodex.oldboy.ui.adapter.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class UserFansListAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    private boolean showCancelButton = false;

    public UserFansListAdapter(@Nullable List<UserBean> data, boolean showCancelButtonOrNot) {
        super(R.layout.item_user_fans_list, data);
        showCancelButton = showCancelButtonOrNot;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item, int pos) {
        // A null entry is skipped, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        ImageLoaderUtils.displayAuthor(item.getPicurl(),(ImageView)helper.getView(R.id.iv_user_author));
        helper.setText(R.id.tv_user_name, item.getName());
        helper.setVisible(R.id.btn_cancel_follow,showCancelButton);
        helper.addOnClickListener(R.id.btn_cancel_follow);
    }
}
