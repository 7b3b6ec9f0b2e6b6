/*
 * Manages projecting the current video to a DLNA device through the DlnaApiBu projection API.
 * Construction captures the player, activity and context from the PlayerContext and registers a
 * projection listener. release unregisters the listener and drops the activity and player-context
 * references, after which startProjectionDevice returns early. Starting a projection fetches the
 * current video info over the request bus. It shows a dialog instead when the video is flagged
 * RTMP; otherwise it sends a PlayRequester request whose result goes to PlayRequestCallback. The
 * chosen definition survives across videos in lastDefinition: switchDefinition records it and
 * restarts projection, and syncDefinition keeps it when a new video offers it.
 */
package com.youku.player2.plugin.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.youku.kubus.Event;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.PlayerRequest;
import com.youku.oneplayer.core.R;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.RankedItem;
import com.youku.playerservice.util.DefinitionUtil;
import com.youku.playerservice.util.StreamRankUtil;
import com.youku.upsplayer.module.Stream;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.uielem.nowbar.Nowbar;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

public class DlnaPlugin2 {

	/**
	 * Receives the onProjectionIdle and onSameVideo callbacks from this class.
	 */
	DlnaModeListener listener;
	private AppDlg dialog;
    private Activity activity;
	private Context context;
	PlayerCore player;
    /**
     * True only for the duration of the registerListener call in the constructor.
     */
    private boolean registering = false;
	private PlayerContext playerContext; 
	private Intent fromIntent;
    /**
     * Definition name carried across projections. switchDefinition sets it, and syncDefinition
     * fills it from the current definition when it does not hold a valid string.
     */
    private String lastDefinition = "";
    /**
     * When true, non-MP4 projections start at 0 instead of the player's seek time; playNewVideo
     * sets it only around its startProjectionDevice calls.
     */
    private boolean startFromBeginning = false;
	public DlnaPlugin2(PlayerContext playerContext, DlnaModeListener listener) {
		LogEx.i("DlnaOpreater", "youku_player_0402");
		context = playerContext.getContext();
		player = playerContext.getPlayer();
		this.playerContext = playerContext;
		this.activity = playerContext.getActivity();
		this.listener = listener;

        this.registering = true;
        DlnaApiBu.api().proj().registerListener(this.projListener);
        this.registering = false;

	}



    /**
     * Returns the name of the player's selected stream type when it appears in the current video's
     * definition list; otherwise it returns the localized auto label.
     */
    private String resolveDefinition() {
    	String type = context.getString(R.string.dlna_definition_auto);
    	PlaybackInfo playbackInfo = playerContext.getPlayer().getVideoData();
        VideoUrlInfo playerData = getVideoInfo();
        List<String> definitonList = DefinitionUtil.listDefinitions(playerData.getPlayerData());
        if (definitonList != null) {
            int currentIndex = indexOfDefinition(definitonList, playbackInfo, true, false);
            if (currentIndex >= 0 && currentIndex < definitonList.size()) {
            	type = definitonList.get(currentIndex);
            } else {
                LogEx.i("", " definitonList currentIndex error");
            }
        }
        return type;
    }

    /**
     * Writes the index as the selected stream type on the player's video data, only when both the
     * player and its data exist.
     */
    private void applyDefinitionIndex(int definitionIndex) {
        PlayerCore mPlayer = player;
	    if (mPlayer != null && mPlayer.getVideoData() != null) {
	    	mPlayer.getVideoData().setSelectedStreamType(definitionIndex);
	    }
    }

	/**
	 * Forwards to the projection API without checking its status, unlike seekProjection.
	 */
	public void pauseProjection(){
		DlnaApiBu.api().proj().pause();
    }
    
    public void resumeProjection(){
		DlnaApiBu.api().proj().play();
    }
    
    private String logTag(){
    	return LogEx.tag(this);
    }

    /**
     * The stored intent is what isFromNowbar inspects.
     */
    public void setFromIntent(Intent fromIntent) {
        this.fromIntent = fromIntent;
    }

    public void processNewVideo(){
    	LogEx.e("", "cdw0108 processNewVideo");
		// In DLNA mode, local playback stops and the new video is projected; otherwise an ongoing
		// projection may be adopted through checkChangeDlnaModel.
		if(ModeManager.isDlna(playerContext)){
			LogEx.d("", "cdw0108 playNewViewo");
			this.player.stopLocalPlayback();
			playNewVideo(getVideoInfo());
		}
		else{
			LogEx.e("", "cdw0108 checkChangeDlnaModel");
			checkChangeDlnaModel(getVideoInfo());
		}
    }
    
