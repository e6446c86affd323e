/*
 * Holds the app's shared settings as static fields: integer defaults for a drawn control with an
 * arc, a hint, a value, a unit and a wave background, plus a long list of server addresses. Almost
 * every address is built by joining the base string server with an action or JSP path when the
 * class is first initialized, so each full string is fixed at that moment. The string fields are
 * not final, so any code can reassign one at run time, and that change touches only the field
 * assigned. There are no methods; callers read the fields directly as Constants.NAME.
 */
package com.zenmevel.apple.nongda.info;

/**
 * Every member is static and no constructor is declared, so Java supplies a public no-argument
 * one; an instance would add nothing, since all reads go through the class.
 */
public class Constants {
	//课程选课地址
	public static String COURSESELECTIONHTML = "http://www.course-portal.example";
	/**
	 * The integer defaults carry no unit in the code; whichever view reads them decides whether
	 * they mean pixels, scaled units or degrees.
	 */
	public static final int DEFAULT_SIZE = 150;// 控件大小
	public static final int DEFAULT_ARC_WIDTH = 15;// 圆弧宽度
	public static final int DEFAULT_HINT_SIZE = 15;// 提示文字大小
	public static final int DEFAULT_VALUE_SIZE = 15;// 数值大小
	/**
	 * A start of 270 with a sweep of 360 is one full turn that ends at 270 + 360 = 630, the same
	 * direction it began in.
	 */
	public static final int DEFAULT_START_ANGLE = 270;// 开始角度
	public static final int DEFAULT_SWEEP_ANGLE = 360;// 扫略角度
	/**
	 * DEFAULT_VALUE of 50 against this maximum of 100 is a ratio of 50 / 100 = 0.5.
	 */
	public static final int DEFAULT_MAX_VALUE = 100;// 最大值
	public static final int DEFAULT_VALUE = 50;// 默认值
	public static final int DEFAULT_UNIT_SIZE = 30;// 单位
	public static final int DEFAULT_WAVE_HEIGHT = 40;// 波浪背景
	/**
	 * Like the ints above, this is a static final constant with a literal value, so Java inlines
	 * it into the code that reads it; a change only takes effect once those readers are compiled
	 * again.
	 */
	public static final boolean ANTI_ALIAS = true;// 抗锯齿
	public static final int DEFAULT_ANIM_TIME = 1000;// 默认动画时间
	
	/**
	 * A separate base address: reassigning server leaves it unchanged, and changing it does not
	 * alter any address built below.
	 */
	public static String bracaletserver = "http://www.api-host.example/bracelet";// 外网
	
	/**
	 * This must stay above the fields that use it: a simple-name forward reference in an
	 * initializer does not compile. Because the derived URLs are computed once at class
	 * initialization, assigning a new value to server afterwards does not update them; each would
	 * have to be reassigned too.
	 */
	public static String server = "http://www.api-host.example/campus";// 外网
	
	//首页海报
	public static String GETPOSTER_URL = server + "/version_Image.action";

	//登录地址
	public static String LOGIN_URL = server + "/iosAppLogin_iosLogin.action";

	//获取消息
	public static String GETMESSAGE_URL = server + "/andPush_selectPushList.action";

	//检测更新
	public static String UPDATA_URL = server + "/version_getVersion.action";

	//课程地址
	public static String GETCLASSES_URL = server + "/iosAppTeacherInfo_keChengChaXun.action";

	//点击上课后获取坐标地址
	public static String STARTLOCATION_URL = server + "/iosAppTeacherInfo_OrientationCheckIn.action";

	//点击上课提交教师的位置和二维码信息
	public static String CLASSESBEGIN_URL = server + "/iosAppTeacherInfo_TeacherClassButton.action";

	//上课下课提交按钮
	public static String CLASSESEND_URL = server + "/iosAppTeacherInfo_TheOriginalTeacherClassAttendance.action";

	//获取上课开始时间
	public static String BEGINTIME_URL = server + "/iosAppTeacherInfo_theTeacherAttendanceStatistics.action";

	//一键下课教师提交按钮
	public static String CLASSESENDBYTEACHER_URL = server + "/iosAppTeacherInfo_TheOriginalTeacherClassAttendance.action";


	//更新选课信息
	public static String UPDATACLASSENDDATA_URL = server + "/iosAppStudentInfo_changeOnekeyClassIsOver.action";

	//签到列表教师端
	public static String SIGNLIST_URL = server + "/iosAppTeacherInfo_attendanceList.action";

	//教师签到接口学生端
	public static String SIGNBYTEACHER_URL = server + "/iosAppStudentInfo_teacherInfoSignIn.action";

