package com.melnodex.oldboy.thirdparty.umeng;

/**
 * What a share is about; decides which share log goes to the server once it is done.
 */
public enum ShareType {
    Unknown, Video, Post, Picture
}
