/*
 * Drives a ListView that walks the user through a question-and-answer flow. Each NextBodyData
 * row's type decides which layout sections appear: a question with two answer buttons, one of four
 * result blocks, a closing row with restart and find-doctor buttons, or a retry row. Tapping an
 * answer records the question's parentId in dataList and the chosen uniqueId in keyList. If that
 * question was answered before, the rows and answers after it are dropped first. The chosen id is
 * then sent through MainPresenter.nextBodyPresenter, and startActivity appends the returned rows,
 * sometimes followed by a closing row, and scrolls to the end. The caller's row list, both answer
 * lists, the last response and the holder being bound are shared by getView, the click handlers
 * and the network callbacks.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.LoadAndRetryController;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.service.model.ChildBodyData;
import com.dalribex.android.client.service.model.NextBodyData;
import com.dalribex.android.client.service.model.NextBodyRes;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.FindDoctorNewActivity;
import com.dalribex.android.client.ui.HealthAssistantActivity;
import com.dalribex.android.client.util.Utils;

import java.util.ArrayList;

public class NextBodyAdapter extends BaseAdapter{
	private BaseActivity mcontent;
    private LayoutInflater inflater = null;
    /**
     * Holder of the row most recently bound in getView. saveResult writes into this field, so it
     * only reaches the right row when called during that same getView pass.
     */
    ViewHolder holder = null;
    /**
     * The caller's own list object. Clear, trim and append all change it in place, so the caller
     * sees the same rows.
     */
    private ArrayList<NextBodyData> list;
    /**
     * Used only to scroll to the newest row after rows are appended.
     */
    private ListView listView;
    /**
     * parentIds of answered questions, in answer order. isClick searches it and jumpClearData
     * trims it.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * uniqueIds of chosen answers, added in step with dataList. getView matches each question's
     * two children against it to decide which button is shown as selected.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * Id sent by the latest uploadData call. The retry row's upload button sends it again.
     */
    private String connectKey;
    /**
     * Latest response. startActivity appends to its data, and the offline branches reuse or create
     * it.
     */
    private NextBodyRes nextBodyRes;
    
	
	public NextBodyAdapter(BaseActivity content,ArrayList<NextBodyData> list,ListView listView){
		this.mcontent = content;
		this.list = list;
		this.listView = listView;
		inflater = LayoutInflater.from(content);
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}
	
	public ArrayList<String> getDataList(){
		return dataList;
	}
	
	public ArrayList<String> getKeyList(){
		return keyList;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked: a position at or past the end gives null, while a
		// negative one still reaches list.get.
		return list != null && list.size() > position ? list.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the child views once per new row and caches them in the tag. A
		// recycled view reuses the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_item_next_body, null);
			
			holder.context_tv = (TextView) convertView.findViewById(R.id.context_tv);
			holder.result_one_tv = (TextView) convertView.findViewById(R.id.result_one_tv);
			holder.result_one_context_tv = (TextView) convertView.findViewById(R.id.result_one_context_tv);
			holder.result_two_tv = (TextView) convertView.findViewById(R.id.result_two_tv);
			holder.result_two_context_tv = (TextView) convertView.findViewById(R.id.result_two_context_tv);
			holder.result_three_tv = (TextView) convertView.findViewById(R.id.result_three_tv);
			holder.result_three_context_tv = (TextView) convertView.findViewById(R.id.result_three_context_tv);
			holder.result_fourth_tv = (TextView) convertView.findViewById(R.id.result_fourth_tv);
			holder.result_fourth_context_tv = (TextView) convertView.findViewById(R.id.result_fourth_context_tv);
			holder.result_next_one_tv = (TextView) convertView.findViewById(R.id.result_next_one_tv);
			holder.result_next_one_context_tv = (TextView) convertView.findViewById(R.id.result_next_one_context_tv);
			holder.result_next_two_tv = (TextView) convertView.findViewById(R.id.result_next_two_tv);
			holder.result_next_two_context_tv = (TextView) convertView.findViewById(R.id.result_next_two_context_tv);
			holder.result_next_three_tv = (TextView) convertView.findViewById(R.id.result_next_three_tv);
			holder.result_next_three_context_tv = (TextView) convertView.findViewById(R.id.result_next_three_context_tv);
			holder.result_next_fourth_tv = (TextView) convertView.findViewById(R.id.result_next_fourth_tv);
			holder.result_next_fourth_context_tv = (TextView) convertView.findViewById(R.id.result_next_fourth_context_tv);
			holder.btn_yes = (Button) convertView.findViewById(R.id.btn_yes);
			holder.btn_no = (Button) convertView.findViewById(R.id.btn_no);
			holder.btn_clear = (Button) convertView.findViewById(R.id.btn_clear);
			holder.btn_jump = (Button) convertView.findViewById(R.id.btn_jump);
			holder.btn_upload = (Button) convertView.findViewById(R.id.btn_upload);
			holder.result_one_ll = (LinearLayout) convertView.findViewById(R.id.result_one_ll);
			holder.result_two_ll = (LinearLayout) convertView.findViewById(R.id.result_two_ll);
			holder.result_three_ll = (LinearLayout) convertView.findViewById(R.id.result_three_ll);
			holder.result_fourth_ll = (LinearLayout) convertView.findViewById(R.id.result_fourth_ll);
			holder.result_next_one_ll = (LinearLayout) convertView.findViewById(R.id.result_next_one_ll);
			holder.result_next_two_ll = (LinearLayout) convertView.findViewById(R.id.result_next_two_ll);
			holder.result_next_three_ll = (LinearLayout) convertView.findViewById(R.id.result_next_three_ll);
			holder.result_next_fourth_ll = (LinearLayout) convertView.findViewById(R.id.result_next_fourth_ll);
			holder.context_ll = (LinearLayout) convertView.findViewById(R.id.context_ll);
			holder.select_ll = (LinearLayout) convertView.findViewById(R.id.select_ll);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.connect_ll = (LinearLayout) convertView.findViewById(R.id.connect_ll);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The answer buttons carry their row position, so the click listeners act on the row
		// currently bound to the button, not the one it was first created for.
		holder.btn_yes.setTag(position);
		holder.btn_no.setTag(position);
		// Every section is hidden and both answer buttons reset to the unselected style, because a
		// recycled view may still show the previous row's state. The type branch below reveals
		// only its own sections.
		holder.context_ll.setVisibility(View.GONE);
		holder.ll.setVisibility(View.GONE);
		holder.select_ll.setVisibility(View.GONE);
		holder.result_one_ll.setVisibility(View.GONE);
		holder.result_two_ll.setVisibility(View.GONE);
		holder.result_three_ll.setVisibility(View.GONE);
		holder.result_fourth_ll.setVisibility(View.GONE);
		holder.result_next_one_ll.setVisibility(View.GONE);
		holder.result_next_two_ll.setVisibility(View.GONE);
		holder.result_next_three_ll.setVisibility(View.GONE);
		holder.result_next_fourth_ll.setVisibility(View.GONE);
		holder.connect_ll.setVisibility(View.GONE);
		
		holder.btn_yes.setBackgroundResource(R.drawable.view_chat_write_yes);
		holder.btn_yes.setTextColor(mcontent.getResources().getColor(R.color.chat_message_item));
		holder.btn_no.setBackgroundResource(R.drawable.view_chat_write_yes);
		holder.btn_no.setTextColor(mcontent.getResources().getColor(R.color.chat_message_item));
		
		final NextBodyData nextBodyData = list.get(position);
		// For a question with at least two children, each keyList entry is compared with child 0
		// and then child 1. A match selects yes or no respectively, and a later match in keyList
		// overrides an earlier one. For example, with keyList ["a","b"] and child 0 id "b", yes
		// ends up selected.
		if(nextBodyData.childDataList!=null && nextBodyData.childDataList.size()>1){
			for(int i=0;i<keyList.size();i++){
				if(nextBodyData.childDataList.get(0).uniqueId!=null && nextBodyData.childDataList.get(0).uniqueId.equals(keyList.get(i))){
					holder.btn_yes.setBackgroundResource(R.drawable.view_chat_write_yes_bg);
					holder.btn_yes.setTextColor(mcontent.getResources().getColor(R.color.white));
					holder.btn_no.setBackgroundResource(R.drawable.view_chat_write_yes);
					holder.btn_no.setTextColor(mcontent.getResources().getColor(R.color.chat_message_item));
				}else if(nextBodyData.childDataList.get(1).uniqueId!=null && nextBodyData.childDataList.get(1).uniqueId.equals(keyList.get(i))){
					holder.btn_yes.setBackgroundResource(R.drawable.view_chat_write_yes);
					holder.btn_yes.setTextColor(mcontent.getResources().getColor(R.color.chat_message_item));
					holder.btn_no.setBackgroundResource(R.drawable.view_chat_write_yes_bg);
					holder.btn_no.setTextColor(mcontent.getResources().getColor(R.color.white));
				}
			}
		}
		
		// A null or empty type, or one not listed below, leaves the row with every section hidden.
		if(!TextUtils.isEmpty(nextBodyData.type)){
			// Question rows. The two buttons are labelled from the first two children only when
			// there are at least two.
			if(nextBodyData.type.equals("n1") || nextBodyData.type.equals("n5")){
				holder.context_ll.setVisibility(View.VISIBLE);
				holder.select_ll.setVisibility(View.VISIBLE);
				holder.context_tv.setText(nextBodyData.mContent);
				
				if(nextBodyData.childDataList!=null && nextBodyData.childDataList.size()>1){
					holder.btn_yes.setText(nextBodyData.childDataList.get(0).mContent);
					holder.btn_no.setText(nextBodyData.childDataList.get(1).mContent);
				}
				
			}else if(nextBodyData.type.equals("n2")){
				holder.result_one_ll.setVisibility(View.VISIBLE);
				holder.result_one_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_one_value));
				holder.result_one_context_tv.setText(nextBodyData.mContent);
				
				saveResult(nextBodyData);
				
			}else if(nextBodyData.type.equals("n4")){
				holder.result_two_ll.setVisibility(View.VISIBLE);
				holder.result_two_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_two_value));
				holder.result_two_context_tv.setText(nextBodyData.mContent);
				
				saveResult(nextBodyData);
				
			}else if(nextBodyData.type.equals("n7")){
				holder.result_three_ll.setVisibility(View.VISIBLE);
				holder.result_three_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_fourth_value));
				holder.result_three_context_tv.setText(nextBodyData.mContent);
				
				saveResult(nextBodyData);
				
			}else if(nextBodyData.type.equals("n6")){
				holder.result_fourth_ll.setVisibility(View.VISIBLE);
				holder.result_fourth_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_three_value));
				holder.result_fourth_context_tv.setText(nextBodyData.mContent);
				
				saveResult(nextBodyData);
				
			}else if(nextBodyData.type.equals("n99")){
				holder.context_ll.setVisibility(View.VISIBLE);
				holder.ll.setVisibility(View.VISIBLE);
				holder.context_tv.setText(nextBodyData.mContent);
				
				if(nextBodyData.childDataList!=null && nextBodyData.childDataList.size()>1){
					holder.btn_jump.setText(nextBodyData.childDataList.get(1).mContent);
					holder.btn_clear.setText(nextBodyData.childDataList.get(0).mContent);
				}
				
			}else if(nextBodyData.type.equals("n102")){
				holder.context_ll.setVisibility(View.VISIBLE);
				holder.connect_ll.setVisibility(View.VISIBLE);
				holder.context_tv.setText(nextBodyData.mContent);
				
				if(nextBodyData.childDataList!=null && nextBodyData.childDataList.size() == 1){
					holder.btn_upload.setText(nextBodyData.childDataList.get(0).mContent);
				}
			}
		}
		
		// Listeners are set on every bind, replacing any left on a recycled view. Jump opens
		// FindDoctorNewActivity and finishes the current screen.
		holder.btn_jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_doctor = new Intent(mcontent,FindDoctorNewActivity.class);
				mcontent.startActivity(intent_doctor);
				mcontent.finish();

			}
		});
		
		// Restarts the flow: drops all rows and recorded answers, then refills from
		// HealthAssistantActivity.firstList.
		holder.btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.clear();
				dataList.clear();
				keyList.clear();

				list.addAll(HealthAssistantActivity.firstList);
				
				notifyDataSetChanged();
			}
		});
		
		// Resends the request for connectKey, the id of the last uploadData call, with the same
		// result handling as uploadData.
		holder.btn_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainPresenter.nextBodyPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... params) {
						// A NextBodyRes is appended through startActivity only when its status is
						// 1. Any other result adds a retry row, and only when
						// LoadAndRetryController.isConnected reports no connection.
						if(params[0] instanceof NextBodyRes){
							nextBodyRes = (NextBodyRes) params[0];

							if(nextBodyRes.status==1){
								startActivity(nextBodyRes.data);
							}
						}else{
							if(!LoadAndRetryController.isConnected(mcontent)){
								NextBodyData nextBodyData = new NextBodyData();
								nextBodyData.type = "n102";
								nextBodyData.mContent = "网络信号不好，重新获取内容或者检查一下网络吧";
								nextBodyData.childDataList = new ArrayList<>();
								
								ChildBodyData childBodyData = new ChildBodyData();
								childBodyData.type = "n103";
								childBodyData.mContent = "重新获取诊断内容";
								
								nextBodyData.childDataList.add(childBodyData);
								
								// The response's data is replaced by just the retry row, so only
								// that row is appended.
								if(nextBodyRes!=null){
									nextBodyRes.data = new ArrayList<>();
									nextBodyRes.data.add(nextBodyData);
								}else{
									nextBodyRes = new NextBodyRes();
									nextBodyRes.data = new ArrayList<>();
									nextBodyRes.data.add(nextBodyData);
								}
								list.addAll(nextBodyRes.data);
								
								notifyDataSetChanged();
								listView.setSelection(list.size()-1);
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {
						return;
					}

					@Override
					public boolean onPreRun() {
						return false;
					}

					
				}, connectKey);
			}
		});
		
		holder.btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that Utils.isFastDoubleOneClick flags as too quick are ignored.
				if (Utils.isFastDoubleOneClick()) {
					return;
				}
				
				// The first child's parentId identifies the question this row asks.
				String parentId = list.get((int) ((Button)v).getTag()).childDataList.get(0).parentId;
				
				// True means this question is not yet in dataList: record the answer and request
				// the next step. Otherwise it was answered before, and jumpClearData cuts the flow
				// back to it first.
				if(isClick(parentId)){
					
					dataList.add(parentId);
					keyList.add(list.get((int) ((Button)v).getTag()).childDataList.get(0).uniqueId);

					((Button)v).setBackgroundResource(R.drawable.view_chat_write_yes_bg);
					((Button)v).setTextColor(mcontent.getResources().getColor(R.color.white));
					
					// An empty id makes uploadData read the id from this row's child 0.
					uploadData((int) ((Button)v).getTag(), 0, "");
					
				}else{
					
					String temp = list.get((int) ((Button)v).getTag()).childDataList.get(0).uniqueId;
					
					dataList.add(parentId);
					keyList.add(temp);
					
					// The trim runs before the request, so rows returned later are appended right
					// after this question rather than after stale answers.
					jumpClearData(temp,parentId,v);
					uploadData((int) ((Button)v).getTag(), 0,temp);
					
				}
			}
		});
		
		holder.btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleOneClick()) {
					return;
				}
				
				// Same flow as the yes button, using child 1 and sending index 1.
				String parentId = list.get((int) ((Button)v).getTag()).childDataList.get(1).parentId;
				
				if(isClick(parentId)){
					
					dataList.add(parentId);
					keyList.add(list.get((int) ((Button)v).getTag()).childDataList.get(1).uniqueId);

					((Button)v).setBackgroundResource(R.drawable.view_chat_write_yes_bg);
					((Button)v).setTextColor(mcontent.getResources().getColor(R.color.white));
					
					uploadData((int) ((Button)v).getTag(), 1, "");
				}else{
					
					String temp = list.get((int) ((Button)v).getTag()).childDataList.get(1).uniqueId;
					
					dataList.add(parentId);
					keyList.add(temp);
					
					jumpClearData(temp,parentId,v);
					uploadData((int) ((Button)v).getTag(), 1,temp);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Assumes the new answer was already appended to both lists. Example: dataList
	 * ["p1","p2","p3"] and re-answering p2 gives ["p1","p2","p3","p2"]. The first p2 is at 1, so
	 * the trim leaves ["p1","p2"], and keyList ["k1","k2","k3","x"] becomes ["k1","x"].
	 */
	public void jumpClearData(String temp,String parentId,View v){
		
		// 跳转后系统消息全部消失
		int size_first = list.size();
		// Removing at i and stepping i and the size back drops every row after the clicked one.
		// With 5 rows and tag 1, rows 2 to 4 go, leaving 2.
		for(int i=0;i<size_first;i++){
			if(i>(int) ((Button)v).getTag()){
				list.remove(i);
				size_first--;
				i--;
			}
		}
		// The list view is told at once, as the answer's request may add no rows to notify it.
		notifyDataSetChanged();
		
		// 跳转后关联数据消失
		int index_two = 0;
		int size_two = dataList.size();
		// Finds the first entry equal to parentId. If none matches, index_two stays 0 and only the
		// first entry survives the trim.
		for(int i=0;i<size_two;i++){
			String str = dataList.get(i);
			if(str.equals(parentId)){
				index_two = i;
				break;
			}
		}
		
		// Drops every dataList entry after index_two, which also removes the duplicate just
		// appended by the click handler.
		for(int i=0;i<size_two;i++){
			if(i>index_two){
				dataList.remove(i);
				size_two--;
				i--;
			}
		}
		
		// 跳转后关联数据消失
		int index_three = 0;
		// keyList runs parallel to dataList, so the new answer takes the old one's place at
		// index_two. temp is then found there and keyList is trimmed to the same entries.
		keyList.set(index_two, temp);
		int size_three = keyList.size();
		// Same trim for keyList, keyed on temp, at its first occurrence.
		for(int i=0;i<size_three;i++){
			String str = keyList.get(i);
			if(str.equals(temp)){
				index_three = i;
				break;
			}
		}
		
		for(int i=0;i<size_three;i++){
			if(i>index_three){
				keyList.remove(i);
				size_three--;
				i--;
			}
		}
		
	}
	
	/**
	 * Only the first child is inspected, and its type must be non-null. A type outside the four
	 * listed shows no second block.
	 */
	public void saveResult(NextBodyData nextBodyData){
		if(nextBodyData.childDataList!=null && nextBodyData.childDataList.size()>0){
			if(nextBodyData.childDataList.get(0).type.equals("n2")){
				holder.result_next_one_ll.setVisibility(View.VISIBLE);
				holder.result_next_one_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_one_value));
				holder.result_next_one_context_tv.setText(nextBodyData.childDataList.get(0).mContent);
				
			}else if(nextBodyData.childDataList.get(0).type.equals("n4")){
				holder.result_next_two_ll.setVisibility(View.VISIBLE);
				holder.result_next_two_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_two_value));
				holder.result_next_two_context_tv.setText(nextBodyData.childDataList.get(0).mContent);
				
			}else if(nextBodyData.childDataList.get(0).type.equals("n7")){
				holder.result_next_three_ll.setVisibility(View.VISIBLE);
				holder.result_next_three_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_fourth_value));
				holder.result_next_three_context_tv.setText(nextBodyData.childDataList.get(0).mContent);
				
			}else if(nextBodyData.childDataList.get(0).type.equals("n6")){
				holder.result_next_fourth_ll.setVisibility(View.VISIBLE);
				holder.result_next_fourth_tv.setText(mcontent.getResources().getString(R.string.main_view_health_assistant_result_three_value));
				holder.result_next_fourth_context_tv.setText(nextBodyData.childDataList.get(0).mContent);
				
			}
		}
	}
	
	/**
	 * Returns true when parentId is not yet in dataList, meaning the question has not been
	 * answered in the current flow.
	 */
	public boolean isClick(String parentId){
		
		boolean result = true;
		
		for(int i=0;i<dataList.size();i++){
			String str = dataList.get(i);
			if(str.equals(parentId)){
				result = false;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Caches the views of one inflated row so getView does not look them up again on every bind.
	 */
	class ViewHolder {
		TextView result_one_tv,result_one_context_tv;
		TextView result_two_tv,result_two_context_tv;
		TextView result_three_tv,result_three_context_tv;
		TextView result_fourth_tv,result_fourth_context_tv;
		
		TextView result_next_one_tv,result_next_one_context_tv;
		TextView result_next_two_tv,result_next_two_context_tv;
		TextView result_next_three_tv,result_next_three_context_tv;
		TextView result_next_fourth_tv,result_next_fourth_context_tv;
		
		Button btn_yes,btn_no,btn_clear,btn_jump,btn_upload;
		LinearLayout select_ll;
		
		LinearLayout result_one_ll,result_two_ll,result_three_ll,result_fourth_ll;
		LinearLayout result_next_one_ll,result_next_two_ll,result_next_three_ll,result_next_fourth_ll;
		LinearLayout context_ll,ll;
		TextView context_tv;
		LinearLayout connect_ll;

	}
	
	public void uploadData(final int tag,final int index, String temp){
		// A non-empty temp wins; otherwise the id comes from the row at tag, child at index.
		// Storing it in connectKey lets the retry row repeat exactly this request.
		String uniqueId =  TextUtils.isEmpty(temp) ? list.get(tag).childDataList.get(index).uniqueId : temp;
		connectKey = uniqueId;
		MainPresenter.nextBodyPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... params) {
				if(params[0] instanceof NextBodyRes){
					nextBodyRes = (NextBodyRes) params[0];
					if(nextBodyRes.status==1){
						startActivity(nextBodyRes.data);
					}
				}else{
					if(!LoadAndRetryController.isConnected(mcontent)){
						NextBodyData nextBodyData = new NextBodyData();
						nextBodyData.type = "n102";
						nextBodyData.mContent = "网络信号不好，重新获取内容或者检查一下网络吧";
						nextBodyData.childDataList = new ArrayList<>();
						
						ChildBodyData childBodyData = new ChildBodyData();
						childBodyData.type = "n103";
						childBodyData.mContent = "重新获取诊断内容";
						
						nextBodyData.childDataList.add(childBodyData);
						
						if(nextBodyRes!=null){
							nextBodyRes.data = new ArrayList<>();
							nextBodyRes.data.add(nextBodyData);
						}else{
							nextBodyRes = new NextBodyRes();
							nextBodyRes.data = new ArrayList<>();
							nextBodyRes.data.add(nextBodyData);
						}
						list.addAll(nextBodyRes.data);
						
						notifyDataSetChanged();
						listView.setSelection(list.size()-1);
					}
				}
			}

			@Override
			public void onFailUI(Object... params) {
				return;
			}

			@Override
			public boolean onPreRun() {
				return false;
			}

			
		}, uniqueId);
	}
	
	/**
	 * Despite the name, appends rows to the list. isStartActivity is overwritten on every step, so
	 * it reflects only the last item checked: the last child of the last row, or that row's own
	 * type when it has no children. For example, one row of type n1 with children n2 and n5 ends
	 * on n5, so no closing row is added. Empty data leaves it false.
	 */
	public void startActivity(ArrayList<NextBodyData> data){
		
		int size = data.size();
		boolean isStartActivity = false;
		for(int i=0;i<size;i++){
			NextBodyData nextBodyData = data.get(i);
			if(nextBodyData.type.equals("n5")){
				isStartActivity = false;
			}else{
				isStartActivity = true;
			}
			int childSize = nextBodyData.childDataList.size();
			for(int j=0;j<childSize;j++){
				ChildBodyData childBodyData = nextBodyData.childDataList.get(j);
				if(childBodyData.type.equals("n5")){
					isStartActivity = false;
				}else{
					isStartActivity = true;
				}
			}
		}
		
		if(isStartActivity){
			// Builds the closing row with children n101 then n100, which getView uses to label the
			// clear and jump buttons.
			NextBodyData nextBodyData = new NextBodyData();
			nextBodyData.type = "n99";
			nextBodyData.mContent = "健康助手对您的症状分析不能代替医生的诊断，如不满意，您可以重新进行查询。如果症状持续加重，请寻求医生帮助。";
			nextBodyData.childDataList = new ArrayList<>();
			
			ChildBodyData childBodyData = new ChildBodyData();
			childBodyData.type = "n101";
			childBodyData.mContent = "重新查询";
			
			ChildBodyData childBodyData_one = new ChildBodyData();
			childBodyData_one.type = "n100";
			childBodyData_one.mContent = "找医生";
			
			nextBodyData.childDataList.add(childBodyData);
			nextBodyData.childDataList.add(childBodyData_one);
			
			// Works on the field nextBodyRes rather than data. Both callers pass nextBodyRes.data,
			// so these are the same list.
			nextBodyRes.data.add(nextBodyData);
		}
		list.addAll(nextBodyRes.data);
		
		notifyDataSetChanged();
		// Scrolls so the newest row, or the closing row when one was added, is visible.
		listView.setSelection(list.size()-1);
	}
}
