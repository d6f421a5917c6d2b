/*
 * REST endpoints under /api/token that issue, check and revoke JWTs for client apps. The login
 * endpoints (create, v1create, accessToken) first check the app id and secret through
 * appListService. They then fetch the user from the EHR service, build a JWT from a user map plus
 * the app id and secret, and insert or overwrite one AppToken row per login name and app id. auth
 * and logoff read the login name from the token's "user" claim and the app id from its issuer,
 * then compare the token with the stored row, so a newer login replaces the stored token and the
 * older one stops passing auth. When push.enabled is set, device registration and deregistration
 * are queued to RabbitMQ as JSON, and a failure there never changes the login or logoff result.
 */
package com.raldalix.apigateway.controller;

import com.alibaba.fastjson.JSONObject;
import com.raldalix.apigateway.clientvo.AppLogonUserV1;
import com.raldalix.apigateway.clientvo.AppUserInfo;
import com.raldalix.apigateway.clientvo.ClientAccessUser;
import com.raldalix.apigateway.clientvo.ClientLoginUser;
import com.raldalix.apigateway.clientvo.ClientLoginUserV1;
import com.raldalix.apigateway.config.Audience;
import com.raldalix.apigateway.model.AppList;
import com.raldalix.apigateway.model.AppToken;
import com.raldalix.apigateway.model.SysUserPermission;
import com.raldalix.apigateway.mq.RabbitMqSender;
import com.raldalix.apigateway.service.IAppListService;
import com.raldalix.apigateway.service.IAppTokenService;
import com.raldalix.apigateway.service.ISysUserPermissionService;
import com.raldalix.apigateway.service.feignapi.EhrFeignApi;
import com.raldalix.apigateway.service.restapi.PushRestApi;
import com.raldalix.apigateway.thirdpart.IThirdEhrApi;
import com.raldalix.apigateway.util.JwtHelper;
import com.raldalix.common.model.AppLogonUser;
import com.raldalix.common.model.DeRegisterDeviceModel;
import com.raldalix.common.model.RegisterDeviceModel;
import com.raldalix.common.util.ExceptionUtil;
import com.raldalix.common.util.ResultMsg;
import com.raldalix.common.util.ResultStatusCode;
import com.raldalix.common.util.UUIDUtil;

import io.jsonwebtoken.Claims;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/token")
@RefreshScope
public class AppTokenController {

    /**
     * Supplies the base64 secret used both to sign tokens in the login endpoints and to parse them
     * in auth and logoff.
     */
    @Autowired
    private Audience audience;

    @Autowired
    private IAppTokenService appTokenService;

    @Autowired
    private IAppListService appListService;

    @Autowired
    private ISysUserPermissionService sysUserPermissionService;

    private Logger log = LoggerFactory.getLogger(AppTokenController.class);

    @Autowired
    private EhrFeignApi ehrFeignApi;

    @Autowired
    private PushRestApi pushRestApi;

    @Autowired
    private RabbitMqSender rabbitMqSender;

    /**
     * Permission code that loginAuth checks for the given login name.
     */
    @Value("${permission.code}")
    private String permissionCode;

    /**
     * Gates device registration in create and v1create and deregistration in logoff; the injected
     * property value replaces the true initializer.
     */
    @Value("${push.enabled}")
    private boolean pushEnabled = true;

    /**
     * When true, create and accessToken call the Feign EHR client; otherwise they call thirdEhrApi
     * with the URLs below. v1create always uses Feign.
     */
    @Value("${ehr.enabled}")
    private boolean ehrEnabled = true;


    /**
     * Passed to thirdEhrApi.login when ehrEnabled is false.
     */
    @Value("${ehr.loginApiUrl}")
    private String ehrLoginApiUrl;

    /**
     * Passed to thirdEhrApi.findUserByLoginName when ehrEnabled is false.
     */
    @Value("${ehr.findUserByLoginNameApiUrl}")
    private String ehrFindUserByLoginNameApiUrl;

    @Autowired
    private IThirdEhrApi thirdEhrApi;

