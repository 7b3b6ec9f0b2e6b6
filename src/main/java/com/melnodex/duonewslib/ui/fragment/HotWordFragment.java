/*
 * Shows hot search words in a two-column grid. Taps flow from HotWordAdapter to HotWordListener
 * and on to the host activity when it implements OnWordClickListener. The listener is taken in
 * onAttach and cleared in onDetach, so taps made while detached are dropped.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.base.BaseFragment;
import com.melnodex.duonewslib.ui.adapter.HotWordAdapter;

public class HotWordFragment extends BaseFragment {

  /**
   * Package-private for HotWordListener; it is null when the host does not implement the
   * interface.
   */
  OnWordClickListener listener;
  private RecyclerView recyclerView;

  @Override protected int getLayoutId() {
    return R.layout.fragment_news_hot_word;
  }

  @Override protected void initViews() {
    recyclerView = (RecyclerView) findView(R.id.hot_word_recycler_view);

    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setAdapter(new HotWordAdapter(getContext(), new HotWordListener(this)));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnWordClickListener) {
      listener = (OnWordClickListener) context;
    }
  }

  @Override protected void onLazyInit() {

  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  public interface OnWordClickListener {
    void onWordClick(String word);
  }

}
