/*
 * Builds the data for a day-and-time picker covering the seven days after today. initDate fills
 * mDayDatas with seven "M月D日" labels in date order and maps each label in mDayDatasMap to one
 * three-entry time array. clearData empties the map and drops both arrays. The public arrays stay
 * null until initDate runs.
 */
package com.dalribex.android.client.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DateWheelData {
	
	/**
	 * Keyed by the labels in mDayDatas. initDate never clears the map, so a second call on a later
	 * day keeps the old labels alongside the new ones until clearData runs.
	 */
	protected Map<String,String[]> mDayDatasMap = new HashMap<String,String[]>();
	
	public String[] mDayDatas;
	
	public String[] mTimeDatas;
	
	public Map<String,String[]> getmDayDatasMap() {
		
		return mDayDatasMap;
		
	}
	
	public void initDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int days = cal.get(Calendar.DAY_OF_MONTH);
        int next_days = days + 1;
        // Calendar.MONTH is zero-based, so adding one gives the month number 1 to 12 that the
        // labels and rollover checks use.
        int next_month = cal.get(Calendar.MONTH)+1;
        // Starts as the length of the current month and is replaced by the new month's length from
        // getDays after each rollover.
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        mTimeDatas = new String[3];
        mDayDatas = new String[7];
        
        mTimeDatas[0] = "上午";
        mTimeDatas[1] = "下午";
        mTimeDatas[2] = "全天";
        
        //从明天开始的七天，超过当月的最大天数就下一个月开始
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        // Every key maps to the same mTimeDatas array instance, so changing that array changes the
        // times offered for all seven days.
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[0] = next_month+"月"+next_days+"日";
        
        
        // The six blocks below repeat one step: advance a day, roll into the next month (and year)
        // once the day passes max, then record the label. For example, on the 28th of a 30-day
        // month the labels run 29日, 30日, then 1日 to 5日 of the next month.
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[1] = next_month+"月"+next_days+"日";
        
        
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[2] = next_month+"月"+next_days+"日";
        
        
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[3] = next_month+"月"+next_days+"日";
        
        
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[4] = next_month+"月"+next_days+"日";
        
        
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[5] = next_month+"月"+next_days+"日";
        
        
        next_days = next_days + 1;
        
        if(next_days > max){
        	next_days = 1;
        	next_month = next_month + 1;
        	if(next_month > 12){
        		next_month = 1;
        		year = year + 1;
        	}
        	max = Utils.getInstance().getDays(year, next_month);
        }
        mDayDatasMap.put(next_month+"月"+next_days+"日", mTimeDatas);
        
        mDayDatas[6] = next_month+"月"+next_days+"日";
        
    }
	
	/**
	 * After this, mDayDatas and mTimeDatas are null until initDate runs again.
	 */
	public void clearData(){
		mDayDatasMap.clear();
		mTimeDatas = null;
		mDayDatas = null;
	}
}