    /**
     * Password login. The response depends on whether the client sent device info with an app
     * version: with it, the response is a full logon object carrying the token; without it, the
     * response is the bare token string.
     */
    @ApiOperation(value="获取token", notes="根据用户工号，密码，appId，appSecret获取token")
    @ApiImplicitParam(name = "dataJson", value = "换取token参数", required = true, dataType = "String")
    @PostMapping("/create.do")
    public Object create(String dataJson) {

        if(StringUtils.isBlank(dataJson)){
            return new ResultMsg(ResultStatusCode.INVALID_PARAM, null);
        }

        log.info("进入create.do");

        // appUserInfo may be absent from the JSON, so aui can be null; every later use checks for
        // that.
        ClientLoginUser clientUser = JSONObject.parseObject(dataJson, ClientLoginUser.class);

        AppUserInfo aui = clientUser.getAppUserInfo();

        //查询数据库校验平台可用性
        AppList app = appListService.getByAppIdAndSecret(clientUser.getAppId(), clientUser.getAppSecret());
        // A null lookup means the id and secret pair is unknown, and the request is rejected
        // before any user service call.
        if(app == null){
            return new ResultMsg(ResultStatusCode.UNAUTHORIZED_APP, null);
        }
        try {
            AppLogonUser logon = null;
            Map<String, Object> user;



            // The device-info branch uses loginForIacloud, which takes the whole device JSON and
            // returns a user record. The else branch takes a plain login name and password and
            // returns only a user map.
            if(aui != null && aui.getAppCurrentVersion() != null ){
                // Copies the credentials into aui, so the serialized device JSON sent upstream
                // carries them.
                aui.setLoginName(clientUser.getLoginName());
                String pass=clientUser.getPassword();
                aui.setPassword(pass);

                String appUserJson = JSONObject.toJSONString(clientUser.getAppUserInfo());

                ResultMsg handleMsg = ehrFeignApi.loginForIacloud(appUserJson);
                // A failed or empty upstream reply is passed back to the client unchanged, and it
                // may be null.
                if (handleMsg == null || handleMsg.getCode() != 200 || handleMsg.getData() == null)
                    return handleMsg;

                Object dataObj = handleMsg.getData();
                Map<String, Object> temp = (Map<String, Object>)dataObj;
                logon = new AppLogonUser();
                // BeanUtils.populate copies each map entry onto the logon property of the same
                // name; a conversion failure falls to the outer catch.
                BeanUtils.populate(logon, temp);

                // Keeps the JWT payload to three keys, whatever else the upstream record holds.
                user = new HashMap<>();
                user.put("userId", logon.getUserId());
                user.put("loginName", logon.getLoginName());
                user.put("realName", logon.getRealName());
            }else{
                ResultMsg handleMsg = null;
                if(ehrEnabled){
                    handleMsg = ehrFeignApi.login(clientUser.getLoginName(), clientUser.getPassword());
                }else{
                    handleMsg = thirdEhrApi.login(ehrLoginApiUrl, clientUser);
                }

                if(handleMsg == null || handleMsg.getCode() != 200 || handleMsg.getData() == null)
                    return handleMsg;

                Object dataObj = handleMsg.getData();
                // Here the whole upstream data map becomes the JWT user payload, including any
                // extra keys it carries.
                user = (Map<String, Object>)dataObj;
            }

            // Registration also runs when aui is present without a version; then user comes from
            // the plain-login map.
            if(pushEnabled && aui != null){
                try {
                    // The timestamp is in seconds, for example 12345678 ms gives 12345.
                    Long timestamp = System.currentTimeMillis() / 1000L;
                    RegisterDeviceModel rd = new RegisterDeviceModel();
                    rd.setTimestamp(timestamp);
                    rd.setAppVersion(aui.getAppCurrentVersion());
                    rd.setDeviceId(aui.getIdentifierForVendor());
                    rd.setDeviceName(aui.getPhoneName());
                    // A missing localizeModel, systemName, loginName or realName throws inside
                    // this try, so only registration is skipped and the login still completes.
                    rd.setDeviceType(aui.getLocalizeModel().toLowerCase());
                    rd.setDeviceToken(aui.getDeviceToken());
                    rd.setOsType(aui.getSystemName().toLowerCase());
                    rd.setOsVersion(aui.getSystemVersion());
                    rd.setPhoneModel(aui.getPhoneModel());
                    rd.setUserId(aui.getLoginName().toLowerCase());
                    rd.setUserName(user.get("realName").toString());
                    rd.handle();

                    rabbitMqSender.send(JSONObject.toJSONString(rd));

                    log.info("推送注册设备，已提交到消息队列~~~~");
                }catch(Exception e){
                    log.error("推送注册设备失败， 异常信息为： {}", ExceptionUtil.getMessage(e));
                }
            }

            // A null token is treated as a signing failure and returns SYSTEM_ERR without touching
            // the stored rows.
            String token = JwtHelper.createJWT(user,
                    clientUser.getAppId(),
                    clientUser.getAppSecret(),
                    audience.getBase64Secret());
            if(token != null){
                //检查数据库, 并减少数据库操作
                AppToken userToken = appTokenService.getByLoginName(clientUser.getLoginName(), clientUser.getAppId());
                if(userToken != null){
                    userToken.setToken(token);
                    appTokenService.update(userToken);
                }else{
                    AppToken newUserToken = new AppToken();
                    // New rows get a random UUID as their id; only the token changes on later
                    // logins.
                    newUserToken.setId(UUIDUtil.randomUUID());
                    newUserToken.setLoginName(clientUser.getLoginName());
                    newUserToken.setToken(token);
                    newUserToken.setAppId(clientUser.getAppId());
                    appTokenService.insert(newUserToken);
                }

                log.info("用户{}登录成功~~~~~~", user.get("loginName").toString());

                //根据不同的接口版本， 要返回不同的信息
                if(logon == null){
                    // logon is null only in the plain-login branch, which returns just the token;
                    // the device branch returns the logon object with the token set on it.
                    return new ResultMsg(ResultStatusCode.OK, token);
                }else {
                    logon.setToken(token);
                    return new ResultMsg(ResultStatusCode.OK, logon);
                }


            }else{
                return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
            }

        } catch (Exception e) {
            log.error("登录操作出现异常： {}", ExceptionUtil.getMessage(e));
            // Any failure inside the try, including the map casts and populate, is logged and
            // reported as SYSTEM_ERR.
            return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
        }
    }

