// Stand-in for the video platform SDK's com.youku.network.converter.MtopConverter (MTOP, not served): wraps the MtopResponse.
package com.youku.network.converter;

import com.youku.network.NetworkResponse;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopConverter implements ResponseConverter<MtopResponse> {
    @Override
    public NetworkResponse convert(MtopResponse response) {
        NetworkResponse result = NetworkResponse.create();
        result.setMtopResponse(response);
        return result;
    }
}
