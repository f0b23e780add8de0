/*
 * Lists the services OrderPresenter returns for the argument "2" and passes the user's picks on to
 * FindDiagnosisNewSureActivity. The adapter shares the list field, so items that start appends
 * appear after notifyDataSetChanged. The button then sends three parallel string lists taken from
 * the adapter: the selections, their detail URLs and their service types.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.OrderServiceData;
import com.dalribex.android.client.service.model.OrderServiceRes;
import com.dalribex.android.client.ui.adapter.FindDiagnosisAdapter;

import java.util.ArrayList;

public class FindDiagnosisNewActivity extends BaseActivity implements
		INetAsyncTask {

	private ListView listView;

	private View view;

	private Button btn;
	
	private boolean isStop;

	private FindDiagnosisAdapter findDiagnosisAdapter;

	/**
	 * Backs the adapter directly; start appends to it, so a second load would add to the earlier
	 * items rather than replace them.
	 */
	private ArrayList<OrderServiceData> list = new ArrayList<OrderServiceData>();

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_find_diagnosis_new, null);
		listView = (ListView) view.findViewById(R.id.listView);
		btn = (Button) view.findViewById(R.id.btn);

		findDiagnosisAdapter = new FindDiagnosisAdapter(this, list);

		listView.setAdapter(findDiagnosisAdapter);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty selection only shows a toast; otherwise the three lists are read from
				// the adapter at click time.
				if(findDiagnosisAdapter.getSelectList().size() == 0) {
					Toast.makeText(mActivity, getString(R.string.find_diagnosis_error_value), Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(FindDiagnosisNewActivity.this,
							FindDiagnosisNewSureActivity.class);
					intent.putStringArrayListExtra("main_find_diagnosis_select_value", findDiagnosisAdapter.getSelectList());
					intent.putStringArrayListExtra("main_find_diagnosis_url_value", findDiagnosisAdapter.getDetailUrlList());
					intent.putStringArrayListExtra("main_find_diagnosis_type_value", findDiagnosisAdapter.getServiceTypeList());
					startAddDiagnosisActivity(FindDiagnosisNewActivity.this, intent);
				}
			}
		});
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this activity to the base class as its INetAsyncTask; start is the method that
		// loads the list.
		tryStartNetTack(this);
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.find_diagnosis_title_value);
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
		// The overlay shows before the request, and hideLoadAndRetryView runs on every onPostRun,
		// whatever the result.
		showLoadingView();
		OrderPresenter.orderServiceListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				hideLoadAndRetryView();
				if(params[0] instanceof OrderServiceRes) {
					OrderServiceRes orderServiceRes = (OrderServiceRes)params[0];
					// A status other than 1 leaves the list unchanged and shows no message.
					if(orderServiceRes.status == 1) {
						list.addAll(orderServiceRes.dataList);
						findDiagnosisAdapter.notifyDataSetChanged();
					} 
				} else {
					// No answer came (the presenter hands on null), so the screen's network message shows.
					dispatchErrorNetWorkView();
				}
			}
			
			@Override
			public void onFailUI(Object... params) {
				
			}
		}, "2");
	}

}
