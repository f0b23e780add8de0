/*
 * Holds shared constants, all static final: string keys whose values are lowercase strings, and
 * code values that other code compares against the strings or numbers it reads. Nothing here is
 * computed or changed at run time. Many code groups reuse the same small values, such as "0", "1"
 * and "2". A value therefore has meaning only inside the group it is compared against, and a check
 * against the wrong group's constant can still match.
 */
package com.dalribex.android.client.util;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into each class
 * that uses it. After you edit a value here, recompile those classes too, or they keep the old
 * value.
 */
public class Constants {
	
	/**
	 * A fixed id string that is kept as written; no code in this class reads it or builds anything
	 * from it.
	 */
	public static final String REGION_ID = "mr00000002";
	
	/**
	 * Each PUSH_*_VALUE key has a value equal to its own name in lower case, which keeps it
	 * distinct from the other keys in this class.
	 */
	public static final String PUSH_DIAGNOSIS_VALUE = "push_diagnosis_value";
	
	public static final String PUSH_DRUGS_VALUE = "push_drugs_value";
	
	public static final String PUSH_DOCTOR_VALUE = "push_doctor_value";
	
	public static final String PUSH_ESCORT_VALUE = "push_escort_value";
	
	//推送消息类型
	public static final String PUSH_MSG_TYPE_CURRENT_ORDER_STATUS = "1";
	
	/**
	 * The message type codes run from "1" to "7" in declaration order. They are Strings, so
	 * compare a type with equals, not as a number.
	 */
	public static final String PUSH_MSG_TYPE_HISTORY_ORDER_STATUS = "2";
	
	public static final String PUSH_MSG_TYPE_SYSTEM = "3";
	
	public static final String PUSH_MSG_TYPE_ORDER_PUSH = "4";
	
	public static final String PUSH_MSG_TYPE_ORDER_CANCEL = "5";
	
	/**
	 * The last two type codes use the PUSH_MGS prefix, so a search for PUSH_MSG_TYPE does not find
	 * them.
	 */
	public static final String PUSH_MGS_TYPE_ATTENDANT_STATUS = "6";
	
	public static final String PUSH_MGS_TYPE_ATTENDANT_HOMENURSING_STATUS = "7";
	
	//公共参数
	public static final String MAIN_POINT_VALUE = "main_point_value";
	
	/**
	 * Like the push keys, the order, pay, evaluation and view keys below only need to be unique;
	 * each value is the constant's name in lower case.
	 */
	public static final String ORDER_POINT_VALUE = "order_point_value";
	
	public static final String ORDER_ING_POINT_VALUE = "order_ing_point_value";
	
	public static final String ORDER_ED_POINT_VALUE = "order_ed_point_value";
	
	public static final String ORDER_REFUND_VALUE = "order_refund_value";
	
	public static final String MY_ORDERING_VIEW = "my_ordering_view";
	
	public static final String ORDER_EVALUATION_VALUE = "order_evaluation_value";
	
	public static final String ORDER_EVALUATION_ORDER_ID = "order_evaluation_order_id";
	
	public static final String MY_ORDERED_VIEW = "my_ordered_view";
	
	public static final String MY_ORDERING_TYPE_MOBILE_VALUE = "my_ordering_type_mobile_value";
	
	public static final String MY_ORDERING_TYPE_STATUS_VALUE = "my_ordering_type_status_value";
	
	public static final String MY_ORDERING_TYPE_STATUS_ID_VALUE = "my_ordering_type_status_id_value";
	
	public static final String MY_ORDERING_TYPE_STATUS_NAME_VALUE = "my_ordering_type_status_name_value";
	
	public static final String MY_ORDERING_TYPE_STATUS_ORDER_ID_VALUE = "my_ordering_type_status_order_id_value";
	
	public static final String MY_ORDERING_TYPE_STATUS_NO_POINT_VALUE = "my_ordering_type_status_no_point_value";
	
	public static final String MY_ORDERED_TYPE_STATUS_VALUE = "my_ordered_type_status_value";
	
	public static final String MY_ORDERED_TYPE_STATUS_ID_VALUE = "my_ordered_type_status_id_value";
	
	public static final String MY_ORDERED_TYPE_STATUS_NAME_VALUE = "my_ordered_type_status_name_value";
	
	public static final String MY_ORDERED_TYPE_STATUS_ORDER_ID_VALUE = "my_ordered_type_status_order_id_value";
	
	public static final String ORDER_TYPE_STATUS_VALUE = "order_type_status_value";
	
