/*
 * Lists order services and sends a tapped row on to the next doctor-finding screen. newContentView
 * builds the list over the list field, and onCreate hands this activity, as the network task, to
 * tryStartNetTack. start fetches the services with the argument "1" and appends them when the
 * response status is 1. A tap opens FindDoctorZiXunActivity when the row's serverType is "2" and
 * FindDoctorNewSureActivity for any other value, passing the row's fields as extras.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.OrderServiceData;
import com.dalribex.android.client.service.model.OrderServiceRes;
import com.dalribex.android.client.ui.adapter.FindDoctorAdapter;

import java.util.ArrayList;

public class FindDoctorNewActivity extends BaseActivity implements INetAsyncTask {
	private View view;
	private ListView listView;
	private FindDoctorAdapter findDoctorAdapter;
	/**
	 * Backs the adapter directly, so rows appended in start show once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<OrderServiceData> list = new ArrayList<OrderServiceData>();
	private boolean isStop;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_find_doctor_new, null);
		listView = (ListView)view.findViewById(R.id.listView);
		findDoctorAdapter = new FindDoctorAdapter(this, list);
		listView.setAdapter(findDoctorAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent;
				// Only the exact string "2" picks the consultation screen; a value such as "1" or
				// "3" opens FindDoctorNewSureActivity.
				if(list.get(position).serverType.equals("2"))
				{
					 intent = new Intent(FindDoctorNewActivity.this, FindDoctorZiXunActivity.class);
				}else
				{
					intent = new Intent(FindDoctorNewActivity.this, FindDoctorNewSureActivity.class);
				}
				
				// The title goes out under two keys, as the display value and as the type name.
				intent.putExtra("main_find_doctor_value", list.get(position).title);
				intent.putExtra("main_find_doctor_url_value", list.get(position).detailUrl);
				intent.putExtra("main_find_doctor_type_value", list.get(position).serverType);
				intent.putExtra("main_find_doctor_type_name_value", list.get(position).title);

				startAddDoctorActivity(FindDoctorNewActivity.this, intent);
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			tryStartNetTack(this);
	}

	@Override
	protected String getContentTitle() {

		return getString(R.string.find_doctor_title_value);
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}
	
	@Override
	public void start() {
		showLoadingView();
		OrderPresenter.orderServiceListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... params) {
				// The loading view is hidden before the type check, so it goes away even when the
				// answer is not an OrderServiceRes or its status is not 1.
				hideLoadAndRetryView();
				if(params[0] instanceof OrderServiceRes){
					OrderServiceRes orderServiceRes = (OrderServiceRes) params[0];
					if(orderServiceRes.status==1){
						// Rows are appended rather than replaced, so a second successful start
						// would list them twice.
						list.addAll(orderServiceRes.dataList);
						findDoctorAdapter.notifyDataSetChanged();
					}
				}
				
			}
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onFailUI(Object... params) {
				
				
			}
		}, "1");
		
	}
}
