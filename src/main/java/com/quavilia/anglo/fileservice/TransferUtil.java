package com.quavilia.anglo.fileservice;

import android.util.Base64;

import org.apache.http.util.EncodingUtils;

public class TransferUtil {
	public static String DATA_FILE_NAME = "para.txt";
	public static String DATA_FILE_DIRECTORY="AngLo";
	/**
	 * DEFAULT flags add line breaks to the output. The bytes are the text's UTF-8 encoding.
	 */
	public static String encode(String data)	{
		String encoded = Base64.encodeToString(EncodingUtils.getBytes(data, "UTF-8"), Base64.DEFAULT);
		return encoded;
		
	}
	
	/**
	 * The decoded bytes are read as UTF-8, as encode writes them.
	 */
	public static String decode(String data){
		byte[] decoded = Base64.decode(data.getBytes(), Base64.DEFAULT);
		String paraFileText="";
		paraFileText = EncodingUtils.getString(decoded, "UTF-8");
		return paraFileText;
	}
}
