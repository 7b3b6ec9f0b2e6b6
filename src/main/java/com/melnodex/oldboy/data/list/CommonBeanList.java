/*
 * An ArrayList of CommonBean that also holds a title, area, image, a has-more paging flag and a
 * per-instance unique code. appendList adds a further page and updates the flag, either from the
 * given boolean or from the other list's own flag.
 */
package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonBeanList extends ArrayList<CommonBean> {
	private static final long serialVersionUID = 1L;

	private String _title;

	private String _area;
    private String _img;

	private boolean _hasMore = false;

	/**
	 * Set once per instance from DeviceUtils.randomUuid when the list is built. There is no
	 * setter, so the code stays fixed for the list's lifetime.
	 */
	private String _uniqueCode = DeviceUtils.randomUuid();

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	public boolean HasMore() {
		return _hasMore;
	}

	public void setHasMore(boolean _hasMore) {
		this._hasMore = _hasMore;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public String getUniqueCode() {
		return _uniqueCode;
	}

	/**
	 * @param hasMore 是否有更多
	 */
	public void appendList(List<CommonBean> list, boolean hasMore) {
		// A null page is ignored and leaves the has-more flag unchanged.
		if (list != null) {
			this.addAll(list);
			_hasMore = hasMore;
		}

	}

	public void appendList(CommonBeanList list) {
		if (list != null) {
			this.addAll(list);
			this._hasMore = list.HasMore();
		}

	}

	public String getArea() {
		return _area;
	}

	public void setArea(String area) {
		this._area = area;
	}

    public String getImg() {
        return _img;
    }

    public void setImg(String img) {
        this._img = img;
    }

}
