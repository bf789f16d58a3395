/*
 * Plain holder for one app entry: its package name, display name, logo and a redirect address, set
 * and read through accessors.
 */
package com.zensavik.tollfreenumbers.pojo;

/**
 * One of the maker's other apps, as listed by the more-apps service.
 */
public class AppListModel {

    private String package_name;
    private String app_name;
    private String app_logo;
    private String redirect_url;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
