/*
 * Serializable consult option with its title, pic and vote count, linked to its consult by
 * consult_id.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 咨询选项及其票数
 */
public class ConsultResult implements Serializable {

    private String id;
    private String consult_id;
    private String title;
    private String pic;
    /**
     * An int, so a count that was never set reads as 0; setNum lets a caller change it, for
     * example to show a new total.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
