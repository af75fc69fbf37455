// Stand-in for the Baidu map SDK's GeoCodeResult: result of a forward geocode search, which the
// stand-in GeoCoder does not offer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
