/*
 * Video controller kept as one static instance built on a DefaultPlayerEngine. Starting playback
 * switches the global media type to video, resets audio, refuses to play while the
 * don't-keep-activities option is on, records the new playlist, logs analytics events and opens
 * VideoPlayActivity.
 */
package com.melnodex.oldboy.media.playback;

import android.content.Intent;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.media.player.AudioPlayer;
import com.melnodex.oldboy.media.player.DefaultPlayerEngine;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;
import com.umeng.analytics.MobclickAgent;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaybackController extends BasePlaybackController {
   /**
    * Created when the class loads, so getInstance never returns null.
    */
   private static VideoPlaybackController sInstance = new VideoPlaybackController(new DefaultPlayerEngine());

    public VideoPlaybackController(AudioPlayer player) {
        if (player != null) {
            mPlayer = player;
        }
    }

    public static VideoPlaybackController getInstance() {
        return sInstance;
    }

    @Override
    public void setIndex(int index) {
        if (mPlaylist != null) {
            mPlaylist.setCurIndex(index);
        }
    }

    /**
     * When the option is on, this shows a dialog with a cancel button and a button that opens
     * developer settings, then returns false.
     */
    private boolean checkDeveloperMode() {
        if (DevUtils.isDontKeepActivitiesEnabled()) {
            DuoDialogBuilder
                    .create(AppRuntimeState.MainActivity, R.id.common_dialog)
                    .show("提示",
                            "请关闭'开发者选项'中'不保留活动'功能，再尝试播放",
                            new DuoDialogButton[] {
                                    new DuoDialogButton("取消",
                                            null),
                                    new DuoDialogButton("去设置",
                                            new MainActivityClickListener(this)) });

            return false;
        }

        return true;
    }

    @Override
    public boolean playWithBeanListInternal(CommonBean bean, CommonBeanList beanList, int index) {
        // Routes playWithBeanList into playFromList, with the CommonBeanList passed as a List of
        // CommonBean.
        return playFromList(bean, beanList, index);
    }

    @Override
    public boolean playFromList(CommonBean bean, List<CommonBean> list, int index) {
        // Both steps run before any check, so a call that is refused below still leaves the type
        // on video and audio reset.
        PlaybackManager.setMediaType(PlaybackManager.MEDIA_VIDEO);
        PlaybackManager.getAudioController().reset(); // 重置音频的播放

        if (!checkDeveloperMode()) {
            return false;
        }

        if (list == null || list.size() == 0) {
            CustomToast.showShort("暂时无法播放");
            return false;
        }

        // The playlist is replaced before the current bean is checked, so it stays replaced even
        // when the method returns false.
        mPlaylist = new CurPlaylist(bean, list, index);


        CommonBean father = mPlaylist.getCurBean();
        if (father != null) {
            Map<String, String> info = new HashMap<String, String>();
            info.put("list", father.mFrPath);
            info.put("name", father.mName);
            MobclickAgent.onEvent(MainActivity.Instance, "EVENT_PLAY_FROM_LIST", info);
            // Music items log a second event only when both area and path are non-empty; with area
            // x and path y the map holds x=y, area=x and list=y.
            if (father.mListType == ListType.Music) {
                if (!StringUtils2.isEmpty(father.mArea) && !StringUtils2.isEmpty(father.mFrPath)) {
                    Map<String, String> inf = new HashMap<String, String>();
                    inf.put(father.mArea, father.mFrPath);
                    inf.put("area", father.mArea);
                    inf.put("list", father.mFrPath);
                    inf.put("name", father.mName);
                    MobclickAgent.onEvent(MainActivity.Instance, "EVENT_MUSIC_AREA_COLL", inf);
                }
            }


            Intent startVideo = new Intent(MainActivity.Instance, VideoPlayActivity.class);
            // SINGLE_TOP reuses the activity if it is already on top instead of stacking another
            // copy.
            startVideo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MainActivity.Instance.startActivity(startVideo);

            return true;
        }

        return false;
    }
}
