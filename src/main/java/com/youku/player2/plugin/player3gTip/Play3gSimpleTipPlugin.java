/*
 * Plugin for the simple mobile-data tip. It builds a SimpleTipView through an overridable factory.
 * When the base plugin has a presenter, it creates a Player3gStrategy, registers it as the
 * player_3g_manager service and hands it to the presenter. Quality changes are forwarded to that
 * strategy.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;

public class Play3gSimpleTipPlugin extends Play3gTipContract.BasePlugin implements Play3gTipContract.Presenter {

  private Player3gStrategy strategy;

  public Play3gSimpleTipPlugin(PlayerContext context, PluginConfig config) {
    super(context, config);
    ((SimpleTipView) view).setOnInflateListener(this);
    if (presenter != null) {
      strategy = new Player3gStrategy(context);
      context.registerService("player_3g_manager", strategy);
      presenter.setStrategy(strategy);
    }
  }

  @Override
  protected Play3gTipContract.TipView createView(PlayerContext context) {
    return createSimpleTipView(context);
  }

  protected SimpleTipView createSimpleTipView(PlayerContext context) {
    return new SimpleTipView(context.getContext(), context.getLayerManager(), mLayerId);
  }

  @Override
  protected void onQualityChanged(int mQuality) {
    strategy.changeQuality(mQuality);
  }

  @Override
  protected void onInit() {
    super.onInit();
  }
}
