/*
 * Builds, wires and shows modal dialogs from fixed layouts in the CustomDialog style. Most
 * builders skip the call when Utils.isFastDoubleClick reports a rapid repeat tap, and show only if
 * the activity is not finishing. The shared pattern is that confirm handlers dismiss first and
 * then call the ConfirmListener, while cancel handlers call the CancelListener first and then
 * dismiss. The quote-list reply dialog keeps its current selection in the static quote_index. Each
 * call resets it, list taps and typing change it, and the confirm button reads it.
 */
package com.dalribex.android.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.QuoteTypeData;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.adapter.QuoteTypeAdapter;

import java.util.ArrayList;

public class CommonUtil {
	/**
	 * Receives the tapped confirm view after the dialog has already been dismissed.
	 */
	public interface ConfirmListener {
		public void onClick(View v);

	}
	/**
	 * Receives the reply text and the selected list index; the plain reply dialog always passes
	 * index 0.
	 */
	public interface ConfirmResultListener {
		public void onClick(String str,int index);
		
	}

	/**
	 * Runs before the dialog is dismissed; the Back key path passes null instead of a view.
	 */
	public interface CancelListener {
		public void onClick(View v);
	}

	/**
	 * Dialog类型0、1
	 */
	public static final int DIALOG_TYPE_ONE=0;
	public static final int DIALOG_TYPE_TWO=1;