    /**
     * Version 1 login by phone and password. Device info with an app version is required; without
     * it the request fails with API_VERSION_ERROR. The token row is keyed by the login name the
     * upstream returns, not by the phone number the client sent.
     */
    @PostMapping("/v1/create.do")
    public Object v1create(String dataJson) {

        if(StringUtils.isBlank(dataJson)){
            return new ResultMsg(ResultStatusCode.INVALID_PARAM, null);
        }

        log.info("进入v1create.do");

        ClientLoginUserV1 clientUser = JSONObject.parseObject(dataJson, ClientLoginUserV1.class);

        AppUserInfo aui = clientUser.getAppUserInfo();

        //查询数据库校验平台可用性
        AppList app = appListService.getByAppIdAndSecret(clientUser.getAppId(), clientUser.getAppSecret());
        // Unknown app id and secret pairs are rejected before any user service call.
        if(app == null){
            return new ResultMsg(ResultStatusCode.UNAUTHORIZED_APP, null);
        }
        try {
            AppLogonUserV1 logon = null;
            Map<String, Object> user;


            if(aui != null && aui.getAppCurrentVersion() != null ){

                // The client identifies itself by phone here, so the phone, not a login name, is
                // copied into the device JSON.
                aui.setPhone(clientUser.getPhone());
                String pass=clientUser.getPassword();
                aui.setPassword(pass);

                String appUserJson = JSONObject.toJSONString(clientUser.getAppUserInfo());

                ResultMsg handleMsg = ehrFeignApi.loginForIacloudV1(appUserJson);
                // A failed or empty upstream reply is returned to the client as is.
                if (handleMsg == null || handleMsg.getCode() != 200 || handleMsg.getData() == null)
                    return handleMsg;

                Object dataObj = handleMsg.getData();
                Map<String, Object> temp = (Map<String, Object>)dataObj;
                logon = new AppLogonUserV1();
                BeanUtils.populate(logon, temp);

                user = new HashMap<>();
                user.put("userId", logon.getUserId());
                user.put("loginName", logon.getLoginName());
                user.put("realName", logon.getRealName());
            }else{

                // Unlike create, there is no fallback to a plain login.
                return new ResultMsg(ResultStatusCode.API_VERSION_ERROR, null);

            }

            if(pushEnabled && aui != null){
                try {
                    Long timestamp = System.currentTimeMillis() / 1000L;
                    RegisterDeviceModel rd = new RegisterDeviceModel();
                    rd.setTimestamp(timestamp);
                    rd.setAppVersion(aui.getAppCurrentVersion());
                    rd.setDeviceId(aui.getIdentifierForVendor());
                    rd.setDeviceName(aui.getPhoneName());
                    rd.setDeviceType(aui.getLocalizeModel().toLowerCase());
                    rd.setDeviceToken(aui.getDeviceToken());
                    rd.setOsType(aui.getSystemName().toLowerCase());
                    rd.setOsVersion(aui.getSystemVersion());
                    rd.setPhoneModel(aui.getPhoneModel());
                    // The user id comes from the upstream logon, because the client sent a phone
                    // number rather than a login name.
                    rd.setUserId(logon.getLoginName().toLowerCase());
                    rd.setUserName(user.get("realName").toString());
                    rd.handle();

                    rabbitMqSender.send(JSONObject.toJSONString(rd));

                    log.info("推送注册设备，已提交到消息队列~~~~");
                }catch(Exception e){
                    log.error("推送注册设备失败， 异常信息为： {}", ExceptionUtil.getMessage(e));
                }
            }

            String token = JwtHelper.createJWT(user,
                    clientUser.getAppId(),
                    clientUser.getAppSecret(),
                    audience.getBase64Secret());
            if(token != null){
                //检查数据库, 并减少数据库操作
                AppToken userToken = appTokenService.getByLoginName(logon.getLoginName(), clientUser.getAppId());
                if(userToken != null){
                    userToken.setToken(token);
                    appTokenService.update(userToken);
                }else{
                    AppToken newUserToken = new AppToken();
                    newUserToken.setId(UUIDUtil.randomUUID());
                    newUserToken.setLoginName(logon.getLoginName());
                    newUserToken.setToken(token);
                    newUserToken.setAppId(clientUser.getAppId());
                    appTokenService.insert(newUserToken);
                }

                log.info("用户{}登录成功~~~~~~", user.get("loginName").toString());

                // The response is always the populated logon object with the token set on it.
                logon.setToken(token);
                return new ResultMsg(ResultStatusCode.OK, logon);


            }else{
                return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
            }

        } catch (Exception e) {
            log.error("登录操作出现异常： {}", ExceptionUtil.getMessage(e));
            // Any failure inside the try is logged and reported as SYSTEM_ERR.
            return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
        }
    }

