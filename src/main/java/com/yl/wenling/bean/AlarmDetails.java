/*
 * Alarm record used as a list entry; through Entity it is Serializable. It keeps every value as a
 * String, including times and status, plus a list of picture strings and audio and video
 * references.
 */
package com.yl.wenling.bean;

import java.util.List;

/**
 * 报警信息
 */
public class AlarmDetails extends Entity {

    private String id;
    private String alarm_desc;
    private String a_name;
    private String type;
    private String region_name;
    private String address;
    private String a_time;
    private String h_name;
    private String h_time;
    private String status;
    /**
     * Only getters exist for pics, alarm_desc, a_name, region_name, a_time, h_name, h_time and
     * video; no method of this class writes them, so they stay null unless filled from outside
     * these methods.
     */
    private List<String> pics;
    private String audio;
    private String video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarm_desc() {
        return alarm_desc;
    }

    public String getA_name() {
        return a_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getA_time() {
        return a_time;
    }

    public String getH_name() {
        return h_name;
    }

    public String getH_time() {
        return h_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }
}