	public static final String ORDER_TYPE_STATUS_PAY_VALUE = "order_type_status_pay_value";
	
	public static final String ORDER_TYPE_STATUS_ID_VALUE = "order_type_status_id_value";
	
	public static final String ORDER_TYPE_STATUS_NAME_VALUE = "order_type_status_name_value";
	
	public static final String ORDER_TYPE_STATUS_ORDER_ID_VALUE = "order_type_status_order_id_value";
	
		
	public static final String MY_ORDERED_INFO = "my_ordered_info";
	
	public static final String MY_ORDER_INFO = "my_order_info";
	
	public static final String MY_ORDER_INFO_PEOPLE = "my_order_info_people";
	
	public static final String DEMAND_TYPE_MY = "demand_type_my";
	
	public static final String DEMAND_TYPE_OTHER = "demand_type_other";
	
	public static final String PAY_ORDER_ID = "pay_order_id";
	
	public static final String PAY_ATTENTANT_ID = "pay_attentant_id";
	
	public static final String PAY_QUOTE_ID = "pay_quote_id";
	
	public static final String PAY_QUOTE_TYPE = "pay_quote_type";
	
	public static final String PAY_ORDER_SN = "pay_order_sn";
	
	public static final String EVALUATION_ATTENDANT_ID = "evaluation_attendant_id";
	
	public static final String EVALUATION_ORDER_ID = "evaluation_order_id";
	
	public static final String MAIN_HEALTH_VALUE = "main_health_value";
	
	/**
	 * The two jump types "1" and "2" have the same values as constants in several other groups, so
	 * they are not unique across the class.
	 */
	public static final String AD_JUMP_TYPE_ONE = "1";
	
	public static final String AD_JUMP_TYPE_TWO = "2";
	
	public static final String SYSTEM_MESSAGE_TITLE_VALUE = "system_message_title_value";
	
	public static final String SYSTEM_MESSAGE_VALUE = "system_message_value";
	
	//用户相关
	public static final String MAIN_SEX_VALUE = "main_sex_value";
	
	public static final String MAIN_AGE_VALUE = "main_age_value";
	
	//数据表的值
	public static final String ORDER_TYPE_TEXT = "1";
	
	public static final String ORDER_TYPE_VIDEO = "2";
	
	/**
	 * Here "1" means not read and "0" means read. SETTING_MSG_YES_READ and SETTING_MSG_NO_READ
	 * below use the reverse, so the two pairs can't stand in for each other.
	 */
	public static final String ORDER_MSG_NO_READ = "1";
	
	public static final String ORDER_MSG_YES_READ = "0";
	
	//订单状态
	public static final String CONSULT_ORDER_STATUS_WAIT_PAY = "1";
	
	//订单状态
	public static final String CONSULT_ORDER_STATUS_WAIT_CONSULT = "2";
	
	//订单状态 已结束
	public static final String CONSULT_ORDER_STATUS_END = "3";
	
	//订单状态 已取消  订单状态
	public static final String CONSULT_ORDER_STATUS_CANCEL = "4";
	
	//订单状态 申请退款
	public static final String CONSULT_ORDER_STATUS_APPLY_REFUND = "5";
	
	//订单状态 退款成功
	public static final String CONSULT_ORDER_STATUS_REFUND_SUCCESS = "6";
	
	//订单状态 退款失败
	public static final String CONSULT_ORDER_STATUS_REFUND_FAILED = "7";
	
	public static final String SETTING_MSG_YES_READ = "1";
	
	public static final String SETTING_MSG_NO_READ = "0";
	
	public static final String UPDATE_VERSION_APP_ONE = "1";
	
	public static final String UPDATE_VERSION_APP_TWO = "2";
	
	//说明：若有更新则格式比较好  type 0未使用  type 1或者2在使用
	public static final String UPDATE_VERSION_APP_UESD = "0";
	
	/**
	 * UPDATE_VERSION_PLATFORM has the same value as UPDATE_VERSION_APP_ONE, so a stored "1"
	 * matches both.
	 */
	public static final String UPDATE_VERSION_PLATFORM = "1";
	
	//人群
	public static final String PERSON_GROUP_BABY = "1";
	
	/**
	 * The group codes skip "2": only "1", "3" and "4" are defined, so a "2" matches none of these
	 * constants.
	 */
	public static final String PERSON_GROUP_TEEN_AGERS = "3";
	
