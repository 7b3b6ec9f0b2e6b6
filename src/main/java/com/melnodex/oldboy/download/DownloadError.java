package com.melnodex.oldboy.download;

/**
 * 下载错误原因；ordinal() travels as arg1 of an ERROR message.
 */
public enum DownloadError {
    NETWORK_DISCONNECTED,
    NOT_ENOUGH_SPACE,
    FILE_NOT_FOUND,
    FILE_IO_ERROR,
    PARAM_ERROR,
    OPEN_CONNECTION_ERROR,
    PROTOCOL_ERROR,
    NET_ERROR_404,
    UNKOWN_FILE_LENGTH,
    GET_NETSTREAM_ERROR,
    DOWNLOAD_IO_ERROR,
    DOWNLOAD_WEB_ERROR,
    LIMITED
}
