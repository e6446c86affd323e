/*
 * Mutable holder pairing a loginSta text with one nested ClassListBean of a person's details and
 * class enrolment. ClassListBean is a non-static inner class, so each instance is tied to an
 * enclosing ClubModel and is created through one, e.g. club.new ClassListBean(). Every bean value,
 * ids and amounts included, is a String, so numeric or date use must parse first. Accessors read
 * and write fields directly, with no checks or copies.
 */
package com.zenmevel.apple.nongda.model;

public class ClubModel {

    /**
     * A single bean, not a collection, so getClassList returns one entry, or null when it was
     * never set.
     */
    private ClassListBean classList;
    /**
     * Raw text; nothing in this class interprets its value.
     */
    private String loginSta;

    public void setClassList(ClassListBean classList) {
        this.classList = classList;
    }

    public ClassListBean getClassList() {
        return classList;
    }

    public void setLoginSta(String loginSta) {
        this.loginSta = loginSta;
    }

    public String getLoginSta() {
        return loginSta;
    }

    /**
     * Each getter returns the stored String, or null if its setter was never called; setters
     * accept any value, including empty strings.
     */
    public class ClassListBean {

        /**
         * Text id, unlike the int ids in ClassModel and GradeModel, so matching it against those
         * needs Integer.parseInt or a String conversion first.
         */
        private String id;
        private String cardId;
        private String studentNo;
        private String name;
        private String sex;
        /**
         * Date kept as text with no format imposed; comparing birthdays needs parsing, since
         * String order matches date order only for a fixed-width format.
         */
        private String birthday;
        private String phone;
        private String nationId;
        /**
         * gradeId and schoolDistrictId below are text ids, as the same names are in GradeModel.
         */
        private String gradeId;
        private String reelect;
        private String collegeName;
        private String startTime;
        private String electiveInformation;
        /**
         * ratingAmount and factAmount are both text; compared as Strings, "9" sorts after "10", so
         * parse them to numbers before comparing.
         */
        private String ratingAmount;
        /**
         * Written sportsClassName, while ClassModel and SignInResultsModel use sportClassName, so
         * code copying between them must map the names by hand.
         */
        private String sportsClassName;
        private String classDate;
        private String stuSource;
        private String factAmount;
        private String homeAddress;
        /**
         * Lower-case d: the accessors are getClassid and setClassid, so calls spelled getClassId
         * won't resolve on this bean.
         */
        private String classid;
        private String idNumber;
        private String schoolDistrictId;
        /**
         * Returned unchanged by getPassword, like every other field; nothing here masks or
         * transforms it.
         */
        private String password;
        private String teacherName;

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardId() {
            return cardId;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public String getClassDate() {
            return classDate;
        }

        public void setElectiveInformation(String electiveInformation) {
            this.electiveInformation = electiveInformation;
        }

        public String getElectiveInformation() {
            return electiveInformation;
        }

        public void setRatingAmount(String ratingAmount) {
            this.ratingAmount = ratingAmount;
        }

        public String getRatingAmount() {
            return ratingAmount;
        }

        public void setSportsClassName(String sportsClassName) {
            this.sportsClassName = sportsClassName;
        }

        public String getSportsClassName() {
            return sportsClassName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setNationId(String nationId) {
            this.nationId = nationId;
        }

        public String getNationId() {
            return nationId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setStuSource(String stuSource) {
            this.stuSource = stuSource;
        }

        public String getStuSource() {
            return stuSource;
        }

        public void setFactAmount(String factAmount) {
            this.factAmount = factAmount;
        }

        public String getFactAmount() {
            return factAmount;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setReelect(String reelect) {
            this.reelect = reelect;
        }

        public String getReelect() {
            return reelect;
        }

        public void setSchoolDistrictId(String schoolDistrictId) {
            this.schoolDistrictId = schoolDistrictId;
        }

        public String getSchoolDistrictId() {
            return schoolDistrictId;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getClassid() {
            return classid;
        }
    }
}
