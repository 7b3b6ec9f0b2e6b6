// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.bridge.UiBridgeDef (not served): the callbacks of its
// device picker, projection control panel and definitions picker.
package com.yunos.tvhelper.ui.bridge;

import com.youku.multiscreen.Client;

public class UiBridgeDef {
    public interface IDevpickerListener {
        /** Called once when the picker closes: the picked renderer, or null when none was picked. */
        void onDevsSelected(Client dev);
    }

    public interface IPlayerProjPlugin2 {
        void onDefinitionsClick();
    }

    public interface IProjDefinitionsPickerListener {
        void onPickDefinition(String definition);
    }
}
