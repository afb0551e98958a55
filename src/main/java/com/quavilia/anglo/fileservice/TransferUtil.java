package com.quavilia.anglo.fileservice;

import android.util.Base64;

import org.apache.http.util.EncodingUtils;

public class TransferUtil {
	public static String DATA_FILE_NAME = "para.txt";
	public static String DATA_FILE_DIRECTORY="AngLo";
	/**
	 * DEFAULT flags add line breaks to the output. The bytes come from the platform default
	 * charset.
	 */
	public static String encode(String data)	{
		String encoded = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
		return encoded;
		
	}
	
	/**
	 * The decoded bytes are read as ASCII.
	 */
	public static String decode(String data){
		byte[] decoded = Base64.decode(data.getBytes(), Base64.DEFAULT);
		String paraFileText="";
		paraFileText = EncodingUtils.getAsciiString(decoded);
		return paraFileText;
	}
}
