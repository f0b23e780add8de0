/*
 * Builds the data for a month, day and time picker spanning three consecutive months from a given
 * start date. One shared instance comes from getInstance. initDate first clears the previous
 * state, then fills mYearDatas with each month's year, mMonthDatas with "M月" labels, mDayDatasMap
 * from each month label to its "D日" labels, and mTimeDatas with three fixed time labels.
 */
package com.dalribex.android.client.util;

import com.dalribex.android.client.service.model.MonthModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MonthWheelData {
	protected Map<String,String[]> mDayDatasMap = new HashMap<String,String[]>();
	
	private static MonthWheelData instance;
	
	public String[] mYearDatas;
	
	public String[] mMonthDatas;
	
	public String[] mTimeDatas;
	
	private ArrayList<MonthModel> monthList = new ArrayList<MonthModel>();
	
	private ArrayList<String> dayList = new ArrayList<String>();
	
	private ArrayList<String> timeList = new ArrayList<String>();
	
	private int day_size = 31;
	
	/**
	 * Creates the instance on the first call, without locking, so every caller shares one set of
	 * arrays and lists.
	 */
	public static MonthWheelData getInstance(){
		
		if(instance == null)
		{
			instance = new MonthWheelData();
		}
		return instance;
	}
	
	public Map<String,String[]> getmDayDatasMap() {
		
		return mDayDatasMap;
		
	}
	
	/**
	 * The arguments come in the order year, day, month, then the start month's last day;
	 * start_month runs from 1 to 12. The first month lists start_day through start_max, so
	 * start_day 29 with start_max 30 gives 29日 and 30日.
	 */
	public void initDate(int start_year,int start_day,int start_month,int start_max) {
        
        // Clearing first stops dayList, timeList and monthList from growing across repeated calls.
        clearData();

        //year
        mYearDatas = new String[3];
	    
        //month day 01
        ArrayList<String> tempList_one = new ArrayList<String>();
        
        // dayList always holds 1日 to 31日; the second and third months each copy it and trim it to
        // their own length.
        for(int i=1;i<=day_size;i++){
        	dayList.add(i+"日");
        }
        
        for(int i=start_day;i<=start_max;i++){
        	tempList_one.add(i+"日");
        }
        
        // When start_day is past start_max, the loop above added nothing. The first month then
        // becomes the following month, with its full list of days from getDays.
        if(start_day > start_max){
        	//超过当月的最大天数就下一个月开始
        	start_month = start_month + 1;
        	if(start_month > 12){
        		start_month = 1;
        		start_year = start_year + 1;
            	int dt_max = Utils.getInstance().getDays(start_year, start_month);
            	
            	tempList_one.clear();
            	for(int m=1;m<=dt_max;m++){
            		tempList_one.add(m+"日");
            	}
        	}else{
        		int dt_max = Utils.getInstance().getDays(start_year, start_month);
            	tempList_one.clear();
            	for(int m=1;m<=dt_max;m++){
            		tempList_one.add(m+"日");
            	}
        	}
        }
        
        // Each year entry lines up by index with the month at the same position in mMonthDatas.
        mYearDatas[0] = start_year+"";
        MonthModel monthMondel_one = new MonthModel(start_month+"月",
        		tempList_one);
	    
        //month day 02
	    ArrayList<String> tempList_two = new ArrayList<String>();
        
        
        //下一个月
        start_month = start_month + 1;
    	if(start_month > 12){
    		start_month = 1;
    		start_year = start_year + 1;
    	}
    	
    	int dt_max = Utils.getInstance().getDays(start_year, start_month);
    	tempList_two.addAll(dayList);
    	// Trims the 31-entry copy to the month's length, removing from the end so the remaining
    	// indexes stay valid. For example, dt_max 28 gives number 3, which removes indexes 30, 29
    	// and 28: the labels 31日, 30日 and 29日.
    	int number = day_size - dt_max;
    	if(number > 0){
    		for(int m=1;m<=number;m++){
        		tempList_two.remove(day_size - m);
        	}
    	}
        
    	
        mYearDatas[1] = start_year+"";
        MonthModel monthMondel_two = new MonthModel(start_month+"月",
        		tempList_two);
        
        //month day 03
 	    ArrayList<String> tempList_three = new ArrayList<String>();
         
         
         //下一个月
         start_month = start_month + 1;
     	if(start_month > 12){
     		start_month = 1;
     		start_year = start_year + 1;
     	}
     	
     	dt_max = Utils.getInstance().getDays(start_year, start_month);
     	tempList_three.addAll(dayList);
     	number = day_size - dt_max;
     	if(number > 0){
     		for(int m=1;m<=number;m++){
         		tempList_three.remove(day_size - m);
         	}
     	}
 	    
        mYearDatas[2] = start_year+"";
        MonthModel monthMondel_three = new MonthModel(start_month+"月",
        		tempList_three);
        
        
        //month
        monthList.add(monthMondel_one);
        monthList.add(monthMondel_two);
        monthList.add(monthMondel_three);
        
        //time
        timeList.add("上午");
        timeList.add("下午");
        timeList.add("晚上");
        
        
        //month day time end
        mTimeDatas = new String[timeList.size()];
        
        for(int i=0;i<timeList.size();i++){
        	mTimeDatas[i] = timeList.get(i);
        }
        
        mMonthDatas = new String[monthList.size()];
        
        for(int i=0;i<monthList.size();i++){
        	mMonthDatas[i] = monthList.get(i).getName();
        	ArrayList<String> dayList = monthList.get(i).getDayList();
        	String[] days_str = new String[dayList.size()];
        	for(int j=0;j<dayList.size();j++){
        		days_str[j] = dayList.get(j);
        	}
        	// The keys are "M月" with no year. They stay distinct because the three months are
        	// consecutive.
        	mDayDatasMap.put(monthList.get(i).getName(), days_str);
        }
        
        
    }
	
	public void clearData(){
		mDayDatasMap.clear();
		mMonthDatas = null;
		mTimeDatas = null;
		monthList.clear();
		dayList.clear();
		timeList.clear();
	}
}
