package com.raldalix.apigateway.thirdpart;

import com.raldalix.apigateway.clientvo.ClientLoginUser;
import com.raldalix.common.util.ResultMsg;

/**<pre>
  * 描述：对接HR系统接口
 </pre>*/
public interface IThirdEhrApi {

    /** 登陆HR系统的接口
     * @param url HR系统登陆请求地址
     * @param user 登陆对象
     */
    public ResultMsg login(String url,ClientLoginUser user) throws Exception;

    /** 查询HR系统用户信息
     * @param url HR系统查询用户请求地址
     * @param loginName 域账号
     */
    public ResultMsg findUserByLoginName(String url,String loginName) throws Exception;
}
