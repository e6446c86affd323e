/*
 * Wraps one private SharedPreferences file in typed getters and setters for the app's login,
 * profile, device and settings values. The constructor opens the file named by SpPublic.SP_NAME
 * and keeps a single editor. Every setter puts one value through that editor and commits at once,
 * so a later getter sees the new value. Getters return a fixed default when a key is absent, and
 * clearData resets every key to those defaults.
 */
package com.zenmevel.apple.nongda.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each key must be read with the same type it was written with: SharedPreferences throws
 * ClassCastException when, for example, getInt meets a key stored by putString.
 */
public class SpImp {

	/**
	 * One editor is created in the constructor and reused by all setters; because each setter
	 * commits right after its put, no change is left pending between calls.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	/**
	 * The lint check is silenced because edit() is called here without a commit; the commit
	 * happens later, in each setter.
	 */
	@SuppressLint("CommitPrefEdits")
	public SpImp(Context context) {
		// MODE_PRIVATE limits the file to the calling app's user ID, and the fixed name means
		// every instance built from any Context of the app opens the same file.
		sp = context.getSharedPreferences(SpPublic.SP_NAME,Context.MODE_PRIVATE);
		editor = sp.edit();//获取编辑器
	}

	//通过sp存取int类变量
	public int getUser_id(){
		// An absent key yields 0, so a stored 0 cannot be told apart from an id that was never
		// saved.
		return sp.getInt(SpPublic.USER_ID, 0);
	}
	public void setUser_id(int user_id){
		editor.putInt(SpPublic.USER_ID, user_id);
		// commit() writes to disk on the calling thread before returning; its success flag is not
		// checked.
		editor.commit();
	}

	public int getNum() {
		return sp.getInt(SpPublic.NUM, 0);
	}

	public void setNum(int num) {
		editor.putInt(SpPublic.NUM, num);
		editor.commit();
	}

