/*
 * Runs a chat-style screen where the signed-in user sends "other demand" requests as text or as
 * voice recordings. newContentView inflates the layout, wires the buttons and recorder, and binds
 * OtherDemandAdapter to a shared list of DefaultChatData rows. start() asks
 * OrderPresenter.demandPresenter and, on any response, appends six fixed prompt rows. Each sent
 * text or voice message is posted through OrderPresenter.otherOrderPresenter with its result
 * ignored, then added locally as a "demand_type_my" row. loadOtherData then appends a fixed reply
 * row and scrolls to the bottom. Two buttons swap the keyboard panel and the voice panel with
 * chained close and open animations in showOrHideView.
 */
package com.dalribex.android.client.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.DefaultChatData;
import com.dalribex.android.client.ui.adapter.OtherDemandAdapter;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.widget.RecorderButton;

import java.io.File;
import java.util.ArrayList;

/**
 * 其它需求界面
 */
public class OtherDemandActivity extends BaseActivity implements View.OnClickListener,
                RecorderButton.OnRecorderFinishListener, INetAsyncTask {

        /**
         * 是否处于暂停
         */
        private boolean isStop;

        /**
         * view:自定义view
         */
        private View view;

        /**
         * list:其它需求的集合
         */
        private ArrayList<DefaultChatData> list = new ArrayList<DefaultChatData>();

        /**
         * listView:用户表单
         */
        private ListView listView;
        /**
         * keybox_linearlayout:弹出键盘操作
         */
        private LinearLayout keybox_linearlayout;
        /**
         * voice_linearlayout:弹出语音操作
         */
        private LinearLayout voice_linearlayout;
        /**
         * keybox_one_btn:键盘输入
         */
        private Button keybox_one_btn;
        /**
         * voice_one_btn:语音输入
         */
        private Button voice_one_btn;
        /**
         * send_btn:发送
         */
        private Button send_btn;
        /**
         * voice_two_btn:语音
         */
        private RecorderButton voice_two_btn;
        /**
         * keybox_two_et:键盘输入
         */
        private EditText keybox_two_et;

        /**
         * otherDemandAdapter:其它需求的适配器
         */
        private OtherDemandAdapter otherDemandAdapter;

        /**
         * 自定义视图
         */
        @Override
        protected View newContentView(Bundle savedInstanceState) {
                // inflate是根据自定义的xml文件转化成view树
                view = getLayoutInflater().inflate(R.layout.activity_other_demand, null);
                // Every view is looked up on the inflated root before any listener is attached to
                // it.
                listView = (ListView) view.findViewById(R.id.listView);
                keybox_linearlayout = (LinearLayout) view.findViewById(R.id.keybox_linearlayout);
                voice_linearlayout = (LinearLayout) view.findViewById(R.id.voice_linearlayout);
                keybox_one_btn = (Button) view.findViewById(R.id.keybox_one_btn);
                voice_one_btn = (Button) view.findViewById(R.id.voice_one_btn);
                send_btn = (Button) view.findViewById(R.id.send_btn);
                voice_two_btn = (RecorderButton) view.findViewById(R.id.voice_two_btn);
                keybox_two_et = (EditText) view.findViewById(R.id.keybox_two_et);

                keybox_one_btn.setOnClickListener(this);
                voice_one_btn.setOnClickListener(this);
                // Registers this activity as the recorder's listener, so the button calls
                // setRecorderParams and onRecorderFinish below.
                voice_two_btn.setOnRecorderListener(this, true);
                send_btn.setOnClickListener(this);

                // The adapter holds this same list, so rows added to list appear after
                // notifyDataSetChanged.
                otherDemandAdapter = new OtherDemandAdapter(this, list);
                listView.setAdapter(otherDemandAdapter);

                return view;
        }

        /**
         * 首次oncreate将要执行
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Passes this activity as the INetAsyncTask whose start, isStop and isNeedReStart
                // are defined below.
                super.onCreate(savedInstanceState);
                // 网络线程启动
                tryStartNetTack(this);
        }

        /*************************************************************************************/

        /**
         * 获取标题栏内容
         */
        @Override
        protected String getContentTitle() {
                return getString(R.string.title_name);
        }

        /*************************************************************************************/

        /**
         * 点击监听
         */
        @Override
        public void onClick(View v) {
                // The keyboard button hides the soft keyboard, closes keybox_linearlayout and,
                // when that animation ends, opens voice_linearlayout (type 1).
                if (v.getId() == R.id.keybox_one_btn) {
                        // 隐藏软件键盘注意:而不是隐藏布局
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The EditText's window token identifies the window whose soft keyboard is
                        // dismissed.
                        imm.hideSoftInputFromWindow(keybox_two_et.getWindowToken(), 0);
                        // 点击显示｛开始用动画来进行显示隐藏｝,前提是隐藏状态进行操作
                        showOrHideView(OtherDemandActivity.this, keybox_linearlayout, false, 1);
                } else if (v.getId() == R.id.voice_one_btn) {
                        // 点击显示｛开始用动画来进行显示隐藏｝,前提是隐藏状态进行操作
                        showOrHideView(OtherDemandActivity.this, voice_linearlayout, false, 2);
                } else if (v.getId() == R.id.send_btn) {
                        // 判断用户是否登陆，为发布信息做保障(获取用户信息以缓存信息为准来获取数据)
                        if (TextUtils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
                                Intent intent = new Intent(this, LoginActivity.class);
                                startActivity(intent);
                        } else {
                                // 判断req是否达到服务需求，
                                if (!TextUtils.isEmpty(keybox_two_et.getText().toString().trim())) {
                                        if (keybox_two_et.getText().toString().trim().length() > 250) {
                                                Toast.makeText(mActivity, getString(R.string.main_view_error_value),
                                                                Toast.LENGTH_SHORT).show();
                                        } else {
                                                // 调用网络来进行信息的发送操作
                                                OrderPresenter.otherOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                                                        @Override
                                                        public boolean onPreRun() {
                                                                return false;
                                                        }

                                                        @Override
                                                        public void onPostRun(Object... obj) {

                                                        }

                                                        @Override
                                                        public void onFailUI(Object... obj) {

                                                        }

                                                }, SessionManager.getInstance(mActivity).loadToken(), "1",
                                                                keybox_two_et.getText().toString().trim(), "1", "",
                                                                null);
                                                // 布局加载键盘内容
                                                DefaultChatData defaultChatData = new DefaultChatData();
                                                // The text is read again before setText("") clears
                                                // the field; clearing first would store an empty
                                                // message.
                                                defaultChatData.setNeeds(keybox_two_et.getText().toString().trim());
                                                defaultChatData.setNeedsType("1");// 1:文字,2:语音
                                                defaultChatData.setType("demand_type_my");// 需求方（自己：demand_type_my;别人：demand_type_other）
                                                keybox_two_et.setText("");
                                                list.add(defaultChatData);
                                                // Each text send adds two rows: the user's message
                                                // and the fixed reply from loadOtherData.
                                                loadOtherData();
                                        }
                                }
                        }
                }
        }

        /**
         * 是否显示view,显示动画，隐藏动画type=1为键盘view,type=2为语音view
         */
        private void showOrHideView(final Context context, final View view, final boolean isShow, final int type) {
                // 动画:参数１：上下文，参数２：动画
                int resid = R.anim.anim_anyfish_close;
                if (isShow) {
                        resid = R.anim.anim_anyfish_open;
                }
                Animation animation = AnimationUtils.loadAnimation(context, resid);
                animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                                // Both panels are hidden at the end of every animation, and the
                                // code below decides which one is shown again.
                                keybox_linearlayout.setVisibility(View.GONE);
                                voice_linearlayout.setVisibility(View.GONE);
                                // A first pass with isShow false starts a second pass on the other
                                // panel with isShow true and the same type. Because the second
                                // pass has isShow true it does not recurse, so one click runs at
                                // most two animations.
                                if (type == 1 && isShow == false) {
                                        showOrHideView(context, voice_linearlayout, true, 1);
                                } else if (type == 2 && isShow == false) {
                                        showOrHideView(context, keybox_linearlayout, true, 2);
                                }
                                // The second pass of type 1 shows the voice panel and the second
                                // pass of type 2 shows the keyboard panel, whatever view was
                                // animated.
                                if (isShow == true && type == 1) {
                                        voice_linearlayout.setVisibility(View.VISIBLE);
                                }
                                if (isShow == true && type == 2) {
                                        keybox_linearlayout.setVisibility(View.VISIBLE);
                                }
                        }

                        /* 重复 */
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        /* 开始 */
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                });
                // The animation runs on the passed view, while the listener above acts on both
                // panel fields directly.
                view.startAnimation(animation);
        }

        /*************************************************************************************/

        /**
         * 录音参数配置
         */
        @Override
        public void setRecorderParams(RecorderButton.RecorderParams params) {
                // 参数１：弹出窗口主题；参数２：保存声音文件地址；参数３：保存文件名称；参数４：最大录音时间
                params.mDialogStyle = R.style.DialogRecorderButton;
                // Recordings are written under the audio directory from Utils, with a trailing
                // separator added.
                params.mFileDir = Utils.getInstance().getMsgAudioDir() + File.separator;
                params.mFileName = Utils.getInstance().getMsgAudioDir() + File.separator;
                params.mMaxDurationSize = 60 * 1000;
        }

        /**
         * 录音完之后返回参数（参数１：文件地址；参数播放时间长度；参数３：录制总时长）
         */
        @Override
        public void onRecorderFinish(String audioPath, long intervalTime, long time) {
                // 点击进行发送语音｛开始进行网络传输｝
                File audioFile = new File(audioPath);
                // A missing file and a zero-length file show the same error toast; only an
                // existing, non-empty recording is sent.
                if (!audioFile.exists()) {
                        Toast.makeText(mActivity, getString(R.string.main_view_audio_error_value), Toast.LENGTH_LONG)
                                        .show();
                } else if (audioFile.length() <= 0) {
                        Toast.makeText(mActivity, getString(R.string.main_view_audio_error_value), Toast.LENGTH_LONG)
                                        .show();
                } else {
                        // 调用网络来进行信息的发送操作
                        OrderPresenter.otherOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                                @Override
                                public boolean onPreRun() {
                                        return false;
                                }

                                @Override
                                public void onPostRun(Object... obj) {

                                }

                                @Override
                                public void onFailUI(Object... obj) {

                                }

                        }, SessionManager.getInstance(mActivity).loadToken(), "1", "", "2", time + "", audioFile);
                        // 布局加载语音内容
                        DefaultChatData defaultChatData = new DefaultChatData();
                        // The voice row stores the file path in needs, so the adapter gets the
                        // path rather than text for type "2".
                        defaultChatData.setNeeds(audioPath);
                        defaultChatData.setNeedsType("2");// 1:文字,2:语音
                        defaultChatData.setType("demand_type_my");// 需求方（自己：demand_type_my;别人：demand_type_other）
                        // String concatenation turns the long duration into text, for example 12
                        // into "12".
                        defaultChatData.setTimeLong(time + "");
                        list.add(defaultChatData);
                        // As with text, a fixed reply row follows the sent voice row.
                        loadOtherData();
                }
        }

        /*************************************************************************************/

        /**
         * 是否重新启动
         */
        @Override
        public boolean isNeedReStart() {
                // Returning false tells the net task not to request a restart.
                return false;
        }

        /**
         * 是否暂停
         */
        @Override
        public boolean isStop() {
                // isStop is never assigned in this class, so it stays false and this always
                // returns true.
                return !isStop;
        }

        /**
         * 启动
         */
        @Override
        public void start() {
                // The loading view is hidden only in onPostRun; onFailUI leaves it as it is.
                showLoadingView();
                // 调用网络来进行推荐服务
                OrderPresenter.demandPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                        @Override
                        public boolean onPreRun() {
                                return false;
                        }

                        @Override
                        public void onPostRun(Object... obj) {
                                // The response objects are not read; any call to onPostRun builds
                                // the same six prompt rows from string resources.
                                DefaultChatData defaultChatData_one = new DefaultChatData();
                                defaultChatData_one.setNeeds(getString(R.string.demand_view_text_one_value));
                                defaultChatData_one.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_one.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                DefaultChatData defaultChatData_two = new DefaultChatData();
                                defaultChatData_two.setNeeds(getString(R.string.demand_view_text_two_value));
                                defaultChatData_two.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_two.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                DefaultChatData defaultChatData_three = new DefaultChatData();
                                defaultChatData_three.setNeeds(getString(R.string.demand_view_text_three_value));
                                defaultChatData_three.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_three.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                DefaultChatData defaultChatData_fourth = new DefaultChatData();
                                defaultChatData_fourth.setNeeds(getString(R.string.demand_view_text_fourth_value));
                                defaultChatData_fourth.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_fourth.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                DefaultChatData defaultChatData_five = new DefaultChatData();
                                defaultChatData_five.setNeeds(getString(R.string.demand_view_text_five_value));
                                defaultChatData_five.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_five.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                DefaultChatData defaultChatData_six = new DefaultChatData();
                                defaultChatData_six.setNeeds(getString(R.string.demand_view_text_six_value));
                                defaultChatData_six.setNeedsType("1");// 1:文字,2:语音
                                defaultChatData_six.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）

                                // The prompts are appended in fixed order one to six; they are
                                // added to whatever list already holds, not in place of it, so a
                                // second start() would add six more.
                                list.add(defaultChatData_one);
                                list.add(defaultChatData_two);
                                list.add(defaultChatData_three);
                                list.add(defaultChatData_fourth);
                                list.add(defaultChatData_five);
                                list.add(defaultChatData_six);

                                // The adapter is refreshed before the loading view is hidden, so
                                // the prompts are in place when the list shows.
                                otherDemandAdapter.notifyDataSetChanged();
                                hideLoadAndRetryView();
                        }

                        @Override
                        public void onFailUI(Object... obj) {

                        }

                });
        }

        /**
         * 点击发送，后临时样式数据加载
         */
        public void loadOtherData() {
                // A fixed reply, marked as from the other side, is appended after each message the
                // user sends.
                DefaultChatData defaultChatData = new DefaultChatData();
                defaultChatData.setNeeds(getString(R.string.demand_view_text_seven_value));
                defaultChatData.setNeedsType("1");// 1:文字,2:语音
                defaultChatData.setType("demand_type_other");// 需求方（自己：demand_type_my；别人：demand_type_other）
                list.add(defaultChatData);
                otherDemandAdapter.notifyDataSetChanged();
                // 始终显示最后一行
                listView.setSelection(list.size() - 1);
        }

        /**
         * 注销
         */
        @Override
        protected void onDestroy() {
                // After the base teardown, playback through the shared PlayerControl instance is
                // stopped, so audio does not keep playing once this screen is gone.
                super.onDestroy();
                // 停止播放
                PlayerControl.getInstance(mActivity).onStop();
        }

}