	public static final String PERSON_GROUP_ADULT = "4";
	
	
	/**
	 * The status codes cover "0" to "4". PERSON_STATUS_ZERO is declared last even though its value
	 * is the lowest.
	 */
	public static final String PERSON_STATUS_ONE = "1";
	public static final String PERSON_STATUS_TWO = "2";
	public static final String PERSON_STATUS_THREE = "3";
	public static final String PERSON_STATUS_FOURTH = "4";
	public static final String PERSON_STATUS_ZERO = "0";
	
	/**
	 * The sex codes "0" and "1" have the same values as PERSON_STATUS_ZERO and PERSON_STATUS_ONE,
	 * so only the field being checked tells them apart.
	 */
	public static final String PERSON_SEX_GIRL = "0";
	public static final String PERSON_SEX_BOY = "1";
	
	public static final String PERSON_VIEW_PIC_IMG = "person_view_pic_img";
	
	//注册类型
	public static final String JUMP_TYPE_HELP_ONE = "1";
	
	/**
	 * Each of these jump codes is one more than the ORDER_SERVER_TYPE code with the same suffix.
	 * For example, JUMP_TYPE_HELP_REGISTER "2" pairs with ORDER_SERVER_TYPE_HELP_REGISTER "1", and
	 * HOSPITAL_GUIDE is "8" against "7".
	 */
	public static final String JUMP_TYPE_HELP_REGISTER = "2";
	
	public static final String JUMP_TYPE_OUT_CONSULT = "3";
	
	public static final String JUMP_TYPE_BUNK = "4";
	
	public static final String JUMP_TYPE_SURGERY_DOCTOR = "5";
	
	public static final String JUMP_TYPE_AGENT_REGISTER = "6";
	
	public static final String JUMP_TYPE_GET_REPORT = "7";
	
	public static final String JUMP_TYPE_HOSPITAL_GUIDE = "8";
	
	//服务项目
	public static final String ORDER_SERVER_TYPE_OTHER = "0";
	
	/**
	 * ORDER_SERVER_TYPE_OTHER "0" and JUMP_TYPE_HELP_ONE "1" are the only codes in these two
	 * groups with no same-suffix partner, so the offset of one does not apply to them.
	 */
	public static final String ORDER_SERVER_TYPE_HELP_REGISTER = "1";
	
	public static final String ORDER_SERVER_TYPE_OUT_CONSULT = "2";
	
	public static final String ORDER_SERVER_TYPE_BUNK = "3";
	
	public static final String ORDER_SERVER_TYPE_SURGERY_DOCTOR = "4";
	
	public static final String ORDER_SERVER_TYPE_AGENT_REGISTER = "5";
	
	public static final String ORDER_SERVER_TYPE_GET_REPORT = "6";
	
	public static final String ORDER_SERVER_TYPE_HOSPITAL_GUIDE = "7";
	
	/**
	 * The quote price types run from "1" to "5" in declaration order.
	 */
	public static final String QUOTE_PRICE_TYPE_ONE = "1";
	
	public static final String QUOTE_PRICE_TYPE_TWO = "2";
	
	public static final String QUOTE_PRICE_TYPE_THREE = "3";
	
	public static final String QUOTE_PRICE_TYPE_FOURTH = "4";
	
	public static final String QUOTE_PRICE_TYPE_FIVE = "5";
	
	//派单状态
	public static final String SENDINFO_STATE_NOT = "0";//已关闭
	
	public static final String SENDINFO_STATE_SEND = "1";//已派单
	
	public static final String SENDINFO_STATE_WAIT_QUOTED = "2";//待报价
	
	public static final String SENDINFO_STATE_WAIT_PAY = "3";//待付款
	
	public static final String SENDINFO_STATE_WAIT_SERVICE = "4";//待服务
	
	public static final String SENDINFO_STATE_SERVICING = "5";//服务中
	
	public static final String SENDINFO_STATE_SERVICE_END = "6";//服务结束
	
	public static final String SENDINFO_STATE_END = "7";//交易结束
	
	public static final String SENDINFO_STATE_CANCEL = "8";//已取消
	
	/**
	 * This is the only state in the group without a label comment.
	 */
	public static final String SENDINFO_STATE_ERROR = "9";
	
	/**
	 * After "9" the states go on with the letters "c", "f" and "g". State values therefore can't
	 * be parsed as integers or sorted as numbers; compare them as strings.
	 */
	public static final String SENDINFO_STATE_REFUND = "c";//申请退款
	
	public static final String SENDINFO_STATE_REFUNDED = "f";//已退款
	
	public static final String SENDINFO_STATE_REFUND_ERROR = "g";//退款失败
	
