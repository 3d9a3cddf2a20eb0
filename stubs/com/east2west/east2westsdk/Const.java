// Stand-in for the publisher SDK's Const types that MainActivity uses.
package com.east2west.east2westsdk;

public class Const {

	public enum LoginType {
		LOGIN_HUAWEI_REQUIRED
	}

	public static class GameItem {
		public String index;
		public String orderID;
		public String cpOrderID;
	}

	public static class GameUser {
	}

	public static class PackageGameItem {
	}
}
