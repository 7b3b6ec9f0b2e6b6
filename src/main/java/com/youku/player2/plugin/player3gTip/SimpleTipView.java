/*
 * Lazily inflated overlay with a watch button and a back button; it relays clicks and shown text
 * to a Play3gTipContract.Presenter. show inflates it on first use. showTraffic and
 * showDefaultTraffic fill the watch label from Player3gUtil.buildTrafficText. When the label is
 * clicked, its text is passed back as the watch argument.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;

public class SimpleTipView extends LazyInflatedView implements View.OnClickListener, Play3gTipContract.TipView {

  private RelativeLayout backgroundLayout;
  private RelativeLayout watchLayout;
  private TextView watchText;
  /**
   * Set through setPresenter; the cast there accepts only a Play3gSimpleTipPlugin.
   */
  private Play3gTipContract.Presenter presenter;

  private View backButton;

  public SimpleTipView(Context context, ILMLayerManager<ViewGroup> layerManger, String layerId) {
    super(context, layerManger, layerId, R.layout.player_overlay_3g_simple2);
  }

  @Override
  public void hideBackButton() {
    // Back-button visibility changes only while the overlay is shown; otherwise the call does
    // nothing.
    if (isShow()) {
      setVisibility(backButton, View.GONE);
    }
  }

  @Override
  public void setLoadingBackground() {
    // Uses backgroundLayout, so it must follow inflation; before that the field is null.
    backgroundLayout.setBackgroundResource(R.drawable.player_small_loading_view_bg);
  }

  public void bindPlugin(Play3gSimpleTipPlugin plugin) {
    presenter = plugin;
  }

  @Override
  public void onClick(View clickView) {
    int id = clickView.getId();
    // The presenter receives the label's current text, whichever of the traffic label or the fixed
    // label was last set.
    if (id == R.id.plugin_3g_tip_watch_layout) {
      if (null != watchText) {
        presenter.onWatchClick(watchText.getText().toString());
      }
    } else if (id == R.id.simple_3g_tip_back) {
      presenter.onBackClick();
    }
  }

  @Override
  protected void onInflate(View inflatedView) {
    // Making the root clickable lets the overlay consume taps inside it, so they do not reach
    // views beneath.
    inflatedView.setClickable(true);
    backgroundLayout = (RelativeLayout) inflatedView.findViewById(R.id.plugin_small_3g_tip);
    watchLayout = (RelativeLayout) inflatedView.findViewById(R.id.plugin_3g_tip_watch_layout);
    watchText = (TextView) inflatedView.findViewById(R.id.plugin_3g_tip_watch_txt);
    watchLayout.setOnClickListener(this);
    backButton = inflatedView.findViewById(R.id.simple_3g_tip_back);
    backButton.setClickable(true);
    backButton.setOnClickListener(this);
  }

  @Override
  public void setPresenter(BasePresenter presenter) {
    bindPlugin((Play3gSimpleTipPlugin) presenter);
  }

  @Override
  public void show() {
    // Inflating before super.show() ensures the fields and click listeners set in onInflate exist
    // while the tip is visible.
    if (!isInflated) {
      inflate();
    }
    super.show();
  }

  @Override
  public void showDefaultTraffic(boolean isFullScreen) {
    // Zero traffic makes buildTrafficText choose the fixed label.
    showTraffic(0f, -1, isFullScreen);
  }

  @Override
  public void showTraffic(float traffic, int currentQuality, boolean isFullScreen) {
    // Touches watchLayout and watchText directly, so the view must already be inflated through
    // show.
    watchLayout.setVisibility(View.VISIBLE);
    watchText.setText(Player3gUtil.buildTrafficText(traffic));
    // The reported text is read back from the label as a plain string, so the size span is not
    // included.
    presenter.onTipShown(watchText.getText().toString(), null);
  }

  @Override
  public void showBackButton() {
    if (isShow()) {
      setVisibility(backButton, View.VISIBLE);
    }

  }
}
