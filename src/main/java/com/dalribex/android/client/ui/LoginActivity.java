/*
 * Drives a phone-number and SMS-code sign-in screen. newContentView inflates the layout, binds the
 * widgets and wires their listeners. onCreate then refills the saved phone number. Three listeners
 * on the number field, the code field and the agreement box keep the login control in step. The
 * code button sends a code request and starts a one-minute countdown on a pool thread, which
 * reports each tick to mHandler on the UI thread. Tapping login sends the credentials. On success
 * it copies the profile into DataUtil and SessionManager, broadcasts refresh intents, fetches the
 * avatar in the background and moves on to MainActivity.
 */
package com.dalribex.android.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.BaseService;
import com.dalribex.android.client.service.model.IdentifyRes;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * Sign-in screen. The fields below are shared between the UI-thread listeners and the countdown
 * task on the pool thread.
 */
public class LoginActivity extends BaseActivity {
    private Button btn_login;
    private EditText tel_et, code_et;
    private Button get_code_btn;
    private CheckBox cb;
    public LinearLayout btn_ll, login_linearlayout;
    /**
     * True while a countdown is running, so repeated taps on the code button send no new request.
     * The countdown task clears it on its last tick.
     */
    private boolean isClick = false;
    /**
     * Mirrors the enabled state of btn_login. The btn_ll click handler checks this flag rather
     * than the button, so both must be updated together.
     */
    private boolean isLoginClick = false;
    /**
     * Latest text of each field as reported by its watcher. Both stay null until the field is
     * first edited, so every reader checks for null first.
     */
    private CharSequence tel_str = null;
    private CharSequence code_str = null;
    /**
     * 倒计时 的时间
     **/
    private int iTime;
    /**
     * 停止计时
     **/
    private boolean isStop = false;
    /**
     * Message codes for mHandler: one per countdown tick, and one when the countdown finishes.
     */
    private final int TIME_CONTINUE = 0;
    private final int TIME_END = 1;
    /**
     * Number of ticks the countdown task runs, copied from timeSize each time a countdown starts.
     */
    private int timeLength;
    /**
     * Countdown length in seconds: 60 means one tick per second for a minute.
     */
    private final int timeSize = 60;