    @ApiOperation(value="校验token", notes="")
    @ApiImplicitParam(name = "dataJson", value = "请求参数json字符串", required = true, dataType = "String")
    @PostMapping("/auth.do")
    public Object auth(String dataJson) {

        Map data = JSONObject.parseObject(dataJson, Map.class);

        try {
            // A missing token key throws and ends in the catch as SYSTEM_ERR; only a present but
            // blank value gives INVALID_PARAM.
            String token = data.get("token").toString();
            if(StringUtils.isBlank(token)){
                return new ResultMsg(ResultStatusCode.INVALID_PARAM, null);
            }

            //验证token
            Claims claims = JwtHelper.parseJWT(token, audience.getBase64Secret());
            // A null claims result is reported as INVALID_TOKEN.
            if(claims == null){
                return new ResultMsg(ResultStatusCode.INVALID_TOKEN, null);
            }

            //验证token是否存在且与库中一致
            Map<String, Object> user = (Map<String, Object>) claims.get("user");
            // Login name and issuer are the same two keys the login endpoints use to store the
            // row.
            String loginName = user.get("loginName").toString();
            String appId = claims.getIssuer();
            AppToken info = appTokenService.getByLoginName(loginName, appId);

            // A validly signed token that is no longer stored, because a later login replaced it
            // or logoff deleted it, is reported as FORGED_TOKEN.
            if(info == null || !info.getToken().equals(token)){
                return new ResultMsg(ResultStatusCode.FORGED_TOKEN, null);
            }

            return new ResultMsg(ResultStatusCode.OK, null);
        } catch (Exception e) {

            log.error("鉴权操作出现异常： {}", ExceptionUtil.getMessage(e));
            return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
        }
    }


