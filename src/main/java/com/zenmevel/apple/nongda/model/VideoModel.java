/*
 * Holds one video entry: identifiers, file locations, counters, uploader details and the related
 * class. It is a mutable bean with one getter and one setter per field and no logic, so nothing
 * keeps the two URLs, the user fields or the counters consistent. The sample payload lists the
 * first thirteen fields; userName, praisestatus, praisenum, videoDuration, sportClassId and
 * introduction stay at 0 or null until a setter runs.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class VideoModel {

    /**
     * "videoId": 90,
     * "videoName": "赵六",
     * "videoDate": "2017-05-31T00:00:00.000Z",
     * "videoPath": "http://media.example:9001/video1.mp4",
     * "playnum": 0,
     * "teacherName": "teacher01",
     * "stuName": "赵六",
     * "stuNo": "K0A000003",
     * "userId": 115,
     * "identity": 1, // 1 老师 0 学生
     * "sportsName": "基础散手",
     * "videoSize": "23.00M",
     * "videoDownLoad":"http://media.example:9001/video1.mp4"
     */

    private int videoId;
    private String videoName;
    /**
     * Raw timestamp text as sent; no parsing or time zone handling happens here.
     */
    private String videoDate;
    /**
     * videoPath and videoDownLoad both hold URL strings and are equal in the sample, but each is
     * set separately, so changing one leaves the other as it was.
     */
    private String videoPath;
    /**
     * playnum and praisenum are plain ints that only change through their setters; nothing here
     * increments them.
     */
    private int playnum;
    private String teacherName;
    private String stuName;
    private String stuNo;
    private int userId;
    /**
     * Per the sample note 1 marks a teacher and 0 a student; because 0 is also the default, an
     * unset identity reads as a student.
     */
    private int identity;
    private String sportsName;
    /**
     * Size as display text with its unit, e.g. "23.00M", not a number of bytes, so sorting by size
     * needs parsing first.
     */
    private String videoSize;
    private String videoDownLoad;
    private String userName;
    /**
     * An int flag with no codes listed here; 0 is its default.
     */
    private int praisestatus;
    private int praisenum;
    /**
     * Duration kept as text; this class fixes no format for it.
     */
    private String videoDuration;
    private int sportClassId;
    private String introduction;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoDownLoad() {
        return videoDownLoad;
    }

    public void setVideoDownLoad(String videoDownLoad) {
        this.videoDownLoad = videoDownLoad;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getSportClassId() {
        return sportClassId;
    }

    public void setSportClassId(int sportClassId) {
        this.sportClassId = sportClassId;
    }

    public String getStuNo() {
        return stuNo;
    }

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPlaynum() {
        return playnum;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getSportsName() {
        return sportsName;
    }

    public void setSportsName(String sportsName) {
        this.sportsName = sportsName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPraisestatus() {
        return praisestatus;
    }

    public void setPraisestatus(int praisestatus) {
        this.praisestatus = praisestatus;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
