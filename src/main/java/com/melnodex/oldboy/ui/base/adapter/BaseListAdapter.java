/*
 * Base list adapter that keeps a mutable items list, which subclasses render in getView. Every
 * insertion path passes items through the optional filter first. setItems, addItems and addItem
 * call refresh, while insertItem, insertItems, clear and every removal method only change the
 * list, so callers must call refresh afterwards. items is created lazily and may be null until the
 * first write; getCount and getItem treat null as empty.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melnodex.oldboy.data.global.AppRuntimeState;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private static final String TAG = "e";

    /**
     * Public and replaceable from outside; no method here re-filters what is assigned directly.
     */
    public List<T> items;
    private LayoutInflater inflater;
    /**
     * Not read in this class; setMode only stores it.
     */
    public int mode;
    public ItemListener<T> itemListener;
    /**
     * A null filter accepts everything. The filter is applied only at insertion, so setFilter does
     * not remove items that are already held.
     */
    private lib.core.common.callback.Predicate<T> filter;

    /**
     * Stored for subclasses; this class never attaches these listeners to views.
     */
    protected OnClickListener clickListener;
    protected OnLongClickListener longClickListener;
    protected ListView listView;

    public void setOnItemClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setFilter(lib.core.common.callback.Predicate<T> predicate) {
        this.filter = predicate;
    }

    /**
     * Returns false and leaves the list unchanged when the list is null or the index is outside
     * 0..size-1; it does not refresh.
     */
    public final boolean removeItemAtSafe(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return false;
        }
        items.remove(index);
        return true;
    }

    /**
     * Performs the same bounds check and removal as removeItemAtSafe, again without refreshing.
     */
    public final boolean removeItemAt(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return false;
        }
        items.remove(index);
        return true;
    }

    /**
     * 绑定列表
     */
    public void bindListView(ListView listView) {
        this.listView = listView;
        this.listView.setAdapter(this);
    }

    public final ListView getListView() {
        return listView;
    }

    public void setMode(int mode) {
		this.mode = mode;
	}

    /**
     * 通知数据源变更
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final T getItem(int position) {
        // Returns null for any position outside the list instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public interface ItemListener<T> {
        void onItemClick(View v, T t, int position);
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * LOGO: 加入Items之前先经过过滤
     *
     * @param item 条目
     * @return 空白:不会放入数据 , 非空:放入需要放入的条目
     */
    private T applyFilter(T item) {
        if (filter != null) {
            return filter.accept(item) ? item : null;
        }
        return item;
    }

    /**
     * 数据条目数量变更
     */
    public void onDataCountChanged(int count) {
    }

    /**
     * 替换此Adapter中的对应的数据条目
     *
     * @param items  每个数组元素是一个条目数据
     */
    public final void replaceItems(T[] items) {
        if (items == null) {
            return;
        }
        setItems(toList(items));
    }

    /**
     * 设置条目集合
     *
     * @param items 数据列表
     */
    public void setItems(List<T> items) {
        this.items = applyFilterList(items);
        if(this.items!=null){
            onDataCountChanged(this.items.size());
        }
        this.refresh();
    }

    /**
     * Empties the list without refreshing or calling onDataCountChanged.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 批量添加条目
     *
     * @param appendItems 附加条目
     */
    public void addItemsArray(T[] appendItems) {
        if (appendItems == null || appendItems.length==0) {
            return;
        }
        addItems(toList(appendItems));
    }

    /**
     * 追加附加对象
     *
     * @param appendItems 附加条目
     */
    public void addItems(List<T> appendItems) {
        // applyFilterList never returns null, so if the filter rejects every item nothing is
        // appended but refresh still runs.
        List<T> appList = applyFilterList(appendItems);
        if( appList == null ){
            return;
        }
        if (items == null) {
			items = new ArrayList<>();
		}
        items.addAll(appList);
        this.refresh();
    }

    /**
     * 指定位置，批量添加条目
     *
     * @param appendDeviceWrappers 附加条目
     * @param index                指定下标
     */
    public void insertItems(List<T> appendDeviceWrappers,  int index) {
        if (items == null) {
            items = new ArrayList<>();
        }
        List<T> appendList = applyFilterList(appendDeviceWrappers);
        if( index >=0 && index <= items.size() ) {
            items.addAll(index, appendList);
        } else{
            items.addAll(appendList);
        }
    }

    /**
     * 追加单个条目
     *
     * @param item 条目
     */
    public void addItem(T item) {
        // Adds item unchanged, since applyFilter returns the same object when it accepts it.
        if( applyFilter(item) == null ){
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        this.refresh();
    }

    /**
     * 指定位置，插入条目
     *
     * @param item  条目
     * @param index 指定下标
     */
    public void insertItem(T item, int index) {
        if( applyFilter(item) == null ){
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        if( index >=0 && index <= items.size() ) {
            items.add(index, item);
        } else {
            items.add(item);
        }
    }

    /**
     * 获得此适配器的条目
     */
    public final List<T> getItems() {
        if (this.items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * 根据对象查询条目中是否已经包含
     */
    public final boolean containsItem(T item) {
        if( this.items == null ){
            return false;
        }
        return this.items.contains(item);
    }


    /**
     * IF满足一定条件，则移除
     *
     * @param condition  需要满足的条件
     */
    public final boolean removeIf(lib.core.common.callback.Predicate<T> condition) {
        if (this.items == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (condition.accept(items.get(i))) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first element equal to item.
     */
    public final boolean removeItem(T item) {
        return items != null ? items.remove(item) : false;
    }

    /**
     * 移除多个条目
     */
    public final void removeItems(List<T> data) {
        List<T> items = this.items;
        if( items == null ){
            return;
        }
        items.removeAll(data);
    }

    /**
     * Builds the inflater from AppRuntimeState.MainActivity, which must be set before the first
     * call.
     */
    public LayoutInflater createInflater() {
        return getInflater(AppRuntimeState.MainActivity);
    }

    /**
     * The inflater from the first context is cached, so any context passed in later calls is
     * ignored.
     */
    public LayoutInflater getInflater(Context context){
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    /**
     * Always returns a new list, empty for null or empty input.
     */
    private List<T> applyFilterList(List<T> list){
        List<T> appList = new ArrayList<>();
        if ( list!=null && list.size() > 0) {
            for (T t : list) {
                if ( filter == null || filter.accept(t) ) {
                    appList.add(t);
                }
            }
        }
        return appList;
    }

    /**
     * array must be non-null; its callers check for null first.
     */
    private List<T> toList(T [] array){
        ArrayList<T> appList = new ArrayList<>(array.length);
        for (T t : array) {
            appList.add(t);
        }
        return appList;
    }

}