    @ApiOperation(value="注销token", notes="")
    @ApiImplicitParam(name = "dataJson", value = "请求参数json字符串", required = true, dataType = "String")
    @PostMapping("/logoff.do")
    public Object logoff(String dataJson) {

        try {


            if(StringUtils.isBlank(dataJson)){
                return new ResultMsg(ResultStatusCode.OK, null);
            }

            // Inside the try, so a missing token key gives SYSTEM_ERR instead of throwing out of
            // the endpoint.
            Map data = JSONObject.parseObject(dataJson, Map.class);
            String token = data.get("token").toString();
            if(StringUtils.isBlank(token)){
                return new ResultMsg(ResultStatusCode.OK, null);
            }

            //验证token
            Claims claims = JwtHelper.parseJWT(token, audience.getBase64Secret());
            if(claims == null){
                return new ResultMsg(ResultStatusCode.INVALID_TOKEN, null);
            }

            //验证token是否存在
            Map<String, Object> user = (Map<String, Object>) claims.get("user");
            String loginName = user.get("loginName").toString();
            String appId = claims.getIssuer();
            AppToken info = appTokenService.getByLoginName(loginName, appId);

            // The row is deleted only when it still holds this exact token, so logging off with an
            // older token leaves a newer session intact.
            if(info != null && info.getToken().equals(token)){
                //删除token
                appTokenService.delete(info);
            }

            //调用推送服务注销设备
            if (pushEnabled) {
                // Deregistration is attempted even when no row was deleted. A missing
                // identifierForVendor or realName throws here and is only printed, and the
                // response stays OK.
                try {
                    String identifierForVendor = data.get("identifierForVendor").toString();

                    Long timestamp = System.currentTimeMillis() / 1000L;
                    DeRegisterDeviceModel pm = new DeRegisterDeviceModel();
                    pm.setTimestamp(timestamp);
                    pm.setDeviceId(identifierForVendor);
                    pm.setUserId(loginName);
                    pm.setUserName(user.get("realName").toString());
                    pm.handle();

                    rabbitMqSender.send(JSONObject.toJSONString(pm));

                    log.info("调用消息中心-注销设备，已提交消息队列~~~~");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // OK is returned whether or not a stored token was found.
            return new ResultMsg(ResultStatusCode.OK, null);
        } catch (Exception e) {
            log.error("退出操作出现异常： {}", ExceptionUtil.getMessage(e));
            return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
        }
    }

    /**
     * Issues a token from a login name and permission code, with no password in the request. The
     * user must exist upstream and must hold a permission record for the given code.
     */
    @ApiOperation(value="扫码获取token", notes="")
    @ApiImplicitParam(name = "dataJson", value = "请求参数json字符串", required = true, dataType = "String")
    @PostMapping("/accessToken")
    public Object accessToken(String dataJson) {

        if(StringUtils.isBlank(dataJson)){
            return new ResultMsg(ResultStatusCode.INVALID_PARAM, null);
        }

        log.info("进入accessToken");

        ClientAccessUser clientUser = JSONObject.parseObject(dataJson, ClientAccessUser.class);

        //查询数据库校验平台可用性
        AppList app = appListService.getByAppIdAndSecret(clientUser.getAppId(), clientUser.getAppSecret());
        if(app == null){
            return new ResultMsg(ResultStatusCode.UNAUTHORIZED_APP, null);
        }
        try {

            Map<String, Object> sysUser = null;
            Map<String, Object> feignMap = new HashMap<>();
            // The lookup uses the upper-cased login name, for example "ab12" becomes "AB12". The
            // permission check and the token row use the casing the client sent.
            feignMap.put("loginName", clientUser.getLoginName().toUpperCase());
            String feignJson = JSONObject.toJSONString(feignMap);

            ResultMsg handleMsg = null;
            if(ehrEnabled){
                handleMsg = ehrFeignApi.findUserByLoginName(feignJson);
            }else{
                handleMsg = thirdEhrApi.findUserByLoginName(ehrFindUserByLoginNameApiUrl, clientUser.getLoginName().toUpperCase());
            }
            // A failed or empty user lookup is returned to the client unchanged.
            if(handleMsg == null || handleMsg.getCode() != 200 || handleMsg.getData() == null)
                return handleMsg;

            Object dataObj = handleMsg.getData();
            sysUser = (Map<String, Object>)dataObj;

            //验证用户权限
            SysUserPermission sup = sysUserPermissionService.getUnique(clientUser.getLoginName(), clientUser.getCode());
            // No permission record ends the request before any token is created or stored.
            if(sup == null){
                return new ResultMsg(ResultStatusCode.NOPERMISSION_USER, null);
            }

            // The JWT payload is limited to these three fields of the user record.
            Map<String, Object> user = new HashMap<>();
            user.put("userId", sysUser.get("userId"));
            user.put("loginName", sysUser.get("loginName"));
            user.put("realName", sysUser.get("realName"));

            String token = JwtHelper.createJWT(user,
                    clientUser.getAppId(),
                    clientUser.getAppSecret(),
                    audience.getBase64Secret());
            if(token != null){
                //检查数据库, 并减少数据库操作
                AppToken userToken = appTokenService.getByLoginName(clientUser.getLoginName(), clientUser.getAppId());
                if(userToken != null){
                    userToken.setToken(token);
                    appTokenService.update(userToken);
                }else{
                    AppToken newUserToken = new AppToken();
                    newUserToken.setId(UUIDUtil.randomUUID());
                    newUserToken.setLoginName(clientUser.getLoginName());
                    newUserToken.setToken(token);
                    newUserToken.setAppId(clientUser.getAppId());
                    appTokenService.insert(newUserToken);
                }

                log.info("用户{}换取token成功~~~~~~", user.get("loginName").toString());

                // Always returns the bare token string, not a user object.
                return new ResultMsg(ResultStatusCode.OK, token);
            }else{
                return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
            }

        } catch (Exception e) {
            log.error("换取token操作出现异常： {}", ExceptionUtil.getMessage(e));
            return new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
        }
    }


    /**
     * Checks only that the posted login name holds the configured permission code; no token is
     * read or verified.
     */
    @ApiOperation(value="扫码token校验", notes="")
    @ApiImplicitParam(name = "dataJson", value = "请求参数json字符串", required = true, dataType = "String")
    @PostMapping("/login/auth")
    public Object loginAuth(String dataJson) {

        // There is no try here, so a null body or a missing loginName throws out of the method.
        Map param = JSONObject.parseObject(dataJson, Map.class);

        String loginName = param.get("loginName").toString();

        //验证用户权限
        SysUserPermission sup = sysUserPermissionService.getUnique(loginName, permissionCode);
        // A missing permission record gives NOPERMISSION_USER; any record at all gives OK.
        if(sup == null){
            return new ResultMsg(ResultStatusCode.NOPERMISSION_USER, null);
        }

        return new ResultMsg(ResultStatusCode.OK, null);
    }

}
