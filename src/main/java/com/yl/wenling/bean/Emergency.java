/*
 * Emergency broadcast entry, Serializable through Entity, with id, title, contents, review_msg,
 * status, operate_time and audio, all strings.
 */
package com.yl.wenling.bean;

/**
 * 应急广播
 */
public class Emergency extends Entity {

    private String id;
    private String title;
    private String contents;
    /**
     * review_msg and operate_time have getters only; no method of this class writes them.
     */
    private String review_msg;
    /**
     * status stays plain text, so any comparison is done on the string.
     */
    private String status;
    private String operate_time;
    private String audio;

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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getReview_msg() {
        return review_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