	//错误码
	public static final int ERROR_CODE_1000 = 1000;//请重新登录
	
	/**
	 * Unlike the String codes above, the error codes are int, so compare them with == against a
	 * numeric code. This code and ERROR_CODE_1000 carry the same label.
	 */
	public static final int ERROR_CODE_2000 = 2000;//请重新登录
	
	public static final int ERROR_CODE_10010 = 10010;//状态异常
	
	public static final int ERROR_CODE_10009 = 10009;//已关闭
	
	/**
	 * Each error code's name repeats its own value, so the name adds no meaning beyond the number.
	 * The codes are declared out of numeric order.
	 */
	public static final int ERROR_CODE_10004 = 10004;
	
	public static final int ERROR_CODE_10013 = 10013;
	
	public static final int ERROR_CODE_10011 = 10011;
	
	public static final int ERROR_CODE_10016 = 10016;
	
	public static final int ERROR_CODE_10017 = 10017;
	
	//支付方式
	public static final String PAY_TYPE_ZHIFUBAO = "1";
	
	/**
	 * The pay types "1" to "3" share their values with many other groups, so check a pay type only
	 * against these three.
	 */
	public static final String PAY_TYPE_WEIXIN = "2";
	
	public static final String PAY_TYPE_THREE = "3";
	
	public static final String MAIN_MY_INFO_POINT_VALUE = "main_my_info_point_value";
	
	public static final String MAIN_MESSAGE_POINT_VALUE = "main_message_point_value";
	
	public static final String MAIN_ORDER_POINT_VALUE = "main_order_point_value";
	
	//下载APK
	public static final String DOWN_APK = "down_apk";
	
	//视频节点
	public static final String NODE_TYPE_START = "n3";//开始
	
	/**
	 * Every node type code is "n" followed by a number. The numbers don't follow declaration
	 * order: NODE_TYPE_START is "n3" and NODE_TYPE_ASK is "n1". Four of them are 100 or more, so
	 * compare whole strings rather than sorting by or parsing the suffix.
	 */
	public static final String NODE_TYPE_REASON = "n2";
	
	public static final String NODE_TYPE_ASK = "n1";
	
	public static final String NODE_TYPE_CLEAR = "n101";
	
	public static final String NODE_TYPE_CHOOSE = "n5";
	
	public static final String NODE_TYPE_TIPS = "n6";
	
	public static final String NODE_TYPE_HANDLE = "n4";
	
	public static final String NODE_TYPE_SELF_HELP = "n7";
	
	public static final String NODE_TYPE_JUMP_CONTEXT = "n99";
	
	public static final String NODE_TYPE_JUMP_ACTIVITY = "n100";
	
	public static final String NODE_TYPE_CONNECT_CONTEXT = "n102";
	
	public static final String NODE_TYPE_CONNECT_UPLOAD = "n103";
	
	//找医生获取缓存相关的值
	//专科名称
	public static final String MAIN_FIND_DOCTOR_TYPE_NAME_VALUE = "main_find_doctor_type_name_value";
	//专科ID值
	public static final String MAIN_FIND_DOCTOR_TYPE_VALUE = "main_find_doctor_type_value";
	//疾病ID值
	public static final String MAIN_FIND_DIAGNOSIS_TYPE_VALUE = "main_find_diagnosis_type_value";
	//疾病board_url
	public static final String MAIN_FIND_DIAGNOSIS_URL_VALUE = "main_find_diagnosis_url_value";
	//疾病select_url
	public static final String MAIN_FIND_DIAGNOSIS_SELECT_VALUE = "main_find_diagnosis_select_value";
	
	//找医生 职能id
	public static final String MAIN_FIND_DOCTOR_ZIXUN_PROFESSION_ID_VALUE = "main_find_doctor_zixun_profession_id_value";
	//找医生 职能name
	public static final String MAIN_FIND_DOCTOR_ZIXUN_PROFESSION_NAME_VALUE = "main_find_doctor_zixun_profession_name_value";
	
	/**
	 * Its value is "main_find_doctor_value", not its name in lower case. It is the only key in
	 * this group whose value differs from its name, so a search by value finds it only under that
	 * spelling.
	 */
	public static final String MAIN_FIND_DOCTOR_TITLE_VALUE = "main_find_doctor_value";
	
	public static final String MAIN_FIND_DOCTOR_ZIXUN_TITLE_VALUE = "main_find_doctor_zixun_title_value";
	
	public static final String MAIN_FIND_DOCTOR_URL_VALUE = "main_find_doctor_url_value";
	
}
