/*
 * Sends a JSON string to a remote push endpoint as one form field named dataJson and returns the
 * reply body as text, without parsing it. The public method posts through the Spring-injected
 * RestTemplate. The private static helper does the same with a new Apache HttpClient on each call,
 * UTF-8 URL-encoding the field and posting to the URL constant.
 */
package com.raldalix.apigateway.service.restapi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * <pre>
 * 描述：推送提供者
 * </pre>
 */
@Component
public class PushRestApi {

    /**
     * Spring injects this, and push depends on it, so instances must come from the container.
     */
    @Autowired
    private RestTemplate restTemplate;

    private static final String URL = "http://203.0.113.63:9008/api/push.do";

    /** 推送信息
     */
    public String push(String dataJson) throws Exception {
        // Because the body is a MultiValueMap, RestTemplate writes it as
        // application/x-www-form-urlencoded rather than JSON, so the receiver reads dataJson as a
        // request parameter.
        MultiValueMap<String, String> requestEntity = new LinkedMultiValueMap<String, String>();
        requestEntity.add("dataJson", dataJson);
        // The target here is a host name, not the URL constant that send uses.
        String result = restTemplate.postForObject("http://base-push/api/push.do", requestEntity, String.class);
        return result;
    }

    private static String send(String requestMessage) throws Exception {
        CloseableHttpClient httpclient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(URL);
        List<BasicNameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("dataJson", requestMessage));
        HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
        httpPost.setEntity(entity);
        CloseableHttpResponse response = httpclient.execute(httpPost);
        String respString = "";
        try {
            HttpEntity r_entity = response.getEntity();
            // EntityUtils takes the charset from the response Content-Type and falls back to
            // ISO-8859-1 when none is given.
            respString = EntityUtils.toString(r_entity);
        } finally {
            response.close();
        }
        return respString;
    }
}
