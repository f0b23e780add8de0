/*
 * Runs each user-account request (verification code, login, feedback, logout, version check,
 * profile read and edit, picture uploads, message list and read marks) off the caller's thread
 * through UserService and hands the result back to a caller-supplied ILoadDataUIRunnadle. Every
 * method follows the same order: onPreRun is called synchronously, a new Thread makes one blocking
 * UserService call, and the finally block passes a Runnable to the inherited runInUI that calls
 * onPostRun with the result. No state is shared between calls, so concurrent requests each start
 * their own thread and may finish in any order.
 */
package com.dalribex.android.client.peresenter;

import com.dalribex.android.client.service.UserService;
import com.dalribex.android.client.service.model.FeedBackRes;
import com.dalribex.android.client.service.model.IdentifyRes;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.LogoutRes;
import com.dalribex.android.client.service.model.ModifyUserInfoRes;
import com.dalribex.android.client.service.model.MsgReadRes;
import com.dalribex.android.client.service.model.SystemMessageRes;
import com.dalribex.android.client.service.model.UpdateVersionRes;

import java.io.File;

public class UserPresenter extends BasePresenter {

	/**
	 * 获取验证码
	 * @param mLoadDataRunUI
	 * @param tel
	 */
	public static void identifyPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String tel) {
		// onPreRun runs on the calling thread before the worker starts, so it always precedes
		// onPostRun for this request; a null listener still sends the request but drops the
		// result.
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		// A fresh unpooled thread per call, with no handle kept, so the request cannot be
		// cancelled or joined once started.
		Thread thread = new Thread() {
			// The result is kept as a field of the anonymous Thread rather than a local so the
			// inner Runnable can read it after the try assigns it.
			IdentifyRes identifyRes = null;
			public void run() {
				try {
					identifyRes = UserService.identifySrivice(tel);
				} finally {
					// Being in finally, the callback is scheduled even when the service call
					// throws: identifyRes is then still null and onPostRun(null) is delivered,
					// after which the exception continues out of run() and ends the worker thread.
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(identifyRes);
							}
						}
					});
				}
			}
		};
		// The method returns right after start, before any network work, so callers must take the
		// result only from onPostRun.
		thread.start();
	}

	/**
	 * 登录
	 * @param mLoadDataRunUI
	 * @param tel
	 * @param identifyCode
	 */
	public static void loginPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String tel, 
			final String identifyCode, final String os, final String devToken, final String osVersion, 
			final String registrationId) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			LoginRes loginRes = null;
			public void run() {
				try {
					// All six login arguments are passed through unchanged; as in
					// identifyPresenter, a thrown exception yields onPostRun(null), so the
					// listener must treat null as failure.
					loginRes = UserService.loginSrivice(tel, identifyCode, os, devToken, osVersion, registrationId);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(loginRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 提交反馈
	 * @param mLoadDataRunUI
	 * @param token
	 * @param fromName
	 * @param comment
	 * @param mobile
	 */
	public static void feedbackPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, 
			final String fromName, final String comment, final String mobile) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			FeedBackRes feedBackRes = null;
			public void run() {
				try {
					// token, fromName, comment and mobile go to the service in that order; a null
					// feedBackRes means the call threw.
					feedBackRes = UserService.feedbackSrivice(token, fromName, comment, mobile);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(feedBackRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 登出
	 * @param mLoadDataRunUI
	 * @param token
	 */
	public static void logoutPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			LogoutRes logoutRes = null;
			public void run() {
				try {
					// Any sign-out cleanup on the client side happens in the listener, since this
					// method only forwards the service result.
					logoutRes = UserService.logoutSrivice(token);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(logoutRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 检查版本
	 * @param mLoadDataRunUI
	 * @param platform
	 * @param appUsed
	 */
	public static void updateVersionPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String platform, final String appUsed) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			UpdateVersionRes updateVersionRes = null;
			public void run() {
				try {
					// platform and appUsed are forwarded as given; the version comparison, if any,
					// is left to the listener reading UpdateVersionRes.
					updateVersionRes = UserService.updateVersionSrivice(platform, appUsed);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(updateVersionRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 获取用户登录信息
	 * @param mLoadDataRunUI
	 * @param token
	 */
	public static void loginInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			LoginRes loginRes = null;
			public void run() {
				try {
					// Reuses the LoginRes type from loginPresenter, so one listener can handle
					// both responses the same way.
					loginRes = UserService.loginInfoSrivice(token);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(loginRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 修改用户信息
	 * @param mLoadDataRunUI
	 * @param token
	 * @param nickName
	 * @param sex
	 */
	public static void modifyUserInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, 
			final String nickName, final String sex) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			ModifyUserInfoRes modifyUserInfoRes = null;
			public void run() {
				try {
					// nickName and sex are both sent on each call; there is no partial update
					// here.
					modifyUserInfoRes = UserService.modifyUserInfoSrivice(token, nickName, sex);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(modifyUserInfoRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 上传头像
	 * @param mLoadDataRunUI
	 * @param file
	 * @param token
	 */
	public static void uploadPicPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final File file, final String token) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			// Left unassigned, so the listener receives a null Boolean (distinct from false) when
			// the upload throws; unboxing it without a check would fail.
			Boolean isUpload;
			public void run() {
				try {
					// Shares uploadIdCardSrivice with uploadIdCardPresenter and differs only in
					// passing this fixed endpoint path as the third argument.
					isUpload = UserService.uploadIdCardSrivice(file, token, "/api/user/uploadPic.do?method=uploadUserHeadPic");
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(isUpload);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 上传身份证
	 * @param mLoadDataRunUI
	 * @param file
	 * @param token
	 * @param img_url
	 */
	public static void uploadIdCardPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final File file, final String token, final String img_url) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			Boolean isUpload;
			public void run() {
				try {
					// Here the caller's img_url fills the same third argument that
					// uploadPicPresenter hard-codes, so callers choose the target path.
					isUpload = UserService.uploadIdCardSrivice(file, token, img_url);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(isUpload);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 运营消息
	 * @param mLoadDataRunUI
	 * @param token
	 */
	public static void systemMessagePresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, final String app) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			SystemMessageRes systemMessageRes = null;
			public void run() {
				try {
					// token and app are forwarded together; a null systemMessageRes in onPostRun
					// means the request threw.
					systemMessageRes = UserService.systemMessageSrivice(token, app);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(systemMessageRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 标识消息已读
	 * @param mLoadDataRunUI
	 * @param token
	 * @param msgIds
	 * @param type
	 */
	public static void msgReadPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, final String msgIds, final String type) {
		if (null != mLoadDataRunUI) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			MsgReadRes msgReadRes = null;
			public void run() {
				try {
					// msgIds is passed as a single String, so any joining of several ids must be
					// done by the caller before this call.
					msgReadRes = UserService.msgReadSrivice(token, msgIds, type);
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (null != mLoadDataRunUI) {
								mLoadDataRunUI.onPostRun(msgReadRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}
}
