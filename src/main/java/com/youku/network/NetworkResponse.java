/*
 * Carries the outcome of one network call: status codes, error details, headers, body bytes,
 * statistics and an optional MtopResponse. isSuccess and getEffectiveCode combine the internal
 * error code with responseCode, and an attached MtopResponse overrides both when judging success.
 */
package com.youku.network;

import anetwork.channel.statist.StatisticData;

import com.youku.network.config.ErrorCodeChecker;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetworkResponse {

    /**
     * Zero means no internal error; getEffectiveCode treats only negative values as errors that
     * outrank responseCode.
     */
    private int errorCode = 0;
    private String errorMsg;
    private Throwable error;
    /**
     * Stays -1 until setResponseCode runs, and isSuccess needs a value above 0, so a response that
     * never got a code is not a success.
     */
    private int responseCode = -1;
    private String description;
    private Map<String, List<String>> responseHeaders;
    private byte[] data;
    private StatisticData statisticData;
    private MtopResponse mtopResponse;

    public static NetworkResponse create() {
        return new NetworkResponse();
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("YKResponse{");
        sb.append("ykErrorCode=").append(this.errorCode);
        sb.append(", ykErrorMsg='").append(this.errorMsg).append('\'');
        sb.append(", error=").append(this.error);
        sb.append(", responseCode=").append(this.responseCode);
        sb.append(", desc='").append(this.description).append('\'');
        // Body bytes are decoded with the platform default charset, only for this text.
        sb.append(", bytedata=").append(this.data == null ? "Null" : new String(this.data));
        sb.append(", connHeadFields=").append(this.responseHeaders);
        sb.append(", statisticData=").append(this.statisticData);
        sb.append('}');
        return sb.toString();
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Example: errorCode -3 with responseCode 200 gives -3, while errorCode 0 or any positive
     * value with responseCode 200 gives 200.
     */
    public int getEffectiveCode() {
        if (this.errorCode < 0) {
            return this.errorCode;
        }
        return this.responseCode;
    }

    public boolean isSuccess() {
        // When an MtopResponse is attached, its API success flag decides alone, and errorCode and
        // responseCode are ignored.
        if (hasMtopResponse()) {
            return mtopResponse.isApiSuccess();
        }
        return !ErrorCodeChecker.isErrorCode(this.errorCode) && this.responseCode > 0;
    }

    public boolean hasMtopResponse() {
        return mtopResponse != null;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> connHeadFields) {
        this.responseHeaders = connHeadFields;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    public MtopResponse getMtopResponse(){
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse response) {
        this.mtopResponse = response;
    }
}
