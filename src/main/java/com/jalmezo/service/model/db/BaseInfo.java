/*
 * Persists one user's profile, identity and bank card details as a row of the FinalDb table
 * BaseInfo. Three of its fields also serve as paths to local image files. single returns the first
 * row found, or null when there is none. clear removes every row, first deleting the files that
 * its CardFront, CardBehind and PhotoUrl paths point to. Nothing here prevents several rows from
 * being saved; in that case single returns whichever row findAll lists first.
 */
package com.jalmezo.service.model.db;

import com.jalmezo.service.utils.StringUtil;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 只能存储一份
 */
@Table(name = "BaseInfo")
public class BaseInfo {

    @Id
    private int id = 0;

    /** 登录名 */
    private String LoginName = "";

    /** 密码 */
    private String Password = "";

    /** 所属组织 */
    private String BranchCode = "";

    /** 姓名 */
    private String Name = "";

    /** 性别 */
    private String Sex = "";

    /** 职务 */
    private String Position = "";

    /** 从事行业 */
    private String IndustryId = "";

    /** 家庭住址 */
    private String Address = "";

    /** 教育水平 */
    private String EducationId = "";

    /** 毕业学校 */
    private String School = "";

    /** 技能work */
    private String Skills = "";

    /** 是否已婚 */
    private String IsMarried = "";

    /** 出生日期 */
    private String Brith = "";

    /** 入职日期 */
    private String InductionDate = "";

    /** 手机 */
    private String Mobile = "";

    /** 固定电话 */
    private String Phone = "";

    /** 身份证 */
    private String IdCard = "";

    /** 身份证正面照 */
    private String CardFront = "";

    /** 身份证反面照 */
    private String CardBehind = "";

    /** 工作经历 */
    private String WorkExperience = "";

    /** 头像图片地址 */
    private String PhotoUrl = "";

    /** 开户行ID */
    private String bankId = "";

    /** 开户行名称 */
    private String bankName = "";

    /** 卡账号名 */
    private String CardName = "";

    /** 卡账号 */
    private String CardNumber = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String branchCode) {
        BranchCode = branchCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(String industryId) {
        IndustryId = industryId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEducationId() {
        return EducationId;
    }

    public void setEducationId(String educationId) {
        EducationId = educationId;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getSkills() {
        return Skills;
    }

    public void setSkills(String skills) {
        Skills = skills;
    }

    /**
     * Married status is a String, not a boolean, so it holds whatever text the caller stores.
     */
    public String getIsMarried() {
        return IsMarried;
    }

    public void setIsMarried(String isMarried) {
        IsMarried = isMarried;
    }

    public String getBrith() {
        return Brith;
    }

    public void setBrith(String brith) {
        Brith = brith;
    }

    /**
     * Dates such as Brith and InductionDate are stored as plain strings, and no format is checked
     * here.
     */
    public String getInductionDate() {
        return InductionDate;
    }

    public void setInductionDate(String inductionDate) {
        InductionDate = inductionDate;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getCardFront() {
        return CardFront;
    }

    /**
     * clear later passes this value to new File and deletes that file, so it must be a path whose
     * file may be removed along with the record.
     */
    public void setCardFront(String cardFront) {
        CardFront = cardFront;
    }

    public String getCardBehind() {
        return CardBehind;
    }

    /**
     * Like CardFront, the file at this path is deleted by clear.
     */
    public void setCardBehind(String cardBehind) {
        CardBehind = cardBehind;
    }

    public String getWorkExperience() {
        return WorkExperience;
    }

    public void setWorkExperience(String workExperience) {
        WorkExperience = workExperience;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    /**
     * Like CardFront, the file at this path is deleted by clear.
     */
    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    /**
     * Removes every BaseInfo row. For each row it first deletes the files named by CardFront,
     * CardBehind and PhotoUrl, but only when a path is non-empty and its file exists. Missing
     * files are skipped without error, and an empty table does nothing.
     */
    public static void clear(FinalDb db) {
        // All rows are loaded first, so the deletes inside the loop work on this fixed list rather
        // than on a live query.
        List<BaseInfo> listBaseInfo = db.findAll(BaseInfo.class);
        for (BaseInfo baseInfo : listBaseInfo) {
            // Null or empty paths are skipped before any File is built.
            if (!StringUtil.isNullOrEmpty(baseInfo.CardFront)) {
                File file = new File(baseInfo.CardFront);
                if (file.exists()) {
                    // The result of delete is not checked, so db.delete below runs either way.
                    file.delete();
                }
            }
            if (!StringUtil.isNullOrEmpty(baseInfo.CardBehind)) {
                File file = new File(baseInfo.CardBehind);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (!StringUtil.isNullOrEmpty(baseInfo.PhotoUrl)) {
                File file = new File(baseInfo.PhotoUrl);
                if (file.exists()) {
                    file.delete();
                }
            }
            db.delete(baseInfo);
        }
    }

    /**
     * Returns the first row findAll yields, or null when findAll returns null or an empty list; if
     * several rows are stored, the rest are ignored.
     */
    public static BaseInfo single(FinalDb db) {
        List<BaseInfo> list = db.findAll(BaseInfo.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
