/*
 * Renders a list of OrderingData orders as rows, each with type, status, place and time text, an
 * unread marker, an optional medicine photo and two action buttons. getView first resets every
 * view a recycled row may carry, fills the text by the type code, then sets the buttons in two
 * passes, where a second pass for serverType "2" overrides the first. Button clicks open dialogs,
 * start OrderInfoActivity, or call OrderPresenter to cancel, urge or confirm an order. The cancel
 * and confirm callbacks remove the matching order from the shared list and refresh the adapter,
 * and a confirm also moves the MyOrderView pager to page 1. A reply with errCode 2000 or 1000
 * clears the saved session token and opens LoginActivity.
 */
package com.dalribex.android.client.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.CancleOrderRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.SureOrderRes;
import com.dalribex.android.client.service.model.UrgedOrderRes;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.LoginActivity;
import com.dalribex.android.client.ui.MyOrderView;
import com.dalribex.android.client.ui.OrderInfoActivity;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.Utils;

import java.util.ArrayList;

/**
 * The constructor stores the caller's list by reference, so removals made in the cancel and
 * confirm callbacks change the caller's list as well.
 */
public class MyOrderingAdapter extends BaseAdapter {
	private BaseActivity mcontent;
	private ArrayList<OrderingData> list;
	private LayoutInflater inflater = null;
	/**
	 * A single holder field is overwritten on every getView call, so the click listeners below do
	 * not read it; they capture the row's own orderingData and position instead.
	 */
	ViewHolder holder = null;
	private ImageLoader imageLoader;
	private MyOrderView myOrderView;

