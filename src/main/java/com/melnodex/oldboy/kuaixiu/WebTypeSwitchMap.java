/*
 * Holds a lookup table indexed by MusicAlbumActivity.WEB_TYPE ordinals, giving create_album 1,
 * my_album 2, ring_story 3 and create_ring_story 4; any other constant keeps 0.
 */
package com.melnodex.oldboy.kuaixiu;

class WebTypeSwitchMap {
	static final int[] $SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE;

	static {
		$SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE = new int[MusicAlbumActivity.WEB_TYPE
				.values().length];
		// Each entry is filled in its own try, so a constant missing from the enum at run time
		// leaves only that slot at 0 instead of failing class initialization.
		try {
			$SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE[MusicAlbumActivity.WEB_TYPE.create_album
					.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE[MusicAlbumActivity.WEB_TYPE.my_album
					.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE[MusicAlbumActivity.WEB_TYPE.ring_story
					.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$melnodex$oldboy$kuaixiu$MusicAlbumActivity$WEB_TYPE[MusicAlbumActivity.WEB_TYPE.create_ring_story
					.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
