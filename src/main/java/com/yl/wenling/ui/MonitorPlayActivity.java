/*
 * Plays a monitoring stream. The item's videopath is sent to parseMonitorPlayUrl, and the play URL
 * in the JSON reply is handed to play from VideoPlayActivity.
 */
package com.yl.wenling.ui;

import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.util.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 智慧监控: the Item's videopath answers the stream's "playurl", which is then played.
 */
public class MonitorPlayActivity extends VideoPlayActivity {

    @Override
    public void initData() {
        OKHttpApi.parseMonitorPlayUrl(mItem.getVideopath(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIHelper.showToast(mContext, "获取监控地址失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Map map = JsonUtils.getInstance().getMapByJson(response);
                // A reply without playurl goes through onError, so it shows the same toast as a
                // network failure.
                if (map.get("playurl") == null) {
                    onError(null, null, id);
                } else {
                    play(JsonUtils.getInstance().getPlayurl(map));
                }
            }
        });
    }
}