	public MyOrderingAdapter(BaseActivity content,
			ArrayList<OrderingData> list, MyOrderView myOrderView) {
		this.mcontent = content;
		this.list = list;
		// One ImageLoader serves the whole adapter, and only the photo dialog uses it.
		this.imageLoader = new ImageLoader(content);
		this.myOrderView = myOrderView;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when position is at or past the end of the list.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift down by one for rows after a removed order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The views are inflated and looked up only for a new row; their references are cached in
		// a ViewHolder kept as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_my_ordering, null);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.status_tv = (TextView) convertView
					.findViewById(R.id.status_tv);
			holder.hospital_tv = (TextView) convertView
					.findViewById(R.id.hospital_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.status_one_btn = (Button) convertView
					.findViewById(R.id.status_one_btn);
			holder.status_two_btn = (Button) convertView
					.findViewById(R.id.status_two_btn);
			holder.point_img = (ImageView) convertView
					.findViewById(R.id.point_img);
			holder.photo_ll = (LinearLayout) convertView
					.findViewById(R.id.photo_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every property that the branches below may change is reset here, because a recycled row
		// keeps the state left by the order it last showed. For example, a row that last showed
		// status "c" would otherwise keep a disabled second button.
		holder.point_img.setVisibility(View.INVISIBLE);
		holder.time_tv.setVisibility(View.VISIBLE);
		holder.status_one_btn.setVisibility(View.VISIBLE);
		holder.status_two_btn.setVisibility(View.VISIBLE);
		holder.photo_ll.setVisibility(View.GONE);
		// Padding is set after the background because setting a background drawable can replace a
		// view's padding with the drawable's own padding.
		holder.status_one_btn.setBackgroundResource(R.drawable.btn_grey_bg);
		holder.status_one_btn.setPadding(30, 10, 30, 10);
		holder.status_two_btn.setPadding(30, 10, 30, 10);
		holder.status_two_btn.setEnabled(true);
		// The row position is stored on photo_ll so the photo click handler reads the index from
		// the clicked view.
		holder.photo_ll.setTag(position);
		// list.get is called directly, unlike in getItem, so position must be a valid index here.
		final OrderingData orderingData = list.get(position);
		holder.type_tv.setText(orderingData.typeName);
		holder.status_tv.setText(orderingData.statusName);
		// equals is called on hasUnreadMsg, type and status, so these must be non-null; only
		// serverType is null-checked.
		if (orderingData.hasUnreadMsg.equals("1")) {
			holder.point_img.setVisibility(View.VISIBLE);
		} else {
			holder.point_img.setVisibility(View.INVISIBLE);
		}
		// The place line depends on type: "5" shows needs, "1" to "3" show hospital and
		// department, "4" shows the address. Any other type sets no text here.
		if (orderingData.type.equals("5")) {
			holder.hospital_tv.setText(orderingData.needs);
		} else if (orderingData.type.equals("1") || orderingData.type.equals("2")
				||orderingData.type.equals("3")) {
			// With hospitalName "A" and departmentName "B" the text is "A   B", with three spaces;
			// an empty hospitalName shows the department alone.
			if (!TextUtils.isEmpty(orderingData.hospitalName)) {
				holder.hospital_tv.setText(orderingData.hospitalName + "   "
						+ orderingData.departmentName);
			} else {
				holder.hospital_tv.setText(orderingData.departmentName);
			}
			
		} else if (orderingData.type.equals("4")) {
			holder.hospital_tv.setText(orderingData.address);
		}
		
		if (orderingData.type.equals("1")) {
			holder.time_tv.setText(orderingData.serverOn + "  "
					+ orderingData.serverTime);
		} else if (orderingData.type.equals("2")) {
			holder.time_tv.setText(orderingData.serverOn + "  "
					+ orderingData.serverTime);
		} else if (orderingData.type.equals("3")) {
			// Types "3" and "4" show a start and an end joined by " - ", with each "-" in serverOn
			// and serverEndOn turned into ".".
			holder.time_tv.setText(orderingData.serverOn.replaceAll("-", ".")+ "  "
							+ orderingData.serverTime + " - "
							+ orderingData.serverEndOn.replaceAll("-", ".") + "  "
							+ orderingData.serverEndTime);
		} else if (orderingData.type.equals("4")) {
			holder.time_tv.setText(orderingData.serverOn.replaceAll("-", ".")+ "  "
							+ orderingData.serverTime + " - "
							+ orderingData.serverEndOn.replaceAll("-", ".") + "  "
							+ orderingData.serverEndTime);
		} else if (orderingData.type.equals("5")) {
			// Type "5" hides the time line. It shows photo_ll only when Utils.isEmpty reports that
			// medicinePhotoUrl is not empty.
			holder.time_tv.setVisibility(View.GONE);
			if (!Utils.isEmpty(orderingData.medicinePhotoUrl)) {
				holder.photo_ll.setVisibility(View.VISIBLE);
			}
		}
		// This runs after the type branches, so for serverType "2" the three lines serverOn1,
		// serverOn2 and serverOn3 replace any time text set above. For type "5" the view stays
		// hidden.
		if(orderingData.serverType != null && orderingData.serverType.equals("2")){
			holder.time_tv.setText(orderingData.serverOn1 + "\n"
					+ orderingData.serverOn2 + "\n" + orderingData.serverOn3
					);
		}
		// 按钮显示
		if (orderingData.status.equals("0")) {
			// The first pass chooses the buttons by status. A status not matched below keeps the
			// reset state: both buttons visible, the first one grey.
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_cancle_value));
			holder.status_two_btn.setVisibility(View.GONE);
		} else if (orderingData.status.equals("1")) {// 待接单
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_cancle_value));
			holder.status_two_btn.setText(mcontent //提醒接单
					.getString(R.string.my_ordering_urge_value));
		} else if (orderingData.status.equals("2")) {
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		} else if (orderingData.status.equals("3")) {// 待付款
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_cancle_value));
			holder.status_two_btn.setText(mcontent
					.getString(R.string.my_ordering_pay_value));
		} else if (orderingData.status.equals("4")) {// 联系客服 确认服务
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_tel_value));
			holder.status_two_btn.setText(mcontent
					.getString(R.string.my_ordering_sure_service_value));
			// Statuses "4" and "5" label the second button but then hide it, so only the green
			// call button shows.
			holder.status_one_btn.setBackgroundResource(R.drawable.btn_green_bg);
			holder.status_one_btn.setPadding(30, 10, 30, 10);
			holder.status_two_btn.setVisibility(View.GONE);
			holder.status_two_btn.setPadding(30, 10, 30, 10);
		} else if (orderingData.status.equals("5")) {// 联系客服 确认服务
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_tel_value));
			holder.status_two_btn.setText(mcontent
					.getString(R.string.my_ordering_sure_service_value));
			holder.status_one_btn.setBackgroundResource(R.drawable.btn_green_bg);
			holder.status_one_btn.setPadding(30, 10, 30, 10);
			holder.status_two_btn.setVisibility(View.GONE);
			holder.status_two_btn.setPadding(30, 10, 30, 10);
		} else if (orderingData.status.equals("6")) {// 确认服务
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setText(mcontent
					.getString(R.string.my_ordering_sure_service_value));
		} else if (orderingData.status.equals("7")) {
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		} else if (orderingData.status.equals("8")) {
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		} else if (orderingData.status.equals("c")) {// 已退款
			holder.status_one_btn.setText(mcontent
					.getString(R.string.my_ordering_tel_value));
			holder.status_one_btn.setBackgroundResource(R.drawable.btn_green_bg);
			holder.status_one_btn.setPadding(30, 10, 30, 10);
			holder.status_two_btn.setText(mcontent
					.getString(R.string.my_ordering_refund_value));
			// Status "c" shows the refund label on a disabled button. The reset at the start of
			// getView enables it again for the next order bound to this row.
			holder.status_two_btn.setEnabled(false);
			holder.status_two_btn.setPadding(30, 10, 30, 10);
		}
		// The second pass for serverType "2" overrides the first. For status "3", the first pass
		// shows cancel and pay, then both are hidden here. Status "1" is relabelled to cancel and
		// pay.
		if(orderingData.serverType != null && orderingData.serverType.equals("2")){
			if (orderingData.status.equals("1")){
				holder.status_one_btn.setText(mcontent.getString(R.string.my_ordering_cancle_value));
				holder.status_two_btn.setText(mcontent.getString(R.string.my_ordering_pay_value));
			}else if(orderingData.status.equals("2")){
				holder.status_one_btn.setVisibility(View.GONE);
				holder.status_two_btn.setVisibility(View.GONE);
			}else if(orderingData.status.equals("3")){
				holder.status_one_btn.setVisibility(View.GONE);
				holder.status_two_btn.setVisibility(View.GONE);
			}else if(orderingData.status.equals("4")){
				holder.status_one_btn.setVisibility(View.GONE);
				holder.status_two_btn.setVisibility(View.GONE);
			}else if(orderingData.status.equals("5")){// 已退款
				holder.status_one_btn.setText(mcontent
						.getString(R.string.my_ordering_tel_value));
				holder.status_one_btn.setBackgroundResource(R.drawable.btn_green_bg);
				holder.status_one_btn.setPadding(30, 10, 30, 10);
				holder.status_two_btn.setText(mcontent
						.getString(R.string.my_ordering_refund_value));
				holder.status_two_btn.setEnabled(false);
				holder.status_two_btn.setPadding(30, 10, 30, 10);
			}
		}
		
		// Fresh listeners are attached on every bind, replacing those set for the order this row
		// showed before.
		holder.photo_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = CommonUtil.commonPictureDialog(mcontent);
				final ImageView img = (ImageView) dialog.findViewById(R.id.img);
				// The index comes from the clicked view's tag. The request URL is a fixed server
				// prefix followed by medicinePhotoUrl, with img_doctor_default passed as the
				// drawable argument.
				imageLoader.setImageViewBitmap("http://203.0.113.10:9110/yiyuanshuren" + list.get((Integer) v.getTag()).medicinePhotoUrl,
						list.get((Integer) v.getTag()).medicinePhotoUrl, img,
						R.drawable.img_doctor_default, true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		holder.status_one_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For serverType "2" with status "5", the dialog is given the order's mobile, but
				// confirming dials the number in the tel_value string resource.
				if (orderingData.serverType != null && orderingData.serverType.equals("2") &&
						orderingData.status.equals("5")) {
					CommonUtil.commonTelDialog(mcontent, orderingData.mobile, new CommonUtil.ConfirmListener() {

						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which needs the CALL_PHONE permission on Android.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ mcontent.getResources()
													.getString(R.string.tel_value)));
							mcontent.startActivity(intent);
						}
					}, null);
				}else {
					// Statuses "0", "1" and "3" ask for confirmation before cancelling. Only the
					// confirm listener sends the request; the null argument leaves the other
					// choice without an action.
					if (orderingData.status.equals("0")
							|| orderingData.status.equals("1")
							|| orderingData.status.equals("3")) {
						CommonUtil.commonConfirmCancleDialog(mcontent, mcontent
								.getString(R.string.dialog_cancle_order_value),
								mcontent.getString(R.string.ok_value), mcontent
										.getString(R.string.dialog_cancle_order_ok_value),
								new CommonUtil.ConfirmListener() {

									@Override
									public void onClick(View v) {
										// The waiting dialog opens before the request and is
										// dismissed first thing in onPostRun, whatever the result.
										mcontent.showWaittingDialog();
										OrderPresenter
												.cancleOrderPresenter(
														new BasePresenter.ILoadDataUIRunnadle() {

															@Override
															public boolean onPreRun() {
																return false;
															}

															@Override
															public void onPostRun(
																	Object... params) {
																mcontent.dissWaittingDialog();
																// The instanceof test also rejects a null result, which
																// reports the failed request.
																if (params[0] instanceof CancleOrderRes) {
																	CancleOrderRes cancleOrderRes = (CancleOrderRes) params[0];
																	if (cancleOrderRes != null) {
																		Toast.makeText(
																				mcontent,
																				cancleOrderRes.message,
																				Toast.LENGTH_SHORT)
																				.show();
																		// On status 1 the row whose orderId equals the
																		// returned data is removed. The loop breaks at once
																		// after the removal, so the index shift cannot skip
																		// an element, and only the first matching order is
																		// removed.
																		if (cancleOrderRes.status == 1) {
																			for (int i = 0; i < list
																					.size(); i++) {
																				if (cancleOrderRes.data
																						.equals(list
																								.get(i).orderId)) {
																					list.remove(i);
																					MyOrderingAdapter.this
																							.notifyDataSetChanged();
																					break;
																				}
																			}
																		} else {
																			// A failure shows the message a second time, through
																			// BaseActivity.mActivity.
																			Toast.makeText(
																					BaseActivity.mActivity,
																					cancleOrderRes.message,
																					Toast.LENGTH_SHORT)
																					.show();
																			// errCode 2000 or 1000 saves an empty token and then
																			// opens LoginActivity.
																			if (cancleOrderRes.errCode == 2000
																					|| cancleOrderRes.errCode == 1000) {
																				SessionManager
																						.getInstance(
																								mcontent)
																						.saveToken("");
																				Intent intent = new Intent(
																						mcontent,
																						LoginActivity.class);
																				mcontent.startActivity(intent);
																			}
																		}
																	}
																} else {
																	// Any result that is not a CancleOrderRes shows the
																	// network error view.
																	mcontent.dispatchErrorNetWorkView();
																}
															}

															@Override
															public void onFailUI(
																	Object... params) {
															}
														},
														SessionManager
																.getInstance(
																		mcontent)
																.loadToken(),
														orderingData.orderId);
									}
								}, null);
					} else if (orderingData.status.equals("4")
							|| orderingData.status.equals("5")
							|| orderingData.status.equals("c")) {
						// Statuses "4", "5" and "c" call the order's own mobile number once the
						// dialog is confirmed.
						CommonUtil.commonTelDialog(mcontent, orderingData.mobile, new CommonUtil.ConfirmListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ orderingData.mobile));
								mcontent.startActivity(intent);
							}
						}, null);
					}
				}
				
			}
		});

		// Unlike the first button, this handler first tests serverType "2", where only status "1"
		// acts, and it then does nothing for any other status.
		holder.status_two_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderingData.serverType != null && orderingData.serverType.equals("2")) {
					if(orderingData.status.equals("1")){//去付款
						// Opens OrderInfoActivity with this row's order, the same target as the
						// pay branch below.
						Intent intent = new Intent(mcontent, OrderInfoActivity.class);
						// The order is passed to OrderInfoActivity under "my_order_info".
						intent.putExtra("my_order_info", list.get(position));
						mcontent.startActivity(intent);
					}
				}else {
					// Status "1" urges the order. A success only shows the server message; the
					// list is left unchanged.
					if (orderingData.status.equals("1")) {
						mcontent.showWaittingDialog();
						OrderPresenter
								.urgedOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return false;
									}

									@Override
									public void onPostRun(Object... params) {
										mcontent.dissWaittingDialog();
										if (params[0] instanceof UrgedOrderRes) {
											UrgedOrderRes urgedOrderRes = (UrgedOrderRes) params[0];
											if (urgedOrderRes != null) {
												Toast.makeText(
														mcontent,
														urgedOrderRes.message,
														Toast.LENGTH_SHORT)
														.show();
												// The session check runs on every UrgedOrderRes,
												// with no test of its status field first.
												if (urgedOrderRes.errCode == 2000
														|| urgedOrderRes.errCode == 1000) {
													SessionManager
															.getInstance(
																	mcontent)
															.saveToken("");
													Intent intent = new Intent(
															mcontent,
															LoginActivity.class);
													mcontent.startActivity(intent);
												}
											}
										} else {
											mcontent.dispatchErrorNetWorkView();
										}
									}

									@Override
									public void onFailUI(Object... params) {
									}
								}, SessionManager.getInstance(mcontent)
										.loadToken(), orderingData.orderId);
					} else if (orderingData.status.equals("3")) {//去支付				
						Intent intent = new Intent(mcontent, OrderInfoActivity.class);
						intent.putExtra("my_order_info", list.get(position));
						mcontent.startActivity(intent);
					} else if (orderingData.status.equals("4")
							|| orderingData.status.equals("5")) {
						// Statuses "4" and "5" only show a string-resource message, with no
						// request.
						Toast.makeText(
								mcontent,
								mcontent.getString(R.string.my_ordering_sure_service_error_value),
								Toast.LENGTH_SHORT).show();
					} else if (orderingData.status.equals("6")) {
						// Status "6" confirms the service through sureOrderPresenter, with the
						// same token and orderId arguments as the other requests.
						mcontent.showWaittingDialog();
						OrderPresenter
								.sureOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return false;
									}

									@Override
									public void onPostRun(Object... params) {
										mcontent.dissWaittingDialog();
										if (params[0] instanceof SureOrderRes) {
											SureOrderRes sureOrderRes = (SureOrderRes) params[0];
											if (sureOrderRes != null) {
												Toast.makeText(mcontent,
														sureOrderRes.message,
														Toast.LENGTH_SHORT).show();
												// On status 1 the confirmed order is removed as in
												// the cancel callback, and the adapter is refreshed
												// before the pager moves.
												if (sureOrderRes.status == 1) {
													for (int i = 0; i < list
															.size(); i++) {
														if (sureOrderRes.data
																.equals(list
																		.get(i).orderId)) {
															list.remove(i);
															MyOrderingAdapter.this
																	.notifyDataSetChanged();
															// The pager moves only if MyOrderView has one.
															// currIndex and the static index_view are both set
															// to 1 to keep the tabs in sync. The indicator
															// target is offset*2+bmpW; with offset 10 and bmpW
															// 100 it animates to 120.
															if (myOrderView.viewpager != null) {
																myOrderView.viewpager.setCurrentItem(1);
																myOrderView.currIndex = 1;
																MyOrderView.index_view = 1;
																myOrderView.animation(myOrderView.offset * 2 + myOrderView.bmpW,
																		myOrderView.currIndex);
																myOrderView.rightTextColor();
															}
															
															break;
														}
													}
												} else {
													Toast.makeText(
															BaseActivity.mActivity,
															sureOrderRes.message,
															Toast.LENGTH_SHORT)
															.show();
													if (sureOrderRes.errCode == 2000
															|| sureOrderRes.errCode == 1000) {
														SessionManager
																.getInstance(
																		mcontent)
																.saveToken("");
														Intent intent = new Intent(
																mcontent,
																LoginActivity.class);
														mcontent.startActivity(intent);
													}
												}
											}
										} else {
											// Any result that is not a SureOrderRes shows the
											// network error view, as in the other two callbacks.
											mcontent.dispatchErrorNetWorkView();
										}
									}

									@Override
									public void onFailUI(Object... params) {
									}
								}, SessionManager.getInstance(mcontent)
										.loadToken(), orderingData.orderId);
					}
				}
			}
		});
		// The same row view is returned whether it was inflated here or recycled.
		return convertView;
	}

	/**
	 * Caches the eight child views of one adapter_my_ordering row, so a recycled row needs no new
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView type_tv;
		TextView status_tv;
		TextView hospital_tv;
		TextView time_tv;
		Button status_one_btn;
		Button status_two_btn;
		ImageView point_img;
		LinearLayout photo_ll;
	}
}
