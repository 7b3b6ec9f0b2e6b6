package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

/**
 * 当前播放列表：列表的父项（合集）、其中的条目和当前播放位置。getNext/getPrev move the cursor and
 * return the new current bean, or null at the ends (the cursor then stays).
 */
public class CurPlaylist extends CommonBeanList {
    private static final long serialVersionUID = 1L;

    public CommonBean mParentBook;
    private int mCurIndex;

    public CurPlaylist(CommonBean parent, List<CommonBean> list, int index) {
        mParentBook = parent;
        if (list != null) {
            addAll(list);
        }
        mCurIndex = index;
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public void setCurIndex(int index) {
        mCurIndex = index;
    }

    public boolean isDataAvaliable() {
        return mCurIndex >= 0 && mCurIndex < size();
    }

    public CommonBean getCurBean() {
        return isDataAvaliable() ? get(mCurIndex) : null;
    }

    public int getPlayingRid() {
        CommonBean bean = getCurBean();
        return bean != null ? bean.mRid : -1;
    }

    public CommonBean getNext() {
        if (mCurIndex + 1 >= size()) {
            return null;
        }
        mCurIndex++;
        return getCurBean();
    }

    public CommonBean getPrev() {
        if (mCurIndex <= 0 || mCurIndex > size()) {
            return null;
        }
        mCurIndex--;
        return getCurBean();
    }

    /**
     * 列表 id：父项的 id，没有父项时为条目所属合集的 id。
     */
    public int getId() {
        if (mParentBook != null) {
            return mParentBook.mRid;
        }
        return isEmpty() ? -1 : get(0).mPid;
    }

    public String getTitle() {
        CommonBean bean = getCurBean();
        return bean != null ? bean.mName : "";
    }

    public String getSubTitle() {
        if (mParentBook != null && mParentBook.mName != null) {
            return mParentBook.mName;
        }
        CommonBean bean = getCurBean();
        return bean != null && bean.mPname != null ? bean.mPname : "";
    }

    /**
     * Replaces the items and keeps the current bean current when it is still in the list.
     */
    public void setPlayList(List<CommonBean> beans) {
        int rid = getPlayingRid();
        clear();
        addAll(beans);
        mCurIndex = 0;
        for (int i = 0; i < size(); i++) {
            if (get(i).mRid == rid) {
                mCurIndex = i;
                break;
            }
        }
    }

    /**
     * Removes the item with this id; the cursor stays on the same bean.
     */
    public void delete(int rid) {
        for (int i = 0; i < size(); i++) {
            if (get(i).mRid == rid) {
                remove(i);
                if (i < mCurIndex) {
                    mCurIndex--;
                }
                return;
            }
        }
    }
}
