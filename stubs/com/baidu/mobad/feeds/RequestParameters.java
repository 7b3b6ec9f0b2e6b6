// Stand-in for Baidu mobads' com.baidu.mobad.feeds.RequestParameters (not served by any registry).
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
