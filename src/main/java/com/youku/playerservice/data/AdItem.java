/*
 * Holds one ad entry's data. The constructor fixes eight values, including duration, width, skip
 * seconds and timestamp. Link URL, subtitle, extra, sort order, priority and media segments are
 * set afterwards through setters, and any field not passed in keeps its Java default (null, 0 or
 * false) until its setter runs.
 */
package com.youku.playerservice.data;

import java.util.List;

public class AdItem
{
	private String name;
	private int duration;
	private int skipSeconds;
	private long timestamp;
	private String title;
	private String note;
	private boolean enabled;
	private int width;
	private int priority;
	private int sortOrder;
	private String linkUrl;
	private String extra;
	private String subtitle;
	private List<MediaSegment> segments;
	
	/**
	 * The parameter order differs from the field order: width comes third and skipSeconds seventh.
	 * Because duration, width and skipSeconds are all ints, swapping them by position still
	 * compiles.
	 */
	public AdItem(String name, int duration, int width, String title, String note, boolean enabled, int skipSeconds, long timestamp)
	{
		super();
		this.name = name;
		this.duration = duration;
		this.width = width;
		this.title = title;
		this.note = note;
		this.enabled = enabled;
		this.skipSeconds = skipSeconds;
		this.timestamp = timestamp;
	}
	public int getDuration()
	{
		return duration;
	}
	public int getSkipSeconds()
	{
		return skipSeconds;
	}
	public String getName()
	{
		return name;
	}
	
	public String getLinkUrl()
	{
		return linkUrl;
	}
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	public int getWidth()
	{
		return width;
	}
	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
	public long getTimestamp()
	{
		return timestamp;
	}
	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}
	public boolean isEnabled()
	{
		return enabled;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through getSegments.
	 */
	public void setSegments(List<MediaSegment> segments)
	{
		this.segments = segments;
	}
	public List<MediaSegment> getSegments()
	{
		return segments;
	}
	public void setExtra(String extra)
	{
		this.extra = extra;
	}
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
}
