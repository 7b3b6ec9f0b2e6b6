/*
 * Database entity for the "onlineconfig" table, where each row holds a group name, content text
 * and a long timestamp mapped through the column annotations. The deleted flag is marked
 * transient, so it is not stored. markDeleted sets it in memory only, and nothing in this class
 * clears it again.
 */
package com.alibaba.analytics.core.config;

import com.alibaba.analytics.core.db.DbRecord;
import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.Table;
import com.alibaba.analytics.core.db.annotation.Transient;

/**
 * 用于存储在线参数的实体类 populated by db
 */
@Table(name = "onlineconfig")
public class OnlineConfig extends DbRecord {

    @Column(name = "groupname")
    private String groupName = null;

    @Column(name = "content")
    private String content = null;

    @Column(name = "timestamp")
    private long timestamp = 0;

    @Transient
    private boolean deleted = false;

    public OnlineConfig() {
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void markDeleted() {
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }

}
