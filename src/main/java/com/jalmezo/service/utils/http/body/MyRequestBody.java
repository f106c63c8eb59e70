package com.jalmezo.service.utils.http.body;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 功能描述: Request文件类 用于框架调用的时候
 */

public class MyRequestBody {

    private MultipartBody.Builder builder = null;

    public MyRequestBody() {
        builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, which named parts need; setType can override it
        // later.
        builder.setType(MultipartBody.FORM);
    }

    public MultipartBody.Builder getBuilder() {
        return builder;
    }


    /**
     * Replacing the builder drops every part already added to the old one.
     */
    public void setBuilder(MultipartBody.Builder builder) {
        this.builder = builder;
    }

    public void setType(MediaType type) {
        getBuilder().setType(type);
    }

    /**
     * body对象
     */
    public void add(RequestBody requestBody) {
        getBuilder().addPart(requestBody);
    }

    public void add(Headers headers, RequestBody body) {
        getBuilder().addPart(headers, body);
    }

    /**
     * 键值对
     */
    public void add(String key, String value) {
        getBuilder().addFormDataPart(key, value);
    }

    /**
     * 文件名
     */
    public void addImageFile(String key, File file) {
        // A null file adds nothing, with no error reported.
        if (file != null) {
            try {
                getBuilder().addFormDataPart(
                        key,
                        file.getName(),
                        RequestBody.create(MediaType.parse("image/*"),
                                file2Byte(file)
                        ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param imgName 图片文件名
     */
    public void addImageFile(String key, File file, String imgName) {
        // Uses imgName as the part's file name in place of file.getName().
        if (file != null) {
            try {
                getBuilder().addFormDataPart(
                        key,
                        imgName,
                        RequestBody.create(MediaType.parse("image/*"),
                                file2Byte(file)
                        ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 将文件转换成Byte数组
     */
    public static byte[] file2Byte(File file) {
        // Returns null if the file can't be opened or read, since buffer is only set once the
        // whole read succeeds.
        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks; a 2500-byte file arrives as 1024, 1024 and 452 bytes, and
            // then read returns -1.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so they are released even when the read fails.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    public void addPart(MultipartBody.Part part) {
        getBuilder().addPart(part);
    }

    public MultipartBody getBody() {
        // Each call builds a new MultipartBody from the current parts; OkHttp throws if no part
        // has been added.
        return getBuilder().build();
    }
}
