/*
 * Searches body-sign entries from typed text, plus age and sex values passed in by the caller, and
 * lists the matches. A query is sent both when the search row is tapped, with a waiting dialog,
 * and on every text change, without one. Each successful response replaces the contents of the
 * list the adapter shows and switches between the list and an empty message. Tapping a result
 * saves its id through SessionManager and closes the screen.
 */
package com.dalribex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.service.model.SearchBodyData;
import com.dalribex.android.client.service.model.SearchBodyRes;
import com.dalribex.android.client.service.util.SoapUtil;
import com.dalribex.android.client.ui.adapter.SearchBodyAdapter;
import com.dalribex.android.client.util.CommonUtil;

import java.util.ArrayList;

/*
 * 搜索体征条目页面.
 */
public class SearchBodyActivity extends Activity {
	/**
	 * Shared with the adapter and only changed in place (clear, then addAll), so
	 * notifyDataSetChanged makes the adapter show the new contents.
	 */
	private ArrayList<SearchBodyData> list = new ArrayList<SearchBodyData>();
	private ListView listView;
	private SearchBodyAdapter searchBodyAdapter;
	private EditText et;
	private String ageStr , sexStr;
	private LinearLayout left_ll , search_ll;
	private TextView empty_tv;
	private Dialog waittingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_body);
		listView = (ListView) findViewById(R.id.listView);
		et = (EditText) findViewById(R.id.et);
		left_ll = (LinearLayout) findViewById(R.id.left_ll);
		search_ll = (LinearLayout) findViewById(R.id.search_ll);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		empty_tv.setVisibility(View.GONE);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			 // Both stay null when there are no extras and are sent to the search as null.
			 ageStr = bundle.getString("main_age_value");
			 sexStr = bundle.getString("main_sex_value");
		
		}
	
		searchBodyAdapter = new SearchBodyAdapter(this, list);
		listView.setAdapter(searchBodyAdapter);// 首次加载.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hands the chosen id on through SessionManager rather than a result Intent, then
				// closes.
				SessionManager.getInstance(SearchBodyActivity.this).saveBodyId(list.get(position).id);
				finish();
			}
		});
		
		left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		search_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button path shows the waiting dialog; cancelling it drops the SOAP
				// connection.
				showWaittingDialog();
				MainPresenter.searchBodyPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public boolean onPreRun() {
						return false;
					}
					@Override
					public void onPostRun(Object... mObj) {
						// Dismissed before the result is checked, so any response that reaches
						// onPostRun closes the dialog. A status other than 1 leaves the current
						// list unchanged.
						dissWaittingDialog();
						if (mObj[0] instanceof SearchBodyRes) {
							SearchBodyRes res = (SearchBodyRes) mObj[0];
							if (res.status == 1) {
								list.clear();
								list.addAll(res.data);
								searchBodyAdapter.notifyDataSetChanged();

								// An empty result hides the list and shows the empty message;
								// otherwise the reverse.
								if (list.size() == 0) {
									empty_tv.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									empty_tv.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}
							}

						}
					}

					@Override
					public void onFailUI(Object... mObj) {
					}
				},et.getText().toString().trim() , ageStr , sexStr);
			}
		});
		
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Sends a request on every keystroke, reading the full field text. Each response
				// replaces the whole list, so whichever response arrives last decides what is
				// shown.
				MainPresenter.searchBodyPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public boolean onPreRun() {
						return false;
					}
					@Override
					public void onPostRun(Object... mObj) {
						if (mObj[0] instanceof SearchBodyRes) {
							SearchBodyRes res = (SearchBodyRes) mObj[0];
							if (res.status == 1) {
								list.clear();
								list.addAll(res.data);
								searchBodyAdapter.notifyDataSetChanged();

								if (list.size() == 0) {
									empty_tv.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									empty_tv.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}
							}

						}
					}

					@Override
					public void onFailUI(Object... mObj) {
					}
				},et.getText().toString().trim() , ageStr , sexStr);
				
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	
	/*
	 * 显示等待框
	 */
	public void showWaittingDialog() {
		// A new dialog is built on every call; the cancel listener disconnects the SoapUtil
		// connection when the user backs out.
		waittingDialog = CommonUtil.commonAnimDialog(this);
		waittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SoapUtil.getInstance().dissConnect();
			}
		});
		// Shows the dialog only if one was returned and it is not already visible.
		if (waittingDialog != null && !waittingDialog.isShowing()) {
			waittingDialog.show();
		}
	}
	
	/*
	 * 等待框消失
	 */
	public void dissWaittingDialog() {
		// Safe to call when no dialog was created or it was already dismissed; both cases are
		// skipped.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}
}
