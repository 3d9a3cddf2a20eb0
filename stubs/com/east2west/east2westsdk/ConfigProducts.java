// Stand-in for the publisher SDK's product description, with the fields MainActivity sets.
package com.east2west.east2westsdk;

public class ConfigProducts {

	public static class Item {
		public String sProductIndex;
		public String sProductName;
		public String sProductPrice;
		public String sUserId;
		public String sProductId;
		public String sProductSamsungId;
		public String sProductXiaomiId;
	}
}