	//通过sp存取String类变量
	public String getUser_name(){
		// Missing strings come back as "" rather than null, so callers need no null check on read.
		return sp.getString(SpPublic.USER_NAME, "");
	}
	public void setUser_name(String user_name){
		editor.putString(SpPublic.USER_NAME, user_name);
		editor.commit();
	}
	public String getUserType(){
		return sp.getString(SpPublic.USERTYPE, "");
	}
	public void setUserType(String userType){
		editor.putString(SpPublic.USERTYPE, userType);
		editor.commit();
	}
	public int getClassId(){
		return sp.getInt(SpPublic.CLASSID, 0);
	}
	public void setClassId(int classId){
		editor.putInt(SpPublic.CLASSID, classId);
		editor.commit();
	}
	public String getSportsClassId(){
		return sp.getString(SpPublic.SPORTSCLASSID, "");
	}
	public void setSportsClassId(String  sportsClassId){
		editor.putString(SpPublic.SPORTSCLASSID, sportsClassId);
		editor.commit();
	}
	public String getStudentNo(){
		return sp.getString(SpPublic.STUDENTNO, "");
	}
	public void setStudentNo(String studentNo){
		editor.putString(SpPublic.STUDENTNO, studentNo);
		editor.commit();
	}
	public String getCardNo(){
		return sp.getString(SpPublic.CARDNO, "");
	}
	public void setCardNo(String cardNo){
		editor.putString(SpPublic.CARDNO, cardNo);
		editor.commit();
	}
	public String getPassword(){
		return sp.getString(SpPublic.PASSWORD, "");
	}
	public void setPassword(String password){
		editor.putString(SpPublic.PASSWORD, password);
		editor.commit();
	}
	//通过sp存取boolean类变量
	public boolean getIscheck(){
		// This flag is stored under the ISFIRST key and defaults to true, so a fresh install or a
		// cleared file reports true until setIscheck(false) is called.
		return sp.getBoolean(SpPublic.ISFIRST, true);
	}
	public void setIscheck(boolean ischeck){
		editor.putBoolean(SpPublic.ISFIRST, ischeck);
		editor.commit();
	}
	public String getStatus(){
		return sp.getString(SpPublic.STATUS, "");
	}
	public void setStatus(String status){
		editor.putString(SpPublic.STATUS, status);
		editor.commit();
	}
	public String getName(){
		return sp.getString(SpPublic.NAME, "");
	}
	public void setName(String name){
		editor.putString(SpPublic.NAME, name);
		editor.commit();
	}
	public String getPoster(){
		return sp.getString(SpPublic.POSTER, "");
	}
	public void setPoster(String poster){
		editor.putString(SpPublic.POSTER, poster);
		editor.commit();
	}
	public String getVersionno() {
		return sp.getString(SpPublic.VERSIONNO, "");
	}
	public void setVersionno(String versionno) {
		editor.putString(SpPublic.VERSIONNO, versionno);
		editor.commit();
	}
	public boolean isinitializationdb() {
		// Returns false until setIsinitializationdb(true) has been committed, including after
		// clearData.
		return sp.getBoolean(SpPublic.ISINITIALIZATIONDB, false);
	}
	public void setIsinitializationdb(boolean isinitializationdb) {
		editor.putBoolean(SpPublic.ISINITIALIZATIONDB, isinitializationdb);
		editor.commit();
	}
	public String getIp(){
		return sp.getString(SpPublic.IP, "");
	}
	public void setIp(String ip) {
		editor.putString(SpPublic.IP, ip);
		editor.commit();
	}
	public boolean isNeed_to_update() {
		return sp.getBoolean(SpPublic.NEED_TO_UPDATE, false);
	}
	public void setNeed_to_update(boolean need_to_update) {
		editor.putBoolean(SpPublic.NEED_TO_UPDATE, need_to_update);
		editor.commit();
	}
	public int getWanShanXinXi() {
		// Reads the key whose stored name is "wanshanxinxi"; absent means 0.
		return sp.getInt(SpPublic.ISWANSHANXINXI, 0);
	}
	public void setWanShanXinXi(int ws) {
		editor.putInt(SpPublic.ISWANSHANXINXI, ws);
		editor.commit();
	}
	public String getUpdate_information() {
		return sp.getString(SpPublic.UPDATE_INFORMATION, "");
	}
	public void setUpdate_information(String update_information) {
		editor.putString(SpPublic.UPDATE_INFORMATION, update_information);
		editor.commit();
	}
	public boolean getIsNotification() {
		// Defaults to true when never set.
		return sp.getBoolean(SpPublic.SET_NOTIFICATION, true);
	}
	/**
	 * The parameter is a boxed Boolean; passing null throws NullPointerException when it is
	 * unboxed for putBoolean.
	 */
	public void setIsNotification(Boolean isNotification) {
		editor.putBoolean(SpPublic.SET_NOTIFICATION, isNotification);
		editor.commit();
	}
	public void clearData(){
		// Removes every key in this file, not only those of one setter; afterwards each getter
		// returns its default, e.g. getIscheck() gives true, getSteps() gives 1 and getUser_id()
		// gives 0.
		editor.clear().commit();
	}
	public int getStepsNum() {
		return sp.getInt(SpPublic.STEPS_NUM, 0);
	}
	public void setStepsNum(int steps_num) {
		editor.putInt(SpPublic.STEPS_NUM, steps_num);
		editor.commit();
	}
	public int getBatteryNum() {
		return sp.getInt(SpPublic.BATTERY_NUM, 0);
	}
	public void setBatteryNum(int battery_num) {
		editor.putInt(SpPublic.BATTERY_NUM, battery_num);
		editor.commit();
	}
	public String getDevice() {
		return sp.getString(SpPublic.DEVICE, "");
	}
	public void setDevice(String device) {
		editor.putString(SpPublic.DEVICE, device);
		editor.commit();
	}
	public int getTime() {
		return sp.getInt(SpPublic.TIME, 0);
	}
	public void setTime(int time) {
		editor.putInt(SpPublic.TIME, time);
		editor.commit();
	}
	public int getSteps() {
		// Unlike most int keys, steps, distance, calorie, heartrate, battery, language and
		// bloodpressure default to 1 rather than 0 when unset.
		return sp.getInt(SpPublic.STEPS, 1);
	}
	public void setSteps(int steps) {
		editor.putInt(SpPublic.STEPS, steps);
		editor.commit();
	}
	public int getDistance() {
		return sp.getInt(SpPublic.DISTANCE, 1);
	}
	public void setDistance(int distance) {
		editor.putInt(SpPublic.DISTANCE, distance);
		editor.commit();
	}
	public int getCalorie() {
		return sp.getInt(SpPublic.CALORIE, 1);
	}
	public void setCalorie(int calorie) {
		editor.putInt(SpPublic.CALORIE, calorie);
		editor.commit();
	}
	public int getHeartrate() {
		return sp.getInt(SpPublic.HEARTRATE, 1);
	}
	public void setHeartrate(int heartrate) {
		editor.putInt(SpPublic.HEARTRATE, heartrate);
		editor.commit();
	}
	public int getBattery() {
		return sp.getInt(SpPublic.BATTERY, 1);
	}
	public void setBattery(int battery) {
		editor.putInt(SpPublic.BATTERY, battery);
		editor.commit();
	}
	public int getLift() {
		// Lift and rotate default to 0, unlike the neighbouring settings that default to 1.
		return sp.getInt(SpPublic.LIFT, 0);
	}
	public void setLift(int lift) {
		editor.putInt(SpPublic.LIFT, lift);
		editor.commit();
	}
	public int getRotate() {
		return sp.getInt(SpPublic.ROTATE, 0);
	}
	public void setRotate(int rotate) {
		editor.putInt(SpPublic.ROTATE, rotate);
		editor.commit();
	}
	public int getLanguage() {
		return sp.getInt(SpPublic.LANGUAGE, 1);
	}
	public void setLanguage(int language) {
		editor.putInt(SpPublic.LANGUAGE, language);
		editor.commit();
	}
	public int getBloodpressure() {
		return sp.getInt(SpPublic.BLOODPRESSURE, 1);
	}
	public void setBloodpressure(int bloodpressure) {
		editor.putInt(SpPublic.BLOODPRESSURE, bloodpressure);
		editor.commit();
	}
	public int getSex() {
		return sp.getInt(SpPublic.SEX, 0);
	}
	public void setSex(int sex) {
		editor.putInt(SpPublic.SEX, sex);
		editor.commit();
	}
	public String getAge() {
		// Stored as a string, while weight is an int; reading age with getInt would throw
		// ClassCastException.
		return sp.getString(SpPublic.AGE, "");
	}
	public void setAge(String age) {
		editor.putString(SpPublic.AGE, age);
		editor.commit();
	}
	public String getHeight() {
		return sp.getString(SpPublic.HEIGHT, "");
	}
	public void setHeight(String height) {
		editor.putString(SpPublic.HEIGHT, height);
		editor.commit();
	}
	public int getWeight() {
		return sp.getInt(SpPublic.WEIGHT, 0);
	}
	public void setWeight(int weight) {
		editor.putInt(SpPublic.WEIGHT, weight);
		editor.commit();
	}
	public int getAgreement() {
		// An absent agreement reads as 0, and clearData also resets it to 0.
		return sp.getInt(SpPublic.AGREEMENT, 0);
	}
	public void setAgreement(int agreement) {
		editor.putInt(SpPublic.AGREEMENT, agreement);
		editor.commit();
	}
}
