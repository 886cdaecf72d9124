package com.daldetia.housecar_lock.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** One paired lock as stored in the model_device table. */
@DatabaseTable(tableName = "model_device")
public class model_device implements Serializable {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String markname;
    @DatabaseField
    private String advname;
    @DatabaseField
    private String pass;
    @DatabaseField
    private String macaddress;
    @DatabaseField
    private Integer status;
    @DatabaseField
    private String createtime;
    @DatabaseField
    private String uptime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMarkname() {
        return markname;
    }

    public void setMarkname(String markname) {
        this.markname = markname;
    }

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
