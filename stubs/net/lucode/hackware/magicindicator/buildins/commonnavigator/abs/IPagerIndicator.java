// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served by
// any registry): the view that marks the current tab and follows the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, given after each layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}
