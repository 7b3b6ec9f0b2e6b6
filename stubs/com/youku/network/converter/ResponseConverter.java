// Stand-in for the video platform SDK's com.youku.network.converter.ResponseConverter (small and real): turns a transport response into a NetworkResponse.
package com.youku.network.converter;

import com.youku.network.NetworkResponse;

public interface ResponseConverter<T> {
    NetworkResponse convert(T response);
}
