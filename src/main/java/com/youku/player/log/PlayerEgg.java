/*
 * Holds player debug switches read once from the "player_egg" shared preferences: decode type,
 * whether native libraries load from the SD card, and whether H.265 is used. init must run after
 * Profile.mContext is set. Until it succeeds, both getters log an error and return false. Callers
 * obtain the instance from PlayerEggHolder.
 */
package com.youku.player.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.youku.uplayer.LogTag;

public class PlayerEgg {
    /**
     * Replaced by the "player_decode" preference in init; within this class it only appears in the
     * init log line.
     */
    private String decodeType = "player_decode_default";
    private boolean isInitData = false;
    private boolean loadSoFromSd;
    
    private SharedPreferences prefs;
    
    private boolean useH265;
    
    private static boolean isGingerbreadOrLater()
    {
      return Build.VERSION.SDK_INT >= 9;
    }
    
    PlayerEgg() {}
    
    public static PlayerEgg getInstance()
    {
      return PlayerEggHolder.INSTANCE;
    }
    
    public boolean isLoadSoFromSd()
    {
      if (!this.isInitData) {
        PlayerLogger.error(LogTag.TAG_PLAYER, "PlayerEgg isLoadSoFromSD --> is not init data.");
        return false;
      }
      return loadSoFromSd;
    }
    
    public boolean isUseH265()
    {
      if (!isInitData) {
          PlayerLogger.error(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");
        return false;
      }
      return useH265;
    }
    
    public void init() {
        PlayerLogger.debug(LogTag.TAG_PLAYER, "PlayerEgg init --> Profile.mContext != null :" + (com.youku.nativeplayer.Profile.mContext != null) + " / isInitData :" + isInitData);
      Context localContext = com.youku.nativeplayer.Profile.mContext;
      // A null context leaves isInitData false, so a later call can retry. Once the data has
      // loaded, repeat calls return at once.
      if ((localContext == null) || (isInitData)) {
        return;
      }

      // MODE_MULTI_PROCESS on API 9 and later lets values written by another process be reread;
      // older releases use MODE_PRIVATE.
      prefs = localContext.getSharedPreferences("player_egg", isGingerbreadOrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
      if (prefs != null)
      {
        decodeType = prefs.getString("player_decode", "player_decode_default");
        loadSoFromSd = prefs.getBoolean("player_load_so", false);
        // a debug system property forces native libraries to be loaded from the SD card
        if (SystemPropertyUtil.getInt("debug.youkuplayer.nativeload", 0) == 1) {
          loadSoFromSd = true;
        }
        PlayerEgg.this.useH265 = prefs.getBoolean("player_use_h265", false);
        // Set only after every value is read, so the getters never see a partial load.
        isInitData = true;
        PlayerLogger.debug(LogTag.TAG_PLAYER, "PlayerEgg init --> player_decode :" + decodeType + " / player_load_so :" + loadSoFromSd);
      }
    }
}
