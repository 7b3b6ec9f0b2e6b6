/*
 * Forwards keyword taps from HotWordAdapter to the owning fragment's listener and skips them while
 * that listener is null.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.ui.adapter.HotWordAdapter;

class HotWordListener implements HotWordAdapter.OnKeywordClickListener {

  final HotWordFragment fragment;

  HotWordListener(HotWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onKeywordClick(String word) {
    if (fragment.listener != null) {
      fragment.listener.onWordClick(word);
    }
  }
}
