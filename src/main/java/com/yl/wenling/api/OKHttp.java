/*
 * Adapts OkHttpUtils string callbacks to the app's result handling. Transport errors go to
 * httpFailure. A reply is parsed to a Map, and its numeric "code" goes to httpSuccess and then to
 * httpResultCode. Any exception thrown while parsing or inside those callbacks is passed to
 * httpPareException.
 */
package com.yl.wenling.api;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 解析结果基类
 * 
 * @Project：wenlingyl
 * @Package_Name：com.yl.wenling.api
 */
public abstract class OKHttp extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        httpFailure(id, e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            Map map = JsonUtils.getInstance().getMapByJson(response);
            // A missing "code" gives null here and is passed on without error.
            Double resultCode = (Double) map.get("code");
            httpSuccess(resultCode, map);
            httpResultCode(resultCode);
        } catch (Exception e) {
            httpPareException(e.getMessage());
        }
    }

    /**
     * 请求失败
     */
    public abstract void httpFailure(int id, String error);

    /**
     * 请求成功
     */
    public abstract void httpSuccess(Double resultCode, Map map);

    /**
     * 分析返回类型
     */
    public void httpResultCode(Double statusCode) {
    }

    /**
     * 解析异常
     */

    public abstract void httpPareException(String error);

}
