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
 * Posts every call as a form to host() + "s=/Home" + path. Many callers pass values in slots named
 * for something else, so each method sends its arguments under the key of what they hold.
 */
public class MoccaApiImpl implements MoccaApi {

	private RequestQueue mRequestQueue;

	public MoccaApiImpl(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/**
	 * The server address, from the system property infant.host.
	 */
	public static String host() {
		return System.getProperty("infant.host", HOST);
	}

	private <T> Request<T> post(String path, Class<T> clz, final Map<String, String> params,
			Listener<T> listener, ErrorListener errorListener) {
		return mRequestQueue.add(new DefaultPostRequest<T>(clz, host() + "s=/Home" + path, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		});
	}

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
		return post(S_LOGIN_REGIST, UserEntity.class, params(PARAM_PHONE, phone, PARAM_PASSWORD, password,
				PARAM_TYPE, String.valueOf(codetype.type)), listener, errorListener);
	}

	@Override
	public Request<?> sendVerifyCode(String phone, VerifyCodeType codetype,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_LOGIN_SENDMESSAGE, BaseEntity.class, params(PARAM_PHONE, phone,
				PARAM_TYPE, String.valueOf(codetype.type)), listener, errorListener);
	}

	@Override
	public Request<?> selectFamily(Listener<ParentInfos> listener,
			ErrorListener errorListener) {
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
	 * code is the timestamp of the day to show, nowPage the mode (1 sign in, 2 sign out).
	 */
	@Override
	public Request<?> selectHistoryRecord(String code, int nowPage,
			Listener<RegistrationInfos> listener, ErrorListener errorListener) {
		return post(S_SIGN_SELECTSIGNHIS, RegistrationInfos.class, params(PARAM_TIME, code,
				PARAM_TYPE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * nowPage is the status tab.
	 */
	@Override
	public Request<?> getPickConfirmList(int nowPage,
			Listener<PickConfirmInfos> listener, ErrorListener errorListener) {
		return post(S_RECEPCONFIR_SELECTRECEPCONFIR, PickConfirmInfos.class,
				params(PARAM_TYPE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * name carries the relationship, birthday the picture and status the sex (-1 keeps it).
	 */
	@Override
	public Request<?> updateFamily(String id, String name,
			String relationship, String sex, String birthday, int status,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_HOMEPAGE_UPDATEFAMILY, BaseEntity.class, params(PARAM_ID, id, PARAM_RELATIONSHIP, name,
				PARAM_PICTURE, birthday, PARAM_SEX, String.valueOf(status)), listener, errorListener);
	}

	@Override
	public Request<?> outFamily(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_OUTFAMILY, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	/**
	 * The caller fills the slots shifted: phone holds the name, name the phone, relationship what
	 * the baby calls the member, sex the relationship and status the sex.
	 */
	@Override
	public Request<?> addFamily(String phone, String name, String relationship,
			String sex, String birthday, int status,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_HOMEPAGE_ADDFAMILY, BaseEntity.class, params(PARAM_NAME, phone, PARAM_PHONE, name,
				PARAM_CALLED, relationship, PARAM_RELATIONSHIP, sex, PARAM_SEX, String.valueOf(status)),
				listener, errorListener);
	}

	@Override
	public Request<?> selectChildrenDetail(String id,
			Listener<ChildrenInfos> listener, ErrorListener errorListener) {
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
		return post(S_HOMEPAGE_SELECTRECIPES, BabyFoodInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage),
				PARAM_TYPECODE, String.valueOf(typeCode)), listener, errorListener);
	}

	@Override
	public Request<?> selectCourse(int nowPage, int typeCode,
			Listener<BabyCourseInfos> listener, ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTCOURSE, BabyCourseInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage),
				PARAM_TYPECODE, String.valueOf(typeCode)), listener, errorListener);
	}

	@Override
	public Request<?> selectschoolTel(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTSCHOOLTEL, BabyVideoInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> deletePhoto(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_ARCHIVES_DELARCHIVES, BaseEntity.class, params(PARAM_PICID, id), listener, errorListener);
	}

	/**
	 * pic is the path of a local file, sent as a multipart part.
	 */
	@Override
	public Request<?> fileup(String pic, Listener<FileUpResultInfo> listener,
			ErrorListener errorListener) {
		RequestParams params = new RequestParams();
		try {
			params.put(PARAM_FILE, new File(pic));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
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
		return post(S_HOMEPAGE_SELECTSCHOOLTEL, SchoolDetailInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectArchives(Listener<ArchivesInfos> listener,
			ErrorListener errorListener) {
		return post(S_ARCHIVES_SELECTARCHIVES, ArchivesInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> delConfirm(String caid, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_RECEPCONFIR_DELRECEPCONFIR, BaseEntity.class, params(PARAM_ID, caid), listener, errorListener);
	}

	/**
	 * caid is the archive id; cname carries the graduation school, sex the resume and birthday the
	 * avatar URL. Empty values leave the field unchanged.
	 */
	@Override
	public Request<?> addArchives(int caid, String cname, String sex,
			String birthday, String school, String honor,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_ARCHIVES_ADDARCHIVES, BaseEntity.class, params(PARAM_ARCHIVESID, String.valueOf(caid),
				PARAM_SCHOOL, cname, PARAM_RESUME, sex, PARAM_PIC, birthday, PARAM_HONOR, honor),
				listener, errorListener);
	}

	/**
	 * nowPage is the category (0 notice, 1 event, 2 school news), status the page.
	 */
	@Override
	public Request<?> selectNotice(int nowPage, int status,
			Listener<NoticeInfos> listener, ErrorListener errorListener) {
		return post(S_NOTICE_SELECTNOTICE, NoticeInfos.class, params(PARAM_TYPECODE, String.valueOf(nowPage),
				PARAM_NOW_PAGE, String.valueOf(status)), listener, errorListener);
	}

	/**
	 * nowPage is the notice id, status the reader's user id.
	 */
	@Override
	public Request<?> selectNoticeDel(int nowPage, int status,
			Listener<NoticeDetailInfos> listener, ErrorListener errorListener) {
		return post(S_NOTICE_SELECTNOTICEDEL, NoticeDetailInfos.class, params(PARAM_MSGID, String.valueOf(nowPage),
				PARAM_UID, String.valueOf(status)), listener, errorListener);
	}

	/**
	 * status is the user id.
	 */
	@Override
	public Request<?> registRation(int id, int status, long starttime, long endtime,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_NOTICE_REGISTRATION, BaseEntity.class, params(PARAM_MSGID, String.valueOf(id),
				PARAM_UID, String.valueOf(status), PARAM_STARTTIME, String.valueOf(starttime),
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
		return post(S_OPERATION_SELECTOPERATIONLOGDEL, MessageDetailInfos.class, params(PARAM_ID, id,
				PARAM_NOW_PAGE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * Signs the comma-joined child ids in id in (nowPage 1) or out (nowPage 2).
	 */
	@Override
	public Request<?> selectRegistration(String id, int nowPage,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_SIGN_ADDSIGNL, BaseEntity.class, params(PARAM_CHILDID, id,
				PARAM_TYPE, String.valueOf(nowPage)), listener, errorListener);
	}

	/**
	 * nowPage is the mode, 1 sign in or 2 sign out.
	 */
	@Override
	public Request<?> selectRegistrationList(int nowPage,
			Listener<RegistrationInfos> listener, ErrorListener errorListener) {
		return post(S_SIGN_SELECTSIGNL, RegistrationInfos.class, params(PARAM_TYPE, String.valueOf(nowPage)),
				listener, errorListener);
	}

	@Override
	public Request<?> updateSignSwitch(int isPoint, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_TUINEWS_UPSIGNTYPE, BaseEntity.class, params(PARAM_TYPE, String.valueOf(isPoint)),
				listener, errorListener);
	}

	@Override
	public Request<?> getSignRemind(int nowPage,
			Listener<SignRemindInfos> listener, ErrorListener errorListener) {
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
		return post(S_HOMEWORK_SELECTHOMEWORK, HomeWorkInfos.class, params(PARAM_NOW_PAGE, String.valueOf(nowPage)),
				listener, errorListener);
	}

	/**
	 * nowPage is the homework id, id the reader's user id.
	 */
	@Override
	public Request<?> selectHomeWorkDel(int nowPage, int id,
			Listener<HomeWorkDetailInfos> listener, ErrorListener errorListener) {
		return post(S_HOMEWORK_SELECTHOMEWORKDEL, HomeWorkDetailInfos.class, params(PARAM_ID, String.valueOf(nowPage),
				PARAM_UID, String.valueOf(id)), listener, errorListener);
	}

	@Override
	public Request<?> getVideoList(Listener<BabyVideoInfos> listener,
			ErrorListener errorListener) {
		return post(S_VIDEO_GETVIDEOLIST, BabyVideoInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectReleaseNotices(Listener<NoticeInfos> listener,
			ErrorListener errorListener) {
		return post(S_NOTICE_SELECTRELEASENOTICES, NoticeInfos.class, params(), listener, errorListener);
	}

	@Override
	public Request<?> selectReleaseWork(Listener<HomeWorkInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEWORK_SELECTRELEASEWORK, HomeWorkInfos.class, params(), listener, errorListener);
	}

	/**
	 * id is the comma-joined notice ids.
	 */
	@Override
	public Request<?> deleteReleaseNotices(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_NOTICE_DELRELEASENOTICES, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	@Override
	public Request<?> deleteReleaseWork(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_HOMEWORK_DELHOMEWORK, BaseEntity.class, params(PARAM_ID, id), listener, errorListener);
	}

	/**
	 * uid carries the child's name, date the child's picture, contact the class name and phone the
	 * uploaded photo of the person picking up.
	 */
	@Override
	public Request<?> addPickConfirm(String uid, String childId, String date,
			String contact, String phone, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_RECEPCONFIR_ADDRECEPCONFIR, BaseEntity.class, params(PARAM_CNAME, uid, PARAM_CHILDID, childId,
				PARAM_LOGO, date, PARAM_CLASSNAME, contact, PARAM_PICTURE, phone), listener, errorListener);
	}

	/**
	 * The slots carry, in order: picture URLs, title, category, class ids, sign-up start and end,
	 * contact person, contact phone, (unused), content, send time and the message switch.
	 */
	@Override
	public Request<?> publishReleaseWork(String classname, String title, int uid,
			String model, String content, String pics, String picture,
			String caid, String msgtitle, String msgcontent,
			String msgpicture, int ismessage, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_NOTICE_RELEASENOTICES, BaseEntity.class, params(PARAM_MSGPICTURE, classname,
				PARAM_MSGTITLE, title, PARAM_TYPECODE, String.valueOf(uid), PARAM_CID, model,
				PARAM_STARTTIME, content, PARAM_ENDTIME, pics, PARAM_CONTRACTPERSON, picture, PARAM_PHONE, caid,
				PARAM_MSGCONTENT, msgcontent, PARAM_TIME, msgpicture, PARAM_ISMESSAGE, String.valueOf(ismessage)),
				listener, errorListener);
	}

	@Override
	public Request<?> updateTsy(int typeint, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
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
		return post(S_VIDEO_SELECTVIDEODATA, OpenTimeInfos.class, params(PARAM_CAID, id), listener, errorListener);
	}

	@Override
	public Request<?> registTid(String tid, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_LOGIN_REGISTTID, BaseEntity.class, params(PARAM_TUIID, tid), listener, errorListener);
	}

	@Override
	public Request<?> checkCode(String code, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_LOGIN_CHECKCODE, BaseEntity.class, params(PARAM_CODE, code), listener, errorListener);
	}

	@Override
	public Request<?> feedBack(String content, String contact,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_LOGIN_FEEDBACK, BaseEntity.class, params(PARAM_CONTENT, content, PARAM_CONTACT, contact),
				listener, errorListener);
	}

	/**
	 * The slots carry, in order: title, content, picture URLs, class ids, send time and the
	 * message switch.
	 */
	@Override
	public Request<?> publishReleaseHomework(String tid, String title, String classid,
			String endtime, String starttime, int rtype,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		return post(S_HOMEWORK_RELEASEHOMEWORK, BaseEntity.class, params(PARAM_TITLE, tid, PARAM_WORKCONTENT, title,
				PARAM_PIC, classid, PARAM_CID, endtime, PARAM_TIME, starttime, PARAM_ISMESSAGE, String.valueOf(rtype)),
				listener, errorListener);
	}

}
