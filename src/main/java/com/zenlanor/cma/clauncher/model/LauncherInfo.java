/*
 * Plain holder for one launcher download; url, md5 and size are what DownloadConfirmListener
 * passes to startDownload.
 */
package com.zenlanor.cma.clauncher.model;

public class LauncherInfo {

    public String name;
    public boolean enabled;
    public String url;
    public String md5;
    public int size;
}
