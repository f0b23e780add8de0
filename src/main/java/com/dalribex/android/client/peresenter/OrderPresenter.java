/*
 * Runs each order-related request from OrderService on a newly started background thread and
 * reports the outcome to an ILoadDataUIRunnadle listener. Every method follows the same order:
 * onPreRun is called on the calling thread before the worker starts, the blocking service call
 * runs on the worker, and a finally block hands a Runnable to runInUI that delivers the result
 * through onPostRun. Because the callback is posted from finally, the listener still gets
 * onPostRun when the service call throws, and the value it receives is then null. No state is
 * shared between calls: each call has its own thread and its own result field.
 */
package com.dalribex.android.client.peresenter;

import com.dalribex.android.client.service.OrderService;
import com.dalribex.android.client.service.model.CancleOrderRes;
import com.dalribex.android.client.service.model.CommentOrderRes;
import com.dalribex.android.client.service.model.DoctorRes;
import com.dalribex.android.client.service.model.EvaluationRes;
import com.dalribex.android.client.service.model.OrderServiceRes;
import com.dalribex.android.client.service.model.OrderedRes;
import com.dalribex.android.client.service.model.OrderingInfoRes;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.service.model.OtherOrderRes;
import com.dalribex.android.client.service.model.RefundRes;
import com.dalribex.android.client.service.model.RegionCityRes;
import com.dalribex.android.client.service.model.StartPayRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.service.model.SuccessPayRes;
import com.dalribex.android.client.service.model.SureOrderRes;
import com.dalribex.android.client.service.model.UrgedOrderRes;
import com.dalribex.android.client.service.model.WeiXinPayRes;

import java.io.File;

/**
 * Only static methods, so callers never create an instance; runInUI is not declared here and comes
 * through BasePresenter.
 */
