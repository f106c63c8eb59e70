/*
 * Mutable pair of a key and a file path, each with a getter and a setter.
 */
package com.jalmezo.service.model;

/**
 * 注册上传的文件
 */
public class RegisterFileBean {

    private String Key;
    private String Path;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }
}
