/*
 * Feign client for the registered service ehr-profile that calls its login and user lookup
 * endpoints with POST and request parameters. When a call fails, Hystrix routes it to
 * HystrixEhrFeignFallback, whose matching method supplies the result.
 */
package com.raldalix.apigateway.service.feignapi;

import com.raldalix.common.util.ResultMsg;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Description:请求人事系统服务
 *
 */
@FeignClient(name = "ehr-profile", fallback = HystrixEhrFeignFallback.class)
public interface EhrFeignApi {

    /**
     * Sends loginName and password as two separate request parameters.
     */
    @RequestMapping(value = "/login/user/login.api",method = {RequestMethod.POST})
    public ResultMsg login(@RequestParam("loginName") String loginName, @RequestParam("password") String password);

    /**
     * This call, the V1 variant and the user lookup each pass one dataJson parameter instead of
     * separate fields, and differ only by path.
     */
    @RequestMapping(value = "/login/user/loginForIacloud.api",method = {RequestMethod.POST})
    public ResultMsg loginForIacloud(@RequestParam("dataJson") String dataJson);

    @RequestMapping(value = "/login/user/loginForIacloudV1.api",method = {RequestMethod.POST})
    public ResultMsg loginForIacloudV1(@RequestParam("dataJson") String dataJson);

    @RequestMapping(value = "/user/findUserByLoginName.api",method = {RequestMethod.POST})
    public ResultMsg  findUserByLoginName(@RequestParam("dataJson") String dataJson);

}
