package utils;

/** 正则校验 */
public class RegularUtils {

	// 大陆手机号, 与 UsualTools.isPhoneNumber 相同规则
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	// 是否含表情符号
	public static boolean isEmoji(String text) {
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF))
				return true;
			i += Character.charCount(cp);
		}
		return false;
	}
}
