/*
 * Singleton for the cloud list endpoints: fetch, add, remove and clear, each URL built by
 * ApiUrls.getCloudData from an action name and the list type's code. mergeCloudList drives the
 * sync. It reads local history on a new thread and passes it, with the fetched cloud list, to
 * CloudListMergeCallback, which calls back into addToCloud.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

import java.util.HashMap;
import java.util.List;

public class CloudListMgr {

	private static CloudListMgr instance;

	private CloudListMgr() {
	}

	public static CloudListMgr getInstance() {
		if (instance == null) {
			instance = new CloudListMgr();
		}
		return instance;
	}

	private void requestCloudList(final List<CommonBean> localList, final ListType listType) {
		// The fetch is asynchronous; the merge runs later in the callback, which holds on to
		// localList.
		RequestFactory.jsonRequest().asyncJsonPost(ApiUrls.getCloudData("cloudget", listType.getString()), null,
				new CloudListMergeCallback(this, localList, listType), null);
	}

	/**
	 * 清空云服务器中的记录
	 * @param type
	 */
	public void clearCloud(ListType type) {
		RequestFactory.jsonRequest().asyncJsonPost(ApiUrls.getCloudData("cloudclear", type.getString()), null);
	}
	
	/**
	 * 向云服务器中添加项目
	 * 
	 * @param ridList
	 * @param type
	 */
	public void addToCloud(final List<Integer> ridList, final ListType type) {
		// Null or empty lists send no request.
		if (ridList == null || ridList.size() <= 0) {
			return;
		}

		// Each id is followed by "|", the last included, so ids 3 and 1 go out as content "3|1|".
		StringBuilder sb = new StringBuilder();
		for (Integer i : ridList) {
			sb.append(i.intValue());
			sb.append("|");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", sb.toString());
		RequestFactory.jsonRequest().asyncJsonPost(ApiUrls.getCloudData("cloudadd", type.getString()), params);
	}

	/**
	 * 从云同步的记录中，根据本地已经删除的内容，移除删除过的记录
	 * @param ridList
	 * @param type
	 */
	public void removeFromCloud(final List<Integer> ridList, final ListType type) {
		if (ridList == null || ridList.size() <= 0) {
			return;
		}

		// Same "|"-terminated format as addToCloud.
		StringBuilder sb = new StringBuilder();
		for (Integer i : ridList) {
			sb.append(i.intValue());
			sb.append("|");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", sb.toString());
		RequestFactory.jsonRequest().asyncJsonPost(ApiUrls.getCloudData("cloudremove", type.getString()), params);
	}
	
	public enum ListType {
		HISTORY("hry");
		private String mType = "";
		ListType(String type) {
			mType = type;
		}

		/**
		 * The code that ApiUrls.getCloudData receives for this type.
		 */
		public String getString() {
			return mType;
		};
	}

	/**
	 * 合并本地和网络中的记录
	 * 
	 * @param types
	 */
	public void mergeCloudList(final ListType... types) {
		// Returns at once when logged out, before the analytics event or any thread is started.
		if (!UserManager.getInstance().isLoggedIn()) {
			return;
		}
		
		UmengInit.Ins_Analytics.sendEvent("EVENT_CLOUD_LIST_MERGE");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<CommonBean> localList = null;
				for (ListType listType : types) {
					// 加入历史记录
					if (listType == ListType.HISTORY) {
						// Reads local rows from offset 0 up to HistoryDao.saveCount off the
						// calling thread; only HISTORY is handled in this loop.
						localList = HistoryDataMgr.getInstance().queryHistory(0, HistoryDao.saveCount);
						requestCloudList(localList, listType);
					}
				}
			}
		}).start();
	}
}
