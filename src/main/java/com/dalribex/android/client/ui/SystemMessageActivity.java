/*
 * Loads system messages through UserPresenter with the stored token and type "2" and shows them in
 * a list. Tapping an item sends a read call with type "3" only if its status is "0", marks it "1"
 * locally, and clears the unread marker and broadcasts when all messages are read. It then opens
 * SystemMessageInfoActivity with that message's content and title.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.SystemMessageData;
import com.dalribex.android.client.service.model.SystemMessageRes;
import com.dalribex.android.client.ui.adapter.SystemMessageAdapter;
import com.dalribex.android.client.util.DataUtil;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity implements INetAsyncTask{
	/**流程控制*/
	private boolean isStop;
	private View view;
	private SystemMessageAdapter systemMessageAdapter;
	private ArrayList<SystemMessageData> list = new ArrayList<SystemMessageData>();
	private ListView listView;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_system_message, null);
		listView = (ListView) view.findViewById(R.id.listView);
		systemMessageAdapter = new SystemMessageAdapter(this, list);
		listView.setAdapter(systemMessageAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Only unread items reach the server; its callbacks ignore both success and
				// failure, so the local status change happens regardless.
				if(list.get(position).status.equals("0")){
					UserPresenter.msgReadPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						
						@Override
						public void onPostRun(Object... object) {
							
						}
						
						@Override
						public boolean onPreRun() {
							return false;
						}
						
						@Override
						public void onFailUI(Object... object) {
							
						}
					}, SessionManager.getInstance(mActivity).loadToken(),list.get(position).id, "3");
				}
				list.get(position).status="1";
				
				// isSend ends as "1" only if every non-empty status is "1" and at least one
				// exists; the first other status stops with "0". E.g. "1", "", "0" gives "0".
				String isSend = "0";
				for(int i=0;i<list.size();i++){
					String status = list.get(i).status;
					if(!TextUtils.isEmpty(status)){
						if(status.equals("1")){
							isSend="1";
						}else{
							isSend="0";
							break;
						}
					}
				}
				if(isSend.equals("1")){
					// Removes only the first "3" entry from the shared unread-type list.
					for(int i=0;i<DataUtil.getInstance().getUnreadMsgType().size();i++){
						if(DataUtil.getInstance().getUnreadMsgType().get(i).equals("3")){
							DataUtil.getInstance().getUnreadMsgType().remove(i);
							break;
						}
					}
					// These two actions tell listeners to refresh their unread indicators.
					sendBroadcast(new Intent("main_my_info_point_value"));
					sendBroadcast(new Intent("main_message_point_value"));
				}
				systemMessageAdapter.notifyDataSetChanged();
				
				Intent intent = new Intent(SystemMessageActivity.this, SystemMessageInfoActivity.class);
				intent.putExtra("system_message_value", list.get(position).msgContent);
				intent.putExtra("system_message_title_value", list.get(position).msgTitle);
				startActivity(intent);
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
		UserPresenter.systemMessagePresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... object) {
				hideLoadAndRetryView();
				if(object[0] instanceof SystemMessageRes){
					SystemMessageRes systemMessageRes = (SystemMessageRes)object[0];
					if(systemMessageRes!=null){
						if(systemMessageRes.status==1){
							// Results are appended, so each successful response adds its messages
							// to whatever the list already holds.
							list.addAll(systemMessageRes.data);
							systemMessageAdapter.notifyDataSetChanged();
						}else{
							// Error codes 2000 and 1000 clear the saved token and open
							// LoginActivity without finishing this screen; other errors just show
							// the server message.
							if(systemMessageRes.errCode==2000||systemMessageRes.errCode==1000){
								SessionManager.getInstance(mActivity).saveToken("");
								Toast.makeText(mActivity, getString(R.string.login_view_login_error_value), Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(mActivity, LoginActivity.class);
								startActivity(intent);
							}else{
								Toast.makeText(mActivity, systemMessageRes.message, Toast.LENGTH_SHORT).show();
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
			public void onFailUI(Object... object) {
				
			}
		}, SessionManager.getInstance(mActivity).loadToken(), "2");
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.person_message_value);
	}
	
}
