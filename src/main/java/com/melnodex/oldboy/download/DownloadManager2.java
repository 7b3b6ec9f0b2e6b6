/*
 * Singleton facade over a DownloadRepository. getInstance lazily builds it around
 * DownloadManager.getInstance(), and the instance methods forward to that repository, returning
 * false, null, zero or an empty string, or doing nothing, when it is null. Static helpers build a
 * bean's media file, temp file and album folder paths from StoragePaths. A few methods add logic
 * on top: counting completed or unfinished entries, resuming waiting ones, and wrapping items in a
 * default-set category bean before storing them.
 */
package com.melnodex.oldboy.download;

import android.net.Uri;
import android.util.SparseArray;

import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DownloadManager2 {

	private static String TAG = "l";

	//单例模式
	private static DownloadManager2 instance = null;

	private DownloadRepository repository;

	private DownloadManager2(DownloadRepository repository){
		this.repository = repository;
	}

	/**
	 * The instance is created on the first call and reused afterwards, so the repository is fixed
	 * at first use.
	 */
	public static DownloadManager2 getInstance(){
		if(instance == null){
			//使用该仓库
			instance = new DownloadManager2(DownloadManager.getInstance());
		}
		return instance;
	}

	/**
	 * 根据数据获取媒体文件路径
	 * @param bean
	 * @return
	 */
	public static String getFilePath(CommonBean bean){
		// Example: a Video bean with mPname "A", mRid 12 and format "mp4" gives <video
		// dir>/A/12.mp4. For any other type getDirPath is empty, so the path starts with the
		// separator.
		return getDirPath(bean) + File.separatorChar + bean.mRid + "." + bean.getFormat();
	}

	/**
	 * 根据数据获取缓存路径
	 * @param bean
	 * @return
	 */
	public static String getTempFilePath(CommonBean bean){
		// The temp file lives in the cache dir rather than the album folder and takes a tmp_
		// prefix, e.g. <cache dir>/tmp_12.mp4 for rid 12.
		return StoragePaths.getMvCacheDir(bean) + File.separatorChar + "tmp_" + bean.mRid + "." + bean.getFormat();
	}

	/**
	 * 存储仓库是否包含某对象
	 *
	 * @param bean
	 * @return
	 */
	public boolean containsBean(CommonBean bean) {
		return repository != null ? repository.containsBean(bean) : false;
	}

	/**
	 * 从下载仓库查询rid为数据是否准备完毕
	 *
	 * @param rid
	 * @return
	 */
	public boolean isResReady(int rid) {
		return repository != null ? repository.isResReady(rid) : false;
	}


	/**
	 * 从下载仓库查询rid为的数据是否正在下载
	 *
	 * @param rid
	 * @return
	 */
	public boolean isDownloading(int rid) {
		return repository != null ? repository.isDownloading(rid) : false;
	}

	/**
	 * 从下载仓库查询rid为的数据是否被暂停
	 *
	 * @param rid
	 * @return
	 */
	public boolean isPaused(int rid) {
		return repository != null ? repository.isPaused(rid) : false;
	}

	/**
	 * 从下载仓库查询rid为的数据是否已下载完成
	 *
	 * @param rid
	 * @return
	 */
	public boolean isCompleted(int rid) {
		return repository != null ? repository.isCompleted(rid) : false;
	}

	/**
	 * 暂停专辑中所有未完成的下载
	 * @param albumId
	 */
	public void pauseAlbum(int albumId){
		if(repository != null){
			repository.pauseAlbum(albumId);
		}
	}

	/**
	 * 暂停下载
	 * @param rid
	 */
	public void pauseDownload(int rid){
		if(repository != null){
			repository.pauseDownload(rid);
		}
	}

	/**
	 * 开始专辑中第一项等待的下载
	 * @param albumId
	 */
	public void startAlbum(int albumId){
		if(repository != null){
			repository.startAlbum(albumId);
		}
	}

	/**
	 * 恢复某条数据的下载
	 * @param rid
	 */
	public void resumeDownload(int rid){
		if(repository != null){
			repository.resumeDownload(rid);
		}
	}

	/**
	 * 开始所有等待中的下载（一次下载一个，其余继续等待）
	 */
	public void startAllWaitingTask(){
		if(repository != null){
			// Walks every tracked bean and asks the repository to resume each one still in
			// WAITING. Whether only one actually runs at a time is left to the repository.
			SparseArray<CommonBean> beans = repository.getDownloaders();
			for(int i = 0; i < beans.size(); i++){
				CommonBean bean = beans.valueAt(i);
				if(bean != null && bean.mDownloadState == DownloadState.WAITING){
					repository.resumeDownload(bean.mRid);
				}
			}
		}
	}

	/**
	 * 根据新下载id替换旧下载id
	 * @param oldId
	 * @param newId
	 * @return
	 */
	public boolean replaceDownload(int oldId,int newId){
		return repository != null && repository.replaceDownload(oldId,newId);
	}

	/**
	 * 获取列表资源的所有本地子资源列表
	 * @param rid
	 * @return
	 */
	public List<CommonBean> getDownloadBeans(int rid){
		if(repository != null){
			return repository.getBeans(rid);
		}
		return null;
	}

	/**
	 * 获取下载资源播放Uri
	 * @param rid
	 * @return
	 */
	public Uri getDownloadUri(int rid){
		return repository != null ? repository.getUri(rid) : null;
	}

	/**
	 * 媒体文件所在目录
	 * @param bean
	 * @return
	 */
	public static String getDirPath(CommonBean bean){
		// Only Video and Audio have a folder, one subfolder per mPname under that type's download
		// dir; any other type yields an empty string.
		if(bean.mResType == ResType.Video){
			return StoragePaths.getVideoDownloadDir(bean) + File.separatorChar + bean.mPname;
		}else if(bean.mResType == ResType.Audio){
			return StoragePaths.getAudioDownloadDir(bean) + File.separatorChar + bean.mPname;
		}
		return "";
	}

	/**
	 * 获取列表已完成资源个数
	 * @param rid 列表id
	 * @return
	 */
	public String getProgressText(int rid){
		if(repository != null){
			int completed = 0;
			List<CommonBean> beans = repository.getBeans(rid);
			// Counts the list's children in COMPELETED state; e.g. 3 done out of 5 gives "已完成
			// 3/5", formatted with the default locale.
			for(CommonBean bean : beans){
				if(bean.mDownloadState == DownloadState.COMPELETED){
					completed ++;
				}
			}
			return String.format(Locale.getDefault(), "已完成 %d/%d", completed,beans.size());
		}
		return "";
	}

	/**
	 * Only the repository is torn down; the singleton stays set, so later getInstance calls return
	 * the same object.
	 */
	public void destroy(){
		if(repository != null){
			repository.onDestroy();
		}
	}

	/**
	 * 把指定数据添加到默认集合
	 * @param rid
	 * @param item
	 */
	public void addToDefaultSet(int rid,CommonBean item){
		// The category is a fresh bean carrying just the given rid and the default-set name, so
		// the item is stored under that list id.
		CommonBean cate = new CommonBean();
		cate.mRid = rid;
		cate.mName = "默认集合";
		updateBean(cate,item);
	}

    /**
     * 把指定数据添加到默认集合
     * @param rid
     * @param items
     */
	public void addListToDefaultSet(int rid,List<CommonBean> items){
		CommonBean cate = new CommonBean();
		cate.mRid = rid;
		cate.mName = "默认集合";
		updateBeans(cate,items);
	}

	/**
	 * 获取未下载完成的数据个数
	 * @return
	 */
	public int getUnfinishedCount(){
		int count = 0;
		if(repository != null){
			SparseArray<CommonBean> downloaders = repository.getDownloaders();
			// Counts every tracked bean not in COMPELETED, so WAITING, PAUSE, FAILED and
			// DOWNLODING entries all count as unfinished.
			for(int i = 0; i < downloaders.size(); i ++){
				CommonBean bean = downloaders.valueAt(i);
				if(bean.mDownloadState != DownloadState.COMPELETED){
					count ++;
				}
			}
		}
		return count;
	}

	/**
	 * 把要追踪的bean添加到仓库
	 * @param cate
	 * @param item
	 */
	public void updateBean(CommonBean cate,CommonBean item){
		if(repository != null){
			repository.updateBean(cate,item);
		}
	}

	/**
	 * 添加多个数据到仓库
	 * @param cate
	 * @param items
	 */
	public void updateBeans(CommonBean cate, List<CommonBean> items){
		if(repository != null){
			repository.updateBeans(cate,items);
		}
	}

	/**
	 * 删除专辑中的一项下载
	 * @param albumId
	 * @param rid
	 */
	public void deleteDownload(int albumId,int rid){
		if(repository != null){
			repository.deleteDownload(albumId,rid);
		}
	}

	/**
	 * 移除追踪的bean
	 * @param rid
	 */
	public void removeBean(int rid){
		if(repository != null){
			repository.removeBean(rid);
		}
	}
}
