/*
 * IntPair subtype whose class alone sets it apart; both ints pass straight through.
 */
package com.melnodex.oldboy.event.message;

public class ExposurePair extends IntPair {


    public ExposurePair(int first, int second) {
        super(first, second);
    }
}
