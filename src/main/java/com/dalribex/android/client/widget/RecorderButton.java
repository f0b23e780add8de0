/*
 * Press-and-hold button that records microphone audio into a new file and hands the file to a
 * listener. A press shows a dialog with an animation and starts a MediaRecorder. On release the
 * recording is either finished and reported as a path plus duration, or cancelled and its file
 * deleted. A MediaRecorder info callback ends the recording early when a size or duration limit is
 * reached, and the flags it sets stop the later release from finishing it again. All settings live
 * in one RecorderParams object that the listener receives and may change.
 */
package com.dalribex.android.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.util.PlayerControl;

import java.io.File;

public class RecorderButton extends Button {

    private Context mContext;

    // ----------- 录音所必要的UI ----------------
    private Dialog mRecorderIndicator;

    private ImageView imageView;

    private AnimationDrawable animationDrawable;

    private MediaRecorder mRecorder;

    private OnRecorderFinishListener mListener;

    // ------------ 录音所必要的变量 -----------------
    private final int MIN_INTERVAL_TIME = 1000;
    private RecorderParams mParams;
    private long mStartTime;
    private boolean mHasCancel = false;
    private boolean mActionTimeTooShort = false;
    /**
     * Set by the info callback after a limit was hit and the recording was already finished;
     * ACTION_UP then neither finishes nor cancels, so the file is kept.
     */
    private boolean mHasOverMaxSize = false;
    private boolean mHasOverMaxDuration = false;
    private boolean isShowText = false;
    /**
     * Runs when MediaRecorder reports a limit. Example: an mMaxFileSize of 2097152 bytes shows
     * 2097152/1024f/1024f = 2.0 in the toast, and an mMaxDurationSize of 60000 ms shows 60000/1000
     * = 60. Both branches close the dialog and restore the normal text before calling
     * finishRecord, which keeps the file and notifies the listener.
     */
    private MediaRecorder.OnInfoListener mRecorderOnInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                Toast.makeText(getContext(), "录音文件大小超出最大设置:" + (mParams.mMaxFileSize / 1024f / 1024f) + "M", Toast.LENGTH_LONG).show();
                mHasOverMaxSize = true;
                mRecorderIndicator.dismiss();
                if (isShowText)
                    setText(mParams.mNormalText);
                finishRecord();
            } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                Toast.makeText(getContext(), "录音文件时长超出最大设置:" + (mParams.mMaxDurationSize / 1000) + "''", Toast.LENGTH_LONG).show();
                mHasOverMaxDuration = true;
                mRecorderIndicator.dismiss();
                if (isShowText)
                    setText(mParams.mNormalText);
                finishRecord();
            }
        }
    };

    // ---------------------- 构造函数 上下文 ------------------------------
    public RecorderButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mParams = new RecorderParams();
    }

    public void setSavePath(String savePath) {
        // A non-null name is what lets onTouchEvent handle touches. startRecording still replaces
        // it with a timestamped name under mFileDir on each press.
        mParams.mFileName = savePath;
    }

    public String getPath() {
        return mParams.mFileName;
    }

    /**
     * 设置录音完毕的监听器
     */
    public void setOnRecorderListener(OnRecorderFinishListener listener, boolean isShowText) {
        // The listener gets the live params before any text is read from them, so texts, limits or
        // a file directory it sets here take effect, including for the setText below.
        mListener = listener;
        this.isShowText = isShowText;
        listener.setRecorderParams(mParams);
        if (isShowText)
            setText(mParams.mNormalText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mParams.mFileName == null) {
            // Returning false leaves the touch unconsumed, so the button neither records nor gets
            // the rest of the gesture.
            return false;
        }

        // 录音文件被占用，停止播放器播放。
        if (PlayerControl.getInstance(BaseActivity.mActivity).isAlreadyPlaying() || PlayerControl.getInstance(BaseActivity.mActivity).isInit()) {
            PlayerControl.getInstance(BaseActivity.mActivity).reset();
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // 如果录音时间太短
                if (mActionTimeTooShort)
                    return true;
                mHasCancel = false;
                mHasOverMaxSize = false; // 没有超出文件大小
                mHasOverMaxDuration = false; // 没有超出时间大小
                if (isShowText)
                    setText(mParams.mPressText);
                // 初始化dialog上动画播放控件并开始录音
                initDialogAndStartRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // There are three outcomes. A cancel without a limit closes the dialog and deletes the
            // file. If a limit was hit, the info callback has already finished the recording, so
            // nothing more happens. Otherwise the recording is finished and reported.
            case MotionEvent.ACTION_UP:
                // 完成录音
                if (mHasCancel || mHasOverMaxSize || mHasOverMaxDuration) {
                    // 如果录音被取消且未超出大小或时长限制，取消录音
                    if (!mHasOverMaxSize && !mHasOverMaxDuration) {
                        mRecorderIndicator.dismiss();
                        cancelRecord();
                    }
                } else {
                    // 正常完成录音一次
                    finishRecord();
                }
                if (isShowText)
                    setText(mParams.mNormalText);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Acts only while the dialog is showing, so a gesture cancelled after a limit
                // already closed the dialog keeps the recorded file.
                if (mRecorderIndicator != null && mRecorderIndicator.isShowing()) {
                    mRecorderIndicator.dismiss();
                    cancelRecord();
                }
                break;
        }
        return true;
    }

    /**
     * 初始化dialog上动画播放控件
     */
    private void initDialogAndStartRecord() {

        // 计时
        mStartTime = System.currentTimeMillis();

        // 初始化dialog等
        mRecorderIndicator = new Dialog(getContext(), mParams.mDialogStyle);
        // A new dialog is built on every press with mDialogStyle. The image view looked up below
        // is where startRecording runs the animation, so it must exist before recording starts.
        mRecorderIndicator.setContentView(R.layout.dialog_audio_common_confirm);

        imageView = (ImageView) mRecorderIndicator.findViewById(R.id.img);

        mRecorderIndicator.show();

        // 开始录音
        startRecording();

    }

    /**
     * 录音完成，计算录音时长，并反馈给用户
     */
    private void finishRecord() {
        stopRecording();
        // Example: a release 700 ms after the press gives 700 < 1000, so only the short-time toast
        // shows, the dialog closes, the listener is not called and the file stays on disk. A
        // release after 2500 ms reports (path, 2500, 2), because integer division truncates the
        // seconds.
        long intervalTime = System.currentTimeMillis() - mStartTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            Toast.makeText(getContext(), mParams.mMinIntervalTimeToast, Toast.LENGTH_SHORT).show();
            mActionTimeTooShort = true;
            mRecorderIndicator.dismiss();
            mActionTimeTooShort = false;
            return;
        }
        if (mListener != null) {
            // 超出最大时长时，以最大设置值修正录音时长
            if (mHasOverMaxDuration) {
                Toast.makeText(getContext(), "录音文件时长超出最大设置:" + (mParams.mMaxDurationSize / 1000) + "''", Toast.LENGTH_SHORT).show();
                // After a duration limit, the reported time is the configured maximum rather than
                // the measured interval.
                intervalTime = mParams.mMaxDurationSize;
            }
            mRecorderIndicator.dismiss();
            // 单位：毫秒、秒
            mListener.onRecorderFinish(mParams.mFileName, intervalTime, intervalTime / 1000);
        }
    }

    /** 取消录音，删除文件 */
    private void cancelRecord() {
        stopRecording();
        File file = new File(mParams.mFileName);
        file.delete();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /** 录音实现 */
    private void startRecording() {

        // Broadcasts the music-service pause command so music that is already playing stops during
        // the recording.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);

        // Each press writes a new file named by the current millisecond and appended directly to
        // mFileDir, so the directory string needs a trailing separator for the file to land inside
        // it. getPath then returns this latest file.
        mParams.mFileName = mParams.mFileDir + System.currentTimeMillis() + ".wav";

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mRecorder.setOutputFile(mParams.mFileName);
        mRecorder.setOnInfoListener(mRecorderOnInfoListener);

        // A limit of 0, the int default, is not passed to the recorder, so the recording runs
        // without that limit.
        if (mParams.mMaxFileSize > 0) {
            mRecorder.setMaxFileSize(mParams.mMaxFileSize);
        }
        if (mParams.mMaxDurationSize > 0) {
            mRecorder.setMaxDuration(mParams.mMaxDurationSize);
        }

        // Failures in prepare() or start() are swallowed, and the dialog and animation still run.
        // stopRecording later copes with a recorder that never started because it catches the
        // exception from stop().
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
        }

        imageView.setBackgroundResource(0);
        imageView.setImageResource(R.drawable.record_video_animation);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /** 停止录音 */
    private void stopRecording() {
        // The recorder is released and the reference cleared even if stop() throws, so the
        // microphone is freed and a second call does nothing.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /**
     * onRecorderFinish receives the path together with the duration in milliseconds and in whole
     * seconds. setRecorderParams is called from setOnRecorderListener with the same object the
     * button reads on every press.
     */
    public interface OnRecorderFinishListener {
        public void onRecorderFinish(String filePath, long durationMillis, long durationSeconds);

        public void setRecorderParams(RecorderParams params);
    }

    /**
     * Settings shared between the button and its listener. The int fields start at 0, which here
     * means no size limit, no duration limit and dialog style 0.
     */
    public class RecorderParams {
        /** 存放录音文件的目录,绝对路径 */
        public String mFileDir;
        /** 文件名 */
        public String mFileName;

        /** 记录dialog背景、映像等资源的id */
        public int[] mResource = new int[7];
        /** 录音时间过短提示语 */
        public String mMinIntervalTimeToast = "录音时间太短";
        /** 录音被取消的提示语 */
        public String mCancelToast = "松开手指\n取消发送";
        /** 设置录音被取消时候的显示时间 */
        public int mPostCancelDelay = 500;
        /** 设置文件最大尺寸，不设置表示无限制。单位：字节 */
        public int mMaxFileSize;
        /** 设置录音最大时长，不设置表示无限制。单位：毫秒 */
        public int mMaxDurationSize;
        /** 设置Dialog样式 */
        public int mDialogStyle;
        /** 设置按钮正常时的文字，isShowText为true才生效 */
        public String mNormalText = "按住 说话";
        /** 设置按钮按下时的文字，isShowText为true才生效 */
        public String mPressText = "松开 结束";
        /** 按钮正常时的背景色 */
        public int mNormalBg = 0x0014b9d6;
        /** 按钮按下时的背景色 */
        public int mPressBg = 0x00F27835;

    }

}
