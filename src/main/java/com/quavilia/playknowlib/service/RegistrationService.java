/*
 * Sends a form-encoded POST and returns the reply as one string. sendPostRequest builds the target
 * address, optionally moving it to another host, writes the body that getPostDataString builds,
 * then reads the reply line by line. Any IOException along the way yields an empty string instead
 * of a reply.
 */
package com.quavilia.playknowlib.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form data to the web service. The system property "anglo.service.url"
 * (scheme://host:port) replaces the address of the given URL, keeping its path.
 */
public class RegistrationService {

	public static final String SERVICE_URL_PROPERTY = "anglo.service.url";

	/**
	 * Returns the response body, or "" when the request fails, so callers' JSON parsing fails
	 * and is caught.
	 */
	public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
		StringBuilder response = new StringBuilder();
		try {
			URL url = new URL(requestURL);
			String serviceUrl = System.getProperty(SERVICE_URL_PROPERTY);
			// Only the scheme, host and port come from the property; getFile keeps path and query,
			// so a request whose file is /svc/send?a=1 goes to the property's host at
			// /svc/send?a=1.
			if (serviceUrl != null && !serviceUrl.isEmpty())
				url = new URL(new URL(serviceUrl), url.getFile());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			OutputStream os = conn.getOutputStream();
			os.write(getPostDataString(postDataParams).getBytes("UTF-8"));
			os.close();

			// Line breaks are dropped when the lines are joined, and an error status makes
			// getInputStream throw, which ends in the catch.
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null)
				response.append(line);
			br.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return response.toString();
	}

	/**
	 * Pairs come out in the map's iteration order, joined by & with keys and values URL-encoded as
	 * UTF-8, so {name=A B} gives name=A+B; an empty map gives an empty body.
	 */
	private String getPostDataString(HashMap<String, String> params) throws IOException {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return result.toString();
	}
}
