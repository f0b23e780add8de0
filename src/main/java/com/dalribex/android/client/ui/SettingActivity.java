/*
 * Shows the settings menu: the installed version, a dot that marks a newer server version, and
 * rows that lead to feedback, protocol and about screens. onCreate compares the server version
 * name held by DataUtil with the installed one to show or hide the dot. Tapping the version row
 * repeats that comparison and either offers an update dialog or reports that the app is current.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.UpdateManager;
import com.dalribex.android.client.util.Utils;

public class SettingActivity extends BaseActivity {
	private View view;
	private LinearLayout setting_version_ll;
	private LinearLayout setting_feedback_ll;
	private LinearLayout setting_protocol_ll;
	private LinearLayout setting_about_ll;
	private TextView version_tv;
	private ImageView point_img;

	private String newVersion = "";
	private String oldVersion;

	/**
	 * Created as a field, so it is bound to the main thread the activity is built on, and the
	 * UpdateManager runnable posted to it runs there.
	 */
	private Handler handlerUpdate = new Handler();
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_setting, null);
		setting_version_ll = (LinearLayout) view.findViewById(R.id.setting_version_ll);
		setting_feedback_ll = (LinearLayout) view.findViewById(R.id.setting_feedback_ll);
		setting_protocol_ll = (LinearLayout) view.findViewById(R.id.setting_protocol_ll);
		setting_about_ll = (LinearLayout) view.findViewById(R.id.setting_about_ll);
		version_tv = (TextView)view.findViewById(R.id.version_tv);
		point_img = (ImageView)view.findViewById(R.id.point_img);
		// The installed version is formatted into the version label's string resource.
		version_tv.setText(getString(R.string.person_system_update_version_value, Utils.getInstance().GetVersion(SettingActivity.this)));
		setting_version_ll.setOnClickListener(clickListener);
		setting_feedback_ll.setOnClickListener(clickListener);
		setting_protocol_ll.setOnClickListener(clickListener);
		setting_about_ll.setOnClickListener(clickListener);
		return view;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no server version name newVersion stays "", so the dot is hidden and the version row
		// does nothing when tapped.
		if(!TextUtils.isEmpty(DataUtil.getInstance().getVersionName())){
			newVersion = DataUtil.getInstance().getVersionName();
		}
		// Versions are compared part by part as numbers, so "1.10" ranks above "1.9".
		oldVersion = Utils.getInstance().GetVersion(SettingActivity.this);
		// point_img is assigned in newContentView, so these lines need super.onCreate to have
		// built the content view first.
		if (Utils.getInstance().compareVersion(newVersion, oldVersion) > 0) {
			point_img.setVisibility(View.VISIBLE);
		}else {
			point_img.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.person_setting_value);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.setting_version_ll) {
				// The row does nothing while no server version name is stored.
				if (!TextUtils.isEmpty(DataUtil.getInstance().getVersionName())) {
					if(Utils.getInstance().compareVersion(newVersion, oldVersion) > 0){
						CommonUtil.commonUpdateDialog(SettingActivity.this, DataUtil.getInstance().getVersionName(),
								DataUtil.getInstance().getVersionContent(), new CommonUtil.ConfirmListener() {
									@Override
									public void onClick(View v) {
										// The update runner is posted only when a download URL is
										// stored.
										if (!TextUtils.isEmpty(DataUtil.getInstance().getDownUrl())) {
											handlerUpdate.post(new UpdateManager(SettingActivity.this,DataUtil.getInstance().getVersionContent(),DataUtil.getInstance().getDownUrl(),true));
										}
									}
								});
					}else {
						// isFastDoubleClick suppresses the up-to-date toast on rapid repeat taps.
						if (!Utils.isFastDoubleClick()) {
							Toast.makeText(mActivity, getString(R.string.dialog_update_new_value), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if (v.getId() == R.id.setting_feedback_ll) {
				Intent intent_feedback = new Intent(SettingActivity.this,
						FeedBackActivity.class);
				startActivity(intent_feedback);
			}else if (v.getId() == R.id.setting_protocol_ll) {
				Intent intent_protocol = new Intent(SettingActivity.this,
						ProtocolActivity.class);
				startActivity(intent_protocol);
			}else if (v.getId() == R.id.setting_about_ll) {
				Intent intent_about = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent_about);
			}
		}
	};
}
