/*
 * Decides when a mid-roll insert ad may appear during one video. start records the duration and
 * resets the shown count, shouldShowInsertAd is polled with the play position, and tryShowInsertAd
 * counts a show and asks the panel to play ad 1009.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.video.playback.VideoPanel;

public class InsertAdPolicy {

	private static InsertAdPolicy instance= null;
	public static InsertAdPolicy getInstance() {
		if (instance == null) {
			instance=new InsertAdPolicy();
		}
		return instance;
	}

	private InsertAdPolicy() {
	}
	
	//播放开始时间
	private long startTime;
	//视频总时长
	private int videoDuration = 0;
	/**
	 * 视频开始
	 * @param duration 视频总时长
	 */
	public void start(int duration){
		startTime=System.currentTimeMillis();
		videoDuration = duration;
		shownCount = 0;
	}
	
	//是否有插入广告
	public boolean hasInsertAd() {
		return AdManager.getInstance().hasVideoInsertAd();
	}
	
	//上次显示时间
	private long lastShowTime=-1;
	public void setLastShowTime(long t){
		lastShowTime=t;
	}
	
	//已显示次数
	private int shownCount = 0;

	//是否显示
	//当前位置
	public boolean shouldShowInsertAd(int curpos) {
		if (videoDuration <= 0) {
			return false;
		}
		// Zero is replaced by 40 minutes, which also keeps the divisions below from dividing by
		// zero.
		int insertInterval = AdManager.getInstance().getVideoInsertAdInterval()==0?40:AdManager.getInstance().getVideoInsertAdInterval();

		// Counts whole intervals in the video and drops the last one if the remainder is under 10
		// minutes: at interval 40, a 100-minute video gives 2 (remainder 20), and an 85-minute
		// video gives 1 (remainder 5).
		int totalAdCount = videoDuration / 60 / 1000 / insertInterval;
		// 最后一段不足10分钟时不计入
		if (videoDuration / 60 / 1000 % insertInterval < 10) {
			totalAdCount--;
		}
		int interval = curpos / 60 / 1000;
		if (lastShowTime <= 0) {
			lastShowTime = System.currentTimeMillis();
		}

		if (totalAdCount > 0 && totalAdCount > shownCount) {
			double playedTime = System.currentTimeMillis() - lastShowTime;
			double intervalTime = insertInterval * 60 * 1000;
			// Needs more than 60% of the interval to have passed in wall-clock time since
			// lastShowTime, and the current minute to be a multiple of the interval; for example,
			// at interval 40 that means over 24 minutes and minute 40.
			if (playedTime > intervalTime * 0.6 && interval % insertInterval == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 使用了插入广告，增加次数
	 */
	public void increaseShownCount(){
		shownCount++;
	}

	/**
	 * 拉取插入广告，并尝试在视频播放窗口中显示
	 */
	public void tryShowInsertAd(VideoPanel playerPanel){
		if(playerPanel!=null){
			increaseShownCount();
			playerPanel.playAdThenContinue(true, null,1009);
		}
	}

}
