// Stand-in for Baidu mobads' com.baidu.mobads.interfaces.IXAdManager (not served by any registry).
package com.baidu.mobads.interfaces;

public interface IXAdManager {
}
