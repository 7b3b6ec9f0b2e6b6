package core.common.channel;

import android.content.Context;

/**
 * Keeps the analytics channel in the app's preferences.
 */
public class ChannelStore {

    private static final String PREFS = "channel_store";
    private static final String KEY_CHANNEL = "channel";
    private static final ChannelStore instance = new ChannelStore();

    public static ChannelStore getInstance() {
        return instance;
    }

    /**
     * Null while no channel has been saved.
     */
    public String getChannel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, null);
    }

    public void saveChannel(Context context, String channel) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL, channel).apply();
    }
}
