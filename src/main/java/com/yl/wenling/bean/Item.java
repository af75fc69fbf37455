/*
 * General content entry used in lists, Serializable through Entity. Besides its text fields it
 * carries an image list, a list of Prize questions and a list of ConsultResult options, so one
 * type can hold article, question and consult data.
 */
package com.yl.wenling.bean;

import java.util.List;

/**
 * 内容
 */
public class Item extends Entity {

    private String id;
    private String title;
    private String name;
    /**
     * commentsnum and click_num are strings, so a count must be parsed before any arithmetic; only
     * click_num has a setter.
     */
    private String commentsnum;
    private String click_num;
    private String type;
    private String publishTime;
    private List<String> imglists;
    private String typeid;
    private String contents;
    private String videopath;
    /**
     * Prize and ConsultResult are both Serializable, so serializing an Item carries these lists
     * along; question has a getter but no setter.
     */
    private List<Prize> question;
    private List<ConsultResult> consult;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentsnum() {
        return commentsnum;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<String> getImglists() {
        return imglists;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public List<Prize> getQuestion() {
        return question;
    }

    public List<ConsultResult> getConsult() {
        return consult;
    }

    public void setConsult(List<ConsultResult> consult) {
        this.consult = consult;
    }
}
