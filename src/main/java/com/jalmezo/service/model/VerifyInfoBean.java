/*
 * Registration data sent for review, made of one BaseInfo and lists of certificates, install and
 * repair accreditation types and trainings. The nested types are inner, not static, classes, so
 * each instance needs an enclosing VerifyInfoBean, and the new factory methods create them from
 * the bean that will hold them. A caller creates the pieces, fills them with setters, and attaches
 * them with setBaseInfo and the list setters; Brand objects go into a RepairAccreditType instead
 * of this bean. No class in this file defines a getter.
 */
package com.jalmezo.service.model;

import java.util.List;

/**
 * 提交审核的注册信息
 */
public class VerifyInfoBean {

    /**
     * Each field shares its name with its type, which Java allows because field and type names are
     * looked up separately; the declared types still resolve to the nested classes.
     */
    private BaseInfo BaseInfo;
    private List<Certificate> Certificate;
    private List<InstallAccreditType> InstallAccreditType;
    private List<RepairAccreditType> RepairAccreditType;
    private List<Train> Train;

    /**
     * From outside this class an inner class instance needs an enclosing object, so these methods
     * give callers a plain way to create one bound to this bean.
     */
    public BaseInfo newBaseInfo() {
        return new BaseInfo();
    }

    public Certificate newCertificate() {
        return new Certificate();
    }

    public InstallAccreditType newInstallAccreditType() {
        return new InstallAccreditType();
    }

    public RepairAccreditType newRepairAccreditType() {
        return new RepairAccreditType();
    }

    /**
     * This bean has no Brand list; the only place Brand objects are held is RepairAccreditType's
     * Brands.
     */
    public Brand newBrand() {
        return new Brand();
    }

    public Train newTrain() {
        return new Train();
    }

    /**
     * The setters store the given object or list reference as it is, so later changes to a list
     * after setting it are still seen through this bean.
     */
    public void setBaseInfo(BaseInfo baseInfo) {
        this.BaseInfo = baseInfo;
    }

    public void setCertificate(List<Certificate> certificate) {
        this.Certificate = certificate;
    }

    public void setInstallAccreditType(List<InstallAccreditType> installAccreditType) {
        this.InstallAccreditType = installAccreditType;
    }

    public void setRepairAccreditType(List<RepairAccreditType> repairAccreditType) {
        this.RepairAccreditType = repairAccreditType;
    }

    public void setTrain(List<Train> train) {
        this.Train = train;
    }

    /**
     * Applicant's personal, education, work and bank card details, all held as strings, including
     * dates and IDs, and set one field at a time.
     */
    public class BaseInfo {

        private String LoginName;
        private String Password;
        private String Name;
        private String Sex;
        private String Brith;
        private String IdCard;
        private String Mobile;
        private String Phone;
        private String Address;
        private String IsMarried;
        private String School;
        private String EducationId;
        private String IndustryId;
        private String Position;
        private String InductionDate;
        private String WorkExperience;
        private String Skills;
        private String BankId;
        private String BankName;
        private String BranchCode;
        private String CardName;
        private String CardNumber;
        /**
         * String values only; the class holds no image data itself.
         */
        private String CardFront;
        private String CardBehind;
        private String PhotoUrl;

        public void setLoginName(String loginName) {
            this.LoginName = loginName;
        }

        public void setPassword(String password) {
            this.Password = password;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public void setSex(String sex) {
            this.Sex = sex;
        }

        public void setBrith(String brith) {
            this.Brith = brith;
        }

        public void setIdCard(String idCard) {
            this.IdCard = idCard;
        }

        public void setMobile(String mobile) {
            this.Mobile = mobile;
        }

        public void setPhone(String phone) {
            this.Phone = phone;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public void setIsMarried(String isMarried) {
            this.IsMarried = isMarried;
        }

        public void setSchool(String school) {
            this.School = school;
        }

        public void setEducationId(String educationId) {
            this.EducationId = educationId;
        }

        public void setIndustryId(String industryId) {
            this.IndustryId = industryId;
        }

        public void setPosition(String position) {
            this.Position = position;
        }

        public void setInductionDate(String inductionDate) {
            this.InductionDate = inductionDate;
        }

        public void setWorkExperience(String workExperience) {
            this.WorkExperience = workExperience;
        }

        public void setSkills(String skills) {
            this.Skills = skills;
        }

        public void setBankId(String bankId) {
            this.BankId = bankId;
        }

        public void setBankName(String bankName) {
            this.BankName = bankName;
        }

        public void setBranchCode(String branchCode) {
            this.BranchCode = branchCode;
        }

        public void setCardName(String cardName) {
            this.CardName = cardName;
        }

        public void setCardNumber(String cardNumber) {
            this.CardNumber = cardNumber;
        }

        public void setCardFront(String cardFront) {
            this.CardFront = cardFront;
        }

        public void setCardBehind(String cardBehind) {
            this.CardBehind = cardBehind;
        }

        public void setPhotoUrl(String photoUrl) {
            this.PhotoUrl = photoUrl;
        }
    }

    /**
     * One certificate: type, number and url, set through setters.
     */
    public class Certificate {

        private String CertType;
        private String CertNo;
        private String CertUrl;

        public void setCertType(String certType) {
            this.CertType = certType;
        }

        public void setCertNo(String certNo) {
            this.CertNo = certNo;
        }

        public void setCertUrl(String certUrl) {
            this.CertUrl = certUrl;
        }
    }

    /**
     * Product type the applicant is accredited to install, as a GUID and a name.
     */
    public class InstallAccreditType {

        private String ProductTypeGuid;
        private String ProductTypeName;

        public void setProductTypeGuid(String productTypeGuid) {
            this.ProductTypeGuid = productTypeGuid;
        }

        public void setProductTypeName(String productTypeName) {
            this.ProductTypeName = productTypeName;
        }
    }

    /**
     * Same GUID and name as InstallAccreditType, plus a list of Brand objects set through
     * setBrands.
     */
    public class RepairAccreditType {

        private String ProductTypeGuid;
        private String ProductTypeName;
        private List<Brand> Brands;

        public void setProductTypeGuid(String productTypeGuid) {
            this.ProductTypeGuid = productTypeGuid;
        }

        public void setProductTypeName(String productTypeName) {
            this.ProductTypeName = productTypeName;
        }

        public void setBrands(List<Brand> brands) {
            this.Brands = brands;
        }
    }

    /**
     * Brand GUID and name, held inside a RepairAccreditType's Brands list.
     */
    public class Brand {

        private String BrandGuid;
        private String BrandName;

        public void setBrandGuid(String brandGuid) {
            this.BrandGuid = brandGuid;
        }

        public void setBrandName(String brandName) {
            this.BrandName = brandName;
        }
    }

    /**
     * One training record: title, unit, teacher and date, all strings.
     */
    public class Train {

        private String Title;
        private String Unit;
        private String Teacher;
        private String TrainOn;

        public void setTitle(String title) {
            this.Title = title;
        }

        public void setUnit(String unit) {
            this.Unit = unit;
        }

        public void setTeacher(String teacher) {
            this.Teacher = teacher;
        }

        public void setTrainOn(String trainOn) {
            this.TrainOn = trainOn;
        }
    }
}
