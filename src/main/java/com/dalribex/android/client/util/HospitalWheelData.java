/*
 * Turns a hospital result into picker data. initHospital reads the HospitalRes given to the
 * constructor and fills an array of hospital names and a map from each name to its department
 * names.
 */
package com.dalribex.android.client.util;

import com.dalribex.android.client.service.model.DepartData;
import com.dalribex.android.client.service.model.HospitalRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HospitalWheelData {
	
	protected Map<String,String[]> mDepartDatasMap = new HashMap<String,String[]>();
	
	private HospitalRes hospitalRes;
	
	public String[] mHospitalDatas;
	
	public Map<String,String[]> getmDepartDatasMap() {
		
		return mDepartDatasMap;
		
	}
	
	public String[] getmHospitalDatas(){
		return mHospitalDatas;
	}
	
	public HospitalWheelData(HospitalRes mHospitalRes){
		this.hospitalRes = mHospitalRes;
	}
	
	/**
	 * Does nothing when the result is null, which includes any call after clearData. Hospitals
	 * that share a name keep only the last one's departments in the map.
	 */
	public void initHospital(){
		if(hospitalRes != null){
			mHospitalDatas = new String[hospitalRes.dataList.size()];
			for(int i=0;i<hospitalRes.dataList.size();i++){
				mHospitalDatas[i] = hospitalRes.dataList.get(i).name;
				ArrayList<DepartData> mDepartList = hospitalRes.dataList.get(i).departmentList;
				String[] depart_str = new String[mDepartList.size()];
				for(int j=0;j<mDepartList.size();j++){
					depart_str[j] = mDepartList.get(j).name;
				}
				mDepartDatasMap.put(hospitalRes.dataList.get(i).name, depart_str);
			}
		}
	}
	
	public void clearData(){
		mDepartDatasMap.clear();
		mHospitalDatas = null;
		hospitalRes = null;
	}
}
