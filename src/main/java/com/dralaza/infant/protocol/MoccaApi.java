/*
 * Declares the client contract for the app's HTTP back end: a base address, the request parameter
 * names and endpoint paths it uses, and one method per remote operation. Each method takes a
 * Volley Listener typed to the entity the reply is parsed into, plus an ErrorListener for
 * failures, so callers get their results through callbacks rather than as return values. Every
 * method except login returns the Volley Request it created, which a caller can keep and cancel.
 * All implementations share these constants, so changing one of their strings changes what is sent
 * to the server.
 */
package com.dralaza.infant.protocol;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.dralaza.infant.activity.VerifyCodeActivity.VerifyCodeType;
import com.dralaza.infant.entity.ArchivesInfos;
import com.dralaza.infant.entity.BabyCourseInfos;
import com.dralaza.infant.entity.BabyFoodInfos;
import com.dralaza.infant.entity.BabyVideoInfos;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.ChildrenInfos;
import com.dralaza.infant.entity.ChildrensInfos;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.HomeWorkDetailInfos;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.entity.MessageDetailInfos;
import com.dralaza.infant.entity.MessageInfos;
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.entity.OpenTimeInfos;
import com.dralaza.infant.entity.ParentDetailInfos;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.entity.PickConfirmInfos;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.entity.SchoolDetailInfos;
import com.dralaza.infant.entity.SignInRemindDetailInfos;
import com.dralaza.infant.entity.SignRemindInfos;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.entity.VideoInfos;

/**
 * The interface fixes only names, argument order and reply types; how parameters are encoded and
 * how each reply is parsed is left to implementations.
 */
public interface MoccaApi {

	/**
	 * Ends with "?" so that a query string beginning with the s= route can follow directly.
	 */
	public final static String HOST = "https://203.0.113.10/index.php?";
	/**
	 * Joining BASEURL with a relative path such as S_LOGIN gives HOST followed by
	 * s=/Home/Login/login; the paths below begin with "/" because BASEURL has no trailing slash.
	 */
	public final static String BASEURL = HOST + "s=/Home";

	/**
	 * Code that tests only for RESULT_SUCCESS treats every other value as a failure, not just
	 * RESULT_FAILED (0).
	 */
	public final static int RESULT_SUCCESS = 1;
	public final static int RESULT_FAILED = 0;

	/**
	 * Each value is the exact key name put on the wire, so a constant can be renamed freely but
	 * its string must stay as the server expects it, including case, as in typeCode, nowPage and
	 * oldPrice.
	 */
	public final static String PARAM_CODE = "code";
	public final static String PARAM_PHONE = "phone";
	public final static String PARAM_PASSWORD = "password";
	public final static String PARAM_ISP = "isp";
	public final static String PARAM_SENDCODE = "sendcode";
	public final static String PARAM_TIME = "time";
	public final static String PARAM_JM = "jm";
	public final static String PARAM_NAME = "name";
	public final static String PARAM_SEX = "sex";
	public final static String PARAM_BIRTHDAY = "birthday";
	public final static String PARAM_STATUS = "status";
	public final static String PARAM_ID = "id";
	public final static String PARAM_PAGE = "page";
	public final static String PARAM_STARTTIME = "starttime";
	public final static String PARAM_ENDTIME = "endtime";
	public final static String PARAM_CONTENT = "content";
	public final static String PARAM_TYPE = "type";
	public final static String PARAM_TYPECODE = "typeCode";
	public final static String PARAM_NOW_PAGE = "nowPage";
	public final static String PARAM_CLASSNAME = "classname";
	public final static String PARAM_TITLE = "title";
	public final static String PARAM_MODEL = "model";
	public final static String PARAM_UID = "uid";
	public final static String PARAM_MSGTITLE = "msgtitle";
	public final static String PARAM_MSGCONTENT = "msgcontent";
	public final static String PARAM_MSGPICTURE = "msgpicture";
	public final static String PARAM_ISMESSAGE = "ismessage";
	public final static String PARAM_FILE = "file";
	public final static String PARAM_TEL = "tel";
	public final static String PARAM_OPINION = "opinion";
	public final static String PARAM_LOGO = "logo";
	public final static String PARAM_CNAME = "cname";
	public final static String PARAM_CONTRACTPERSON = "contractperson";
	public final static String PARAM_CONTACT = "contact";
	public final static String PARAM_SCHOOL = "school";
	public final static String PARAM_HONOR = "honor";
	public final static String PARAM_MESSAGETIME = "messagetime";
	public final static String PARAM_OLDPRICE = "oldPrice";
	public final static String PARAM_RELATIONSHIP = "relationship";
	public final static String PARAM_PIC = "pic";
	public final static String PARAM_WORKCONTENT = "workContent";
	public final static String PARAM_RESUME = "resume";
	public final static String PARAM_CID = "cid";
	/**
	 * The constant name and its value differ: the key sent is "tid", which matches the argument
	 * name of registTid.
	 */
	public final static String PARAM_TUIID = "tid";
	public final static String PARAM_PRICE = "price";
	public final static String PARAM_PICTURE = "picture";
	public final static String PARAM_CAID = "caid";
	public final static String PARAM_CHILDID = "childId";
	public final static String PARAM_ARCHIVESID = "archivesid";
	public final static String PARAM_MSGID = "msgid";
	public final static String PARAM_PICID = "picid";
	public final static String PARAM_CALLED = "called";

