package entity;

public class Province {
	private static String province="dg";

	public static String getA() {
		return province;
	}

	public static void setA(String province) {
		Province.province = province;
	}
	

}
