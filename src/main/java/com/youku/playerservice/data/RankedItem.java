/*
 * Labelled item ordered by rank alone; weight and label never affect comparison.
 */
package com.youku.playerservice.data;

import android.support.annotation.NonNull;

public class RankedItem implements Comparable
{
	private String label;
	private int rank;
	private int weight;

	public RankedItem(String label, int rank, int weight)
	{
		super();
		this.label = label;
		this.rank = rank;
		this.weight = weight;
	}
	

	@Override
	public int compareTo(@NonNull Object other)
	{
		return this.compareByRank( ((RankedItem) other));
	}


	public String getLabel()
	{
		return label;
	}

	public int getRank()
	{
		return rank;
	}
	/**
	 * Rank 3 against rank 5 gives -2, so lower ranks sort first, and equal ranks give 0.
	 */
	public int compareByRank(@NonNull RankedItem other)
	{
		return getRank() - other.getRank();
	}

}
