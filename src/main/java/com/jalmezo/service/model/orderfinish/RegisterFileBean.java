/*
 * Read-only description of a file stored on the server: a key, folder, file name and full path,
 * all strings with getters only.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 服务器保存的文件
 */
public class RegisterFileBean {

    private String Key;
    private String FolderName;
    private String FileName;
    private String FullPath;

    public String getKey() {
        return Key;
    }

    public String getFolderName() {
        return FolderName;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFullPath() {
        return FullPath;
    }
}
