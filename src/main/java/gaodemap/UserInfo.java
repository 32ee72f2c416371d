/*
 * Holds the driver app's shared constants in one static class: integer request codes, a
 * configuration-store name with the key strings for locally stored user and car data, user-facing
 * message texts, and server endpoint URLs. Each endpoint is a compile-time concatenation of
 * HOST_STRING with a path, so editing HOST_STRING moves every endpoint at once. Only PATHNAME and
 * FILENAME are non-final; every other member is a constant.
 */
package gaodemap;

/**
 * Every member is static, so callers read them as UserInfo.NAME without creating an instance.
 */
public class UserInfo {
	/**
	 * These three codes, 9, 8 and 10, lie outside the 1 to 7 range of the REQUESTCODE constants,
	 * so the two sets never share a value.
	 */
	public static final int COUNT = 9;
	public static final int ORDERTRACK = 8;
	public static final int RANKING = 10;
	/**
	 * These are mutable and start empty. Any class can overwrite them and every reader sees the
	 * last write, so they must be set before code that reads them runs.
	 */
	public static String PATHNAME = "";
	public static String FILENAME = "";

	/**
	 * The value 1003 stays clear of the small request codes defined in this class.
	 */
	public static final int CROP_IMAGE_CODE = 1003;

	/**
	 * User-facing texts shown for a network error and for a submission in progress.
	 */
	public static final String ERR = "网络出错啦!";
	public static final String SUBMIT = "数据提交中...";
	/**
	 * Seven sequential codes written in hex; 0x01 through 0x07 equal 1 through 7 in decimal.
	 */
	public static final int REQUESTCODEONE = 0x01;
	public static final int REQUESTCODETWO = 0x02;
	public static final int REQUESTCODETHREE = 0x03;
	public static final int REQUESTCODEFOUR = 0x04;
	public static final int REQUESTCODEFIVE = 0x05;
	public static final int REQUESTCODESIX = 0x06;
	public static final int REQUESTCODESENVER = 0x07;
	/**
	 * Name of the local configuration store; the key constants that follow are entries inside it.
	 */
	public static final String SP_STRING = "mytaxi_config";
	public static final String USER_CAR_ID = "carId";
	// 本地存储的值
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_HEAD = "userHead";
	public static final String USER_SEX = "usersex";
	public static final String USER_ADDRESS = "address";
	public static final String PHONE = "phone";
	public static final String USER_LONGITUDE = "longitude";
	public static final String USER_LATITUDE = "latitude";
	public static final String DEP_LONGITUDE = "longitude";
	public static final String DEP_LATITUDE = "latitude";
	public static final String CARNUMB = "carnumb";
	public static final String MOBILE = "mobile";
	public static final String JULI = "juli";

	/**
	 * This holds a version value itself, "1.0.0", unlike DQBANBENTISHI, which is a key name.
	 */
	public static final String BANBENTISHI = "1.0.0";
	public static final String DQBANBENTISHI = "dqbanbenhao";

	public static final String USER_STATUS = "userStatus";

	public static final String ISWORK = "iswork";

	// 请求地址
	public static final String HOST_STRING = "https://api.appserver.example/";
	// 请求二维码
	public static final String SHAREERWEIMA = HOST_STRING
			+ "/system/get_driver_share_qrcode";
	// 请求分享信息
	public static final String SHAREMSG = HOST_STRING+ "/system/get_driver_share";
	// 请求获取验证码
	public static final String GETAUTHCODE = HOST_STRING + "/login/get_sms_code";

	// 验证手机号
	public static final String VERIFICA = HOST_STRING+"/login/chk_sms_code";
	// 注册
	public static final String REGISTER = HOST_STRING + "/driver/register";
	// 注册最后一步
	public static final String REGISTERTWO = HOST_STRING + "/driver/register/finish";
	// 登录
	public static final String LOGIN = HOST_STRING + "/driver/login/do_check";
	// 修改密码
	public static final String AMENDPWD = HOST_STRING + "/driver/save/change_password";
	// 修改用户密码
	public static final String PWDMODIFICATION = HOST_STRING + "/users/user/change_password";
	// 上传图片
	public static final String UPLOADIMG = HOST_STRING + "/system/upload_img";
	// 设置默认提现
	public static final String SETMOREN = HOST_STRING + "/driver/save/defualt_withdrawals";
	// 修改信息
	public static final String AMENDMSG = HOST_STRING + "/driver/save/my_info";
	// 退出登录
	public static final String EXITSYSTEM = HOST_STRING + "/driver/login/logout";
	// 忘记密码
	public static final String FORGETPWD = HOST_STRING + "/driver/login/forget_pwd";
	// 意见反馈
	public static final String OPINION = HOST_STRING + "/system/feedback";
	// 最新版本
	public static final String UPDATA = HOST_STRING + "/system/app_update";
	// 获取我的
	public static final String USERMY = HOST_STRING + "/driver/get/my";
	// 获取当前订单
	public static final String CURRENTORDER = HOST_STRING + "/driver/get/current_order";
	// 更新司机当前位置
	public static final String DRIVERADDRESS = HOST_STRING + "/driver/save/location";
	// 司机轨迹
	public static final String DRIVER_TRACK = HOST_STRING + "/driver/save/driver_track";
	// 订单轨迹
	public static final String ORDER_TRACK = HOST_STRING + "/driver/save/order_track";
	// 上班下班操作
	public static final String IS_WORK = HOST_STRING + "/driver/save/is_work";
	// 已接客
	public static final String YIJIEKE = HOST_STRING + "/driver/save/shuttle_guests";
	// 抢单
	public static final String  ROBORDER = HOST_STRING + "/driver/save/order_confirm";
	// 到达目的地
	public static final String  ARRIVEDESTINATION = HOST_STRING + "/driver/save/arrival";
	// 录入金额
	public static final String  INPUTMONEY = HOST_STRING + "/driver/save/price_confirm";
	// 线上支付
	public static final String  XIANSHANGZHIFU = HOST_STRING + "/driver/save/cash_online";
	//现金确认
	public static final String  SUBMONEY = HOST_STRING + "/driver/save/cash_confirm";
	// 乘客爽约
	public static final String  SHUANGYUE = HOST_STRING + "/driver/save/user_miss";
	// 消息
	public static final String  MESSAGE = HOST_STRING + "/driver/get/message";
	// 我的财富
	public static final String  MYICONME = HOST_STRING + "/driver/get/my_finance";
	// 提现操作
	public static final String  TIXIANCAOZUO = HOST_STRING + "/driver/save/withdrawals";
	// 处罚细则
	public static final String  GET_LAW = HOST_STRING + "/driver/get/get_law";
	// 查询是否绑定银行卡信息
	public static final String  is_bank_info = HOST_STRING + "/driver/get/is_bank_info";
	// 保存银行卡信息
	public static final String  SAVEBANKINFO = HOST_STRING + "/driver/save/save_bank_info";
	// 我的订单
	public static final String  MYORDER = HOST_STRING + "/driver/get/order_list";
	//查看订单详情
	public static final String  ORDERDETAILS = HOST_STRING + "/driver/get/order_detail";
	// 已完成订单数
	public static final String  COUNT_FINISH_ORDER = HOST_STRING + "/driver/get/count_finish_order";
	//查询收费标准
	public static final String  CHARGE_TYPE = HOST_STRING + "/system/charge_type";
	//获取司机排名信息
	public static final String  MY_RANKING = HOST_STRING + "/driver/get/my_ranking";
}
