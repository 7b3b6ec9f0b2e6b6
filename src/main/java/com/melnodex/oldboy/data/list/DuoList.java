/*
 * A generic ArrayList that also tracks a title, a has-more flag and the current page number.
 * appendList adds pages and delete removes matching items. For Parcelable, writeToParcel writes
 * only the title, flag and page, in that order, and the Parcel constructor reads them back in the
 * same order.
 */
package com.melnodex.oldboy.data.list;

import android.os.Parcel;
import android.os.Parcelable;

import lib.core.common.callback.Predicate;

import java.util.ArrayList;

public class DuoList<T> extends ArrayList<T> implements Parcelable {

    private static final long serialVersionUID = 1L;

    private String _title;
    private boolean _hasMore = false;
    private int _curPage = 0;

    public DuoList() {
        super();
    }

    public boolean HasMore() {
        return _hasMore;
    }

    public void setHasMore(boolean _hasMore) {
        this._hasMore = _hasMore;
    }

    public void setCurPage(int curPage) {
        this._curPage = curPage;
    }

    public int getCurPage() {
        return _curPage;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    public void appendList(DuoList<T> list, boolean has_more){
        if (list != null) {
            this.addAll(list);
            _hasMore = has_more;
        }
    }

    public void appendList(DuoList<T> list) {
        if (list != null) {
            this.addAll(list);
            this._hasMore = list.HasMore();
        }
    }

    /**
     * 删除所有满足条件的元素
     * @param predicate 判断是否删除
     */
    public void delete(Predicate<T> predicate) {
        if (size() == 0) {
            return;
        }
        T t;
        int idx = 0;
        // idx advances only when the item at idx is kept, because after remove the later items
        // shift down into idx and must be checked. Example: for [a,b,c] where a and b match, a is
        // removed at 0, b moves to 0 and is removed, then c at 0 is kept and idx becomes 1.
        while (idx < size()) {
            t = get(idx);
            // With a null predicate nothing is removed and the loop simply walks to the end.
            if (predicate != null) {
                if (predicate.accept(t)) {
                    remove(idx);
                    continue;
                }
            }

            ++idx;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._title);
        dest.writeByte(this._hasMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this._curPage);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them: a string, a byte turned into a
     * boolean, then an int. A change to either side needs the same change on the other.
     */
    protected DuoList(Parcel in) {
        this._title = in.readString();
        this._hasMore = in.readByte() != 0;
        this._curPage = in.readInt();
    }

    public static final Creator<DuoList> CREATOR = new DuoListCreator();
}
