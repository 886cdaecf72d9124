/*
 * Carries version and update data as plain strings: current and minimum version and build for
 * Android, iOS and Weapp, plus update text, Android package details and upgrade targets. Every
 * field is a String with a matching getter and setter, and there is no constructor, so each field
 * starts null and stays null until set. Being Serializable, a whole instance can be passed or
 * stored in one piece; nothing here parses, compares or checks the values.
 */
package com.daldetia.housecar_lock.model;

import java.io.Serializable;

/**
 * Versions and builds are held as text, so comparing them, e.g. deciding which of two builds is
 * newer, is left to callers; plain string order would put "10" before "9".
 */
public class model_version implements Serializable {
    /**
     * Each of the six cur* fields has a min* counterpart of the same platform and kind further
     * down.
     */
    private String curAndroidVersion;
    private String curAndroidBuild;
    private String curIOSVersion;
    private String curIOSBuild;
    private String curWeappVersion;
    private String curWeappBuild;
    private String minAndroidVersion;
    private String minAndroidBuild;
    private String minIOSVersion;
    private String minIOSBuild;
    private String minWeappVersion;
    private String minWeappBuild;
    private String updateDescription;
    /**
     * Held as a string like every other field; no hash is computed or checked here.
     */
    private String androidMD5;
    /**
     * A size in text form; turning it into a number, and its unit, are left to callers.
     */
    private String androidApkSize;
    private String androidUpgradeWeb;
    private String iosUpgradeWeb;
    /**
     * A single String despite the plural name; any splitting into several entries happens outside
     * this class.
     */
    private String androidApkUrls;
    private String iosPackage;

    public String getCurAndroidVersion() {
        return curAndroidVersion;
    }

    public void setCurAndroidVersion(String curAndroidVersion) {
        this.curAndroidVersion = curAndroidVersion;
    }

    public String getCurAndroidBuild() {
        return curAndroidBuild;
    }

    public void setCurAndroidBuild(String curAndroidBuild) {
        this.curAndroidBuild = curAndroidBuild;
    }

    public String getCurIOSVersion() {
        return curIOSVersion;
    }

    public void setCurIOSVersion(String curIOSVersion) {
        this.curIOSVersion = curIOSVersion;
    }

    public String getCurIOSBuild() {
        return curIOSBuild;
    }

    public void setCurIOSBuild(String curIOSBuild) {
        this.curIOSBuild = curIOSBuild;
    }

    public String getCurWeappVersion() {
        return curWeappVersion;
    }

    public void setCurWeappVersion(String curWeappVersion) {
        this.curWeappVersion = curWeappVersion;
    }

    public String getCurWeappBuild() {
        return curWeappBuild;
    }

    public void setCurWeappBuild(String curWeappBuild) {
        this.curWeappBuild = curWeappBuild;
    }

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public void setMinAndroidVersion(String minAndroidVersion) {
        this.minAndroidVersion = minAndroidVersion;
    }

    public String getMinAndroidBuild() {
        return minAndroidBuild;
    }

    public void setMinAndroidBuild(String minAndroidBuild) {
        this.minAndroidBuild = minAndroidBuild;
    }

    public String getMinIOSVersion() {
        return minIOSVersion;
    }

    public void setMinIOSVersion(String minIOSVersion) {
        this.minIOSVersion = minIOSVersion;
    }

    public String getMinIOSBuild() {
        return minIOSBuild;
    }

    public void setMinIOSBuild(String minIOSBuild) {
        this.minIOSBuild = minIOSBuild;
    }

    public String getMinWeappVersion() {
        return minWeappVersion;
    }

    public void setMinWeappVersion(String minWeappVersion) {
        this.minWeappVersion = minWeappVersion;
    }

    public String getMinWeappBuild() {
        return minWeappBuild;
    }

    public void setMinWeappBuild(String minWeappBuild) {
        this.minWeappBuild = minWeappBuild;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getAndroidMD5() {
        return androidMD5;
    }

    public void setAndroidMD5(String androidMD5) {
        this.androidMD5 = androidMD5;
    }

    public String getAndroidApkSize() {
        return androidApkSize;
    }

    public void setAndroidApkSize(String androidApkSize) {
        this.androidApkSize = androidApkSize;
    }

    public String getAndroidUpgradeWeb() {
        return androidUpgradeWeb;
    }

    public void setAndroidUpgradeWeb(String androidUpgradeWeb) {
        this.androidUpgradeWeb = androidUpgradeWeb;
    }

    public String getIosUpgradeWeb() {
        return iosUpgradeWeb;
    }

    public void setIosUpgradeWeb(String iosUpgradeWeb) {
        this.iosUpgradeWeb = iosUpgradeWeb;
    }

    public String getAndroidApkUrls() {
        return androidApkUrls;
    }

    public void setAndroidApkUrls(String androidApkUrls) {
        this.androidApkUrls = androidApkUrls;
    }

    public String getIosPackage() {
        return iosPackage;
    }

    public void setIosPackage(String iosPackage) {
        this.iosPackage = iosPackage;
    }
}
