// Stand-in for the TV-helper SDK's projection control panel com.yunos.tvhelper.ui.bridge.playerprojctrl
// .PlayerProjCtrlFragment2 (not served): shows the renderer's name, a definitions button (to the plugin) and an
// exit button (stops the projection); volume keys step the renderer's volume by 10.
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

public class PlayerProjCtrlFragment2 extends Fragment {
    private UiBridgeDef.IPlayerProjPlugin2 plugin;

    public static PlayerProjCtrlFragment2 create(boolean fullscreen) {
        return new PlayerProjCtrlFragment2();
    }

    public void setPlugin(UiBridgeDef.IPlayerProjPlugin2 plugin) {
        this.plugin = plugin;
    }

    public void volumeUp(boolean fromKey) {
        stepVolume(10);
    }

    public void volumeDown(boolean fromKey) {
        stepVolume(-10);
    }

    private void stepVolume(int step) {
        DlnaApiBu.Proj proj = DlnaApiBu.api().proj();
        proj.setVolume(Math.max(0, Math.min(100, proj.volume() + step)));
    }

    public PlayerProjCtrlFragment2 stat() {
        return this;
    }

    public boolean haveView() {
        return getView() != null;
    }

    public View view() {
        return getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(ctx);
        name.setTextColor(Color.WHITE);
        Client dev = DlnaApiBu.api().proj().req().mDev;
        name.setText("正在投屏：" + (dev != null ? dev.getName() : ""));
        root.addView(name);
        Button definitions = new Button(ctx);
        definitions.setText("清晰度");
        definitions.setOnClickListener(v -> plugin.onDefinitionsClick());
        root.addView(definitions);
        Button exit = new Button(ctx);
        exit.setText("退出投屏");
        exit.setOnClickListener(v -> DlnaApiBu.api().proj().stop());
        root.addView(exit);
        return root;
    }
}
