/*
 * Plain data holder for one promoted app shown by ProductsAdapter, which reads the package-private
 * fields directly. Note that the constructor takes hasClick before btnTitle.
 */
package org.telegram.util;

public class ProductHolder {
	int id;
	String packageName;
	String packageTitle;
	String packageDesc;
	String imgUrl;
	String iconUrl;
	String btnTitle;
	boolean hasClick;

	public ProductHolder(int id, String packageName, String packageTitle, String packageDesc, String imgUrl, String iconUrl, boolean hasClick, String btnTitle) {
		this.id = id;
		this.packageName = packageName;
		this.packageTitle = packageTitle;
		this.packageDesc = packageDesc;
		this.imgUrl = imgUrl;
		this.iconUrl = iconUrl;
		this.hasClick = hasClick;
		this.btnTitle = btnTitle;
	}

}
