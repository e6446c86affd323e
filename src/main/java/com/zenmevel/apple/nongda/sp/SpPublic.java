/*
 * Holds the file name and the key strings under which SpImp stores each preference.
 */
package com.zenmevel.apple.nongda.sp;

public class SpPublic {
	/**
	 * Changing this name makes SpImp open a different, empty file, so every earlier value falls
	 * back to its default.
	 */
	public static String SP_NAME="AllianceStorm_data";

	/**
	 * The string values, not the field names, are what is written to disk; changing a value
	 * orphans data saved under the old key, and two fields sharing one value would share one
	 * stored entry.
	 */
	public static String USER_ID="user_id";
	public static String USER_NAME="user_name";
	public static String USERTYPE="usertype";
	public static String CLASSID="classId";
	public static String SPORTSCLASSID="sportsClassId";
	public static String STUDENTNO="studentNo";
	public static String CARDNO="cardNo";
	/**
	 * Backs SpImp's getIscheck and setIscheck.
	 */
	public static String ISFIRST="isfirst";
	public static String STATUS="status";
	public static String PASSWORD="password";
	public static String ROLE="role";
	public static String TOUXIANG="tou_xiang";
	public static String VERSIONNO="versionno";
	public static String ISINITIALIZATIONDB="isinitializationdb";
	public static String IP="ip";
	public static String ISRECOMMEND="isrecommend";
	public static String NEED_TO_UPDATE="need_to_update";
	/**
	 * Backs SpImp's getWanShanXinXi and setWanShanXinXi.
	 */
	public static String ISWANSHANXINXI="wanshanxinxi";
	public static String SET_NOTIFICATION="isnotification";
	public static String UPDATE_INFORMATION="update_information";
	public static String NUM="num";
	public static String STEPS_NUM="steps_num";//总步数
	public static String BATTERY_NUM="battery_num";//总电量
	public static String DEVICE="device";
	public static String TIME="time";
	public static String STEPS="steps";
	public static String DISTANCE="distance";
	public static String CALORIE="calorie";
	public static String HEARTRATE="heartrate";
	public static String BATTERY="battery";
	public static String LIFT="lift";
	public static String ROTATE="rotate";
	public static String LANGUAGE="language";
	public static String BLOODPRESSURE="bloodpressure";
	public static String SEX="sex";
	public static String AGE="age";
	public static String HEIGHT="height";
	public static String WEIGHT="weight";
	public static String AGREEMENT="agreement";
	public static String NAME="name";
	public static String POSTER="poster";
	public static String WSXX="wsxx";

}
