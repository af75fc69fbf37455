/*
 * Turns server JSON replies into app beans through one shared Gson. A reply is first parsed into
 * an untyped Map by getMapByJson, and most getters then take its "data" entry through
 * getObjectResult. They serialize that entry back to JSON text and deserialize it against a
 * TypeToken for the target bean or list type. The round trip is needed because the untyped parse
 * leaves nested objects as plain maps and lists whose numbers are Doubles. When "data" is absent,
 * the getters differ: some return an empty list and others return null.
 */
package com.yl.wenling.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.wenling.bean.AlarmDetails;
import com.yl.wenling.bean.Apply;
import com.yl.wenling.bean.Area;
import com.yl.wenling.bean.BannerEntity;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.Comment;
import com.yl.wenling.bean.ConsultResult;
import com.yl.wenling.bean.DistrictNode;
import com.yl.wenling.bean.DynamicResult;
import com.yl.wenling.bean.Emergency;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.NodeResult;
import com.yl.wenling.bean.PublishColumn;
import com.yl.wenling.bean.Update;
import com.yl.wenling.bean.User;
import com.yl.wenling.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON转换管理类
 * 
 * @Project：wenlingyl
 * @Package_Name：com.yl.wenling.api
 */
public class JsonUtils {

    /**
     * Created eagerly as a singleton and reached through getInstance, so every caller shares the
     * same Gson instance.
     */
    private static JsonUtils manager = new JsonUtils();
    private Gson gson = new Gson();

    public static JsonUtils getInstance() {
        return manager;
    }

    /**
     * JSON转化成结果集
     * 
     * @param jsonStr
     * @return
     */
    public List getResult(String jsonStr) {
        // A null reply string gives a null map here, and the method then returns the empty list.
        Map jsonMap = getMapByJson(jsonStr);
        List rList = new ArrayList();
        if (jsonMap != null) {
            // Replaces the empty list outright, so a reply without "data" returns null. A "data"
            // value that is a JSON object rather than an array throws ClassCastException.
            rList = (List) jsonMap.get("data");
        }
        return rList;
    }

    /**
     * JSON转化成结果集
     * 
     * @param jsonMap
     * @return
     */
    public Object getObjectResult(Map jsonMap) {
        // Returns null both for a null map and for a reply with no "data" key, so callers cannot
        // tell the two cases apart.
        if (jsonMap != null) {
            return jsonMap.get("data");
        }
        return null;
    }

    public Map getMapByJson(String jsonStr) {
        // Parses without a type, so JSON objects become maps, arrays become lists and every number
        // becomes a Double; this is why OKHttp casts "code" to Double. Malformed JSON throws
        // JsonSyntaxException.
        Map map = gson.fromJson(jsonStr, Map.class);
        return map;
    }

    public Update getApKUpdate(Map jsonStr) {
        // When "data" is absent, toJson writes the text "null" and fromJson turns it back into
        // null, so the result is null rather than an exception.
        String reStr = gson.toJson(getObjectResult(jsonStr));
        Type listType = new TypeToken<Update>() {
        }.getType();
        Update update = gson.fromJson(reStr, listType);
        return update;
    }

    /**
     * 获得栏目列表
     * 
     * @param jsonStr
     * @return
     */
    public NodeResult getNodeContents(Map jsonStr) {
        String reStr = gson.toJson(getObjectResult(jsonStr));
        Type listType = new TypeToken<NodeResult>() {
        }.getType();
        NodeResult nodeResult = (NodeResult) gson.fromJson(reStr, listType);
        return nodeResult;
    }

    /**
     * 获得动态分组列表
     * 
     * @param jsonStr
     * @return
     */
    public DynamicResult getDynamicResultContents(Map jsonStr) {
        String reStr = gson.toJson(getObjectResult(jsonStr));
        Type listType = new TypeToken<DynamicResult>() {
        }.getType();
        DynamicResult nodeResult = (DynamicResult) gson.fromJson(reStr, listType);
        return nodeResult;
    }

