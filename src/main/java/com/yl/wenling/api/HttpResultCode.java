/*
 * Maps numeric result codes from server replies to the Chinese messages shown to users. The codes
 * are kept as double constants because Gson parses JSON numbers in an untyped Map as Double. The
 * lookup table is keyed by the integer part written as a string, and getErrorMsg converts between
 * the two forms.
 */
package com.yl.wenling.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过状态码分析结果
 * 
 * @Project：wenlingyl
 * @Package_Name：com.yl.wenling.api
 */
public class HttpResultCode {
    // 返回结果
    public static final double SUCCESS_CODE = 0; // 请求成功
    public static final double LOGIN_ERROR_CODE = 20003; // 用户名或密码错误。
    public static final double AUTH_ERROR_CODE = 20004; // 验证码错误
    public static final double TOKEN_ERROR_CODE = 20005; // TOKEN错误或者已失效
    public static final double PARAMS_ERROR_CODE = 20006; // 参数错误
    public static final double NO_DATA_CODE = 20013; // 未查询到相关数据
    public static final double USER_REPEAT_CODE = 20002; // 该手机号已经被注册
    public static final double REPEAT_VOTE_CODE  = 20010; // 重复投票
    
    // 错误码
    public static final Map errorCodeMap = new HashMap();
    
    static {
        errorCodeMap.put("10001", "登录成功"); // 登陆成功
        errorCodeMap.put("20000", "登录失败"); // 登录失败
        errorCodeMap.put("20001", "操作失败"); // 操作失败
        errorCodeMap.put("20002", "手机号已被注册"); // 该手机号已经被注册
        errorCodeMap.put("20003", "用户名或者密码错误"); // 用户名或密码错误。
        errorCodeMap.put("20004", "验证码错误"); // 验证码错误
        errorCodeMap.put("20005", "TOKEN错误或者已失效"); // TOKEN错误或者已失效
        errorCodeMap.put("20006", "参数错误"); // 参数错误
        errorCodeMap.put("20007", "没有操作权限"); // 没有操作权限
        errorCodeMap.put("20013", "未查询到相关数据"); // 未查询到相关数据
        errorCodeMap.put("20014", "数据重复"); // 数据重复
        errorCodeMap.put("20015", "数据未发生任何改变"); // 数据未发生任何改变
        errorCodeMap.put("20016", "操作校验未通过"); // 操作校验未通过
        errorCodeMap.put("20017", "用户名或者密码不能为空");
        errorCodeMap.put("20010", "您已投过票，请勿重复投票");
    }

    /** The message of a result code */
    public static String getErrorMsg(Double code) {
        // Takes the integer part first, so 20003.0 becomes the key "20003". A code with no entry,
        // such as the success code 0, yields null, and a null code throws NullPointerException.
        return (String) errorCodeMap.get(String.valueOf(code.intValue()));
    }

}
