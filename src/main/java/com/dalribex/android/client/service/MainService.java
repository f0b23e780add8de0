/*
 * Makes blocking server calls, one static method per endpoint. Each method builds form fields as
 * NameValuePair entries, POSTs them with SoapUtil.doPost to baseUrl plus a path, logs the raw
 * reply, and parses it with JsonUtil into a response model. Any parse exception is swallowed, so a
 * null return is the caller's only sign of failure. The methods keep no state between calls apart
 * from the statics inherited from BaseService.
 */
package com.dalribex.android.client.service;

import android.util.Log;

import com.dalribex.android.client.service.model.AdRes;
import com.dalribex.android.client.service.model.BodyPartRes;
import com.dalribex.android.client.service.model.ErrorRes;
import com.dalribex.android.client.service.model.HospitalRes;
import com.dalribex.android.client.service.model.NextBodyRes;
import com.dalribex.android.client.service.model.ProfessionRes;
import com.dalribex.android.client.service.model.QuoteTypeRes;
import com.dalribex.android.client.service.model.SearchBodyRes;
import com.dalribex.android.client.service.model.ServiceRegionRes;
import com.dalribex.android.client.service.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainService extends BaseService {

	/**
	 * 科室
	 * 
	 * @return 科室
	 */
	public static HospitalRes HospitalSrivice(String regionId) {
		// Starts as null, so a failed parse returns null to the caller.
		HospitalRes hospitalRes = null;
		BasicNameValuePair nameValuePairregionId = new BasicNameValuePair("regionId", regionId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nameValuePairregionId);
		String url = baseUrl + "/api/user/hospitalDepart.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		// Any exception from JsonUtil, such as on malformed or empty text, leaves hospitalRes
		// null.
		try {
			hospitalRes = JsonUtil.fromJson(strResulte, HospitalRes.class);
		} catch (Exception e) {

		}
		// The list is local, so clearing it only drops its entries before return and affects
		// nothing outside.
		params.clear();
		return hospitalRes;
	}

	/**
	 * 工种
	 * 
	 * @return 工种
	 */
	public static ProfessionRes professionSrivice(String regionId) {
		ProfessionRes professionRes = null;
		BasicNameValuePair nameValuePairregionId = new BasicNameValuePair("regionId", regionId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nameValuePairregionId);
		// Same request shape as HospitalSrivice; only the path and the response type differ.
		String url = baseUrl + "/api/page/srhProfessionType.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			professionRes = JsonUtil.fromJson(strResulte, ProfessionRes.class);
		} catch (Exception e) {

		}
		params.clear();
		return professionRes;
	}

	/**
	 * 护理价格
	 * @param type 护理类型
	 */
	public static QuoteTypeRes quoteTypeService(String type) {
		QuoteTypeRes quoteTypeRes = null;
		BasicNameValuePair nameValuePairType = new BasicNameValuePair("type", type);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nameValuePairType);
		// type is the only form field, and a null result again means the reply did not parse.
		String url = baseUrl + "/api/user/srhQuotedPrice.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			quoteTypeRes = JsonUtil.fromJson(strResulte, QuoteTypeRes.class);
		} catch (Exception e) {

		}
		params.clear();
		return quoteTypeRes;
	}


	/**
	 * 初始化用户健康问题
	 * @param ageGroupId 年龄段
	 * @param sex 性别
	 * @return BodyPartRes
	 */
	public static BodyPartRes bodyPartService(String ageGroupId,String sex){
		BodyPartRes bodyPartRes = null;
		BasicNameValuePair ageGroupIdParam = new BasicNameValuePair("ageGroupId",ageGroupId);
		BasicNameValuePair sexParam = new BasicNameValuePair("sex",sex);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ageGroupIdParam);
		params.add(sexParam);
		// Sends two form fields, ageGroupId and sex, in that order.
		String url = baseUrl + "/api/getBodyPart.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			bodyPartRes = JsonUtil.fromJson(strResulte, BodyPartRes.class);
		} catch (Exception e) {

		}
		params.clear();
		return bodyPartRes;
	}

	/**
	 * 初始化用户健康问题(根据前一次提问获得下一次提问)
	 * @param uniqueId 节点唯一标识
	 * @return NextBodyRes
	 */
	public static NextBodyRes nextBodytService(String uniqueId){
		NextBodyRes nextBodyRes = null;
		BasicNameValuePair uniqueIdParam = new BasicNameValuePair("uniqueId",uniqueId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(uniqueIdParam);
		// The uniqueId of the previously answered node is the single field sent to fetch the next
		// nodes.
		String url = baseUrl + "/api/nextNodes.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			nextBodyRes = JsonUtil.fromJson(strResulte, NextBodyRes.class);
		} catch (Exception e) {

		}
		params.clear();
		return nextBodyRes;
	}

	/**
	 * 初始化用户健康问题(搜索身体部位)
	 * @param keyword 关键字
	 * @param ageGroupId 年龄段
	 * @param sex 性别
	 * @return SearchBodyRes
	 */
	public static SearchBodyRes searchBodytService(String keyword,String ageGroupId,String sex){
		SearchBodyRes searchBodyRes = null;
		BasicNameValuePair keywordParam = new BasicNameValuePair("keyword",keyword);
		BasicNameValuePair ageGroupIdParam = new BasicNameValuePair("ageGroupId",ageGroupId);
		BasicNameValuePair sexParam = new BasicNameValuePair("sex",sex);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(keywordParam);
		params.add(ageGroupIdParam);
		params.add(sexParam);
		// Sends three form fields: keyword, ageGroupId and sex.
		String url = baseUrl + "/api/health/serach.do";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			searchBodyRes = JsonUtil.fromJson(strResulte, SearchBodyRes.class);
		} catch (Exception e) {

		}
		params.clear();
		return searchBodyRes;
	}


	/**
	 * 服务区域
	 * @return 服务区域
	 */
	public static ServiceRegionRes serviceRegionSrivice() {
		ServiceRegionRes serviceRegionRes = null;
		String url = baseUrl + "/api/user/srhServerRegion.do";
		// Passes null instead of a parameter list, so the request carries no form fields and there
		// is nothing to clear afterwards.
		String strResulte = SOAP_UTIL.doPost(url, null);
		Log.i("strResulte", strResulte);
		try {
			serviceRegionRes = JsonUtil.fromJson(strResulte, ServiceRegionRes.class);
		} catch (Exception e) {

		}
		return serviceRegionRes;
	}


	/**
	 * 广告位
	 *
	 * @return 广告位
	 */
	public static AdRes adSrivice() {
		AdRes adRes = null;
		String url = baseUrl + "/api/page/srhShufflingImg.do";
		// Like serviceRegionSrivice, it posts without parameters and returns null if parsing
		// fails.
		String strResulte = SOAP_UTIL.doPost(url, null);
		Log.i("strResulte", strResulte);
		try {
			adRes = JsonUtil.fromJson(strResulte, AdRes.class);
		} catch (Exception e) {

		}
		return adRes;
	}

	/**
	 * 上传极光推送注册ID
	 *
	 * @return 结果
	 */
	public static ErrorRes RegistrationIdSrivice(String token,String registrationId) {
		// This local variable shadows the static BaseService.errorRes, so the static field is
		// never updated by this call.
		ErrorRes errorRes = null;
		BasicNameValuePair nameValuePairToken = new BasicNameValuePair("token", token);
		BasicNameValuePair nameValuePairRegistrationId = new BasicNameValuePair("registrationId", registrationId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nameValuePairToken);
		params.add(nameValuePairRegistrationId);
		// The method selector travels in the query string, while token and registrationId go as
		// POST form fields.
		String url = baseUrl + "/api/attendantData.do?method=updUserRegistrationId";
		String strResulte = SOAP_UTIL.doPost(url, params);
		Log.i("strResulte", strResulte);
		try {
			errorRes = JsonUtil.fromJson(strResulte, ErrorRes.class);
		} catch (Exception e) {

		}
		return errorRes;
	}
}