	//课程签到
	public static String GETCOURSES_URL = server + "/iosAppStudentInfo_OrientationCheckin.action";

	//班级学生名单地址
	public static String GETSTUDENTLISTBYSPORTCLASSID_URL = server + "/sportsClubAction_getStudentListBySportClassId.action";

	//教师的体育课程列表
	public static String SPORTCLASS_URL = server + "/sportsClubAction_getSportClassByteacherId.action";

	//班级成绩列表
	public static String CLASSSCORE_URL = server + "/iosAppStudentInfo_InquireAboutStudentsEvaluation.action";

	//体育课程评价查询
	public static String CLASSSCOREINFO_URL = server + "/studentinfo_selectScore.action";

	//修改学生分数
	public static String EDITSTUDENTSCORE_URL = server + "/addPestermevaluationscore_andUpdatePhysicalFitnessTestInformation.action";


	//查询学生成绩、姓名
	public static String QUERYTHECERVIXGRADES_URL = server + "/andTeacherInfo_studentNoQueryTheCervixGrades.action";

	//关闭签到教师端提交地址
	public static String CLOSELOCATION_URL = server + "/iosAppTeacherInfo_updateCoordinates.action";

	//代课列表
	public static String SUBSTITUTELIST_URL = server + "/andTeacherInfo_selectSubstituteSportClass.action";

	//会议信息
	public static String MEETINGKPIS_URL = server + "/meetingInfoAction_getInfoByMeetingId.action";
	//已开启会议签到
	public static String TEACHERGETCOORDINATE_URL = server + "/meetingInfoAction_teachersGetCoordinateMeeting.action";
	//请假列表
	public static String MEETINGLEAVE_URL = server + "/meetingInfoAction_getMeetingLeaveInfo.action";
	//签到提交
	public static String MEETINGSIGN_URL = server + "/meetingInfoAction_updatSgin.action";

	/**
	 * This and the next four addresses share the andTeamInfo_ path prefix and differ only in the
	 * part after the underscore.
	 */
	public static String QUERYSTAFF_URL = server + "/andTeamInfo_ByTeacherIdTeam.action";

	public static String STAFFLOCATION_URL = server + "/andTeamInfo_OpenTeamCheckIn.action";

	public static String STAFFCOORDINATE_URL = server + "/andTeamInfo_TeamMemberSignIn.action";

	public static String STAFFSIGNINSHOW = server + "/andTeamInfo_AttendanceList.action";

	public static String STAFFSIGNINDETAILED = server + "/andTeamInfo_SignInDetailed.action";

	//教师修改密码地址
	public static String TEACHERFORGOTPASSWORD_URL = server + "/iosAppTeacherInfo_ChangeThePassword.action";
	
	//提交成绩的接口
	public static String EDITSCORE_URL = server + "/iosAppTeacherInfo_SingleAddPhysicalFitnessTest.action";


	//教师修改密码
	public static String EDITPWD_TEACHER_URL = server + "/iosAppTeacherInfo_ChangeThePassword.action";
	
	//俱乐部打卡和签到
	public static String TEACHERCLUB_URL = server + "/iosAppTeacherInfo_SweepTheCodeSignIn.action";
	//俱乐部点击签到，出现的签到信息
	public static String TEACHERCLUBINFO_URL = server + "/iosAppTeacherInfo_attendanceList.action";
	
	/**
	 * Uses the iosSubstitute_ prefix, unlike SUBSTITUTELIST_URL above, which points at
	 * andTeacherInfo_selectSubstituteSportClass; the two are separate paths, not aliases.
	 */
	public static String SUBSTITUTE_URL = server + "/iosSubstitute_getSubstituteByTeacherId.action";

	/**
	 * Holds the accordingToTheStateOfTeachersQuery path, not the attendanceList path used by
	 * SIGNLIST_URL and ATTENDANCELIST_URL.
	 */
	public static String ATTENDANCE_URL = server + "/iosAppTeacherInfo_accordingToTheStateOfTeachersQuery.action";
	
	//成绩查询
	public static String GETRESULTS_URL = server + "/iosAppTeacherInfo_SweepTheCodeSignIn.action";
	
	/**
	 * Differs from GETRESULTS_URL above by one letter, yet the paths differ: GETRESULTS_URL is the
	 * SweepTheCodeSignIn action, while this is accordingToTheIdOfTheStudentClass, so the two names
	 * are easy to swap by mistake.
	 */
	public static String GETRESULT_URL = server + "/iosAppTeacherInfo_accordingToTheIdOfTheStudentClass.action";
	