    /**
     * tel_et is only assigned in newContentView, so that method must have run by the time
     * super.onCreate returns, or the restore below would fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left button is hidden and disabled, leaving no back action in the title bar on this
        // screen.
        setLeftButton(null, 0);
        setLeftButtonEnabled(false);
        if (!Utils.isEmpty(SessionManager.getInstance(mActivity)
                .loadMobile())) {
            // setText fires the tel_et watcher, so tel_str holds the restored number. Login
            // still stays disabled until a code is typed and the box is checked.
            tel_et.setText(SessionManager.getInstance(mActivity).loadMobile()
                    .trim()); // 恢复上次登录帐号
        }
    }

    private View view;

    /**
     * Builds the content view and binds every widget field and listener. All later handlers depend
     * on these fields being set here.
     */
    @Override
    protected View newContentView(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        view = getLayoutInflater()
                .inflate(R.layout.activity_login, null);
        tel_et = (EditText) view.findViewById(R.id.tel_et);
        code_et = (EditText) view.findViewById(R.id.code_et);
        get_code_btn = (Button) view.findViewById(R.id.get_code_btn);
        cb = (CheckBox) view.findViewById(R.id.cb);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        login_linearlayout = (LinearLayout) view
                .findViewById(R.id.linearlayout);
        btn_ll = (LinearLayout) view.findViewById(R.id.btn_ll);
        protocol_tv = (TextView) view.findViewById(R.id.protocol_tv);
        // Tapping the agreement text opens the protocol screen. The checkbox state is left
        // unchanged.
        protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }
        });
        // Because this check also reads cb, typing a number with the box unchecked leaves login
        // disabled until the box is ticked.
        tel_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // All three listeners apply one rule: login is enabled only when both fields are
                // non-empty and the agreement box is checked. tel_str and code_str stay
                // null until their field is first edited, hence the null checks.
                tel_str = s;
                if ((null != code_str && code_str.length() > 0)
                        && tel_str.length() > 0 && cb.isChecked()) {
                    btn_login.setEnabled(true);
                    isLoginClick = true;
                } else {
                    btn_login.setEnabled(false);
                    isLoginClick = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the number watcher, seen from the code field. The null check moves to
        // tel_str because code_str has just been set.
        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // s is the field's live text, so later reads of code_str see any further edits
                // too.
                code_str = s;
                if ((code_str.length() > 0)
                        && (null != tel_str && tel_str.length() > 0)
                        && cb.isChecked()) {
                    btn_login.setEnabled(true);
                    isLoginClick = true;
                } else {
                    btn_login.setEnabled(false);
                    isLoginClick = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Requests an SMS code and starts the resend countdown. A tap does nothing while a
        // countdown is already running.
        get_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated with Utils.isMobileNO before any request. An invalid
                // number only shows a toast and starts no countdown.
                if (!isClick) {
                    // 在这里做手机号的验证
                    boolean isMobile = Utils.getInstance().isMobileNO(
                            tel_et.getText().toString().trim());
                    if (isMobile) {
                        // The request runs asynchronously. The countdown below starts right after
                        // it is sent, whatever the server answers.
                        UserPresenter.identifyPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                            @Override
                            public boolean onPreRun() {
                                return true;
                            }

                            @Override
                            public void onPostRun(Object... params) {

                                // Only an IdentifyRes result is shown, as a toast of its message.
                                // Any other result, or onFailUI, is ignored.
                                if ((params[0]) instanceof IdentifyRes) {
                                    identifyRes = (IdentifyRes) params[0];
                                    if (null != identifyRes) {
                                        Toast.makeText(mActivity,
                                                identifyRes.message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailUI(Object... params) {
                            }

                        }, tel_et.getText().toString()
                                .trim());
                        // Set before the task is queued, so a second tap in the same moment sees
                        // the countdown as running.
                        isClick = true;
                        iTime = 60;
                        timeLength = timeSize;
                        // The countdown loop sleeps, so it runs on the pool thread. It hands each
                        // tick to mHandler, which applies it on the UI thread.
                        LoadNetThreadPool.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                // Trace with timeLength 60: the first pass sends a tick while
                                // iTime is still 60. It then sleeps and sets iTime to 59. Later
                                // passes show 59 down to 1. On the pass where time is 1, iTime
                                // becomes 0, isClick is cleared and TIME_END is sent, about 60
                                // seconds in.
                                int time = timeLength;
                                while ((time > 0) && !isStop) {
                                    try {
                                        Message msg = new Message();
                                        msg.what = TIME_CONTINUE;
                                        mHandler.sendMessage(msg);
                                        // The tick is sent before the sleep, so the label updates
                                        // at once and again every second after that.
                                        Thread.sleep(1000);
                                        iTime = time - 1;
                                        if (time == 1) {
                                            isClick = false;
                                            msg = mHandler.obtainMessage();
                                            msg.what = TIME_END;
                                            mHandler.sendMessage(msg);
                                        }
                                    } catch (Exception e) {
                                        // An interrupted sleep is only logged. The finally block
                                        // still counts the second down, so the loop always ends
                                        // within timeLength passes.
                                        e.printStackTrace();
                                    } finally {
                                        time--;
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mActivity,
                                LoginActivity.this.getString(R.string.dialog_mobile_error_value),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // The third copy of the enable rule, triggered by the agreement box. It reads the new
        // state from isCheck instead of cb.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (null != tel_str && tel_str.length() > 0
                        && null != code_str && code_str.length() > 0 && isCheck) {
                    btn_login.setEnabled(true);
                    isLoginClick = true;
                } else {
                    btn_login.setEnabled(false);
                    isLoginClick = false;
                }
            }
        });

        // The whole btn_ll row handles login taps, not btn_login itself. isLoginClick decides
        // whether a tap does anything.
        btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginClick) {
                    boolean isMobile = Utils.getInstance().isMobileNO(
                            tel_et.getText().toString().trim());
                    // The number is checked again here, because the watchers only test that it is
                    // non-empty.
                    if (!isMobile) {
                        Toast.makeText(mActivity,
                                LoginActivity.this.getString(R.string.dialog_mobile_error_value),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (cb.isChecked() && isMobile) {
                        // The waiting dialog stays up until onPostRun dismisses it. onFailUI is
                        // empty and does not dismiss it.
                        showWaittingDialog();
                        UserPresenter.loginPresenter(new BasePresenter.ILoadDataUIRunnadle() {
                                                         @Override
                                                         public boolean onPreRun() {
                                                             return true;
                                                         }

                                                         @Override
                                                         public void onPostRun(Object... params) {
                                                             // The dialog is closed first, so every outcome below
                                                             // starts with the dialog gone.
                                                             dissWaittingDialog();
                                                             // A LoginRes means the server gave a parsed reply.
                                                             // Any other result is treated as an error, described
                                                             // by BaseService.errorRes.
                                                             if ((params[0]) instanceof LoginRes) {
                                                                 loginRes = (LoginRes) params[0];
                                                                 if (null != loginRes) {
                                                                     Toast.makeText(mActivity,
                                                                             loginRes.message,
                                                                             Toast.LENGTH_SHORT).show();
                                                                     // Only status 1 counts as a signed-in user. Other
                                                                     // statuses just show the server message and stay on
                                                                     // this screen.
                                                                     if (loginRes.status == 1) {
                                                                         DataUtil.getInstance().setId(loginRes.data.id);
                                                                         DataUtil.getInstance().setMyPicUrl(loginRes.data.myPicUrl);
                                                                         DataUtil.getInstance().setSex(loginRes.data.sex);
                                                                         DataUtil.getInstance().setName(loginRes.data.name);
                                                                         DataUtil.getInstance().setRemindFlg(loginRes.data.remindFlg);
                                                                         DataUtil.getInstance().setMobile(loginRes.data.mobile);
                                                                         // The unread types are appended, not replaced, so
                                                                         // entries already in the list stay alongside the new
                                                                         // ones.
                                                                         DataUtil.getInstance().getUnreadMsgType().addAll(loginRes.data.unreadMsgType);
                                                                         MobclickAgent.onProfileSignIn(loginRes.data.id);
                                                                         // The token and mobile are stored through
                                                                         // SessionManager. The saved mobile is what onCreate
                                                                         // restores on the next visit.
                                                                         SessionManager.getInstance(mActivity).saveToken(loginRes.data.token);
                                                                         SessionManager.getInstance(mActivity).saveMobile(loginRes.data.mobile);
                                                                         // The two ordering views are notified only if their
                                                                         // flags show them as present. The main_point_value
                                                                         // broadcast below is always sent.
                                                                         if (MyOrderingView.isMyOrderingView) {
                                                                             sendBroadcast(new Intent("my_ordering_view"));
                                                                         }
                                                                         if (MyOrderedView.isMyOrderedView) {
                                                                             sendBroadcast(new Intent("my_ordered_view"));
                                                                         }
                                                                         sendBroadcast(new Intent("main_point_value"));
                                                                         // The avatar is fetched on the pool thread because
                                                                         // it may download over the network. The file name
                                                                         // comes from Utils.getImgFileName of the picture URL
                                                                         // plus ".png".
                                                                         LoadNetThreadPool.getInstance().addTask(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 File file = new File(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()) + ".png");
                                                                                 // An existing file counts as cached, so no download
                                                                                 // happens and listeners are told at once to reload
                                                                                 // the picture.
                                                                                 if (!file.exists()) {
                                                                                     Bitmap bitmap = Utils.getInstance().downImageFromNetwork("http://203.0.113.10:9110/yiyuanshuren" + DataUtil.getInstance().getMyPicUrl());
                                                                                     // If the download returns null, nothing is saved and
                                                                                     // no broadcast is sent. A failed save is logged, but
                                                                                     // the broadcast in finally still fires.
                                                                                     if (null != bitmap) {
                                                                                         try {
                                                                                             Utils.getInstance().saveFile(bitmap, Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));
                                                                                         } catch (IOException e) {
                                                                                             e.printStackTrace();
                                                                                         } finally {
                                                                                             sendBroadcast(new Intent("person_view_pic_img"));
                                                                                         }
                                                                                     }
                                                                                 } else {
                                                                                     sendBroadcast(new Intent("person_view_pic_img"));
                                                                                 }
                                                                             }
                                                                         });
                                                                         // 只检查第一个页面是否为主页面
                                                                         for (Activity tempActivity : sAllActivitys) {
                                                                             // Only the first entry in sAllActivitys is checked.
                                                                             // If it is a MainActivity, nothing is started.
                                                                             // Otherwise a new MainActivity is launched. With an
                                                                             // empty list, neither happens and the screen just
                                                                             // finishes.
                                                                             if (null != tempActivity
                                                                                     && null != tempActivity
                                                                                     .getClass().getName()
                                                                                     && tempActivity instanceof MainActivity) {
                                                                                 break;
                                                                             }
                                                                             Intent intent = new Intent(
                                                                                     LoginActivity.this,
                                                                                     MainActivity.class);
                                                                             startActivity(intent);
                                                                             break;
                                                                         }
                                                                         // The login screen closes after any successful
                                                                         // sign-in, whether or not MainActivity was started.
                                                                         finish();
                                                                     }
                                                                 }
                                                             } else {
                                                                 // Error details come from the shared
                                                                 // BaseService.errorRes. If it is null, the user sees
                                                                 // nothing beyond the dismissed dialog.
                                                                 if (null != BaseService.errorRes) {
                                                                     // Codes 2000 and 1000 are handled as an invalid
                                                                     // session. The stored token is cleared to an empty
                                                                     // string and the login screen is reopened fresh.
                                                                     if (BaseService.errorRes.errCode == 2000 || BaseService.errorRes.errCode == 1000) {
                                                                         SessionManager.getInstance(mActivity).saveToken("");
                                                                         Toast.makeText(mActivity, LoginActivity.this.getString(R.string.login_view_login_error_value), Toast.LENGTH_SHORT).show();
                                                                         // A new LoginActivity is started before this one
                                                                         // finishes, so the user lands on a reset form
                                                                         // instead of a closed screen.
                                                                         Intent intent = new Intent(mActivity, LoginActivity.class);
                                                                         startActivity(intent);
                                                                         finish();
                                                                     } else {
                                                                         // For any other error code, the server's message is
                                                                         // shown and the form stays as it was, so the user
                                                                         // can retry.
                                                                         Toast.makeText(mActivity, BaseService.errorRes.message, Toast.LENGTH_SHORT).show();
                                                                     }
                                                                 }
                                                             }
                                                         }

                                                         @Override
                                                         public void onFailUI(Object... params) {
                                                         }
                                                     }, tel_et.getText().toString()
                                .trim(), // 手机号
                                code_et.getText().toString().trim(), // 验证码
                                "1", // 客户端类型
                                Utils.getInstance().getDeviceId(), // 设备号
                                Utils.getInstance().GetVersion( // 版本号
                                        LoginActivity.this), JPushInterface
                                .getRegistrationID(LoginActivity.this)); // 推送注册ID
                    }
                }
            }
        });
        return view;
    }

    /**
     * Assigned in newContentView, like the other view fields.
     */
    private TextView protocol_tv;
    /**
     * Hold the last code-request and login replies. They are written only in the onPostRun
     * callbacks.
     */
    private IdentifyRes identifyRes;
    private LoginRes loginRes;

    /**
     * The JPushInterface onResume and onPause calls pair with this activity's own lifecycle calls,
     * so the push library sees when the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Clears the content container and stops any running countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        login_linearlayout.removeAllViews();
        // The countdown loop checks isStop before each pass, so it ends within about a second of
        // the screen being destroyed.
        isStop = true;
    }

    /**
     * 验证码 倒计时按钮文字更新
     **/
    private Handler mHandler = new Handler() {
        // Created without a Looper argument on the thread that builds the activity, so these
        // updates run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the seconds left, for example 42 followed by two quote marks and the
                // R.string.login_view_get_value text.
                case TIME_CONTINUE:
                    get_code_btn.setText(iTime+"''" + LoginActivity.this
                            .getString(R.string.login_view_get_value));
                    break;
                // Puts the label back to the R.string.login_view_get_code_value text. By this
                // point the task has already cleared isClick, so the button works again.
                case TIME_END:
                    get_code_btn.setText(LoginActivity.this
                            .getString(R.string.login_view_get_code_value));
                    break;
                default:
                    break;
            }
        }
    };
}
