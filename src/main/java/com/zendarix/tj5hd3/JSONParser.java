/*
 * Sends form parameters as a UTF-8 url-encoded POST body and parses the whole reply as one JSON
 * object. Every failure, from encoding through the connection to parsing, ends in the one catch,
 * so callers can't tell the causes apart.
 */
package com.zendarix.tj5hd3;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * POSTs form parameters to a URL and reads the reply as JSON.
 */
public class JSONParser {

    /**
     * Returns the reply parsed as a JSONObject, or null when the request fails or the reply does
     * not parse.
     */
    public JSONObject makeHttpRequest(String url, List<NameValuePair> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair param : params) {
                // The ampersand goes before every pair but the first, so name=a and id=7 give
                // name=a&id=7.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                // The regex \A matches only the start of input, so next() returns the whole stream
                // as one token; an empty reply throws and so gives null.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
