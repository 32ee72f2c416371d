/*
 * Keeps one process-wide province string, default "dg", through static accessors.
 */
package entity;

public class Province {
	private static String province="dg";

	public static String getProvince() {
		return province;
	}

	public static void setProvince(String province) {
		Province.province = province;
	}
	

}
