/*
 * Merges the history list fetched from the cloud with the local list it was given. Cloud-only
 * items are saved locally, and the ids of local-only items are uploaded. Items are matched by
 * mRid, and both directions act only for the HISTORY list type.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.network.Callbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

class CloudListMergeCallback implements Callbacks.ResponseCallback<JSONObject> {
	final CloudListMgr mgr;
	final List localList;
	final CloudListMgr.ListType listType;

	CloudListMergeCallback(CloudListMgr mgr, List localList, CloudListMgr.ListType listType) {
		this.mgr = mgr;
		this.localList = localList;
		this.listType = listType;
	}

	@Override
	public void onSuccess(JSONObject jobj) {
		// 拿到当前云服务器中保存的列表后，把云服务中没有的部分上传上去，把本地没有的部分加入到当前列表
		ArrayList<CommonBean> cloudList = CommonBeanListParser.getInstance().parseListWithPath(jobj, "data", "");
		// A null parse result skips the whole merge, so nothing is saved or uploaded.
		if (cloudList != null) {
			// Each cloud bean gets fixed mFrPath, mPname and mPPid values before saving, with mPid
			// set to the negated code of the bean's own mListType.
			for (CommonBean bean : cloudList) {
				bean.mFrPath = "浏览历史";
				bean.mPid = -bean.mListType.code();
				bean.mPname = "默认合集";
				bean.mPPid = bean.mListType.code();
			}
			// 记下中本地列表和网络列表所有项目的资源id
			final HashSet localIds = new HashSet();
			final HashSet cloudIds = new HashSet();
			for (CommonBean cb : (List<CommonBean>) localList) {
				localIds.add(cb.mRid);
			}
			for (CommonBean cb : cloudList) {
				cloudIds.add(cb.mRid);
			}
			// 云服务器中比本地多的部分，需要加入到本地
			ArrayList<CommonBean> diff = new ArrayList<CommonBean>();
			for (int i = 0; i < cloudList.size(); ++i) {
				if (localIds.contains(cloudList.get(i).mRid)) {
					continue;
				}
				diff.add(cloudList.get(i));
			}
			if (listType == CloudListMgr.ListType.HISTORY) {
				HistoryDataMgr.getInstance().replaceHistoryItems(null, diff);
			}
			// 本地比云服务器多的部分，需要加入到云中
			diff = new ArrayList<CommonBean>();
			for (int j = 0; j < localList.size(); ++j) {
				if (cloudIds.contains(((CommonBean) localList.get(j)).mRid)) {
					continue;
				}
				diff.add((CommonBean) localList.get(j));
			}
			if (listType == CloudListMgr.ListType.HISTORY) {
				List<Integer> idList = new ArrayList<Integer>();
				if (diff.size() > 0) {
					// Walks backwards, so the example's 1, 3 is sent as 3, 1; an empty diff gives
					// an empty list, which addToCloud ignores.
					for (int i = diff.size() - 1; i >= 0; --i) {
						idList.add(diff.get(i).mRid);
					}
				}
				mgr.addToCloud(idList, CloudListMgr.ListType.HISTORY);

			}

		}
	}

	@Override
	public void onStart() {

	}
}
