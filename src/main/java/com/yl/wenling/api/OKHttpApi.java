/*
 * Builds and sends the app's HTTP requests to its content server, one static method per server
 * action, with no state beyond the host constants. Each method joins a host constant with an
 * endpoint name, builds a form POST with the zhy OkHttpUtils builder and adds form fields and file
 * parts. It then calls execute with the caller's handler, so each result reaches the caller only
 * through that callback. Most calls read the login token from AppContext at call time, and some
 * also read the logged-in user's id, so those need a logged-in session first.
 */
package com.yl.wenling.api;

import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.AppContext;
import com.yl.wenling.bean.LocInfo;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.TDevice;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

public class OKHttpApi {

    /**
     * Base for almost every endpoint. Because it is static but not final and each method
     * concatenates it when called, reassigning it changes only requests built after the change.
     */
    public static String BASE_URL = "http://203.0.113.10:8086/wasuCMS/Interface/";
    public static String HTTP_FULL_HOST = "http://203.0.113.10:8086/";
    /**
     * Host used only by the two apply-list methods, which fetch fixed .json paths rather than
     * named interface actions.
     */
    public static String TEST_HOST = "http://203.0.113.20:8441/";
    public static String LIVE_HOST = "http://203.0.113.10/";
    public static final int PORt = 8008;
    public static final String IP = "203.0.113.10";