	//获取教师工作计划地址
	public static String GETWORKPLAN_URL = server + "/workplanAction_getAllWorkplans.action";
	
	//添加或编辑教师工作计划地址
	public static String ADDWORKPLAN_URL = server + "/workplanAction_addWorkplan.action";
	//删除教师工作计划地址
	public static String DELWORKPLAN_URL = server + "/workplanAction_delWorkplan.action";
	//获取会议信息地址
	public static String GETMEETING_URL = server + "/meetingInfoAction_allMeeting.action";
	//教师端：按班级id在线查询学生数据
	public static String QUERYSTUDENTSONLINE_URL = server + "/iosAppTeacherInfo_SportsClassIdQueryStudentsOnline.action";
	
	//根据类型查询分数
	public static String CLASSSCOREBYTYPE = server + "/addPestermevaluationscore_getClassScoreByType.action";
	//录入考试成绩
	public static String INPUTCLASSALLSCORE = server + "/addPestermevaluationscore_inputClassALLScore.action";
	
	/**
	 * This and ANSWER_URL below share the andQuestions_ prefix; one fetches onlineExam and the
	 * other getScore.
	 */
	public static String QUESTION_URL = server + "/andQuestions_onlineExam.action";
	
	public static String ANSWER_URL = server + "/andQuestions_getScore.action";
	
	//GPS签到获取坐标
	public static String GETCOORDINATE = server + "/iosAppStudentInfo_OrientationCheckinThree.action";
	
	/**
	 * Distinct from GETCOORDINATE just above: that one targets OrientationCheckinThree, this one
	 * studentsSignIn.
	 */
	public static String SIGNBYLOC_URL = server + "/iosAppStudentInfo_studentsSignIn.action";
	
	/**
	 * This and the next three addresses all use the iosAppStudentInfo_ prefix, each with its own
	 * method path.
	 */
	public static String SPORTRECORDS_URL = server + "/iosAppStudentInfo_StudentsexerciseShow.action";
	
	public static String GETRULE_URL = server + "/iosAppStudentInfo_StudentInquiryActivityRule.action";
	
	public static String WORKOUTCOMMIT_URL = server + "/iosAppStudentInfo_NewStudentsexercise.action";
	
	public static String GETBEUPRULE_URL = server + "/iosAppStudentInfo_queryAssessmentStandards.action";
	
	/**
	 * Teacher-side path under iosAppTeacherInfo_, next to the student-side group above it.
	 */
	public static String UPDATATHEKEY_URL = server + "/iosAppTeacherInfo_UpdateTheQrCodeKey.action";
	
	/**
	 * Same meetingInfoAction_ prefix as MEETINGKPIS_URL, TEACHERGETCOORDINATE_URL,
	 * MEETINGLEAVE_URL, MEETINGSIGN_URL and GETMEETING_URL declared earlier.
	 */
	public static String MEETINGLOCATION_URL = server + "/meetingInfoAction_OpenClosedMeetingSignIn.action";
	
	/**
	 * Adds to the andTeamInfo_ group started at QUERYSTAFF_URL; TeamMemberSignInYes is a different
	 * path from STAFFCOORDINATE_URL's TeamMemberSignIn.
	 */
	public static String STAFFSIGNINYES_URL = server + "/andTeamInfo_TeamMemberSignInYes.action";
	
	/**
	 * Looks teams up through ByStudentNoTeam, while QUERYSTAFF_URL uses ByTeacherIdTeam.
	 */
	public static String QUERYSTAFFSTU_URL = server + "/andTeamInfo_ByStudentNoTeam.action";
	 //忘记密码修改密码地址
	public static String STUFORGETPASSWORD_URL = server + "/iosAppStudentInfo_forgotPassword.action";
	 
	/**
	 * Student-side path under iosAppStudentInfo_; it and CLUB_URL below share that prefix with the
	 * feedback and password addresses that follow.
	 */
	public static String SHOWTEACHER_URL = server + "/iosAppStudentInfo_jiaoShiFengCais.action";
	
	public static String CLUB_URL = server + "/iosAppStudentInfo_findTheClub.action";
	
