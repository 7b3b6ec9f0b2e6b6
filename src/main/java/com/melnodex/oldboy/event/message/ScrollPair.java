/*
 * IntPair subtype whose class alone sets it apart; both ints pass straight through.
 */
package com.melnodex.oldboy.event.message;

public class ScrollPair extends IntPair {


    public ScrollPair(int first, int second) {
        super(first, second);
    }

}
