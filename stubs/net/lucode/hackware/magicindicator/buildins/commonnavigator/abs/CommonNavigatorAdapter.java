// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not
// served by any registry): supplies a CommonNavigator's tab titles and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Must be a View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
