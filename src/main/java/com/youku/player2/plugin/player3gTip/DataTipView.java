/*
 * Lazily inflated one-line tip that Play3gDataTipPlugin drives through the DataTipContract show
 * call. The layout is inflated on the first show and the text is set. In fullscreen the whole row
 * is shifted down by a dimension read at construction.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;

public class DataTipView extends LazyInflatedView implements DataTipContract {

  private LinearLayout layout;
  private TextView text;
  private DataTipPresenter presenter;
  /**
   * Downward shift in pixels applied in fullscreen, read once from a dimension resource.
   */
  private float translateDistance;

  public DataTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
    super(context, layerManager, layerId, R.layout.play_3g_data_tip);
    translateDistance = context.getResources().getDimension(R.dimen.fullscreen_dialog_btn_width);
  }

  public void bindPresenter(DataTipPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void onInflate(View inflateView) {
    text = (TextView) inflateView.findViewById(R.id.tip_3g_data_text);
    layout = (LinearLayout) inflateView.findViewById(R.id.tip_3g_data_layout);
  }

  /**
   * The cast means only a DataTipPresenter can be bound here; any other presenter throws a
   * ClassCastException.
   */
  @Override
  public void setPresenter(BasePresenter presenter) {
    bindPresenter((DataTipPresenter) presenter);
  }

  @Override
  public void show(CharSequence charSequence, boolean isFullScreen) {
    // layout and text are assigned only in onInflate, so inflation must happen before they are
    // touched below.
    if (!isInflated()) {
      inflate();
    }
    if (isFullScreen) {
      layout.setTranslationY(translateDistance);
    } else {
      // Reset to zero so a tip first shown in fullscreen does not stay offset when it is later
      // shown in the small player.
      layout.setTranslationY(0);
    }

    text.setText(charSequence);
    show();
  }
}
