// Stand-in for Baidu map SDK (com.baidu.mapapi.map): a marker or info window image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
