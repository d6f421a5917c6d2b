/*
 * Posts form parameters to a URL and parses the response body as a json-lib JSON object.
 */
package com.raldalix.common.util;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPostUtil {

    /**
     * 以表单方式POST请求，返回结果解析为JSON对象
     */
    public static JSONObject execute(String url, List<BasicNameValuePair> nvps) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        // Parameter names and values are form-encoded in UTF-8.
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        // A new default client is built per call and, with the response, closed when the method
        // returns or throws.
        try (CloseableHttpClient httpclient = HttpClients.createDefault();
             CloseableHttpResponse response = httpclient.execute(httpPost)) {
            // The body is read as UTF-8; a body that is not a JSON object makes fromObject throw.
            return JSONObject.fromObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        }
    }
}
