/*
 * Implements MoccaApi by turning each call into a form POST on the shared RequestQueue. Each
 * method except fileup builds its argument map with params, converting numbers with
 * String.valueOf. It then passes the map, a path constant and the reply's entity class to post,
 * which wraps them in a DefaultPostRequest whose getParams returns that map. The parsed reply goes
 * to the listener, or a failure to errorListener. fileup sends a multipart body through another
 * add overload instead, and the queue given at construction is the only state.
 */
package com.dralaza.infant.protocol;

import com.android.ex.tools.DefaultPostRequest;
import com.android.ex.tools.RequestQueue;
import com.android.volley.AuthFailureError;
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
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts every call as a form to host() + "s=/Home" + path, each argument under its own key.
 */
public class MoccaApiImpl implements MoccaApi {

	/**
	 * Every request goes through this one queue, set once in the constructor.
	 */
	private RequestQueue mRequestQueue;

	public MoccaApiImpl(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/**
	 * The server address, from the system property infant.host.
	 */
	public static String host() {
		// This is read again on every request, so setting the property changes the address for
		// later calls; when it is unset, the HOST constant is used.
		return System.getProperty("infant.host", HOST);
	}

	/**
	 * For example, a path of "/Foo/bar" gives host() + "s=/Home/Foo/bar". The map is not copied:
	 * getParams returns this same instance each time it is asked.
	 */
	private <T> Request<T> post(String path, Class<T> clz, final Map<String, String> params,
			Listener<T> listener, ErrorListener errorListener) {
		return mRequestQueue.add(new DefaultPostRequest<T>(clz, host() + "s=/Home" + path, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		});
	}

	/**
	 * Pairs up alternating keys and values, so params("a", "1", "b", "2") gives {a=1, b=2}. An odd
	 * count throws ArrayIndexOutOfBoundsException on the last key. A repeated key keeps its last
	 * value, and no arguments give an empty map.
	 */
	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	@Override
	public void login(String phone, String password,
			Listener<UserEntity> listener, ErrorListener errorListener) {
		post(S_LOGIN, UserEntity.class, params(PARAM_PHONE, phone, PARAM_PASSWORD, password),
				listener, errorListener);
	}

	@Override
	public Request<?> register(String phone, String password,
			VerifyCodeType codetype, Listener<UserEntity> listener,
			ErrorListener errorListener) {
		// Sends the same two fields as login plus the code type's numeric type field as a decimal
		// string, and parses the reply into UserEntity as login does.
		return post(S_LOGIN_REGIST, UserEntity.class, params(PARAM_PHONE, phone, PARAM_PASSWORD, password,
				PARAM_TYPE, String.valueOf(codetype.type)), listener, errorListener);
	}

	@Override
	public Request<?> sendVerifyCode(String phone, VerifyCodeType codetype,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// codetype is posted as its numeric type field, in the same way as in register.
		return post(S_LOGIN_SENDMESSAGE, BaseEntity.class, params(PARAM_PHONE, phone,
				PARAM_TYPE, String.valueOf(codetype.type)), listener, errorListener);
	}

	@Override
	public Request<?> selectFamily(Listener<ParentInfos> listener,
			ErrorListener errorListener) {
		// No arguments, so an empty map is posted.
		return post(S_HOMEPAGE_SELECTFAMILY, ParentInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectFamilyDetail(String id,
			Listener<ParentDetailInfos> listener, ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTFAMILYDEL, ParentDetailInfos.class, params(PARAM_ID, id),
				listener, errorListener);
	}

	@Override
	public Request<?> getPickupBaby(Listener<RegistrationInfos> listener,
			ErrorListener errorListener) {
		return post(S_RECEPCONFIR_SELECTRECEPCHILD, RegistrationInfos.class, params(), listener, errorListener);
	}

	/**
	 * time is the timestamp of the day to show, type the mode (1 sign in, 2 sign out).
	 */
	@Override
	public Request<?> selectHistoryRecord(String time, int type,
			Listener<RegistrationInfos> listener, ErrorListener errorListener) {
		// time is posted unchanged, and type becomes "1" or "2".
		return post(S_SIGN_SELECTSIGNHIS, RegistrationInfos.class, params(PARAM_TIME, time,
				PARAM_TYPE, String.valueOf(type)), listener, errorListener);
	}

	/**
	 * type is the status tab.
	 */
	@Override
	public Request<?> getPickConfirmList(int type,
			Listener<PickConfirmInfos> listener, ErrorListener errorListener) {
		return post(S_RECEPCONFIR_SELECTRECEPCONFIR, PickConfirmInfos.class,
				params(PARAM_TYPE, String.valueOf(type)), listener, errorListener);
	}

	/**
	 * The unused slots are not sent. A sex of -1 keeps it.
	 */
	@Override
	public Request<?> updateFamily(String id, String relationship,
			String unused1, String unused2, String picture, int sex,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Four keys are sent, and sex goes as a decimal string, so -1 is posted as "-1".
		return post(S_HOMEPAGE_UPDATEFAMILY, BaseEntity.class, params(PARAM_ID, id, PARAM_RELATIONSHIP, relationship,
				PARAM_PICTURE, picture, PARAM_SEX, String.valueOf(sex)), listener, errorListener);
	}

	@Override
	public Request<?> outFamily(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_OUTFAMILY, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	/**
	 * called is what the baby calls the member.
	 */
	@Override
	public Request<?> addFamily(String name, String phone, String called,
			String relationship, String birthday, int sex,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Five keys are sent: name, phone, called, relationship and sex, the last as a decimal
		// string.
		return post(S_HOMEPAGE_ADDFAMILY, BaseEntity.class, params(PARAM_NAME, name, PARAM_PHONE, phone,
				PARAM_CALLED, called, PARAM_RELATIONSHIP, relationship, PARAM_SEX, String.valueOf(sex)),
				listener, errorListener);
	}

	@Override
	public Request<?> selectChildrenDetail(String id,
			Listener<ChildrenInfos> listener, ErrorListener errorListener) {
		// Takes one id and parses the reply into ChildrenInfos, whereas selectChildren parses the
		// list type ChildrensInfos.
		return post(S_HOMEPAGE_SELECTCHILDRENDEL, ChildrenInfos.class, params(PARAM_ID, id),
				listener, errorListener);
	}

	@Override
	public Request<?> selectChildren(String id, Listener<ChildrensInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTCHILDREN, ChildrensInfos.class, params(PARAM_ID, id),
				listener, errorListener);
	}

	@Override
	public Request<?> updateChild(String id, String name, String sex, String birthday,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// name goes under PARAM_CNAME, and sex is already a string, so it is posted unchanged.
		return post(S_HOMEPAGE_UPDATECHILDREN, BaseEntity.class, params(PARAM_ID, id, PARAM_CNAME, name,
				PARAM_SEX, sex, PARAM_BIRTHDAY, birthday), listener, errorListener);
	}

	/**
	 * nowPage is the number of weeks from this one, typeCode the direction (3 this week, 1
	 * forward, 2 back).
	 */
	@Override
	public Request<?> selectRecipes(int nowPage, int typeCode,
			Listener<BabyFoodInfos> listener, ErrorListener errorListener) {
		// Both ints become decimal strings; for example, nowPage 2 with typeCode 2 posts "2" and
		// "2".
		return post(S_HOMEPAGE_SELECTRECIPES, BabyFoodInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage),
				PARAM_TYPECODE, String.valueOf(typeCode)), listener, errorListener);
	}

