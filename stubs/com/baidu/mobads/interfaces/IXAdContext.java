// Stand-in for Baidu mobads' com.baidu.mobads.interfaces.IXAdContext (not served by any registry).
package com.baidu.mobads.interfaces;

public interface IXAdContext {
}