	/**
	 * Student counterpart of EDITPWD_TEACHER_URL: both end in ChangeThePassword but under
	 * different prefixes, so they are two paths.
	 */
	public static String EDITPWD_STUDENT_URL = server + "/iosAppStudentInfo_ChangeThePassword.action";
	//反馈地址
	public static String FEEDBACK_URL = server + "/iosAppStudentInfo_zaiXianFeedback.action";
	//体质考核签到地址
	public static String SPORTSTESTS_URL = server + "/iosAppTeacherInfo_SweepTheCodeSignIn.action";
	//体质考核查询地址
	public static String SPORTSTESTSINFO_URL = server + "/iosAppTeacherInfo_QueryPhysicalMeasurementIsTheProject.action";
	
	
	/**
	 * Holds the same string as SIGNLIST_URL and TEACHERCLUBINFO_URL. They are separate fields, so
	 * reassigning one leaves the other two on the old value.
	 */
	public static String ATTENDANCELIST_URL = server + "/iosAppTeacherInfo_attendanceList.action";
	
	/**
	 * Plain path with no query part; any parameters are sent some other way than by appending
	 * here.
	 */
	public static String SIGNRECORD_URL = server + "/iosAppStudentInfo_totalAttendanceStatistic.action";
	
	//绑定手机号
	public static String TIEUPPHONE_URL = server+ "/iosAppStudentInfo_studentVerification.action";
	//测试成绩返回列表的
	public static String EXAMINATIONRESULTS_URL = server
			+ "/iosAppStudentInfo_SportsClassIdQueryStudentsOnline.action";
	 //查询体测成绩
	public static String SPORTSTEST_URL = server
			+ "/andTeacherInfo_studentIdQueryTheCervixGrades.action";
	 //查询 体质考核成绩
	public static String SPORTSRESULTS_URL = server + "/studentinfo_getScore.action";
	
	//老师评价的 地址
	public static String TEACHEREVALUATION_URL = server + "/iosAppStudentInfo_teacherEvaluation.action";
	//添加老师评价的地址
	public static String POSTEVALUATION_URL = server
			+ "/iosAppStudentInfo_addTeacherEvaluation.action";
	//查询学生明细的成绩
	public static String GETRESULTMX_URL = server + "/iosAppStudentInfo_getStudentNoDate.action";
	//获取当前时间的体测项目的成绩
	public static String GETSPORTRESULT_URL = server
			+ "/iosAppTeacherInfo_queryStudentsInSportsClassList.action";
	//室外体测选课
	public static String GETOUTDOOR_URL = server
			+ "/iosAppTeacherInfo_AccordingToThePhysicalEducationClass.action";
	//查询个人数据
	public static String QUERYDATA = server + "/iosAppStudentInfo_queryPersonaldata.action";
	//修改个人数据
	public static String EDITDATA = server + "/iosAppStudentInfo_editPersonaldata.action";
	//上传手环运动数据
	public static String UPLOADDATA = server + "/iosAppStudentInfo_addBraceletData.action";
	//获取mac地址
	public static String GETAMAC = server + "/up_getmac.action";
	//获取当天的总步数
	public static String GETSTEPS = server + "/iosAppStudentInfo_queryNumdata.action";
	//提交手环的mac地址
	public static String UPDATAMAC = server + "/up_addmac.action";
	//获取院系、阳光一小时成绩
	public static String GETSCORE = server + "/iosAppStudentInfo_queryScoredata.action";
	//获取学生手环成绩
	public static String STUHUWAISCORE = server + "/iosAppStudentInfo_studentBraceletScore.action";

	/**
	 * Unlike the other action addresses, this one ends in "?", so it only forms a full request
	 * once a query string such as name=value pairs is appended.
	 */
	public static String remark = server + "/feedback_stugetFeed.action?";

	//获取视频列表
	public static String GETVIDEOLSIT = server + "/videoAction_getVideoBySportId.action";

	//获取视频排行
	public static String RANKINGLIST = server + "/videoAction_videoRanking.action";

	//获取我的视频列表
	public static String MYVIDEOLIST = server + "/videoAction_getByUserId.action";

	//上传视频
	public static String UPLOADVIDEO = server + "/videoAction_uploadVideo.action";

	//新增播放量
	public static String ADDPLAYNUM = server + "/videoAction_addPlaynum.action";

	//点赞
	public static String PRAISE = server + "/videoAction_spotPraise.action";

	/**
	 * This and the next two addresses continue the videoAction_ group that starts at GETVIDEOLSIT.
	 */
	public static String DELETEVIDEO = server + "/videoAction_delVideo.action";

	/**
	 * No query part is built in; the sport project lookup takes whatever parameters the caller
	 * sends.
	 */
	public static String QUERYSPORTPROJECT = server + "/videoAction_querySportProject.action";

	/**
	 * Last of the videoAction_ paths; each of them is a separate static field, so moving the video
	 * service means reassigning all of them.
	 */
	public static String GETAPPCOMPETITIONVIDEO = server + "/videoAction_getAppCompetitionVideo.action";