    /**
     * Once playerContext is null, startProjectionDevice returns early and checkChangeDlnaModel
     * skips its now-bar step.
     */
    public void release(){
		DlnaApiBu.api().proj().unregisterListenerIf(projListener);
		activity = null;
		playerContext = null;
    	LogEx.e("DlnaOpreater", "release:");
    }

    public void switchDefinition(int definitionType){
    	// With nothing projecting, the call changes nothing, not even lastDefinition.
    	if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
    		return;
		}
    	// Stored as a name so that syncDefinition can reapply it to later videos.
    	lastDefinition = DefinitionUtil.toStreamType(definitionType);
        Client currentCast = DlnaApiBu.api().proj().req().mDev;
        // Restarts projection on the device of the current request so that the device receives the
        // new definition.
        if(currentCast != null){
        	startProjectionDevice(currentCast);
        }
        // The local player's selection follows the new definition as well.
        applyDefinitionIndex(definitionType);
    }

	private void playNewVideo(VideoUrlInfo videoUrlInfo){
		LogEx.i(logTag(), "cdw0108 playNewVideo enter");
		// A running projection of the same vid is left untouched.
		if(DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE && videoUrlInfo != null && videoUrlInfo.getPlayerData().getVid().equals(DlnaApiBu.api().proj().req().mVid)) {
			LogEx.i(logTag(), "cdw0108 playNewVideo on same");
    	}
		else{
    		// A remembered device takes priority and is cleared before use, so it is used at most
    		// once; the new video starts at 0.
    		if(lastDevice != null){
    			final Client device = lastDevice;
	            lastDevice = null;
	            startFromBeginning = true;
	            LogEx.i(logTag(), "startprojection  by save last device ");
	    		startProjectionDevice(device);
	    		startFromBeginning = false;
    		}else{
    			// Otherwise the device of the current projection request is reused, again starting
    			// at 0.
    			if(DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE){
	    			startFromBeginning = true;
	    			startProjectionDevice(DlnaApiBu.api().proj().req().mDev);
	    			startFromBeginning = false;
	    			LogEx.i(logTag(), "startprojection  by dlanapi get last dev:");
    			}
    			// The status is checked again after the restart attempt, and the listener is told
    			// only if projection is still idle.
    			if(DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE){
    				listener.onProjectionIdle();
    			}
    		}
    	}
	}

    /**
     * Returns the position of the player's selected stream type name in definitionList, or -1 on
     * null or empty input or when nothing matches.
     */
    private int indexOfDefinition(List<String> definitionList, PlaybackInfo playbackInfo, boolean currentDefault,
            boolean preferDownload) {
        if (definitionList == null || playbackInfo == null || definitionList.size() == 0) {
            return -1;
        }
        String target = null;
        if (playbackInfo != null) {
            target = DefinitionUtil.toStreamType(playbackInfo.getSelectedStreamType());
        } else {
            target = DefinitionUtil.toStreamType(2);
        }
        for (int i = 0; i < definitionList.size(); ++i) {
            if (definitionList.get(i).equals(target)) {
                return i;
            }
        }
        return -1;
    }
    
    private Client lastDevice = null;

    /**
     * True only when the launching intent has the extra "from_nowbar" set to true; a missing
     * intent or missing extras count as false.
     */
    private boolean isFromNowbar(){
        return (fromIntent != null) && (fromIntent.getExtras() != null) && fromIntent.getExtras().getBoolean("from_nowbar", false);
    }
    /**
     * Shared callback passed to every requestPlayback call from startProjectionDevice.
     */
    PlayCallback requestCallback = new PlayCallbackImpl(this);

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    DlnaPublic.IDlnaProjListener projListener = new DlnaProjListener(this);

    /**
     * Builds offline PlayerParams titled with the vid, adding video id "tp" on the MP4 path,
     * chooses the audio language and sends the request through a PlayRequester. Position, MP4
     * flag, target device and callback travel inside the PlayRequestCallback.
     */
    final void requestPlayback(String vid, int currentPosition, boolean isPreloadMp4, Client devTobeSet, PlayCallback callback){
        PlayerParams params;
        if(isPreloadMp4){
            params = new PlayerParams().setTitle(vid).setOffline(true).setVideoId("tp");
        }else{
            params = new PlayerParams().setTitle(vid).setOffline(true);
        }
        VideoUrlInfo videoUrlInfo = getVideoInfo();
        if(videoUrlInfo.getPlayerData().isCopyrightAndSelected()){
            params.setLanguage(videoUrlInfo.getLanguageCode());
        }else{
            params.setLanguage(videoUrlInfo.getPlayerData().getCurrentLangCode());
        }

        PlayRequester preloadPlayRequester = new PlayRequester(this.context, playerContext.getPlayerParams(), null);
        preloadPlayRequester.send(params, new PlayRequestCallback(this, callback, currentPosition, isPreloadMp4, devTobeSet));
    }

    // best available stream type: 4, then 0, then 1, otherwise 2
    final int getPreferredDefinitionType() {
        // Example: video data offering types 0 and 1 but not 4 yields 0.
        int currentDef = -1;
        if(player.getVideoData().hasStreamType(4)){
            currentDef = 4;
        }else if(player.getVideoData().hasStreamType(0)){
            currentDef = 0;
        }else if(player.getVideoData().hasStreamType(1)){
            currentDef = 1;
        }else{
            currentDef = 2;
        }
        return currentDef;
    }
    
    public void seekProjection(int current){
		// Ignored when nothing is projecting; otherwise the position goes to the projection API
		// unchanged.
		if(DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE){
			return;
		}
		DlnaApiBu.api().proj().seek(current);
    }
    
    /**
     * Requires a device, a player with video data and a live playerContext; any missing piece only
     * logs and returns.
     */
    public void startProjectionDevice(final Client device){
    	if(device == null || player == null || player.getVideoData() == null || playerContext == null){
    		LogEx.e("DlnaOpreater", "client ,mediaPlayerDelegat  ,videoUrlInfo is null");
    		return;
    	}
    	VideoUrlInfo videoUrlInfo = getVideoInfo();
    	if(videoUrlInfo == null){
    		LogEx.e("DlnaOpreater", "client ,mediaPlayerDelegat  ,videoUrlInfo is null");
    		return;
    	}
    	// An RTMP-flagged video is not projected when a context exists: a dialog is shown on the
    	// activity and the listener is told that projection is idle.
    	if(videoUrlInfo.getPlayerData().isRtmpFlag() && context != null){
            dialog = new AppDlg();
            dialog.setCaller(activity);
            dialog.prepare();
            dialog.dlgView().setTitle(context.getString(R.string.dlna_drm_title)).setMsg(R.string.dlna_drm_content).btns()
            .reset().setBtn(DlgDef.DlgBtnId.POSITIVE, context.getString(R.string.dlna_ok), null);
            dialog.showAsPopup();
            listener.onProjectionIdle();
    	}else{
    	    // The MP4 path always starts at the player data's seek time, whatever
    	    // startFromBeginning holds.
    	    if(DlnaApiBu.api().branding().shouldUseMp4(device)) {
                LogEx.i("DlnaOpreater", "get mp4 videourl info");
                requestPlayback(videoUrlInfo.getPlayerData().getVid(), videoUrlInfo.getPlayerData().getSeekTime(), true, device, requestCallback);
            } else {
    	        // The non-MP4 path starts at 0 when startFromBeginning is set, and at the seek
    	        // time otherwise.
    	        int startPos = 0;
    	        if(!startFromBeginning){
    	            startPos = videoUrlInfo.getPlayerData().getSeekTime();
                    LogEx.i("DlnaOpreater", "startPos" + startPos);
    	        }
    	        LogEx.i("", "startProjectionDevice use ups request");
    	        requestPlayback(videoUrlInfo.getPlayerData().getVid(), startPos, false, device, requestCallback);
    	    }
    	}
    }
    
	/**
	 * Returns the rank of the first ranked stream whose label equals streamType, or -1 when none
	 * matches.
	 */
	public static int indexOfStreamType(PlaybackInfo playbackInfo ,String streamType) {
		List<RankedItem> rankedList = StreamRankUtil.rankStreams(playbackInfo);
	    for (RankedItem item : rankedList) {
	    	if (item.getLabel().equals(streamType)) {
				return item.getRank();
			}
		}
		return -1;
	}
    
    /**
     * Chooses the definition to project. lastDefinition wins when the video lists it, and the
     * player's selection moves to its rank; otherwise the current definition becomes the new
     * lastDefinition. Example: with lastDefinition "mp4hd3" and a video listing only "mp4hd" and
     * "flvhd", the current definition is returned and remembered.
     */
    final String syncDefinition(VideoUrlInfo videoUrlInfo) {
        String currentDef = resolveDefinition();
        LogEx.i("", " getCurrentDefinition:" + currentDef+ " mLastDefinition:" + lastDefinition);
        if(StrUtil.isValidStr(lastDefinition)){
            List<String> definitionList2 = DefinitionUtil.listDefinitions(videoUrlInfo.getPlayerData());
            if(definitionList2 != null && definitionList2.contains(lastDefinition)){
                currentDef = lastDefinition;
                int index = indexOfStreamType(videoUrlInfo.getPlayerData(),currentDef);
                PlayerCore mPlayer = player;
                if ((mPlayer != null) && (mPlayer.getVideoData() != null)) {
                	mPlayer.getVideoData().setSelectedStreamType(index);
                }
                
            }else{
                lastDefinition = currentDef;
            }
        }else{
            lastDefinition = currentDef;
        }
        return currentDef;
    }
    
    /**
     * Fetched from the player through a request event and cast to VideoUrlInfo; callers such as
     * startProjectionDevice check the result for null.
     */
    final VideoUrlInfo getVideoInfo(){
        return (VideoUrlInfo) PlayerRequest.request(playerContext, new Event("kubus://player/request/getyouku_video_info"));
    }
    
    /**
     * Returns the first-segment CDN URL of an MP4 stream whose one_seg_flag is non-zero. It
     * prefers a stream whose lowercased audio_lang equals lang (default "default") and whose
     * lowercased stream_type equals streamType, and otherwise takes the first candidate. lang and
     * streamType are compared as given, so they must be lowercase to match. The result is empty
     * when there are no streams or no candidates.
     */
    public String pickCdnUrl(VideoUrlInfo videoUrlInfo ,String lang, String streamType){
    	String playUrl = "";
    	if(videoUrlInfo.getPlayerData().getVideoInfo() == null || videoUrlInfo.getPlayerData().getVideoInfo().getStream() == null || videoUrlInfo.getPlayerData().getVideoInfo().getStream().length == 0){
    		return "";
    	}
    	String tempLang = "default";
    	if(lang != null){
    		tempLang = lang;
    	}
    	ArrayList<Stream> streamList = new ArrayList<>();
    	Stream[] streams = videoUrlInfo.getPlayerData().getVideoInfo().getStream();
    	for(Stream stream : streams){
    		if(stream.stream_ext != null && StrUtil.isValidStr(stream.stream_ext.type)){
    			if(stream.stream_ext.one_seg_flag != 0 && stream.stream_ext.type.toLowerCase().equals("mp4")){
    				streamList.add(stream);
    			}
    		}
    	}
    	if(streamList.size() == 0){
    		return "";
    	}
    	
    	Stream useStream = streamList.get(0);
    	for(Stream tempStram : streamList){
    		if(StrUtil.isValidStr(tempStram.audio_lang) && StrUtil.isValidStr(tempStram.stream_type)){
    			if(tempStram.audio_lang.toLowerCase().equals(tempLang) && tempStram.stream_type.toLowerCase().equals(streamType)){
    				useStream = tempStram;
    				break;
    			}
    		}
    	}
    	playUrl = useStream.segs[0].cdn_url;
    	return playUrl;
    }


    public void checkChangeDlnaModel(VideoUrlInfo videoUrlInfo) {
    	// Acts only when the player was opened from the now bar, the vid is valid and a projection
    	// is running.
    	if(!isFromNowbar()){
    		LogEx.d("DlnaOpreater", "checkChangeDlnaModel not from nowbar ,not need to change projection mode");
    		return;
    	}
        if (videoUrlInfo == null || !StrUtil.isValidStr(videoUrlInfo.getPlayerData().getVid())) {
        	LogEx.d("DlnaOpreater", "checkChangeDlnaModel invalid params");
            return;
        }
		if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
			String mVid = DlnaApiBu.api().proj().req().mVid;
			if(StrUtil.isValidStr(mVid)){
				 // For the same video, the listener is told and the now bar is forced hidden on
				 // the activity.
				 if(mVid.equals(videoUrlInfo.getPlayerData().getVid())){
					listener.onSameVideo();
                     if(playerContext != null && Nowbar.getInst().haveNowbar(playerContext.getActivity())){
                         Nowbar.getInst().setForceHide(playerContext.getActivity(), true);
                     }

				}
			}
			// Whenever projection is not idle, the local selection follows the projection
			// request's definition, looked up by rank; an unknown definition gives -1.
			String mDefinition = DlnaApiBu.api().proj().req().mDefinition;
			int index = indexOfStreamType(videoUrlInfo.getPlayerData(), mDefinition);
			applyDefinitionIndex(index);
		}
    }

	/**
	 * Maps type 4 to mp4hd3, 0 to mp4hd2, 1 to mp4hd, 2 to flvhd and 5 to 3gphd; any other value
	 * falls back to mp4hd.
	 */
	public String definitionName(int type) {
		String name = "mp4hd";
		if (type == 4) 
			name = "mp4hd3";
		 else if(type == 0)
			name = "mp4hd2";
		else if (type == 1)
			name = "mp4hd";
		else if(type == 2)
			name = "flvhd";
		else if(type == 5)
			name = "3gphd";
		return name;
	}
}
