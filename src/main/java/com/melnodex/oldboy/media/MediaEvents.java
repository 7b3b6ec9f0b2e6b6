/*
 * Groups the player's shared constants and listener interfaces as nested members, with no state or
 * behavior of its own. PlayerCodes holds numeric codes, StatusActions and ControlActions hold
 * action strings, and the interfaces define callbacks for playback, story progress, loading, and
 * pause or resume.
 */
package com.melnodex.oldboy.media;

import com.melnodex.oldboy.data.CommonBean;

public class MediaEvents {
	/**
	 * The NOTIFY_, ERROR_TYPE_ and ERROR_VALUE_ groups are separate value spaces whose values
	 * overlap: 1 is NOTIFY_PREPARED, ERROR_TYPE_ASL and ERROR_VALUE_UNKNOWN at once, so a code
	 * only has meaning alongside its group. ERROR_VALUE_ numbering starts at 1, the other two at
	 * 0.
	 */
	public static class PlayerCodes {
		/**
		 * Unlike its neighbors, this code is a string, not an int.
		 */
		public static final String EXIT_KILL = "kill_process";
		public static final int NOTIFY_PREPARING = 0;
		public static final int NOTIFY_PREPARED = 1;
		public static final int NOTIFY_STATUS_CHANGED = 2;

		public static final int ERROR_TYPE_MUSIC = 0;
		public static final int ERROR_TYPE_ASL = 1;
		public static final int ERROR_TYPE_NETWORK = 2;
		public static final int ERROR_TYPE_IO = 3;
		public static final int ERROR_TYPE_UNKNOWN = 4;
		public static final int ERROR_TYPE_EXIT_UNKNOWN = 5;

		public static final int ERROR_VALUE_UNKNOWN = 1;
		public static final int ERROR_VALUE_FILE_DELETED = 2;
		public static final int ERROR_VALUE_CANNOT_DECODE = 3;
		public static final int ERROR_VALUE_NO_RESOURCE = 4;
		public static final int ERROR_VALUE_NO_MUSIC = 5;
		public static final int ERROR_VALUE_NO_LOAD = 6;
		public static final int ERROR_VALUE_NO_SPACE = 7;
		public static final int ERROR_VALUE_ASL = 8;
		public static final int ERROR_VALUE_LOADER = 9;
	}

	public static class StatusActions {
		/**
		 * Status and control actions share the "melnodex.child.story." prefix. Each string has to
		 * stay distinct from every other one.
		 */
		public static final String PROGRESS = "melnodex.child.story.progress";
		public static final String ERROR = "melnodex.child.story.error";
		public static final String BUFFERRING = "melnodex.child.story.bufferring";
		public static final String NOTIFY = "melnodex.child.story.notify";
	}

	public static class ControlActions {
		public static final String STOP = "melnodex.child.story.stop";
		public static final String PLAY = "melnodex.child.story.play";
		public static final String PAUSE = "melnodex.child.story.pause";
		public static final String NEXT = "melnodex.child.story.next";
		public static final String PREV = "melnodex.child.story.prev";
		public static final String SEEK = "melnodex.child.story.seek";
		public static final String EXIT = "melnodex.child.story.exit";
	}

	public interface PlayControlListener {
		public void onPrepare();

		public void onFinish();
	}

	public interface StoryEventListener {
		public void onStart(CommonBean story);

		public void onStop(CommonBean story);

		/**
		 * Progress arrives here as int values with the story attached, while
		 * PlayerCallback.onProgress uses a long and no story.
		 */
		public void onProgress(int curProgress, int totalTime, CommonBean story);
	}

	public interface PlayerCallback {
		public void onStart();
		public void onStoryInfo(CommonBean story, long first, long second,
				long third, long fourth, boolean firstFlag, boolean secondFlag);

		public void onLoading(boolean loading);

		/**
		 * The errorType, errorValue and notifyType parameters match the ERROR_TYPE_, ERROR_VALUE_
		 * and NOTIFY_ groups in PlayerCodes by name.
		 */
		public void onStatusChanged(boolean play, int errorType, int errorValue,
				int notifyType);

		public void onSeek(boolean play, long position);

		public void onMusicChanged(boolean play, CommonBean item);

		public void onStop();

		public void onMute(boolean mute);

		public void onBuffer(boolean play, long buffered);

		public void onSwitch(boolean start, CommonBean item);

		public void onProgress(boolean play, long progress);

		public void onDuration(boolean play, long duration);

	}
	
	public interface PlayStateListener {
		public void onPlayStateChanged(boolean playing, CommonBean item);
	}
	public interface LoadingListener{
		public void onLoadingChanged(boolean loading);
	}
	public interface PlaybackListener{
		public void onPause();
		public void onResume();
	}
}