	/**
	 * 获取教师,课表
	 */
	public static String FIRSTGETCLASSINFO = server + "/first_getclassInfo.action";

	/**
	 * 获取学生课表
	 */
	public static String FIRSTGETSTUCLASSINFO = server + "/first_getstuclassInfo.action";

	/**
	 * 首页获取通知
	 */
	public static String HOMENOTICE = server + "/first_getAPPNotice.action";

	//上课人数
	public static String COURSEATTENDANCEHTML  = server + "/cui/xueshengliebiao.jsp?sportclassId=" ;
	//签到
	public static String SIGNINFOHTML  = server + "/cui/qiandaoxiangqing.jsp?studentNo=" ;
	//标准
	public static String SCORINGCRITERIAHTML   = server + "/cui/pingfenbiaozhun.jsp?classid=" ;
	//校历
	public static String SCHOOLCALENDARHTML   = server + "/cui/xiaoli.jsp" ;
	//办事指南
	public static String SPORTSHANDLINGGUIDEHTML    = server + "/cui/banshizhinan.jsp" ;
	//成绩管理
	public static String MANAGEMENTREGULATIONSHTML   = server + "/cui/chengjiguanli.jsp" ;
	//课程思政
	public static String COURSETHOUGHTPOLITICSHTML  = server + "/cui/kechengsizheng.jsp";
	//安全
	public static String SPORTSSAFETYHTML = server + "/cui/anquanjiaoyu.jsp";
	//体育成绩查询
	public static String TYCJCXHTML  = server + "/cui/leida.jsp?studentNo=";

	//学生理论课扫码
	public static String STUTHEORYCOURSEHTML  = server + "/cui/studentsaoma.jsp?sportsClassId=";
	//教师理论课扫码
	public static String TEATHEORYCOURSEHTML  = server + "/cui/teachersaoma.jsp?teacherId=";
	//荣誉信息
	public static String DELEGATIONHONORHTML  = server + "/cui/rongyuxinxi.jsp";
	//运动量
	public static String YDLHTML  = server + "/cui/bushu.jsp?sportclassId=";
	//运动排行榜
	public static String YDPHBLHTML  = server + "/cui/paihangbang.jsp?studentId=";

	//首页通知详情地址
	public static String HOMENOTICEINFOHTML = server +"/cui/tongzhi.jsp?id=";

	/**
	 * From here through ZQ each address is a fixed JSP page under /jxdg/ with nothing to append,
	 * unlike the /cui/ pages above that end in "=" and need an id or number added, e.g.
	 * COURSEATTENDANCEHTML plus a class id.
	 */
	public static String JMC =  server + "/jxdg/jmc.jsp";

	/**
	 * Same pattern: server followed by a fixed /jxdg/ page name.
	 */
	public static String JSJM = server + "/jxdg/jsjm.jsp";

	public static String LQ =  server + "/jxdg/lq.jsp";

	public static String PPQ = server + "/jxdg/ppq.jsp";

	/**
	 * PQ and PPQ above differ by one letter and point to pq.jsp and ppq.jsp respectively.
	 */
	public static String PQ =  server + "/jxdg/pq.jsp";

	public static String QJ =  server + "/jxdg/qj.jsp";

	public static String SD =  server + "/jxdg/sd.jsp";

	public static String TJJ = server + "/jxdg/tjj.jsp";

	/**
	 * TJQ, TJJ above and TQD below differ by a letter or two, each mapping to its own lowercase
	 * page name.
	 */
	public static String TJQ =  server + "/jxdg/tjq.jsp";

	public static String TQD =  server + "/jxdg/tqd.jsp";

	public static String TYBJ = server + "/jxdg/tybj.jsp";

	public static String TYWD =  server + "/jxdg/tywd.jsp";

	/**
	 * Field name and page name match letter for letter in lowercase, as for every /jxdg/ entry.
	 */
	public static String WQ =  server + "/jxdg/wq.jsp";

	public static String YJ = server + "/jxdg/yj.jsp";

	public static String YMQ = server + "/jxdg/ymq.jsp";

	/**
	 * YSQ, YMQ and YJ each map to the JSP page of the same lowercase name.
	 */
	public static String YSQ = server + "/jxdg/ysq.jsp";

	public static String YY = server + "/jxdg/yy.jsp";


	/**
	 * Last of the /jxdg/ pages; adding a new one means another field built the same way from
	 * server.
	 */
	public static String ZQ =  server + "/jxdg/zq.jsp";

	/**
	 * Back under /cui/ but with no trailing parameter, so the string is complete as declared.
	 */
	public static String AGREEMNET =  server + "/cui/xy.jsp";
}
