package com.bank.sms;

import android.widget.Button;

public class XmlEntry
{
	public static final String ROOT_TAG = "N";
	public static final String TITLE_TAG = "T";
	public static final String SUBTITLE_TAG = "TA";
	public static final String S_TAG = "S";
	public static final String Y_TAG = "Y";
	public static final String SY_TAG = "SY";
	
	public String title = "";
	public String subtitle = "";
	public int yValue = 0;
	public int syValue = 0;
	public int sValue;
	public int state = 0;
	
	public Button button = null;
	
	public String toXml() {
		String xmlText = "";
		
		// For title "a", subtitle "", s 3, y 1 and sy 2, the result is
		// <N><T>a</T><TA></TA><S>3</S><Y>1</Y><SY>2</SY></N>.
		xmlText = xmlText + "<" + ROOT_TAG + "><" + TITLE_TAG + ">" + title + "</" + TITLE_TAG + ">"; 
		xmlText = xmlText + "<" + SUBTITLE_TAG + ">" + subtitle + "</" + SUBTITLE_TAG + ">"; 
		xmlText = xmlText + "<" + S_TAG + ">" + sValue + "</" + S_TAG + ">"; 
		xmlText = xmlText + "<" + Y_TAG + ">" + yValue + "</" + Y_TAG + ">";
		xmlText = xmlText + "<" + SY_TAG + ">" + syValue + "</" + SY_TAG + ">";
		xmlText = xmlText + "</" + ROOT_TAG + ">";
		
		return xmlText;
	}
	
	public void fromXml(String xmlString) {
		// Only the five serialized fields are set; button and state keep their current values.
		title = AppUtils.getElementValue(TITLE_TAG, xmlString, 0);
		subtitle = AppUtils.getElementValue(SUBTITLE_TAG, xmlString, 0);
		yValue = AppUtils.parseInt(AppUtils.getElementValue(Y_TAG, xmlString, 0), 0);
		syValue = AppUtils.parseInt(AppUtils.getElementValue(SY_TAG, xmlString, 0), 0);
		sValue = AppUtils.parseInt(AppUtils.getElementValue(S_TAG, xmlString, 0), 0);
	}
}
