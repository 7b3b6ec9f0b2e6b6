/*
 * Vertical LinearLayout that builds its children from an adapter and does not recycle them the way
 * a list view does. setAdapter stores the adapter and calls refreshViews, which removes every
 * child and adds one view per item from getView, with no convertView. recycleChild and
 * recycleChildren pass existing children to the adapter's recycleView hook, which does nothing
 * unless a subclass overrides it. Every item's view is created at once, on each refresh.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ListLinearLayout extends LinearLayout {
    private static final String TAG = ListLinearLayout.class.getName();
    private ListLinearLayoutAdapter adapter;

    public ListLinearLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public ListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void refreshViews() {
        this.removeAllViews();

        // Needs an adapter: calling refreshViews before setAdapter dereferences null.
        for (int i = 0; i < adapter.getCount(); i++) {
            this.addView(adapter.getView(i, null, this));
        }
    }

    public ListLinearLayoutAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListLinearLayoutAdapter adapter) {
        this.adapter = adapter;
        // The field is assigned before the check, so a null argument replaces the old adapter and
        // then throws.
        if (this.adapter == null) {
            throw new RuntimeException(TAG + "adapter can not null!");
        }
        this.refreshViews();
    }

    public void recycleChild(int position){
        View child=this.getChildAt(position);
        // getChildAt returns null for an index outside the children, so an out-of-range position
        // is ignored.
        if(child==null){
            return ;
        }
        adapter.recycleView(position,child);
    }

    public void recycleChildren(int position,int count){
        View child;
        // position 2 with count 3 recycles children 2, 3 and 4.
        for(int i=position;i<position+count;i++){
            child=this.getChildAt(i);
            if(child!=null){
                adapter.recycleView(i,child);
            }
        }
    }
    public abstract static class  ListLinearLayoutAdapter<T>{
        protected List<T> items;
        protected Context context;

        public ListLinearLayoutAdapter(Context context, List<T> items){
            if(context==null){
                throw new RuntimeException(TAG + " context can not null!");
            }
            // A null list becomes an empty ArrayList, so getCount is 0 and refreshViews adds no
            // children.
            if(items==null){
                items=new ArrayList<T>();
            }
            this.context=context;
            this.items=items;
        }
        public int getCount(){
            return this.items.size();
        }

        public T getItem(int position){
            return this.items.get(position);
        }

        /**
         * The id is the position itself, so it changes when items move.
         */
        public int getItemId(int position){
            return position;
        }
        public abstract View getView(int position, View convertView, ViewGroup parent);
        public void recycleView(int position,View convertView){}
    }
}
