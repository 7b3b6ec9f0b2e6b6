// Stand-in for the video platform SDK's com.youku.antitheftchain.interfaces.AntiTheftChainClientType
// (the SDK is not served).
package com.youku.antitheftchain.interfaces;

public enum AntiTheftChainClientType {
    External
}