	@Override
	public Request<?> selectCourse(int nowPage, int typeCode,
			Listener<BabyCourseInfos> listener, ErrorListener errorListener) {
		// Uses the same week paging as selectRecipes and differs only in its path and reply class.
		return post(S_HOMEPAGE_SELECTCOURSE, BabyCourseInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage),
				PARAM_TYPECODE, String.valueOf(typeCode)), listener, errorListener);
	}

	@Override
	public Request<?> selectschoolTel(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener) {
		// The reply is parsed into BabyVideoInfos; schoolProfile posts to this same path but
		// parses into SchoolDetailInfos.
		return post(S_HOMEPAGE_SELECTSCHOOLTEL, BabyVideoInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> deletePhoto(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// The photo id goes under PARAM_PICID, not PARAM_ID.
		return post(S_ARCHIVES_DELARCHIVES, BaseEntity.class, params(PARAM_PICID, id), listener, errorListener);
	}

	/**
	 * pic is the path of a local file, sent as a multipart part.
	 */
	@Override
	public Request<?> fileup(String pic, Listener<FileUpResultInfo> listener,
			ErrorListener errorListener) {
		// RequestParams builds a multipart body, and the File is attached as one part under
		// PARAM_FILE.
		RequestParams params = new RequestParams();
		try {
			params.put(PARAM_FILE, new File(pic));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// This bypasses post and its form map, using the queue's overload that takes
		// RequestParams, with the same host() + "s=/Home" prefix.
		return mRequestQueue.add(host() + "s=/Home" + S_HOMEPAGE_FILEUP, params, FileUpResultInfo.class,
				listener, errorListener);
	}

	/**
	 * The school's phone number; the profile page itself is shown from
	 * host() + "s=/Admin/SchoolProfile/schoolProfile".
	 */
	@Override
	public Request<?> schoolProfile(Listener<SchoolDetailInfos> listener,
			ErrorListener errorListener) {
		// Same path as selectschoolTel, so only the reply class differs.
		return post(S_HOMEPAGE_SELECTSCHOOLTEL, SchoolDetailInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectArchives(Listener<ArchivesInfos> listener,
			ErrorListener errorListener) {
		return post(S_ARCHIVES_SELECTARCHIVES, ArchivesInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> delConfirm(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// The confirmation id goes under PARAM_ID.
		return post(S_RECEPCONFIR_DELRECEPCONFIR, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	/**
	 * pic is the avatar URL. Empty values leave the field unchanged, and the unused slot is not sent.
	 */
	@Override
	public Request<?> addArchives(int archivesid, String school, String resume,
			String pic, String unused, String honor,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// archivesid becomes a decimal string, and five keys are sent in all.
		return post(S_ARCHIVES_ADDARCHIVES, BaseEntity.class, params(PARAM_ARCHIVESID, String.valueOf(archivesid),
				PARAM_SCHOOL, school, PARAM_RESUME, resume, PARAM_PIC, pic, PARAM_HONOR, honor),
				listener, errorListener);
	}

	/**
	 * typeCode is the category (0 notice, 1 event, 2 school news).
	 */
	@Override
	public Request<?> selectNotice(int typeCode, int nowPage,
			Listener<NoticeInfos> listener, ErrorListener errorListener) {
		// Both ints become decimal strings; for example, typeCode 2 and nowPage 1 post "2" and
		// "1".
		return post(S_NOTICE_SELECTNOTICE, NoticeInfos.class, params(PARAM_TYPECODE, String.valueOf(typeCode),
				PARAM_NOW_PAGE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * msgid is the notice id, uid the reader's user id.
	 */
	@Override
	public Request<?> selectNoticeDel(int msgid, int uid,
			Listener<NoticeDetailInfos> listener, ErrorListener errorListener) {
		// Both ids become decimal strings.
		return post(S_NOTICE_SELECTNOTICEDEL, NoticeDetailInfos.class, params(PARAM_MSGID, String.valueOf(msgid),
				PARAM_UID, String.valueOf(uid)), listener, errorListener);
	}

	@Override
	public Request<?> registRation(int msgid, int uid, long starttime, long endtime,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// starttime and endtime are posted as decimal strings with no unit conversion, so the
		// server gets whatever unit the caller used.
		return post(S_NOTICE_REGISTRATION, BaseEntity.class, params(PARAM_MSGID, String.valueOf(msgid),
				PARAM_UID, String.valueOf(uid), PARAM_STARTTIME, String.valueOf(starttime),
				PARAM_ENDTIME, String.valueOf(endtime)), listener, errorListener);
	}

	@Override
	public Request<?> selectOperationLog(int nowPage,
			Listener<MessageInfos> listener, ErrorListener errorListener) {
		return post(S_OPERATION_SELECTOPERATIONLOG, MessageInfos.class,
				params(PARAM_NOW_PAGE, String.valueOf(nowPage)), listener, errorListener);
	}

	@Override
	public Request<?> selectOperationLogDel(String id, int nowPage,
			Listener<MessageDetailInfos> listener, ErrorListener errorListener) {
		// The page number is sent along with the id.
		return post(S_OPERATION_SELECTOPERATIONLOGDEL, MessageDetailInfos.class, params(PARAM_ID, id,
				PARAM_NOW_PAGE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * Signs the comma-joined child ids in childId in (type 1) or out (type 2).
	 */
	@Override
	public Request<?> selectRegistration(String childId, int type,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Posts to the add-sign path S_SIGN_ADDSIGNL, and childId is passed through as one unsplit
		// string.
		return post(S_SIGN_ADDSIGNL, BaseEntity.class, params(PARAM_CHILDID, childId,
				PARAM_TYPE, String.valueOf(type)), listener, errorListener);
	}

	/**
	 * type is the mode, 1 sign in or 2 sign out.
	 */
	@Override
	public Request<?> selectRegistrationList(int type,
			Listener<RegistrationInfos> listener, ErrorListener errorListener) {
		// Shares the RegistrationInfos reply class with selectHistoryRecord and getPickupBaby.
		return post(S_SIGN_SELECTSIGNL, RegistrationInfos.class, params(PARAM_TYPE, String.valueOf(type)),
				listener, errorListener);
	}

	@Override
	public Request<?> updateSignSwitch(int isPoint, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// isPoint goes under PARAM_TYPE, the same key that updateTsy uses, but at a different
		// path.
		return post(S_TUINEWS_UPSIGNTYPE, BaseEntity.class, params(PARAM_TYPE, String.valueOf(isPoint)),
				listener, errorListener);
	}

	@Override
	public Request<?> getSignRemind(int nowPage,
			Listener<SignRemindInfos> listener, ErrorListener errorListener) {
		// Only the page number is sent.
		return post(S_SIGN_SIGNREMIND, SignRemindInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage)),
				listener, errorListener);
	}

	@Override
	public Request<?> signInDetail(String id,
			Listener<SignInRemindDetailInfos> listener,
			ErrorListener errorListener) {
		return post(S_SIGN_SIGNDEL, SignInRemindDetailInfos.class, params(PARAM_ID, id), listener, errorListener);
	}

	@Override
	public Request<?> selectHomeWork(int nowPage,
			Listener<HomeWorkInfos> listener, ErrorListener errorListener) {
		// Only the page number is sent, as a decimal string.
		return post(S_HOMEWORK_SELECTHOMEWORK, HomeWorkInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage)),
				listener, errorListener);
	}

	/**
	 * id is the homework id, uid the reader's user id.
	 */
	@Override
	public Request<?> selectHomeWorkDel(int id, int uid,
			Listener<HomeWorkDetailInfos> listener, ErrorListener errorListener) {
		// Both ids become decimal strings.
		return post(S_HOMEWORK_SELECTHOMEWORKDEL, HomeWorkDetailInfos.class, params(PARAM_ID, String.valueOf(id),
				PARAM_UID, String.valueOf(uid)), listener, errorListener);
	}

	@Override
	public Request<?> getVideoList(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener) {
		return post(S_VIDEO_GETVIDEOLIST, BabyVideoInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectReleaseNotices(Listener<NoticeInfos> listener,
			ErrorListener errorListener) {
		// Empty form; the reply class is the same one selectNotice uses.
		return post(S_NOTICE_SELECTRELEASENOTICES, NoticeInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectReleaseWork(Listener<HomeWorkInfos> listener,
			ErrorListener errorListener) {
		// Empty form; the reply class is the same one selectHomeWork uses.
		return post(S_HOMEWORK_SELECTRELEASEWORK, HomeWorkInfos.class, params(), listener, errorListener);
	}

	/**
	 * id is the comma-joined notice ids.
	 */
	@Override
	public Request<?> deleteReleaseNotices(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// The joined ids are posted as one string under PARAM_ID.
		return post(S_NOTICE_DELRELEASENOTICES, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	@Override
	public Request<?> deleteReleaseWork(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// Goes to S_HOMEWORK_DELHOMEWORK, with the ids under PARAM_ID as in deleteReleaseNotices.
		return post(S_HOMEWORK_DELHOMEWORK, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	/**
	 * cname is the child's name, logo the child's picture and picture the uploaded photo of the
	 * person picking up.
	 */
	@Override
	public Request<?> addPickConfirm(String cname, String childId, String logo,
			String classname, String picture, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// Five string keys, each posted unchanged.
		return post(S_RECEPCONFIR_ADDRECEPCONFIR, BaseEntity.class, params(PARAM_CNAME, cname, PARAM_CHILDID, childId,
				PARAM_LOGO, logo, PARAM_CLASSNAME, classname, PARAM_PICTURE, picture), listener, errorListener);
	}

	/**
	 * msgpicture is the picture URLs, typeCode the category, cid the class ids, starttime and
	 * endtime the sign-up times, time the send time and ismessage the message switch. The unused
	 * slot is not sent.
	 */
	@Override
	public Request<?> publishReleaseWork(String msgpicture, String msgtitle, int typeCode,
			String cid, String starttime, String endtime, String contractperson,
			String phone, String unused, String msgcontent,
			String time, int ismessage, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// Posts to the notice release path despite the method name. Eleven keys are sent, with
		// typeCode and ismessage as decimal strings.
		return post(S_NOTICE_RELEASENOTICES, BaseEntity.class, params(PARAM_MSGPICTURE, msgpicture,
				PARAM_MSGTITLE, msgtitle, PARAM_TYPECODE, String.valueOf(typeCode), PARAM_CID, cid,
				PARAM_STARTTIME, starttime, PARAM_ENDTIME, endtime, PARAM_CONTRACTPERSON, contractperson, PARAM_PHONE, phone,
				PARAM_MSGCONTENT, msgcontent, PARAM_TIME, time, PARAM_ISMESSAGE, String.valueOf(ismessage)),
				listener, errorListener);
	}

	@Override
	public Request<?> updateTsy(int typeint, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// typeint goes under PARAM_TYPE.
		return post(S_TUINEWS_UPDATETSY, BaseEntity.class, params(PARAM_TYPE, String.valueOf(typeint)),
				listener, errorListener);
	}

	@Override
	public Request<?> selectVideo(int nowPage, Listener<VideoInfos> listener,
			ErrorListener errorListener) {
		return post(S_VIDEO_SELECTVIDEO, VideoInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage)),
				listener, errorListener);
	}

	@Override
	public Request<?> selectVideoDate(String id, Listener<OpenTimeInfos> listener,
			ErrorListener errorListener) {
		// The id goes under PARAM_CAID; the reply is OpenTimeInfos, whose entries OpenTimeAdapter
		// binds.
		return post(S_VIDEO_SELECTVIDEODATA, OpenTimeInfos.class, params(PARAM_CAID, id), listener, errorListener);
	}

	@Override
	public Request<?> registTid(String tid, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// tid goes under PARAM_TUIID.
		return post(S_LOGIN_REGISTTID, BaseEntity.class, params(PARAM_TUIID, tid), listener, errorListener);
	}

	@Override
	public Request<?> checkCode(String code, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// Only the code is sent.
		return post(S_LOGIN_CHECKCODE, BaseEntity.class, params(PARAM_CODE, code), listener, errorListener);
	}

	@Override
	public Request<?> feedBack(String content, String contact,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Two free-text keys, posted unchanged.
		return post(S_LOGIN_FEEDBACK, BaseEntity.class, params(PARAM_CONTENT, content, PARAM_CONTACT, contact),
				listener, errorListener);
	}

	/**
	 * pic is the picture URLs, cid the class ids, time the send time and ismessage the message
	 * switch.
	 */
	@Override
	public Request<?> publishReleaseHomework(String title, String workContent, String pic,
			String cid, String time, int ismessage,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Six keys are sent, and ismessage becomes a decimal string.
		return post(S_HOMEWORK_RELEASEHOMEWORK, BaseEntity.class, params(PARAM_TITLE, title, PARAM_WORKCONTENT, workContent,
				PARAM_PIC, pic, PARAM_CID, cid, PARAM_TIME, time, PARAM_ISMESSAGE, String.valueOf(ismessage)),
				listener, errorListener);
	}

}
