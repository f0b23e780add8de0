/*
 * Keeps session data in memory for the whole process, reached through one lazily created instance:
 * the logged-in user's profile, the doctor picked for a consultation, pending version-update
 * details and a few shared collections. Screens write fields with setters and read them back
 * later. The collections are handed out as live objects, so callers add and remove entries
 * directly. clearAllData wipes the session but keeps the same instance and collection objects.
 */
package com.dalribex.android.client.util;

import android.graphics.Bitmap;

import com.dalribex.android.client.service.model.PushMessageRes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的会话数据（不持久化，持久化的数据在 SessionManager）
 */
public class DataUtil {

	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static DataUtil instance;

	/** 未读消息类型 1、2：订单推送；3：系统消息 */
	private ArrayList<String> unreadMsgType = new ArrayList<String>();
	/** 护工推送列表 */
	private List<PushMessageRes> attendantList = new ArrayList<PushMessageRes>();
	/** 头像缓存，key 为用户id */
	private Map<String, SoftReference<Bitmap>> mBitmap = new HashMap<String, SoftReference<Bitmap>>();

	// 用户信息
	private String id;
	private String name;
	private String mobile;
	/** 性别 1：男；0：女 */
	private String sex;
	private String myPicUrl;
	private String remindFlg;

	// 找医生咨询
	private String professionID;
	private String professionName;
	private String doctorId;
	private String doctorName;
	private String doctorPrice;
	private String hospitalName;
	private String departName;

	// 版本更新
	private String versionName;
	private String versionContent;
	private String downUrl;
	/** 是否强制升级 */
	private boolean isUpdate;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DataUtil() {
	}

	/**
	 * synchronized so that two threads calling this at once cannot each create their own instance.
	 */
	public static synchronized DataUtil getInstance() {
		if (instance == null) {
			instance = new DataUtil();
		}
		return instance;
	}

	/**
	 * Returns the list itself, not a copy, so a change made by one caller is seen by every other
	 * reader.
	 */
	public ArrayList<String> getUnreadMsgType() {
		return unreadMsgType;
	}

	public List<PushMessageRes> getAttendantList() {
		return attendantList;
	}

	/**
	 * The garbage collector can clear any SoftReference under memory pressure, so a key that is
	 * present can still give a null Bitmap from get().
	 */
	public Map<String, SoftReference<Bitmap>> getmBitmap() {
		return mBitmap;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMyPicUrl() {
		return myPicUrl;
	}

	public void setMyPicUrl(String myPicUrl) {
		this.myPicUrl = myPicUrl;
	}

	public void setRemindFlg(String remindFlg) {
		this.remindFlg = remindFlg;
	}

	public String getProfessionID() {
		return professionID;
	}

	public void setProfessionID(String professionID) {
		this.professionID = professionID;
	}

	public String getProfessionName() {
		return professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorPrice() {
		return doctorPrice;
	}

	public void setDoctorPrice(String doctorPrice) {
		this.doctorPrice = doctorPrice;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 清空数据（退出登录、退出应用时调用）；列表只清空，不置 null
	 */
	public void clearAllData() {
		// The collections are cleared in place, so references already obtained through the getters
		// stay usable and see the empty state.
		unreadMsgType.clear();
		attendantList.clear();
		mBitmap.clear();
		id = null;
		name = null;
		mobile = null;
		sex = null;
		myPicUrl = null;
		remindFlg = null;
		professionID = null;
		professionName = null;
		doctorId = null;
		doctorName = null;
		doctorPrice = null;
		hospitalName = null;
		// versionName, versionContent, downUrl and isUpdate are not reset here, so update details
		// survive this call.
		departName = null;
	}
}
