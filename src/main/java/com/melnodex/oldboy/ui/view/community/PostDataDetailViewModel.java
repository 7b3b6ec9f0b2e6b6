package com.melnodex.oldboy.ui.view.community;

import android.arch.lifecycle.ViewModel;

import com.melnodex.oldboy.data.bean.PostMediaBean;

import java.util.List;

/**
 * State of PostDataDetailActivity that survives rotation: the media list, the shown position and
 * the shown media.
 */
public class PostDataDetailViewModel extends ViewModel {
    /**
     * -1 until the position is first taken from the intent.
     */
    int position = -1;
    List<PostMediaBean> mediaList;
    PostMediaBean currentMedia;
}
