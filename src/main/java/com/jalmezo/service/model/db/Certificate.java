/*
 * Stores the certificates entered at registration as rows of the Certificate table via FinalDb.
 * Static helpers list every row and delete them all. The class is Serializable.
 */
package com.jalmezo.service.model.db;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 注册时填写的资格证书
 */
@Table(name = "Certificate")
public class Certificate implements Serializable {

    @Id
    private int id;//系统编号

    private String CertType;//证书类型

    private String CertNo;//证书编号

    private String CertUrl;//证书照片

    public void setId(int id) {
        this.id = id;
    }

    public String getCertType() {
        return CertType;
    }

    public void setCertType(String certType) {
        CertType = certType;
    }

    public String getCertNo() {
        return CertNo;
    }

    public void setCertNo(String certNo) {
        CertNo = certNo;
    }

    public String getCertUrl() {
        return CertUrl;
    }

    public void setCertUrl(String certUrl) {
        CertUrl = certUrl;
    }

    public static List<Certificate> allCertificate(FinalDb db) {
        // Passes on whatever FinalDb.findAll returns, which may be null; clear checks for that
        // before looping.
        return db.findAll(Certificate.class);
    }

    public static void clear(FinalDb db) {
        // Deletes one row at a time, with one delete call per certificate; a null or empty list
        // leaves the table untouched.
        List<Certificate> list = Certificate.allCertificate(db);
        if (list != null) {
            for (Certificate certificate : list) {
                db.delete(certificate);
            }
        }
    }
}
