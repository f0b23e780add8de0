/*
 * Lists consultation doctors page by page, filtered by a profession the user picks from a wheel
 * dialog at the bottom of the screen. start fetches the profession list and the first doctor page
 * at the same time. loadProfession fills address with the profession names and stores a default
 * choice in DataUtil, while loadDoctor requests pageNum with DataUtil's current profession ID and
 * appends the rows. Scrolling to the footer asks for the next page. Confirming a profession in the
 * dialog clears the list and restarts from page 1 through mHandle.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.DoctorData;
import com.dalribex.android.client.service.model.DoctorRes;
import com.dalribex.android.client.service.model.ProfessionRes;
import com.dalribex.android.client.ui.adapter.FindDoctorZiXunAdapter;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.client.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.client.wheel.widget.WheelView;
import com.dalribex.android.client.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class FindDoctorZiXunSureActivity extends BaseActivity implements INetAsyncTask, OnWheelChangedListener {
	private View view;
	private LinearLayout select_ll;
	private TextView select_tv;
	private TextView hospital_cancle_tv, hospital_ok_tv;
	private ListView listView;
	private WheelView hospitalWheel;
	private ArrayWheelAdapter<String> hospitalAdapter;
	private String title;
	private FindDoctorZiXunAdapter findDoctorZiXunAdapter;
	private DoctorRes doctorRes;
	private ProfessionRes professionRes;
	private ArrayList<DoctorData> list = new ArrayList<DoctorData>();
	private boolean isStop;
	private View footView;
	/**
	 * Page numbers start at 1 and go out as strings, with pageCount, 10 rows, asked for per page.
	 */
	private int pageNum = 1;
	private int pageCount = 10;
	/**
	 * Index of the last visible row, kept by onScroll and used to hold the scroll position when a
	 * page is requested.
	 */
	private int mLastItem;
	/**
	 * True while another page may exist; a short page sets it false, and choosing a new profession
	 * sets it true again.
	 */
	private boolean isMore = true;
	/**
	 * Set when the scroll listener asks for a page, and cleared when loadDoctor's response
	 * arrives.
	 */
	private boolean isRefersh;
	private Dialog hospitalDialog;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			title = bundle.getString("main_find_doctor_zixun_title_value");

		}

		view = this.getLayoutInflater().inflate(R.layout.activity_find_doctor_zixun_sure, null);

		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		select_ll = (LinearLayout) view.findViewById(R.id.select_ll);
		select_tv = (TextView) view.findViewById(R.id.select_tv);
		listView = (ListView) view.findViewById(R.id.listView);

		select_ll.setOnClickListener(ol);
		findDoctorZiXunAdapter = new FindDoctorZiXunAdapter(this, list);
		// The footer is added before setAdapter, and it is the last row the scroll listener checks
		// for.
		listView.addFooterView(footView);
		listView.setAdapter(findDoctorZiXunAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isMore) {

					// The next page loads only when scrolling stops with the last row, the footer,
					// in view. isRefersh blocks further requests until the response, or its
					// failure, has come.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isRefersh) {
							isRefersh = true;
							loadDoctor();
							// Example: with rows 3 to 10 on screen mLastItem is 3 + 8 - 1 = 10, so
							// the list is set to row 9.
							listView.setSelection(mLastItem - 1);
						}

					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has ended, every scroll event removes the footer again.
				if (isMore == false) {
					listView.removeFooterView(footView);
				}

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

		return title;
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
		// Both requests go out together, so the first doctor page uses whatever profession ID
		// DataUtil holds before the profession list answers.
		loadProfession();
		loadDoctor();

	}

	public void loadProfession() {
		MainPresenter.professionPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				if (params[0] instanceof ProfessionRes) {
					professionRes = (ProfessionRes) params[0];
					if (professionRes != null && professionRes.status == 1) {
						if (professionRes.data != null) {
							// address is rebuilt from the response with one name per entry, in the
							// same order, so wheel index i maps to professionRes.data.get(i).
							address = new String[professionRes.data.size()];

							for (int i = 0; i < professionRes.data.size(); i++) {
								address[i] = professionRes.data.get(i).name;
							}

							// With no stored ID, the first profession becomes the default, though
							// select_tv is left unchanged; with a stored ID, its stored name is
							// shown.
							if (Utils.isEmpty(DataUtil.getInstance().getProfessionID())) {
								DataUtil.getInstance().setProfessionName(professionRes.data.get(0).name);
								DataUtil.getInstance().setProfessionID(professionRes.data.get(0).id);
							} else {
								select_tv.setText(DataUtil.getInstance().getProfessionName());
							}
						}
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
		}, SessionManager.getInstance(mActivity).loadRegionId());
	}

	public void loadDoctor() {
		OrderPresenter.doctorPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				// The loading view is hidden and isRefersh cleared before the type check, so a
				// null or non-DoctorRes answer still frees the scroll listener for another
				// request.
				hideLoadAndRetryView();
				isRefersh = false;
				if (params[0] instanceof DoctorRes) {
					doctorRes = (DoctorRes) params[0];
					if (doctorRes != null && doctorRes.status == 1) {
						isMore = true;
						list.addAll(doctorRes.data);
						findDoctorZiXunAdapter.notifyDataSetChanged();

						// pageNum advances only on status 1. A page of fewer than 10 rows counts
						// as the last one, drops the footer and ends the paging.
						pageNum++;
						// The 10 here matches pageCount. Example with 23 doctors: pages 1 and 2
						// bring 10 rows each, page 3 brings 3 rows, and paging stops there.
						if (doctorRes.data.size() < 10) {
							listView.removeFooterView(footView);
							isMore = false;
						}
					}

				} else {
					// No answer came (the presenter hands on null), so the screen's network message shows.
					dispatchErrorNetWorkView();
				}

			}

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onFailUI(Object... params) {

			}
		}, pageNum + "", pageCount + "", DataUtil.getInstance().getProfessionID());

	}

	/**
	 * One listener serves the dialog's cancel and OK buttons and the select_ll row, told apart by
	 * view id.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.hospital_cancle_tv) {
				// Cancel drops the wheel choice by resetting selectHosIndex and leaves the stored
				// profession as it was.
				selectHosIndex = 0;
				disHospitalDialog();
			} else if (view.getId() == R.id.hospital_ok_tv) {
				// A new profession restarts paging. The rows are cleared (and the list told), the
				// footer is restored if a short page removed it, paging is on again, and the page
				// goes back to 1.
				list.clear();
				findDoctorZiXunAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footView);
				}
				isMore = true;

				isMonth = false;
				select_tv.setText(address[selectHosIndex]);
				// selectHosIndex indexes both address and professionRes.data, which loadProfession
				// keeps aligned.
				DataUtil.getInstance().setProfessionID(professionRes.data.get(selectHosIndex).id);
				DataUtil.getInstance().setProfessionName(address[selectHosIndex]);
				selectHosIndex = 0;
				pageNum = 1;
				disHospitalDialog();
				// The reload is posted to mHandle, so it runs as a later message after this click
				// handler and the dialog dismissal return.
				mHandle.sendEmptyMessage(0);

			} else if (view.getId() == R.id.select_ll) {
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// address is shared with the screen before, so the dialog opens only once this
				// screen's profession list has loaded.
				if (address != null && professionRes != null && professionRes.data != null) {
					showHospitalDialog();
				}

			}

		}

	};
	/**
	 * Handler() with no Looper binds to the thread that constructs the activity; every message,
	 * whatever its what value, shows the loading view and loads pageNum.
	 */
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			showLoadingView();
			loadDoctor();

		}

	};

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only hospitalWheel is handled: the new position becomes the pending choice, and its item
		// is highlighted.
		if (wheel == hospitalWheel) {
			selectHosIndex = newValue;
			setProvinceColor(address[newValue], hospitalAdapter);
		}
	}

	/**
	 * Matching is by text, so every item whose text equals the given one is highlighted,
	 * duplicates included, and all the others get the second colour.
	 */
	public void setProvinceColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {

		ArrayList<View> arrayList = adapter.getProfessionSureListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	public void setCityColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {

		ArrayList<View> arrayList = adapter.getCityListView();

		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	public void showHospitalDialog() {
		// When Utils.isFastDoubleClick reports a fast repeat, no dialog is built.
		if (!Utils.isFastDoubleClick()) {
			// A new dialog, wheel and adapter are built each time the dialog opens, and the
			// adapter reads address, so address must be filled first.
			hospitalDialog = new Dialog(this, R.style.CustomDialog);
			hospitalDialog.setContentView(R.layout.dialog_hospital_new_confirm);

			hospital_cancle_tv = (TextView) hospitalDialog.findViewById(R.id.hospital_cancle_tv);
			hospital_ok_tv = (TextView) hospitalDialog.findViewById(R.id.hospital_ok_tv);

			TextView hospital_title_tv = (TextView) hospitalDialog.findViewById(R.id.hospital_title_tv);
			hospitalWheel = (WheelView) hospitalDialog.findViewById(R.id.hospital_wheel);
			hospital_title_tv.setText(getString(R.string.find_doctor_doctor_one_value));
			hospitalDialog.setCanceledOnTouchOutside(true);
			hospital_cancle_tv.setOnClickListener(ol);
			hospital_ok_tv.setOnClickListener(ol);
			hospitalWheel.addChangingListener(this);

			hospitalAdapter = new ArrayWheelAdapter<String>(this, address);
			hospitalWheel.setViewAdapter(hospitalAdapter);
			hospitalWheel.setVisibleItems(6);
			hospitalWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// When scrolling ends, the highlight is set again from selectHosIndex, the
					// value onChanged recorded last.
					String currentText = address[selectHosIndex];
					setProvinceColor(currentText, hospitalAdapter);
				}
			});

			Window window = hospitalDialog.getWindow();
			window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.mystyle); // 添加动画

			hospitalDialog.show();
		}
	}

	public void disHospitalDialog() {

		// Nulling the field after dismiss makes a later call do nothing; a dialog that is not
		// showing is left as it is.
		if (hospitalDialog != null && hospitalDialog.isShowing()) {
			hospitalDialog.dismiss();
			hospitalDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection indexes, isMonth and the paging fields go back to their starting values
		// when this screen is destroyed.
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		pageNum = 1;
		isMonth = false;

		isMore = true;
		isRefersh = false;

	}

}
