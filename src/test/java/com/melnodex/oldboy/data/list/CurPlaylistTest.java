/*
 * Checks the cursor of a CurPlaylist holding beans with rids 1, 2 and 3 under a parent bean.
 * Stepping forward and back moves the current index and returns null past either end without
 * moving it, and deleting an entry ahead of the cursor keeps the same current bean.
 */
package com.melnodex.oldboy.data.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnodex.oldboy.data.CommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CurPlaylistTest {

    /**
     * Builds the list with its cursor at the given index, so index 1 points at rid 2 and index 2
     * at rid 3.
     */
    private static CurPlaylist playlist(int index) {
        List<CommonBean> items = new ArrayList<>();
        items.add(new CommonBean(1, "a"));
        items.add(new CommonBean(2, "b"));
        items.add(new CommonBean(3, "c"));
        return new CurPlaylist(new CommonBean(9, "合集"), items, index);
    }

    @Test
    public void nextAndPrevMoveTheCursorAndStopAtTheEnds() {
        CurPlaylist list = playlist(1);

        // From index 1, one step forward lands on rid 3 at index 2. The next step finds no item,
        // returns null and leaves the cursor on rid 3.
        assertEquals(3, list.getNext().mRid);
        assertEquals(2, list.getCurIndex());
        assertNull(list.getNext());
        assertEquals(3, list.getCurBean().mRid);

        // Walking back from index 2 gives rid 2 and then rid 1. A third step returns null and
        // keeps index 0, so the playing rid is 1.
        assertEquals(2, list.getPrev().mRid);
        assertEquals(1, list.getPrev().mRid);
        assertNull(list.getPrev());
        assertEquals(0, list.getCurIndex());
        assertEquals(1, list.getPlayingRid());
    }

    @Test
    public void deletingAnEarlierItemKeepsTheCurrentBean() {
        CurPlaylist list = playlist(2);

        // The removed entry lies before the cursor at index 2, so the list shrinks to two while
        // the current bean must still be rid 3.
        list.delete(1);

        assertEquals(3, list.getCurBean().mRid);
        assertEquals(2, list.size());
    }
}
