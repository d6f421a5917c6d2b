/*
 * Posts form parameters to a URL the caller supplies, through HttpPostUtil, and copies the code,
 * msg and data fields of the JSON reply into a ResultMsg. login sends four credential fields taken
 * from ClientLoginUser. findUserByLoginName sends only the login name. Both read the reply the
 * same way, so the remote side must answer with an integer code.
 */
package com.raldalix.apigateway.thirdpart.impl;

import com.raldalix.apigateway.clientvo.ClientLoginUser;
import com.raldalix.apigateway.thirdpart.IThirdEhrApi;
import com.raldalix.common.util.HttpPostUtil;
import com.raldalix.common.util.ResultMsg;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.http.message.BasicNameValuePair;
import org.springframework.stereotype.Component;

/**<pre>
  * 描述：连接HR系统接口
 </pre>*/
@Component
public class ThirdEhrApiImpl implements IThirdEhrApi {

    @Override
    public ResultMsg login(String url,ClientLoginUser user) throws Exception {
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // These four parameter names must match what the HR login endpoint expects, and they are
        // sent in this order.
        nvps.add(new BasicNameValuePair("appId", user.getAppId()));
        nvps.add(new BasicNameValuePair("appSecret", user.getAppSecret()));
        nvps.add(new BasicNameValuePair("loginName", user.getLoginName()));
        nvps.add(new BasicNameValuePair("password", user.getPassword()));
        JSONObject json = HttpPostUtil.execute(url, nvps);
        // If code is not an Integer, the cast throws ClassCastException. If it is null,
        // code.intValue() below throws NullPointerException.
        Integer code = (Integer) json.get("code");
        // String.valueOf turns a null msg into the text "null", not a null reference.
        String msg = String.valueOf(json.get("msg"));
        // data is passed on unchanged, whatever JSON type it holds.
        Object data = json.get("data");
        ResultMsg result = new ResultMsg(code.intValue(), msg, data);
        return result;
    }

    @Override
    public ResultMsg findUserByLoginName(String url,String loginName) throws Exception {
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("loginName", loginName));
        JSONObject json = HttpPostUtil.execute(url, nvps);
        Integer code = (Integer) json.get("code");
        String msg = String.valueOf(json.get("msg"));
        Object data = json.get("data");
        ResultMsg result = new ResultMsg(code.intValue(), msg, data);
        return result;
    }
}
