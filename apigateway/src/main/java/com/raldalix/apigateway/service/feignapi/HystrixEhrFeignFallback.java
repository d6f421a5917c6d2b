/*
 * Fallback that EhrFeignApi uses when a call to ehr-profile fails. Each method logs an error
 * naming the endpoint and returns without throwing.
 */
package com.raldalix.apigateway.service.feignapi;

import com.raldalix.common.util.ResultMsg;
import com.raldalix.common.util.ResultStatusCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Description:FeignClient方式服务降级处理，使用方在@FeignClient（fallback = HystrixEhrFeignFallback.class）中配置完成后，
 * 得在fallback的类型中加入Spring的容器管理（@Component）
 **/
@Component
public class HystrixEhrFeignFallback implements EhrFeignApi {
    private Logger log = LoggerFactory.getLogger(HystrixEhrFeignFallback.class);

    @Override
    public ResultMsg login(String loginName, String password)  {
        log.error("人事系统服务--Feign模式--登录接口调用失败，HystrixCommand fallbackMethod handle!");
        // All three login fallbacks return a ResultMsg with status EHR_HYSTRIX_COMMAND and no
        // data, so callers get a status code instead of an exception.
        return new ResultMsg(ResultStatusCode.EHR_HYSTRIX_COMMAND,null);
    }

    @Override
    public ResultMsg findUserByLoginName(String dataJson) {
        log.error("人事系统服务--Feign模式--根据工号查询用户信息接口调用失败，HystrixCommand fallbackMethod handle!");
        // Unlike the login fallbacks, this returns null rather than a ResultMsg, so callers must
        // check for null before reading the result.
        return null;
    }

    @Override
    public ResultMsg loginForIacloud(String dataJson) {
        log.error("人事系统服务--Feign模式--iacloud登录接口调用失败，HystrixCommand fallbackMethod handle!");
        return new ResultMsg(ResultStatusCode.EHR_HYSTRIX_COMMAND,null);
    }

    @Override
    public ResultMsg loginForIacloudV1(String dataJson) {
        log.error("人事系统服务--Feign模式--iacloud V1登录接口调用失败，HystrixCommand fallbackMethod handle!");
        return new ResultMsg(ResultStatusCode.EHR_HYSTRIX_COMMAND,null);
    }
}
