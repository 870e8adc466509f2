/*
 * Holds one app entry's name, description, icon URL, package name and two integer indexes, filled
 * through setters; instances order ascending by myIndex, so sorting a list of them follows that
 * field and ignores index.
 */
package com.garvevex.extraforall;

public class SetGet implements Comparable<SetGet> {

	int index,myIndex;
	String appName,appDescription,iconUrl,packageName;
	public void setIndex(int index) {
		this.index = index;
	}
	public void setMyIndex(int myIndex) {
		this.myIndex = myIndex;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	// the more-apps list is sorted by myID
	@Override
	public int compareTo(SetGet another) {
		// Integer.compare avoids the overflow that subtracting the two values could give at
		// extreme ints; an entry with myIndex 2 sorts before one with 5.
		return Integer.compare(myIndex, another.myIndex);
	}
}
