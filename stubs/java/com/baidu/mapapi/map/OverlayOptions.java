// Stand-in for Baidu map SDK (com.baidu.mapapi.map): base of overlay descriptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
