package pub;

/** 当前用户的昵称和头像(侧边栏显示) */
public class Mconfig {
	public static String NICKNAME = "";
	public static String AVATAR;
}