	/**
	 * Relative endpoint paths meant to follow BASEURL. The first path segment does not always
	 * match the constant's prefix; S_HOMEPAGE_SELECTRECIPES goes to /Recipes and
	 * S_HOMEPAGE_SELECTCOURSE to /Course, so go by the string value, not the constant name.
	 */
	public final static String S_LOGIN = "/Login/login";
	public final static String S_LOGIN_REGIST = "/Login/passWordReset";
	public final static String S_LOGIN_REGISTTID = "/Login/registTid";
	public final static String S_LOGIN_SENDMESSAGE = "/Login/sendmessage";
	public final static String S_LOGIN_CHECKCODE = "/Login/checkCode";
	public final static String S_LOGIN_FEEDBACK = "/Login/feedBack";
	public final static String S_LOGIN_CHECKVERSION = "/Login/checkVersion";
	public final static String S_HOMEPAGE_SELECTFAMILY = "/HomePage/selectFamily";
	public final static String S_HOMEPAGE_SELECTFAMILYDEL = "/HomePage/selectFamilyDel";
	public final static String S_HOMEPAGE_UPDATEFAMILY = "/HomePage/updateFamily";
	public final static String S_HOMEPAGE_ADDFAMILY = "/HomePage/addFamily";
	public final static String S_HOMEPAGE_OUTFAMILY = "/HomePage/outFamily";
	public final static String S_HOMEPAGE_SELECTCHILDRENDEL = "/HomePage/selectChildrenDel";
	public final static String S_HOMEPAGE_SELECTCHILDREN = "/HomePage/selectChildren";
	public final static String S_HOMEPAGE_UPDATECHILDREN = "/HomePage/updateChildren";
	public final static String S_HOMEPAGE_SELECTRECIPES = "/Recipes/selectRecipes";
	public final static String S_HOMEPAGE_SELECTCOURSE = "/Course/selectCourse";
	public final static String S_HOMEPAGE_SELECTSCHOOLTEL = "/HomePage/selectschoolTel";
	public final static String S_HOMEPAGE_FILEUP = "/HomePage/fileup";
	/**
	 * Unlike the other endpoint paths, this constant and the next one are complete addresses under
	 * /Admin rather than /Home, and their values are identical. Prefixing either with BASEURL
	 * would repeat the host.
	 */
	public final static String SchoolProfile = "https://203.0.113.10/index.php?s=/Admin/SchoolProfile/schoolProfile";
	public final static String S_SCHOOLPROFILE_SCHOOLPROFILE = "https://203.0.113.10/index.php?s=/Admin/SchoolProfile/schoolProfile";
	public final static String S_ARCHIVES_SELECTARCHIVES = "/Archives/selectArchives";
	public final static String S_ARCHIVES_DELARCHIVES = "/Archives/delArchives";
	public final static String S_ARCHIVES_ADDARCHIVES = "/Archives/addArchives";
	public final static String S_NOTICE_SELECTNOTICE = "/Notice/selectNotice";
	public final static String S_NOTICE_REGISTRATION = "/Notice/registRation";
	public final static String S_NOTICE_SELECTNOTICEDEL = "/Notice/selectNoticeDel";
	public final static String S_NOTICE_SELECTRELEASENOTICES = "/Notice/selectReleaseNotices";
	public final static String S_NOTICE_RELEASENOTICES = "/Notice/releaseNotices";
	public final static String S_NOTICE_DELRELEASENOTICES = "/Notice/delReleaseNotices";
	public final static String S_OPERATION_SELECTOPERATIONLOGDEL = "/Operation/selectOperationLogDel";
	public final static String S_OPERATION_SELECTOPERATIONLOG = "/Operation/selectOperationLog";
	public final static String S_RECEPCONFIR_SELECTRECEPCHILD = "/RecepConfir/selectRecepChild";
	public final static String S_RECEPCONFIR_SELECTRECEPCONFIR = "/RecepConfir/selectRecepConfir";
	public final static String S_RECEPCONFIR_DELRECEPCONFIR = "/RecepConfir/delRecepconfir";
	public final static String S_SIGN_SELECTSIGNL = "/Sign/selectSign";
	public final static String S_SIGN_SELECTSIGNHIS = "/Sign/selectSignHis";
	public final static String S_SIGN_SIGNDEL = "/Sign/signDel";
	public final static String S_SIGN_SIGNREMIND = "/Sign/signRemind";
	public final static String S_HOMEWORK_SELECTHOMEWORK = "/HomeWork/selectHomeWork";
	public final static String S_HOMEWORK_SELECTHOMEWORKDEL = "/HomeWork/selectHomeWorkDel";
	public final static String S_VIDEO_GETCLASSVIDEOLIST = "/video/getClassVideoList";
	public final static String S_VIDEO_GETVIDEOLIST = "/video/getVideoList";
	public final static String S_HOMEWORK_SELECTRELEASEWORK = "/HomeWork/selectReleaseWork";
	public final static String S_RECEPCONFIR_ADDRECEPCONFIR = "/RecepConfir/addRecepConfir";
	public final static String S_HOMEWORK_RELEASEHOMEWORK = "/HomeWork/releaseHomework";
	public final static String S_HOMEWORK_DELHOMEWORK = "/HomeWork/delHomeWork";
	public final static String S_VIDEO_SELECTVIDEO = "/Video/selectVideo";
	public final static String S_VIDEO_SELECTVIDEODATA = "/Video/selectVideoData";
	public final static String S_TUINEWS_UPDATETSY = "/TuiNews/updateTsy";
	public final static String S_TUINEWS_UPSIGNTYPE = "/TuiNews/upSignType";
	public final static String S_SIGN_ADDSIGNL = "/Sign/addSign";

