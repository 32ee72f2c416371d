/*
 * Holds application-wide constants: server endpoint URLs, storage key names, user-facing messages
 * and integer codes, plus two mutable static strings. Most URLs are built by appending a path to
 * HOST_STRING. Each such field is a compile-time constant, so the Java compiler copies its value
 * into every class that reads it. Changing HOST_STRING therefore only takes effect in classes that
 * are recompiled.
 */
package pub;

public class UserInfo {
    //服务器地址
    public static final String HOST_STRING = "https://api.service.example/";
    public static final String BANBENTISHI = "1.0.0";

    /**
     * Paths under /driver/ make up most of this block, while others sit under /system/, /login/ or
     * /users/. All of them share HOST_STRING, so they move together when it changes.
     */
    public static final String XIANSHANGZHIFU = HOST_STRING + "/driver/save/cash_online";
    public static final String AMENDMSG = HOST_STRING + "/driver/save/my_info";
    public static final String AMENDPWD = HOST_STRING + "/driver/save/change_password";
    public static final String ARRIVEDESTINATION = HOST_STRING + "/driver/save/arrival";
    public static final String TIXIANCAOZUO = HOST_STRING + "/driver/save/withdrawals";
    public static final String SHUANGYUE = HOST_STRING + "/driver/save/user_miss";//爽约接口
    public static final String SETMOREN = HOST_STRING + "/driver/save/defualt_withdrawals";
    public static final String CURRENTORDER = HOST_STRING + "/driver/get/current_order";
    public static final String USERMY = HOST_STRING + "/driver/get/my";
    public static final String DRIVERADDRESS = HOST_STRING + "/driver/save/location";
    public static final String LOGIN = HOST_STRING + "/driver/login/do_check";
    public static final String REGISTER = HOST_STRING + "/driver/register";
    public static final String MESSAGE = HOST_STRING + "/driver/get/message";
    public static final String FORGETPWD = HOST_STRING + "/driver/login/forget_pwd";
    public static final String EXITSYSTEM = HOST_STRING + "/driver/login/logout";
    public static final String MYICONME = HOST_STRING + "/driver/get/my_finance";
    public static final String ORDERDETAILS = HOST_STRING + "/driver/get/order_detail";
    public static final String UPDATA = HOST_STRING + "/system/app_update";
    public static final String IS_WORK = HOST_STRING + "/driver/save/is_work";
    public static final String OPINION = HOST_STRING + "/system/feedback";//意见反馈
    public static final String YIJIEKE = HOST_STRING + "/driver/save/shuttle_guests";//已接客
    public static final String ROBORDER = HOST_STRING + "/driver/save/order_confirm";
    public static final String PWDMODIFICATION = HOST_STRING + "/users/user/change_password";
    public static final String SHAREERWEIMA = HOST_STRING + "/system/get_driver_share_qrcode";
    public static final String GETAUTHCODE = HOST_STRING + "/login/get_sms_code";
    public static final String VERIFICA = HOST_STRING + "/login/chk_sms_code";
    public static final String REGISTERTWO = HOST_STRING + "/driver/register/finish";
    public static final String MYORDER = HOST_STRING + "/driver/get/order_list";
    public static final String SUBMONEY = HOST_STRING + "/driver/save/cash_confirm";
    public static final String INPUTMONEY = HOST_STRING + "/driver/save/price_confirm";
    public static final String CHARGE_TYPE = HOST_STRING + "/system/charge_type";
    public static final String SAVEBANKINFO = HOST_STRING + "/driver/save/save_bank_info";
    public static final String UPLOADIMG = HOST_STRING + "/system/upload_img";
    /**
     * These three are plain key names, not URLs, even though they sit among the endpoint fields.
     */
    public static final String PHONE = "phone";
    public static final String MOBILE = "mobile";
    public static final String CARNUMB = "carnumb";//车牌号
    public static final String SHAREMSG = HOST_STRING + "/system/get_driver_share";//分享
    public static final String GET_LAW = HOST_STRING + "/driver/get/get_law";//法律规

    /**
     * FILENAME and PATHNAME are the only non-final fields. They are shared mutable state, visible
     * to every class in the process, and they start empty until some code assigns them.
     */
    public static String FILENAME = "";
    public static String PATHNAME = "";
    public static final String SP_STRING = "mytaxi_config";
    public static final String USER_SEX = "usersex";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_LONGITUDE = "longitude";
    public static final String USER_LATITUDE = "latitude";
    public static final String USER_ADDRESS = "address";
    public static final String USER_STATUS = "userStatus";
    public static final String USER_CAR_ID = "carId";
    public static final String USER_HEAD = "userHead";
    public static final String ISWORK = "iswork";
    public static final String DQBANBENTISHI = "dqbanbenhao";//当前版本号
    //服务起点经纬度
    public static final String DEP_LATITUDE = "latitude";
    /**
     * DEP_LATITUDE and DEP_LONGITUDE hold the same strings as USER_LATITUDE and USER_LONGITUDE.
     * Any store read or written through either pair therefore uses a single entry.
     */
    public static final String DEP_LONGITUDE = "longitude";

    public static final int ORDERTRACK = 8;
    public static final int RANKING = 10;
    public static final String ERR = "网络出错啦!";
    public static final String SUBMIT = "数据提交中...";
    public static final String JULI = "juli";//距离
    /**
     * Seven consecutive values, 1 to 7. They differ from each other and from CROP_IMAGE_CODE
     * (1003), so one int comparison tells them apart.
     */
    public static final int REQUESTCODEONE = 1;
    public static final int REQUESTCODETWO = 2;
    public static final int REQUESTCODETHREE = 3;
    public static final int REQUESTCODEFOUR = 4;
    public static final int REQUESTCODEFIVE = 5;
    public static final int REQUESTCODESIX = 6;
    public static final int REQUESTCODESENVER = 7;

    public static final int COUNT = 9;
    public static final int CROP_IMAGE_CODE = 1003; //拍照裁剪标示码
    //请求URL start
    public static final String DRIVER_TRACK = "http://api.service.example//driver/save/driver_track";
    public static final String ORDER_TRACK = "http://api.service.example//driver/save/order_track";
    public static final String is_bank_info = "http://api.service.example//driver/get/is_bank_info";
    ///请求URL end

    public static final String COUNT_FINISH_ORDER = HOST_STRING + "/driver/get/count_finish_order";//完成接单数量
    /**
     * Built from HOST_STRING like the endpoints at the top of the class, so both of these follow
     * any change to the host.
     */
    public static final String MY_RANKING = HOST_STRING + "/driver/get/my_ranking";//我的排行

}
