/*
 * Exposes one custom permission name string as a constant in a nested class.
 */
package net.quanorel.user;

public final class Manifest{
	public static final class permission {
		public static final String JPUSH_MESSAGE = "net.quanorel.user.permission.JPUSH_MESSAGE";
	}
}