	/**
	 * login is the only method here that returns void, so a caller cannot cancel its request
	 * through this interface. Its reply is parsed as a UserEntity.
	 */
	void login(String phone, String password,
			Listener<UserEntity> listener, ErrorListener errorListener);

	/**
	 * Like login, register replies with a UserEntity, while sendVerifyCode, which takes the same
	 * VerifyCodeType, replies with a plain BaseEntity.
	 */
	Request<?> register(String phone, String password,
			VerifyCodeType codetype, Listener<UserEntity> listener,
			ErrorListener errorListener);

	Request<?> sendVerifyCode(String phone, VerifyCodeType codetype,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	/**
	 * No argument identifies whose family is listed, so the result depends on state outside this
	 * call, not on anything the caller passes.
	 */
	Request<?> selectFamily(Listener<ParentInfos> listener,
			ErrorListener errorListener);

	Request<?> selectFamilyDetail(String id,
			Listener<ParentDetailInfos> listener, ErrorListener errorListener);

	Request<?> getPickupBaby(Listener<RegistrationInfos> listener,
			ErrorListener errorListener);

	/**
	 * Shares the RegistrationInfos reply type with getPickupBaby and selectRegistrationList, so
	 * one reply shape serves all three.
	 */
	Request<?> selectHistoryRecord(String time, int type,
			Listener<RegistrationInfos> listener, ErrorListener errorListener);

	Request<?> getPickConfirmList(int type,
			Listener<PickConfirmInfos> listener, ErrorListener errorListener);

	/**
	 * The five String arguments from id to picture, including unused1 and unused2, must be passed
	 * in the declared order. Because they share a type, swapping any two of them still compiles.
	 */
	Request<?> updateFamily(String id, String relationship,
			String unused1, String unused2, String picture, int sex,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	Request<?> outFamily(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * sex is an int here and in updateFamily, whereas updateChild below takes it as a String.
	 */
	Request<?> addFamily(String name, String phone, String called,
			String relationship, String birthday, int sex,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	Request<?> selectChildrenDetail(String id,
			Listener<ChildrenInfos> listener, ErrorListener errorListener);

	/**
	 * selectChildren and selectChildrenDetail both take a String id but reply with different
	 * types, ChildrensInfos and ChildrenInfos, whose names differ by one letter.
	 */
	Request<?> selectChildren(String id, Listener<ChildrensInfos> listener,
			ErrorListener errorListener);

	Request<?> updateChild(String id, String name, String sex, String birthday,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	/**
	 * selectRecipes and selectCourse take nowPage before typeCode, while selectNotice takes
	 * typeCode first. All of these are ints, so swapping them compiles and silently sends the
	 * wrong values.
	 */
	Request<?> selectRecipes(int nowPage, int typeCode,
			Listener<BabyFoodInfos> listener, ErrorListener errorListener);

	Request<?> selectCourse(int nowPage, int typeCode,
			Listener<BabyCourseInfos> listener, ErrorListener errorListener);

	/**
	 * The reply type is BabyVideoInfos, the same one getVideoList uses, not a type of its own.
	 */
	Request<?> selectschoolTel(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener);

	Request<?> deletePhoto(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * The picture is passed as a String, and the reply is a FileUpResultInfo rather than the
	 * BaseEntity that most write operations here return.
	 */
	Request<?> fileup(String pic, Listener<FileUpResultInfo> listener,
			ErrorListener errorListener);

	Request<?> schoolProfile(Listener<SchoolDetailInfos> listener,
			ErrorListener errorListener);

	Request<?> selectArchives(Listener<ArchivesInfos> listener,
			ErrorListener errorListener);

	Request<?> delConfirm(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * archivesid is the only int. The other five content arguments are Strings in the order
	 * school, resume, pic, unused, honor, and the compiler cannot catch a reordering among them.
	 */
	Request<?> addArchives(int archivesid, String school, String resume,
			String pic, String unused, String honor,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	Request<?> selectNotice(int typeCode, int nowPage,
			Listener<NoticeInfos> listener, ErrorListener errorListener);

	/**
	 * Two int arguments in a row, msgid then uid, so swapping them compiles; selectHomeWorkDel has
	 * the same shape with id and uid.
	 */
	Request<?> selectNoticeDel(int msgid, int uid,
			Listener<NoticeDetailInfos> listener, ErrorListener errorListener);

	/**
	 * starttime and endtime are long values here, while publishReleaseWork takes arguments with
	 * the same names as Strings.
	 */
	Request<?> registRation(int msgid, int uid, long starttime, long endtime,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	Request<?> selectOperationLog(int nowPage,
			Listener<MessageInfos> listener, ErrorListener errorListener);

	/**
	 * This method takes a String id together with an int page number.
	 */
	Request<?> selectOperationLogDel(String id, int nowPage,
			Listener<MessageDetailInfos> listener, ErrorListener errorListener);

	Request<?> selectRegistration(String childId, int type,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	Request<?> selectRegistrationList(int type,
			Listener<RegistrationInfos> listener, ErrorListener errorListener);

	/**
	 * The switch state is an int rather than a boolean, so the caller supplies the numeric value
	 * directly.
	 */
	Request<?> updateSignSwitch(int isPoint, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	Request<?> getSignRemind(int nowPage,
			Listener<SignRemindInfos> listener, ErrorListener errorListener);

	/**
	 * The id is a String here, while selectHomeWorkDel identifies its item with int values.
	 */
	Request<?> signInDetail(String id,
			Listener<SignInRemindDetailInfos> listener,
			ErrorListener errorListener);

	Request<?> selectHomeWork(int nowPage,
			Listener<HomeWorkInfos> listener, ErrorListener errorListener);

	Request<?> selectHomeWorkDel(int id, int uid,
			Listener<HomeWorkDetailInfos> listener, ErrorListener errorListener);

	Request<?> getVideoList(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener);

	Request<?> selectReleaseNotices(Listener<NoticeInfos> listener,
			ErrorListener errorListener);

	Request<?> selectReleaseWork(Listener<HomeWorkInfos> listener,
			ErrorListener errorListener);

	Request<?> deleteReleaseNotices(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	Request<?> deleteReleaseWork(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * Five String arguments in a row (cname, childId, logo, classname, picture). Order matters and
	 * is not checked by the compiler.
	 */
	Request<?> addPickConfirm(String cname, String childId, String logo,
			String classname, String picture, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * Twelve value arguments, ten of them Strings; the two ints are typeCode and ismessage. Since
	 * most share a type, the compiler catches few ordering mistakes, so callers should be matched
	 * against this declaration whenever it changes.
	 */
	Request<?> publishReleaseWork(String msgpicture, String msgtitle, int typeCode,
			String cid, String starttime, String endtime, String contractperson,
			String phone, String unused, String msgcontent,
			String time, int ismessage, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * The value is passed as a single int named typeint and answered with a plain BaseEntity.
	 */
	Request<?> updateTsy(int typeint, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	Request<?> selectVideo(int nowPage, Listener<VideoInfos> listener,
			ErrorListener errorListener);

	/**
	 * The reply is parsed as OpenTimeInfos, a type used by no other method here.
	 */
	Request<?> selectVideoDate(String id, Listener<OpenTimeInfos> listener,
			ErrorListener errorListener);

	/**
	 * The argument is the value sent under the key of PARAM_TUIID, "tid".
	 */
	Request<?> registTid(String tid, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	Request<?> checkCode(String code, Listener<BaseEntity> listener,
			ErrorListener errorListener);

	/**
	 * content and contact are both Strings, so their order must follow the declaration.
	 */
	Request<?> feedBack(String content, String contact,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	/**
	 * A shorter publish form than publishReleaseWork. Its Strings run title, workContent, pic,
	 * cid, time, and it ends with the same int ismessage flag before the listeners.
	 */
	Request<?> publishReleaseHomework(String title, String workContent, String pic,
			String cid, String time, int ismessage,
			Listener<BaseEntity> listener, ErrorListener errorListener);

}