    /**
     * 网络连接Dialog
     */
	public static Dialog commonAnimDialog(Activity activity) {
		// Returned without being shown, so the caller decides when to show and dismiss it; no
		// double-click guard applies here.
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.waitting_loading);
		return dialog;
	}

    public static Dialog commonPictureDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_picture_confirm);
        return dialog;
    }

	public static void commonConfirmDialog(Activity activity, String titleMsg,
										   String msg, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		// When a rapid repeat tap is detected, no dialog is built and the call returns silently.
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_confirm);
			TextView contentTV = (TextView) dialog.findViewById(R.id.dialog_content);
			TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
			// Null or empty strings leave the layout's default text in place rather than blanking
			// it.
			if (null != msg && !msg.isEmpty()) {
				contentTV.setText(msg);
			}
			if (null != titleMsg && !titleMsg.isEmpty()) {
				titleTV.setText(titleMsg);
			}
			// Makes long messages scroll inside the fixed-size text view.
			contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button okBtn = (Button) dialog.findViewById(R.id.dialog_ok);

			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			okBtn.setOnClickListener(confirmOnClickListener);
			// Showing a dialog on an activity that is being torn down can fail with a window token
			// error, so the dialog is silently dropped instead.
			if (!activity.isFinishing()){
				dialog.show();
			}
		}

	}

	public static void commonConfirmExitDialog(Activity activity, String msg,
			final ConfirmListener confirmListener, final CancelListener cancelListener ) {
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_exit_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			if (null != msg && !msg.isEmpty()) {
				contentTV.setText(msg);
			}
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			// Cancel runs the listener before dismissing, which is the reverse of the confirm
			// order.
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != cancelListener)
						cancelListener.onClick(v);
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			if (!activity.isFinishing()){
				dialog.show();
			}
		}

	}

	public static void commonConfirmCancleDialog(Activity activity, String msg,
			String ok_msg, String cancle_msg,
			final ConfirmListener confirmListener,
			final CancelListener cancelListener ) {
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_cancle_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			if (null != msg && !msg.isEmpty()) {
				contentTV.setText(msg);
			}
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			// The button labels fall back to the layout defaults when these strings are null or
			// empty.
			if (null != ok_msg && !ok_msg.isEmpty()) {
				ok_tv.setText(ok_msg);
			}
			if (null != cancle_msg && !cancle_msg.isEmpty()) {
				cancle_tv.setText(cancle_msg);
			}
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != cancelListener)
						cancelListener.onClick(v);
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

	}

	/**
	 * Lets the user either pick a preset reply from dataList or type free text. dialogDoctorIndex
	 * must be a valid row index, because typing always highlights that row. Taps and typing both
	 * update the shared quote_index, and the confirm button turns text plus selection into the
	 * result.
	 */
	public static void commonReplyDialog(final BaseActivity activity, String msg,final ArrayList<QuoteTypeData> dataList,final int dialogDoctorIndex,
												 final ConfirmResultListener confirmResultListener,final CancelListener cancelListener ) {
		// Clears any selection left from an earlier dialog; -1 means no row has been chosen yet.
		quote_index=-1;
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_reply_confirm);
			final EditText reply_context_et = (EditText)dialog
					.findViewById(R.id.reply_context_et);
			Button delete_btn = (Button) dialog.findViewById(R.id.delete_btn);
			TextView reply_title_tv=(TextView)dialog
					.findViewById(R.id.reply_title_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);

			ListView listView = (ListView) dialog.findViewById(R.id.listView); // 找到ListView实例
			final QuoteTypeAdapter quoteTypeAdapter = new QuoteTypeAdapter(activity,dataList); // 将数据填充到适配器
			listView.setAdapter(quoteTypeAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Clearing the text comes first. Any onTextChanged it fires resets quote_index
					// to dialogDoctorIndex and moves the highlight, and the following lines then
					// override both with the tapped position.
					reply_context_et.setText("");
					quote_index=position;
					// Only the row whose professionalTitle equals this literal pulls focus to the
					// text field and asks for the soft keyboard.
					if(dataList.get(position).professionalTitle.equals("指定专家")){
						reply_context_et.requestFocus();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(reply_context_et, InputMethodManager.SHOW_IMPLICIT);
					}
					// Unchecks every row image the adapter has collected, then marks the tapped
					// row. That mark assumes the row's first child's first child is an ImageView.
					for(int i=0;i<quoteTypeAdapter.getImageView().size();i++){
						  quoteTypeAdapter.getImageView().get(i).setImageResource(R.drawable.view_popup_check);
					}
					((ImageView)(((ViewGroup)((ViewGroup)view).getChildAt(0)).getChildAt(0))).setImageResource(R.drawable.view_popup_check_selected);
				}

			});
			if(null!=msg&&!msg.isEmpty()){
				reply_title_tv.setText(msg);
			}
			// Any edit, including clearing the field via the delete button or a row tap, moves the
			// selection to the dialogDoctorIndex row.
			reply_context_et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					quote_index=dialogDoctorIndex;
					for(int i=0;i<quoteTypeAdapter.getImageView().size();i++){
						quoteTypeAdapter.getImageView().get(i).setImageResource(R.drawable.view_popup_check);
					}
					// Indexes the adapter's image list directly, so it needs at least
					// dialogDoctorIndex + 1 images collected.
					quoteTypeAdapter.getImageView().get(dialogDoctorIndex).setImageResource(R.drawable.view_popup_check_selected);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {}

				@Override
				public void afterTextChanged(Editable s) {}
			});


			// Worked example: with 3 rows and dialogDoctorIndex 2, tapping row 1 and confirming
			// with empty text yields (row 1 title, 1). Typing "abc" instead yields ("abc", 2).
			// Tapping row 2 and confirming with empty text shows an error toast and keeps the
			// dialog open.
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (null != confirmResultListener){
						String str="";
						// Typed text takes priority over the selected row's title; with neither
						// present, str stays "" and the index passed is -1.
						if(!TextUtils.isEmpty(reply_context_et.getText().toString())){
							str=reply_context_et.getText().toString();
						}else if(quote_index>=0){
							str=dataList.get(quote_index).professionalTitle;
						}

						// Picking the dialogDoctorIndex row requires typed text. Returning here
						// skips both the callback and the dismiss below.
						if(quote_index==dialogDoctorIndex&&TextUtils.isEmpty(reply_context_et.getText().toString())){
							Toast.makeText(activity, activity.getResources().getString(R.string.dialog_doctor_error_value), Toast.LENGTH_SHORT).show();
							return;
						}

						// Only the string is trimmed; the emptiness checks above run on the
						// untrimmed text.
						confirmResultListener.onClick(str.trim(),quote_index);
					}

					// Also reached when no result listener was given, so the dialog simply closes.
					dialog.dismiss();
				}
			};
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != cancelListener)
						cancelListener.onClick(v);
					dialog.dismiss();
				}
			};
			// Clearing the field triggers the TextWatcher, which moves the selection to
			// dialogDoctorIndex.
			OnClickListener deleteOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					reply_context_et.setText("");
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);

			delete_btn.setOnClickListener(deleteOnClickListener);

			// With a CancelListener set, Back calls it with a null view and returns true. That
			// consumes the key, so this path does not dismiss the dialog itself. Without a
			// listener, Back keeps the default handling.
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(null!=cancelListener&&keyCode==KeyEvent.KEYCODE_BACK){
						cancelListener.onClick(null);
						return true;
					}
					return false;
				}
			});
			if (!activity.isFinishing())
				dialog.show();
		}

	}


	/**
	 * A free-text variant with no preset list and no double-click guard; quoteStr is not read. The
	 * returned string is the field's content at the moment the method returns, not the user's
	 * later input.
	 */
	public static String commonReplyDialog(final Activity activity, String msg,
											   String quoteStr,
											   final ConfirmResultListener confirmReplyResultListener, final CancelListener cancelListener ) {
				final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
				dialog.setContentView(R.layout.dialog_reply_confirm);
				final EditText reply_context_et = (EditText)dialog
						.findViewById(R.id.reply_context_et);
				Button delete_btn = (Button) dialog.findViewById(R.id.delete_btn);
				TextView reply_title_tv=(TextView)dialog
						.findViewById(R.id.reply_title_tv);
				TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
				TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
				if(null!=msg&&!msg.isEmpty()){
					reply_title_tv.setText(msg);
				}
				// Requests the soft keyboard only once the dialog window is showing, so the
				// request targets a field that is already on screen.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(reply_context_et, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				OnClickListener confirmOnClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The text is passed untrimmed, possibly empty, and always with index 0.
						if (null != confirmReplyResultListener)
							confirmReplyResultListener.onClick(reply_context_et.getText().toString(),0);
						dialog.dismiss();
					}
				};
				OnClickListener cancelOnClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != cancelListener)
							cancelListener.onClick(v);
						dialog.dismiss();
					}
				};
				OnClickListener deleteOnClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						reply_context_et.setText("");
					}
				};
				ok_tv.setOnClickListener(confirmOnClickListener);
				cancle_tv.setOnClickListener(cancelOnClickListener);
				delete_btn.setOnClickListener(deleteOnClickListener);

				dialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if(null!=cancelListener&&keyCode==KeyEvent.KEYCODE_BACK){
							cancelListener.onClick(null);
							return true;
						}
						return false;
					}
				});
				if (!activity.isFinishing()) {
					dialog.show();
				}
			return reply_context_et.getText().toString();
	}

	/**
	 * Shared by every quote-list reply dialog, so only one such dialog's selection can be tracked
	 * at a time.
	 */
	private static int quote_index=-1;
	/**
	 *      拨打电话确认
	 */
	public static void commonTelDialog(Activity activity, String msg,
									   final ConfirmListener confirmListener,
									   final CancelListener cancelListener ) {
		// Shows msg in the phone text view, with the same confirm and cancel ordering as the other
		// two-button dialogs.
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_tel_confirm);

			TextView tel_tv = (TextView) dialog
					.findViewById(R.id.tel_tv);
			if (null != msg && !msg.isEmpty()) {
				tel_tv.setText(msg);
			}
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != cancelListener)
						cancelListener.onClick(v);
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

	}
	/**
	 * 用户注册信息
	 */
	public static void commonRegisterDialog(Activity activity,
									   final ConfirmListener confirmListener) {

		// Has no CancelListener; the close image just dismisses the dialog without any callback.
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_register_confirm);
			ImageView delete_img = (ImageView) dialog.findViewById(R.id.delete_img);
			Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			// Dismiss-only handler that the close image uses.
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog_ok.setOnClickListener(confirmOnClickListener);
			delete_img.setOnClickListener(cancelOnClickListener);
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

	}
	/**
	 * 版本更新
	 */
	public static void commonUpdateDialog(Activity activity, String versionStr,String contentStr,
											final ConfirmListener confirmListener) {

		// Same shape as the register dialog, plus version and content text.
		if(!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_update_confirm);
			ImageView delete_img = (ImageView) dialog.findViewById(R.id.delete_img);
			Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
			TextView version_tv = (TextView) dialog.findViewById(R.id.version_tv);
			TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
			// Unlike the other builders, these texts are set even when null or empty.
			version_tv.setText(versionStr);
			content_tv.setText(contentStr);
			OnClickListener confirmOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != confirmListener)
						confirmListener.onClick(v);
				}
			};
			OnClickListener cancelOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog_ok.setOnClickListener(confirmOnClickListener);
			delete_img.setOnClickListener(cancelOnClickListener);
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}

	}



}