    /**
     * Requests one page of the apply list with a fixed page size of 20, sent as "rows" rather than
     * the "pageSize" name the BASE_URL endpoints use.
     */
    public static void getPhoneApplyList(int pageIndex, final OKHttp handler) {
        String url = TEST_HOST + "test/apply.json";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("rows", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.build().execute(handler);
    }

    /**
     * Sends a bare POST with no token or other fields, so it can run before login.
     */
    public static void getApplyBannerList(final OKHttp handler) {
        String url = TEST_HOST + "test/banner.json";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.build().execute(handler);
    }

    /**
     * Sends a bare POST with no token, so the update check works without a session.
     */
    public static void checkUpdate(final OKHttp handler) {
        String url = BASE_URL + "phoneEdition";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.build().execute(handler);
    }

    public static void userFeedBack(String content, String phone, final OKHttp handler) {
        String url = BASE_URL + "saveDebug";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("content", content);
        params.addParams("mobile", phone);
        params.build().execute(handler);
    }

    /**
     * Sends the account and password together with a 15-character device serial built by
     * getPhoneIMEI, so the same account always yields the same serial on a device that reports
     * one.
     */
    public static void login(String account, String pwd, final OKHttp handler) {
        String url = BASE_URL + "signin";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("phoneNo", account);
        params.addParams("userPwd", pwd);
        String serialNo = getPhoneIMEI(account);
        params.addParams("serialNo", serialNo);
        params.build().execute(handler);
    }

    /**
     * Sends only the SMS code and an empty deviceToken. Any phone or password for the new account
     * must already be known to the server from the earlier getSMSCode call.
     */
    public static void register(String code, final OKHttp handler) {
        String url = BASE_URL + "registerUser";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("SMSCode", code);
        params.addParams("deviceToken", "");
        params.build().execute(handler);
    }

    // Device serial padded with zeros or truncated to 15 characters; falls back to the phone number
    private static String getPhoneIMEI(String phone) {
        String serialNo = TDevice.getIMEI();
        // StringUtils.isEmpty decides the fallback, so a device that reports no id uses the phone
        // number as its serial.
        if (StringUtils.isEmpty(serialNo)) {
            serialNo = phone;
        }
        int l = serialNo.length();
        if (l < 15) {
            for (int i = l; i < 15; i++) {
                serialNo += "0";
            }
        } else if (l > 15) {
            serialNo = serialNo.substring(0, 15);
        }
        return serialNo;
    }

    /**
     * The serial sent here comes from the same padding rule as login, so the server sees matching
     * serials for the code request and the later sign-in on one device.
     */
    public static void getSMSCode(String phone, String smsPurpose, final OKHttp handler) {
        String url = BASE_URL + "getSMSCode";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        String serialNo = getPhoneIMEI(phone);
        params.addParams("phoneNo", phone);
        params.addParams("serialNo", serialNo);
        params.addParams("purpose", smsPurpose);
        params.build().execute(handler);
    }

    /**
     * Sends the new password twice, as userPwd and userCfmPwd, so the server's confirmation check
     * always passes for this call.
     */
    public static void resetUserPwdBySmsCode(String newPwd, String smsCode, final OKHttp handler) {
        String url = BASE_URL + "resetPasswd";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("SMSCode", smsCode);
        params.addParams("userPwd", newPwd);
        params.addParams("userCfmPwd", newPwd);
        params.build().execute(handler);
    }

    /**
     * Needs a logged-in user, since getLoginUser().getId() is dereferenced to fill userId. The new
     * password is also sent twice for confirmation.
     */
    public static void changePwd(String newPwd, String oldPwd, String phone, final OKHttp handler) {
        String url = BASE_URL + "changePasswd";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("oldPwd", oldPwd);
        params.addParams("newPwd", newPwd);
        params.addParams("newCfmPwd", newPwd);
        params.addParams("phoneNo", phone);
        params.addParams("userId", AppContext.getInstance().getLoginUser().getId() + "");
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.build().execute(handler);
    }

    /**
     * Shares the updateUserInfo endpoint with saveUserInfo and bindUserVillage, each sending a
     * different subset of fields.
     */
    public static void updatePortrait(File facePath, final OKHttp handler) {
        String url = BASE_URL + "updateUserInfo";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("userId", AppContext.getInstance().getLoginUser().getId() + "");
        // If addFile throws, the exception is caught and the request is still sent, carrying only
        // the token and user id.
        try {
            params.addFile("Filedata", facePath.getName(), facePath);
        } catch (Exception e) {

        }
        params.build().execute(handler);
    }

    /**
     * Requires a logged-in user for userId. The name, nickname, sex and birthday fields are always
     * sent.
     */
    public static void saveUserInfo(String userName, String nickName, String sex, String birth, String address, String addressId, final OKHttp handler) {
        String url = BASE_URL + "updateUserInfo";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("userId", AppContext.getInstance().getLoginUser().getId() + "");
        params.addParams("name", userName);
        params.addParams("nickname", nickName);
        params.addParams("sex", sex);
        params.addParams("birthday", birth);
        // Region name and id are sent only as a pair and only when addressId is non-empty, so an
        // address without an id is not sent at all.
        if (!StringUtils.isEmpty(addressId)) {
            params.addParams("regionName", address);
            params.addParams("regionId", addressId);
        }
        params.build().execute(handler);
    }

    public static void getUserInfo(final OKHttp handler) {
        String url = BASE_URL + "getUserInfo";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.build().execute(handler);
    }

    /**
     * The fixed type "tree" is sent with the region id on every call.
     */
    public static void getRegionData(String regionId, final OKHttp handler) {
        String url = BASE_URL + "getRegionData";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("regionId", regionId);
        params.addParams("type", "tree");
        params.build().execute(handler);
    }

    public static void getColumn(String regionId, final OKHttp handler) {
        String url = BASE_URL + "getNode";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("regionId", regionId);
        params.build().execute(handler);
    }

    /**
     * Pages at 20 items per request. The region comes from AppContext's stored user region, not
     * from a parameter, so the same node can return different items for users in different
     * regions.
     */
    public static void getColumnContentNew(String nodeId, int pageIndex, String nodeLevel, final OKHttp handler) {
        String url = BASE_URL + "getNodeContents";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("nodeCode", nodeId);
        params.addParams("nodeLevel", nodeLevel);
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.addParams("regionId", AppContext.getInstance().getUserRegionId());
        params.build().execute(handler);
    }

    /**
     * The nodeId argument is sent under the field name activeId, not nodeCode.
     */
    public static void getActiveNodeContents(String nodeId, int pageIndex, final OKHttp handler) {
        String url = BASE_URL + "getActiveNodeContents";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("activeId", nodeId);
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.build().execute(handler);
    }

    /**
     * Issues a GET to a full URL supplied by the caller, not one built from BASE_URL. It takes a
     * plain StringCallback, so the raw body string is handed to the caller.
     */
    public static void parseMonitorPlayUrl(String url, final StringCallback handler) {
        GetBuilder params = OkHttpUtils.get().url(url);
        params.build().execute(handler);
    }


    /**
     * Vote variant for consults that carry pictures; it adds consultId to the fields sent by
     * noPhotoConsultVote and posts to voteConsultPic instead.
     */
    public static void hasPhotoConsultVote(String itemId, String consultId, String optId, final OKHttp handler) {
        String url = BASE_URL + "voteConsultPic";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("optId", optId);
        params.addParams("consultId", consultId);
        params.addParams("conId", itemId);
        params.build().execute(handler);
    }

    public static void noPhotoConsultVote(String itemId, String optId, final OKHttp handler) {
        String url = BASE_URL + "voteConsult";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("optId", optId);
        params.addParams("conId", itemId);
        params.build().execute(handler);
    }

    /**
     * The optId argument is sent under the field name consultId.
     */
    public static void getConsultVote(String itemId, String optId, final OKHttp handler) {
        String url = BASE_URL + "getVote";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", itemId);
        params.addParams("consultId", optId);
        params.build().execute(handler);
    }

    public static void submitItemComment(String itemId, String comment, final OKHttp handler) {
        String url = BASE_URL + "addComment";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", itemId);
        params.addParams("comment", comment);
        params.build().execute(handler);
    }

    /**
     * Comments are paged at 20 per request, and pageIndex is passed through unchanged.
     */
    public static void getCommentList(String itemId, int pageIndex, final OKHttp handler) {
        String url = BASE_URL + "getComment";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", itemId);
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.build().execute(handler);
    }

    /**
     * The answer string is sent as-is in the data field, so any encoding of several answers must
     * be done by the caller.
     */
    public static void savePrize(String itemId, String answer, final OKHttp handler) {
        String url = BASE_URL + "answerQuestion";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", itemId);
        params.addParams("data", answer);
        params.build().execute(handler);
    }

    /**
     * 发布栏目内容
     */
    public static void publishColumnContent(String nodeCode, String title, String
            content, List<LocalMedia> mPicList, List<LocalMedia> mVideoList, final OKHttp handler) {
        // Text fields are added before any file parts, and every part goes into the same multipart
        // form.
        String url = BASE_URL + "addContent";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("nodeCode", nodeCode);
        params.addParams("title", title);
        params.addParams("content", content);
        File file;
        // Pictures use getCompressPath, so each picture must already have a compressed copy. All
        // pictures share the repeated field name "FileData[]".
        if (mPicList != null && mPicList.size() > 0) {
            for (LocalMedia picE : mPicList) {
                file = new File(picE.getCompressPath());
                params.addFile("FileData[]", file.getName(), file);
            }
        }
        // Videos use the original getPath. Each video is added under the same "videoPath" key, so
        // several videos yield several parts with one name.
        if (mVideoList != null && mVideoList.size() > 0) {
            for (LocalMedia videoE : mVideoList) {
                file = new File(videoE.getPath());
                params.addFile("videoPath", file.getName(), file);
            }
        }
        params.build().execute(handler);
    }


    /**
     * 获取应急广播主题列表
     */
    public static void getEmergencyBroadcastList(int pageIndex, final OKHttp handler) {
        // Lists emergency broadcasts 20 per page for the given pageIndex.
        String url = BASE_URL + "getEmergBC";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.build().execute(handler);
    }


    /**
     * audioPath is wrapped in a File and attached under "audio" unconditionally. The start and end
     * times are passed through as the caller formatted them.
     */
    public static void emergencyBroadcastContent(String title, String content, String audioPath, String color, String start_time, String end_time, final OKHttp handler) {
        String url = BASE_URL + "addEmergBC";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("title", title);
        params.addParams("content", content);
        params.addParams("color", color);
        params.addParams("start_time", start_time);
        params.addParams("end_time", end_time);
        File file = new File(audioPath);
        params.addFile("audio", file.getName(), file);
        params.build().execute(handler);
    }


    public static void getMyPublishContents(String nodeId, int pageIndex, final OKHttp
            handler) {
        // Pages the user's own content for one node at 20 items per request.
        String url = BASE_URL + "getUserContent";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("nodeCode", nodeId);
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.build().execute(handler);
    }

    /**
     * 获取发布的节点
     */
    public static void getMyPublishColumn(final OKHttp handler) {
        String url = BASE_URL + "getAddConNode";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.build().execute(handler);
    }

    /**
     * 删除自己发布的内容
     */
    public static void deletePublishColumn(String conId, String nodeCode, final OKHttp handler) {
        // Only conId is sent; nodeCode is accepted but not added to the form.
        String url = BASE_URL + "delContent";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", conId);
        params.build().execute(handler);
    }

    /**
     * Reuses updateUserInfo with only the token and bindRegionId. Unlike saveUserInfo, it sends no
     * userId.
     */
    public static void bindUserVillage(String bindRegionId, final OKHttp handler) {
        String url = BASE_URL + "updateUserInfo";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("bindRegionId", bindRegionId);
        params.build().execute(handler);
    }

    /**
     * Both node lists are sent as the caller-built strings. The field name RecNodeData keeps its
     * capital R, matching the parameter.
     */
    public static void saveChannelData(String favNodeData, String RecNodeData, final
    OKHttp handler) {
        String url = BASE_URL + "updateNode";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("favNodeData", favNodeData);
        params.addParams("RecNodeData", RecNodeData);
        params.build().execute(handler);
    }

    /**
     * Posts one click for one content id per call; any rate limiting is left to the caller.
     */
    public static void saveItemDataClickNum(String itemId, final OKHttp handler) {
        String url = BASE_URL + "updateClick";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("conId", itemId);
        params.build().execute(handler);
    }

    public static void getDistrict(final OKHttp handler) {
        // The region id is part of the URL path rather than a form field, so this call always asks
        // for the child regions of that one fixed region.
        String url = BASE_URL + "getSonRegionData/regionId/510115000000";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("flag", "reg");
        params.build().execute(handler);
    }

    /**
     * locInfo must be non-null, since its latitude, longitude and address are read directly as
     * form fields.
     */
    public static void alarm(LocInfo locInfo, String regionId, String
            type, String desc, List<LocalMedia> images,
                             List<LocalMedia> video, List<LocalMedia> audio, final OKHttp handler) {
        String url = BASE_URL + "sendAlarm";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("latitude", locInfo.getLatitude());
        params.addParams("longitude", locInfo.getLongitude());
        params.addParams("alarm_user_addr", locInfo.getAddress());
        params.addParams("region_id", regionId);
        params.addParams("alarm_type", type);
        params.addParams("alarm_desc", desc);
        File file;
        // images is iterated without a null check, so callers must pass a list, possibly empty.
        // Each image contributes its compressed file as another "FileData[]" part.
        for (LocalMedia media : images) {
            file = new File(media.getCompressPath());
            params.addFile("FileData[]", file.getName(), file);
        }
        // Only the first video and the first audio clip are attached. Any later entries in either
        // list are not sent.
        if (video != null && video.size() != 0) {
            file = new File(video.get(0).getPath());
            params.addFile("videoPath", file.getName(), file);
        }
        if (audio != null && audio.size() != 0) {
            file = new File(audio.get(0).getPath());
            params.addFile("audio", file.getName(), file);
        }
        params.build().execute(handler);

    }

    /**
     * The status string is sent as flag, and this list is not paged.
     */
    public static void getUserAlarmList(String status, final OKHttp handler) {
        String url = BASE_URL + "getUserAlarmList";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("flag", status);
        params.build().execute(handler);
    }


    /**
     * Same flag filter as getUserAlarmList, but paged 20 per page through the area-wide endpoint.
     */
    public static void getManagerAlarmList(int page, String status, final OKHttp handler) {
        String url = BASE_URL + "getAreaAlarmList";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("page", page + "");
        params.addParams("pageSize", "20");
        params.addParams("flag", status);
        params.build().execute(handler);
    }

    public static void getTopNodeContents(String regionId, final OKHttp handler) {
        String url = BASE_URL + "getTopNodeContents";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("regionId", regionId);
        params.build().execute(handler);
    }

    /**
     * Reuses the getNodeContents endpoint of getColumnContentNew with node code "5" and level "4"
     * fixed. It uses the same 20-item pages and the stored user region.
     */
    public static void getMainNodeContents(int pageIndex, final OKHttp handler) {
        String url = BASE_URL + "getNodeContents";
        PostFormBuilder params = OkHttpUtils.post().url(url);
        params.addParams("TOKEN", AppContext.getInstance().getLoginUserToken());
        params.addParams("nodeCode", "5");
        params.addParams("nodeLevel", "4");
        params.addParams("pageSize", String.valueOf(20));
        params.addParams("page", String.valueOf(pageIndex));
        params.addParams("regionId", AppContext.getInstance().getUserRegionId());
        params.build().execute(handler);
    }

}