public class OrderPresenter extends BasePresenter {
	/**
	 * 放心约（视频）
	 * 
	 */
	public static void submitOrderVedioPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String type, final String needs, final String pushToId,
			final String expert, final String serverOn,
			final String serverTime, final String serverEndOn,
			final String serverEndTime, final String terminalType,
			final String timeLong, final File file,
			final String quotedPriceId, final String address,
			final String needsType, final String pictures,
			final String serverTypes) {
		// A null listener is accepted: the request still runs, and only the pre and post callbacks
		// are skipped.
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		// One new, unpooled Thread per call, so concurrent calls run in parallel and their
		// onPostRun callbacks follow completion order, not call order.
		Thread thread = new Thread() {
			// Kept as a field of the anonymous Thread rather than as a local, because the inner
			// Runnable reads a value that is assigned after it is declared, and a captured local
			// must be effectively final. It stays null if the service call throws.
			SubmitOrderRes submitOrderRes = null;

			@Override
			public void run() {
				try {
					// Blocking call that forwards all seventeen arguments after the listener, in
					// the same order, with no checks or conversion in this layer.
					submitOrderRes = OrderService.submitOrderVedioSrivice(
							token, type, needs, pushToId, expert, serverOn,
							serverTime, serverEndOn, serverEndTime,
							terminalType, timeLong, file, quotedPriceId,
							address, needsType, pictures, serverTypes);
				} finally {
					// Posting from finally means onPostRun is requested exactly once per call, on
					// success or failure. An exception from the service still propagates out of
					// run after this Runnable has been handed to runInUI.
					runInUI(new Runnable() {
						@Override
						public void run() {
							// When the service threw, the listener receives null here, so its
							// onPostRun must handle a missing result.
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(submitOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}
	/**
	 * 放心询
	 * 
	 */
	public static void submitConsultOrderVedioPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
		 final String terminalType,final String attendantId,final String attendantName,
		 final String price,final String serverOn1,final String serverOn2,
		 final String serverOn3,final String audioTimeLong,final String departName,
		 final String hospitalName,final File audioPic) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			SubmitOrderRes submitOrderRes = null;

			@Override
			public void run() {
				try {
					// The consult request also yields a SubmitOrderRes, the same type as the video
					// appointment above, so a listener shared by both cannot tell them apart by
					// result type.
					submitOrderRes = OrderService.submitConsultOrderVedioSrivice(token, terminalType,
							attendantId, attendantName, price, serverOn1, serverOn2, serverOn3, audioTimeLong, departName, hospitalName, audioPic);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(submitOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 获取正在进行中的订单
	 * 
	 */
	public static void orderingPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			OrderingRes orderingRes = null;

			@Override
			public void run() {
				try {
					// Only the token is sent. The listener gets an OrderingRes, or null on
					// failure.
					orderingRes = OrderService.orderingSrivice(token);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(orderingRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 获取正在进行中订单详情
	 * 
	 */
	public static void orderingInfoPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			OrderingInfoRes orderingInfoRes = null;

			@Override
			public void run() {
				try {
					// Token and orderId are passed through unchanged. An empty or unknown id is
					// left to the service to reject.
					orderingInfoRes = OrderService.orderingInfoSrivice(token,
							orderId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(orderingInfoRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 已完成的订单
	 * 
	 */
	public static void orderedPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			OrderedRes orderedRes = null;

			@Override
			public void run() {
				try {
					// Same single-token pattern as the in-progress list, but the result is an
					// OrderedRes.
					orderedRes = OrderService.orderedSrivice(token);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(orderedRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 取消订单
	 * 
	 */
	public static void cancleOrderPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			CancleOrderRes cancleOrderRes = null;

			@Override
			public void run() {
				try {
					// Cancels by orderId. Nothing here prevents a second cancel of the same order
					// if the method is called twice.
					cancleOrderRes = OrderService.cancleOrderSrivice(token,
							orderId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(cancleOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 催单
	 * 
	 */
	public static void urgedOrderPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			UrgedOrderRes urgedOrderRes = null;

			@Override
			public void run() {
				try {
					// Each call sends one urge request. Repeated taps start separate threads and
					// send separate requests.
					urgedOrderRes = OrderService.urgedOrderSrivice(token,
							orderId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(urgedOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 发起支付订单
	 * 
	 */
	public static void startPayPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId, final String payType, final String money,
			final String toId,final String orderSn,final String goodsIntroduce) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			StartPayRes startPayRes = null;

			@Override
			public void run() {
				try {
					// payType, money and the other values go to the service as plain strings. No
					// amount parsing or validation happens before the call.
					startPayRes = OrderService.startPaySrivice(token, orderId,
							payType, money, toId,orderSn,goodsIntroduce);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null){				
								mLoadDataRunUI.onPostRun(startPayRes);
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 发起微信支付订单
	 * 
	 */
	public static void startWeiXinPayPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId, final String payType, final String money,
			final String toId,final String orderSn,final String goodsIntroduce) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			WeiXinPayRes weiXinPayRes = null;

			@Override
			public void run() {
				try {
					// Takes exactly the same arguments as startPayPresenter but routes them to the
					// WeiXin service. The listener therefore receives a WeiXinPayRes instead of a
					// StartPayRes and must expect that type.
					weiXinPayRes = OrderService.startWeiXinPaySrivice(token, orderId,
							payType, money, toId,orderSn,goodsIntroduce);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(weiXinPayRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 交易成功
	 * 
	 */
	public static void successPayPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId, final String serialNum, final String toId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			SuccessPayRes successPayRes = null;

			@Override
			public void run() {
				try {
					// serialNum and toId are forwarded as given. Pairing them with the right
					// orderId is left to the caller.
					successPayRes = OrderService.successPaySrivice(token,
							orderId, serialNum, toId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(successPayRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 确认订单完成
	 * 
	 */
	public static void sureOrderPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			SureOrderRes sureOrderRes = null;

			@Override
			public void run() {
				try {
					// Confirms completion by orderId. The result is a SureOrderRes, or null on
					// failure.
					sureOrderRes = OrderService.sureOrderSrivice(token, orderId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(sureOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 订单评价
	 * 
	 */
	public static void commentOrderPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String comment, final String type, final String orderId,
			final String attendantId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			CommentOrderRes commentOrderRes = null;

			@Override
			public void run() {
				try {
					// Argument order changes at this boundary: the service takes comment before
					// type, matching this method's own parameter order, so swapping the two
					// strings here would not be caught by the compiler.
					commentOrderRes = OrderService.commentOrderSrivice(token,
							comment, type, orderId, attendantId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(commentOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 获取评价信息
	 * 
	 */
	public static void evalutaionPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			EvaluationRes evaluationRes = null;

			@Override
			public void run() {
				try {
					// Fetches evaluation data with the token alone. The listener gets an
					// EvaluationRes, or null.
					evaluationRes = OrderService.evaluationSrivice(token);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(evaluationRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 我的需求
	 * 
	 */
	public static void demandPresenter(final ILoadDataUIRunnadle mLoadDataRunUI) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		// No service call is made: the worker only posts the callback, so onPostRun is always
		// given an empty string and never null.
		Thread thread = new Thread() {
			@Override
			public void run() {
				runInUI(new Runnable() {
					@Override
					public void run() {
						if (mLoadDataRunUI != null)
							mLoadDataRunUI.onPostRun("");
					}
				});
			}
		};
		thread.start();
	}

	/**
	 * 退款申请
	 * 
	 */
	public static void refundPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String orderId, final String refundReason) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			RefundRes refundRes = null;

			@Override
			public void run() {
				try {
					// refundReason is sent as free text alongside orderId, with no length or
					// emptiness check here.
					refundRes = OrderService.refundSrivice(token, orderId,
							refundReason);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(refundRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 查询城市
	 * 
	 */
	public static void regionCiytPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String regionId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			RegionCityRes regionCityRes = null;

			@Override
			public void run() {
				try {
					// Needs no token, only the region id. The result is a RegionCityRes, or null
					// if the lookup throws.
					regionCityRes = OrderService.regionCiytSrivice(regionId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(regionCityRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 其他约单
	 * 
	 */
	public static void otherOrderPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String token,
			final String terminalType, final String needs,
			final String needsType, final String timeLong, final File file) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			OtherOrderRes otherOrderRes = null;

			@Override
			public void run() {
				try {
					// The File is passed by reference. The caller must keep it in place until the
					// worker has finished with it.
					otherOrderRes = OrderService.otherOrderSrivice(token,
							terminalType, needs, needsType, timeLong, file);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(otherOrderRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 订单服务分类列表接口
	 * 
	 */
	public static void orderServiceListPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String orderType) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			OrderServiceRes orderServiceRes = null;

			@Override
			public void run() {
				try {
					// Listing by orderType needs no token. The listener receives an
					// OrderServiceRes, or null.
					orderServiceRes = OrderService.orderServiceListSrivice(orderType);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(orderServiceRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 医生列表接口
	 * 
	 */
	public static void doctorPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final String pageNum,final String pageCount,final String professionId) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			DoctorRes doctorRes = null;

			@Override
			public void run() {
				try {
					// Paging values and professionId are strings passed straight through, so no
					// range or numeric check happens before the request.
					doctorRes = OrderService.doctorSrivice(pageNum, pageCount,professionId);
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(doctorRes);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * 上传订单图片
	 * 
	 */
	public static void uploadOrderImgPresenter(
			final ILoadDataUIRunnadle mLoadDataRunUI, final File file,
			final String token) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			// A boxed Boolean with no initializer, so the listener sees null rather than false
			// when the upload throws.
			Boolean isUpload;

			@Override
			public void run() {
				try {
					// The endpoint path is fixed in this method and handed to the service along
					// with the unchanged file and token. Changing the upload target means editing
					// this literal.
					isUpload = OrderService.uploadOrderImgSrivice(file, token,
							"/api/order/userOrder.do?method=uploadOrderPic");
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun(isUpload);
						}
					});
				}
			}
		};
		thread.start();
	}

}
