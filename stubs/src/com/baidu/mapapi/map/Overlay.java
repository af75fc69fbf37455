// Stand-in for the Baidu map SDK's Overlay: something placed on a map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
