/*
 * Describes one timed piece of media with start, duration and end in milliseconds, plus a label, a
 * URL and a sequence number. Tags are attached later.
 */
package com.youku.playerservice.data;

public class MediaSegment
{
	private String name;
	private long startMs;
	private long durationMs;
	private long endMs;
	private String label;
	private String url;
	private int sequence;
	private String[] tags;
	public MediaSegment(String name, long startMs, long durationMs, long endMs, String label, String url, int sequence)
	{
		super();
		this.name = name;
		this.startMs = startMs;
		this.durationMs = durationMs;
		this.endMs = endMs;
		this.label = label;
		this.url = url;
		this.sequence = sequence;
	}
	public String getUrl()
	{
		return url;
	}
	/**
	 * Stores the array itself; tags stay null until this is called.
	 */
	public void setTags(String[] tags)
	{
		this.tags = tags;
	}
	public long getStartMs()
	{
		return startMs;
	}
	/**
	 * Converts milliseconds to seconds as a float, so 2500 ms gives 2.5.
	 */
	public float getDurationSeconds()
	{
		return durationMs / 1000.0F;
	}
	public String getLabel()
	{
		return label;
	}
	public String[] getTags()
	{
		return tags;
	}
}
