// Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map. The stand-in map shows
// none, so it never reports one.
package com.baidu.mapapi.map;

public class MapPoi {
}
