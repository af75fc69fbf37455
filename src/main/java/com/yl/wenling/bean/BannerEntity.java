/*
 * Banner with a title and imageUrl; only the title can be changed through a method here.
 */
package com.yl.wenling.bean;

/**
 * 轮播图
 */
public class BannerEntity {

    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
