/*
 * Pairs a name with an integer rank, ordering items by ascending rank so sorting puts the lowest
 * rank first.
 */
package com.youku.playerservice.util;

class RankedItem implements Comparable {
    public int rank;
    public String name;

    public RankedItem(String name, int rank) {
        this.rank = rank;
        this.name = name;
    }

    @Override
    public int compareTo(Object another) {
        return compareRank((RankedItem) another);
    }

    public int compareRank(RankedItem another) {
        return this.rank - another.rank;
    }


}