    /**
     * 获得栏目列表
     * 
     * @param jsonStr
     * @return
     */
    public List<Column> getColumnList(Map jsonStr) {
        List<Column> rList = new ArrayList<Column>();
        List list = (List) getObjectResult(jsonStr);
        // A missing "data" yields an empty list, not null, so callers can iterate without a null
        // check.
        if (list == null) {
            return rList;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<Column>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获取发布栏目列表
     * 
     * @param jsonStr
     * @return
     */
    public List<PublishColumn> getPublishColumnList(Map jsonStr) {
        List<PublishColumn> rList = new ArrayList<PublishColumn>();
        List list = (List) getObjectResult(jsonStr);
        if (list == null) {
            return rList;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<PublishColumn>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获得申请列表
     * 
     * @param map
     * @return
     */
    public List<Apply> getApplyList(Map map) {
        List<Apply> rList = new ArrayList<Apply>();
        // Unlike getColumnList, this does not cast the data to List first, so a non-array "data"
        // fails inside Gson's deserialization instead of at a cast.
        Object object = getObjectResult(map);
        if (object == null) {
            return rList;
        }
        String reStr = gson.toJson(object);
        Type listType = new TypeToken<List<Apply>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获得咨询列表
     * 
     * @param map
     * @return
     */
    public List<ConsultResult> getConsultResult(Map map) {
        List<ConsultResult> rList = new ArrayList<ConsultResult>();
        List list = (List) getObjectResult(map);
        if (list == null) {
            return rList;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<ConsultResult>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获得区域数据列表
     * 
     * @param map
     * @return
     */
    public List<Area> getRegionData(Map map) {
        List<Area> rList = new ArrayList<Area>();
        List list = (List) getObjectResult(map);
        if (list == null) {
            return rList;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<Area>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * Map反序列化为User对象
     * 
     * @param userMap
     * @param account
     * @param pwd
     * @return
     */
    public User parseUserJson(Map userMap, String account, String pwd) {
        User user = new User();
        // "id" must arrive as a numeric string. A JSON number has already become a Double, so the
        // String cast throws ClassCastException, and a missing id makes parseInt throw
        // NumberFormatException.
        user.setId(Integer.parseInt((String) userMap.get("id")));
        user.setUserName(StringUtils.getMapStr(userMap.get("name")));
        user.setNickName(StringUtils.getMapStr(userMap.get("nickname")));
        user.setSex(StringUtils.getMapStr(userMap.get("sex")));
        user.setBirthday(StringUtils.getMapStr(userMap.get("birthday")));
        String faceUrl = StringUtils.getMapStr(userMap.get("photo"));
        // Prefixes relative photo paths with the host, so "/upload/a.jpg" becomes HTTP_FULL_HOST
        // followed by "/upload/a.jpg". Paths that already start with "http", which includes
        // "https", are kept as they are.
        if (!StringUtils.isEmpty(faceUrl) && !faceUrl.startsWith("http")) {
            faceUrl = OKHttpApi.HTTP_FULL_HOST + faceUrl;
        }
        user.setFaceUrl(faceUrl);
        // The password and account come from the caller, not from the reply, and the account is
        // also stored as the phone number.
        user.setPwd(pwd);
        user.setAccount(account);
        user.setPhone(account);
        user.setRegionId(StringUtils.getMapStr(userMap.get("region_id")));
        user.setRegionName(StringUtils.getMapStr(userMap.get("region_name")));
        user.setUserType(StringUtils.getMapStr(userMap.get("use_type")));
        user.setUserTypeId(StringUtils.getMapStr(userMap.get("use_typeid")));
        user.setBindRegionId(StringUtils.getMapStr(userMap.get("bind_regionid")));
        user.setBindRegionName(StringUtils.getMapStr(userMap.get("bind_regionname")));
        user.setBindRegionStatus(StringUtils.getMapStr(userMap.get("bind_status")));
        return user;
    }

    /**
     * 获得评论列表
     * 
     * @param jsonStr
     * @return
     */
    public List<Comment> getCommentList(Map jsonStr) {
        List<Comment> rList = new ArrayList<Comment>();
        Object list = getObjectResult(jsonStr);
        if (list == null) {
            // Returns null rather than an empty list when "data" is missing, so callers must
            // null-check, unlike the column and area getters.
            return null;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<Comment>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获取轮播图使用getBannerEntity
     * 
     * @param jsonStr
     * @return
     */
    public List<BannerEntity> getBannerEntity(Map jsonStr) {
        List<BannerEntity> rList = new ArrayList<BannerEntity>();
        Object list = getObjectResult(jsonStr);
        // Like getCommentList, this returns null when "data" is absent.
        if (list == null) {
            return null;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<BannerEntity>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获得我的发布列表
     * 
     * @param jsonStr
     * @return
     */
    public List<Item> getMyPublishContents(Map jsonStr) {
        // Has no guard, so an absent "data" comes back as null through the "null" text round trip.
        String reStr = gson.toJson(getObjectResult(jsonStr));
        Type listType = new TypeToken<List<Item>>() {
        }.getType();
        List<Item> items = gson.fromJson(reStr, listType);
        return items;
    }

    /**
     * 获得应急广播列表列表
     * 
     * @param map
     * @return
     */
    public List<Emergency> getEmergencyBroadcastList(Map map) {
        List<Emergency> rList = new ArrayList<Emergency>();
        List list = (List) getObjectResult(map);
        if (list == null) {
            return rList;
        }
        String reStr = gson.toJson(list);
        Type listType = new TypeToken<List<Emergency>>() {
        }.getType();
        rList = gson.fromJson(reStr, listType);
        return rList;
    }

    /**
     * 获得行政区域
     * 
     * @param jsonStr
     * @return
     */
    public DistrictNode getDistrict(Map jsonStr) {
        // With no "data", the text round trip produces a null DistrictNode rather than an empty
        // one.
        String reStr = gson.toJson(getObjectResult(jsonStr));
        Type listType = new TypeToken<DistrictNode>() {
        }.getType();
        DistrictNode districtNode = gson.fromJson(reStr, listType);
        return districtNode;
    }

    /**
     * 获得预警信息列表
     * 
     * @param map
     * @return
     */
    public List<AlarmDetails> getAlarmList(Map map) {
        List<AlarmDetails> rList = new ArrayList<AlarmDetails>();
        List list = (List) getObjectResult(map);
        // Returns an empty list on missing data, the same as getEmergencyBroadcastList.
        if (list == null) {
            return rList;
        } else {
            String reStr = gson.toJson(list);
            Type listType = new TypeToken<List<AlarmDetails>>() {
            }.getType();
            rList = gson.fromJson(reStr, listType);
        }
        return rList;
    }

    /**
     * 获得直播链接
     * 
     * @param map
     * @return
     */
    public String getPlayurl(Map map) {
        // Reads "playurl" straight from the given map, not from its "data" entry. A missing key
        // throws NullPointerException.
        return map.get("playurl").toString();
    }
}
