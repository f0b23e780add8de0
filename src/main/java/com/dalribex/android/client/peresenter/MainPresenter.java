/*
 * Runs each MainService request on a new background thread and hands its result to an
 * ILoadDataUIRunnadle callback. Every method follows one pattern. It calls onPreRun on the
 * caller's thread, then starts a Thread that stores the response in its own field. In a finally
 * block it passes a Runnable to the inherited runInUI, and that Runnable calls onPostRun with the
 * field. Because the hand-off sits in finally, onPostRun is still called when the service call
 * throws, and then it receives null. Calls share no state, since each has its own thread and
 * result field.
 */
package com.dalribex.android.client.peresenter;

import com.dalribex.android.client.service.MainService;
import com.dalribex.android.client.service.model.AdRes;
import com.dalribex.android.client.service.model.BodyPartRes;
import com.dalribex.android.client.service.model.ErrorRes;
import com.dalribex.android.client.service.model.HospitalRes;
import com.dalribex.android.client.service.model.NextBodyRes;
import com.dalribex.android.client.service.model.ProfessionRes;
import com.dalribex.android.client.service.model.QuoteTypeRes;
import com.dalribex.android.client.service.model.SearchBodyRes;
import com.dalribex.android.client.service.model.ServiceRegionRes;

/**
 * All members are static, and the class declares no fields of its own.
 */
public class MainPresenter extends BasePresenter{

	/**
	 * 医院列表
	 * @param mLoadDataRunUI
	 * @param token
	 */
    public static void hospitalPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
    	// A null callback is allowed: the request is still sent, but its result is discarded.
    	if (null != mLoadDataRunUI) {
    		// This runs synchronously before the thread starts, so it completes before the service
    		// call begins.
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		// This field carries the response from the worker thread to the Runnable, and it stays
    		// null if the service call throws.
    		HospitalRes hospitalRes = null;
    		@Override
    		public void run() {
    			try {
    				hospitalRes = MainService.HospitalSrivice(token);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						// The field is read when the Runnable executes, and the assignment
	    						// has already happened before runInUI was called.
	    						mLoadDataRunUI.onPostRun(hospitalRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	// Each call starts a new, unpooled thread with no handle kept for cancelling it.
    	// Overlapping calls therefore run in parallel, and their onPostRun callbacks arrive in
    	// order of completion, not in the order the calls were made.
    	t.start();
    }
    
    /**
     * 咨询类型/科室列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void professionPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		ProfessionRes frofessionRes = null;
    		@Override
    		public void run() {
    			try {
    				// The token is passed through unchanged, as it is in hospitalPresenter.
    				frofessionRes = MainService.professionSrivice(token);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(frofessionRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 报价类型
     * @param mLoadDataRunUI
     * @param type
     */
    public static void quoteTypePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String type){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		QuoteTypeRes quoteTypeRes = null;
    		@Override
    		public void run() {
    			try {
    				// Unlike the token-based requests, this one passes only the type string
    				// through to the service.
    				quoteTypeRes = MainService.quoteTypeService(type);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(quoteTypeRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 选择身体部位及疾病的列表
     * @param mLoadDataRunUI
     * @param ageGroupId
     * @param sex
     */
    public static void bodyPartPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String ageGroupId,final String sex){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		BodyPartRes bodyPartRes = null;
    		@Override
    		public void run() {
    			try {
    				// The age group and sex are forwarded in the same order that
    				// MainService.bodyPartService receives them.
    				bodyPartRes = MainService.bodyPartService(ageGroupId, sex);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(bodyPartRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 获取下级身体部位或者疾病的列表
     * @param mLoadDataRunUI
     * @param uniqueId
     */
    public static void nextBodyPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String uniqueId){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		NextBodyRes nextBodyRes = null;
    		@Override
    		public void run() {
    			try {
    				// The uniqueId is forwarded as given, so drilling down one level takes one
    				// call and one thread.
    				nextBodyRes = MainService.nextBodytService(uniqueId);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(nextBodyRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 根据关键词查找身体部位与疾病
     * @param mLoadDataRunUI
     * @param keyword
     * @param ageGroupId
     * @param sex
     */
    public static void searchBodyPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String keyword,final String ageGroupId,final String sex){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		SearchBodyRes searchBodyRes = null;
    		@Override
    		public void run() {
    			try {
    				// The keyword is forwarded together with the same age group and sex filters
    				// that bodyPartPresenter uses.
    				searchBodyRes = MainService.searchBodytService(keyword, ageGroupId, sex);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(searchBodyRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 服务地区
     * @param mLoadDataRunUI
     */
    public static void serviceRegionPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
    	// The callback is the only input, so the service call itself takes no arguments.
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		ServiceRegionRes serviceRegionRes = null;
    		@Override
    		public void run() {
    			try {
    				serviceRegionRes = MainService.serviceRegionSrivice();
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(serviceRegionRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 推广广告banner
     * @param mLoadDataRunUI
     */
    public static void adPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		AdRes adRes = null;
    		@Override
    		public void run() {
    			try {
    				// As in every method here, a thrown exception still yields onPostRun(null)
    				// before the thread ends.
    				adRes = MainService.adSrivice();
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(adRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	t.start();
    }
    
    /**
     * 上传推送注册ID
     * @param mLoadDataRunUI
     * @param token
     * @param registrationId
     */
    public static void RegistrationIdPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token,final String registrationId){
    	if (null != mLoadDataRunUI) {
    		mLoadDataRunUI.onPreRun();
    	}
    	
    	Thread t = new Thread(){
    		// The upload returns an ErrorRes rather than a data payload, and that object, or null
    		// on failure, is what the callback receives.
    		ErrorRes errorRes = null;
    		@Override
    		public void run() {
    			try {
    				errorRes = MainService.RegistrationIdSrivice(token,registrationId);
    			} finally{
    				runInUI(new Runnable() {
						@Override
						public void run() {
							if (null != mLoadDataRunUI) {
	    						mLoadDataRunUI.onPostRun(errorRes);
	    					}
						}
					});    				
    			}
    		}
    	};
    	
    	// The method returns at once, and the upload result arrives later only through onPostRun.
    	t.start();
    }
}
