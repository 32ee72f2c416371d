package utils;

/** 输入校验 */
public class Validator {

	// 密码 6-20 位
	public static boolean isPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	// 短信验证码 4-6 位数字
	public static boolean isCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}
}
