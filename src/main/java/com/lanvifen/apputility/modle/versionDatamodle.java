/*
 * Version check result; Gson-style parsing fills the fields by matching JSON keys to the field
 * names, since the class has no setters.
 */
package com.lanvifen.apputility.modle;

/**
 * 版本检测返回: 最新版本号, 是否强制更新(active为"1"), 下载地址
 */
public class versionDatamodle {
    private String version;
    private String active;
    private String version_url;

    public String getVersion() {
        return version;
    }

    public String getActive() {
        return active;
    }

    public String getVersion_url() {
        return version_url;
    }
}
