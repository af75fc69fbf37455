/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * Context. Screens that need data receive it as a single extra under the key "INTENT_ENTITY". The
 * type of that extra differs per screen (String, Item, Consult, Apply, Emergency, PublishColumn or
 * SubColumn), so it has to be read back under that key with the matching type. jumpItemDetailView
 * is the dispatcher for feed items and picks the target from the item's typeid string. Two helpers
 * start their screen for a result with request code 1, so they need the context to be an Activity.
 */
package com.yl.wenling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yl.wenling.bean.Apply;
import com.yl.wenling.bean.Consult;
import com.yl.wenling.bean.Emergency;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.PublishColumn;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.ui.ApplyActivity;
import com.yl.wenling.ui.ColumnManagerListActivity;
import com.yl.wenling.ui.ConsultActivity;
import com.yl.wenling.ui.DynamicItemListActivity;
import com.yl.wenling.ui.EditBindVillageActivity;
import com.yl.wenling.ui.EmergencyBroadcastActivity;
import com.yl.wenling.ui.EmergencyContentActivity;
import com.yl.wenling.ui.EmergencyListActivity;
import com.yl.wenling.ui.ItemListActivity;
import com.yl.wenling.ui.LoginActivity;
import com.yl.wenling.ui.MonitorPlayActivity;
import com.yl.wenling.ui.MyMessageActivity;
import com.yl.wenling.ui.MyPublishContentActivity;
import com.yl.wenling.ui.NewDetailActivity;
import com.yl.wenling.ui.PhotoGridConsultActivity;
import com.yl.wenling.ui.PrizeDetailActivity;
import com.yl.wenling.ui.PublishContentActivity;
import com.yl.wenling.ui.PwdUpdateActivity;
import com.yl.wenling.ui.RegisterActivity;
import com.yl.wenling.ui.UserManagerActivity;
import com.yl.wenling.ui.VideoFullPlayActivity;
import com.yl.wenling.ui.VideoPlayActivity;

/**
 * 页面跳转管理
 *
 */
public class PageTransitionsUtils {

    /**
     * 跳转到登陆页面
     * @param context
     */
    public static void jumpLoginView(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到注册页面
     * @param context
     */
    public static void jumpRegisterView(Context context){
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到用户管理页面
     * @param context
     */
    public static void jumpUserManagerView(Context context, String typeid){
        Intent intent = new Intent(context, UserManagerActivity.class);
        // Here INTENT_ENTITY carries a plain String type id rather than a bean.
        intent.putExtra("INTENT_ENTITY", typeid);
        context.startActivity(intent);
    }

    /**
     * 跳转到图文内容详情页面
     * @param context
     */
    public static void jumpPhotoContentDetailView(Context context, Item object){
        Intent intent = new Intent(context, NewDetailActivity.class);
        // putExtra accepts an Item only because Item is Serializable or Parcelable. The same key
        // and type are used by every Item-based helper below.
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 跳转到圈e行内容详情页面
     * @param context
     */
    public static void jumpPhotoGridConsultView(Context context, Item object){
        Intent intent = new Intent(context, PhotoGridConsultActivity.class);
        // Same Item extra as the detail page; only the target screen differs. jumpItemDetailView
        // uses it for typeid "4".
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 跳转到无图领导播报内容详情页面
     * @param context
     */
    public static void jumpNoPhotoConsultDetailView(Context context, Consult object){
        Intent intent = new Intent(context, ConsultActivity.class);
        // Receives a Consult rather than an Item. jumpItemDetailView builds one from the item for
        // typeid "5".
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频监控详情页面
     * @param context
     */
    public static void jumpMonitorPlayDetailView(Context context, Item object){
        Intent intent = new Intent(context, MonitorPlayActivity.class);
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频播放详情页面
     * @param context
     */
    public static void jumpVideoPlayDetailView(Context context, Item object){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频全屏播放页面
     * @param context
     */
    public static void jumpFullVideoPlayDetailView(Context context, Item object){
        Intent intent = new Intent(context, VideoFullPlayActivity.class);
        intent.putExtra("INTENT_ENTITY", object);
        context.startActivity(intent);
    }

    /**
     * 根据内容类型跳转页面
     */
    public static void jumpItemDetailView(Context context, Item item){
        // A null item throws here. A null or unrecognised typeid falls through every branch, and
        // nothing is opened.
        String typeId = item.getTypeid();
        // The literals sit on the left of equals(), so a null typeid never throws. Types "1" and
        // "3" share one screen: for example, typeid "3" opens NewDetailActivity exactly as "1"
        // does.
        if("1".equals(typeId) || "3".equals(typeId)){ // 图文： 文字播报
            PageTransitionsUtils.jumpPhotoContentDetailView(context, item);
        }else if("4".equals(typeId)){ // 图展： 圈e行
            PageTransitionsUtils.jumpPhotoGridConsultView(context, item);
        }else if("5".equals(typeId)){ // 咨： 领导播报
            // ConsultActivity expects a Consult, so the item's id, title, contents, typeid and
            // consult data are copied field by field. Item fields not listed here are not passed
            // on.
            Consult consult = new Consult();
            consult.setItemId(item.getId());
            consult.setTitle(item.getTitle());
            consult.setContent(item.getContents());
            consult.setType(item.getTypeid());
            consult.setData(item.getConsult());
            PageTransitionsUtils.jumpNoPhotoConsultDetailView(context, consult);
        }else if("2".equals(typeId)){ // 视频： 智慧监控
            PageTransitionsUtils.jumpMonitorPlayDetailView(context, item);
        }else if("7".equals(typeId)){ // 直播： 文联直播
            // typeid "7" goes to the full-screen player and "8" to the regular player screen. Both
            // receive the whole Item.
            PageTransitionsUtils.jumpFullVideoPlayDetailView(context, item);
        }else if("8".equals(typeId)){ // 视频： 最美文联
            PageTransitionsUtils.jumpVideoPlayDetailView(context, item);
        }else if("6".equals(typeId)){ // 投票
            PageTransitionsUtils.jumpPrizeDetailView(context, item);
        }else if("9".equals(typeId)){ // 动态
            // Type "9" opens a list screen instead of a detail screen, with the item as its
            // parameter.
            PageTransitionsUtils.jumpDynamicItemListActivityView(context, item);
        }
    }

    /**
     * 跳转到动态页面
     * @param context
     * @param item
     */
    public static void jumpDynamicItemListActivityView(Context context, Item item){
        Intent intent = new Intent(context, DynamicItemListActivity.class);
        intent.putExtra("INTENT_ENTITY", item);
        context.startActivity(intent);
    }


    /**
     * 跳转到投票详情页面
     * @param context
     */
    public static void jumpPrizeDetailView(Context context, Item item){
        // Reached from jumpItemDetailView for typeid "6".
        Intent intent = new Intent(context, PrizeDetailActivity.class);
        intent.putExtra("INTENT_ENTITY", item);
        context.startActivity(intent);
    }

    /**
     * 根据模块id跳转到对应栏目列表页面
     * @param context
     */
    public static void jumpSubColumnListView(Context context, SubColumn subColumn ){
        // Every sub-column opens the same ItemListActivity. Columns are told apart only by the
        // SubColumn object passed as the extra.
        Intent intent = new Intent(context, ItemListActivity.class);
        intent.putExtra("INTENT_ENTITY", subColumn);
        context.startActivity(intent);
    }

    /**
     * 跳转到应用下载页面
     * @param context
     */
    public static void jumpApplyDownUrlView(Context context, String title, String URL){
        // Wraps the title and download URL in a new Apply so ApplyActivity receives one bean
        // instead of two strings. Only the name and the download URL are set.
        Apply apply = new Apply();
        apply.setName(title);
        apply.setAppDownUrl(URL);

        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra("INTENT_ENTITY", apply);
        context.startActivity(intent);
    }

    /**
     * 跳转到应急广播列表页面
     * @param context
     */
    public static void jumpEmergencyBroadcastListView(Context context){
        // Opens the list without asking for a result, unlike jumpEmergencyBroadcastView below.
        Intent intent = new Intent(context, EmergencyListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException before
     * anything starts. Request code 1 is the code the caller's onActivityResult receives.
     */
    public static void jumpEmergencyBroadcastView(Context context){
        Intent intent = new Intent(context, EmergencyBroadcastActivity.class);
        // for a result, so the list that opens it refreshes on RESULT_OK
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 跳转到应急广播详情页面
     * @param emergency
     */
    public static void jumpEmergencyBroadcastDetailView(Context context, Emergency emergency){
        Intent intent = new Intent(context, EmergencyContentActivity.class);
        // Passes along the Emergency that the caller chose.
        intent.putExtra("INTENT_ENTITY", emergency);
        context.startActivity(intent);
    }

    /**
     * 跳转到栏目管理页面
     * @param context
     */
    public static void jumpColumnManagerView(Context context){
        Intent intent = new Intent(context, ColumnManagerListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到自发文章页面
     * @param context
     */
    public static void jumpColumnContentPublishView(Context context, PublishColumn publishColumn){
        // Like jumpEmergencyBroadcastView, it casts to Activity for startActivityForResult and
        // also uses request code 1.
        Intent intent = new Intent(context, PublishContentActivity.class);
        intent.putExtra("INTENT_ENTITY", publishColumn);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 跳转到我发布的单个栏目下文章列表
     * @param context
     */
    public static void jumpMyPublishContentListView(Context context, PublishColumn publishColumn){
        // Same PublishColumn extra as the publish screen, but started normally with no result
        // expected.
        Intent intent = new Intent(context, MyPublishContentActivity.class);
        intent.putExtra("INTENT_ENTITY", publishColumn);
        context.startActivity(intent);
    }

    /**
     * 跳转到密码更新页面
     * @param context
     */
    public static void jumpPwdUpdateView(Context context){
        Intent intent = new Intent(context, PwdUpdateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 编辑绑定地址页面
     * @param context
     */
    public static void jumpEditBindVillageView(Context context){
        // Opened with no extras, like the login, register, password and message screens.
        Intent intent = new Intent(context, EditBindVillageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的消息页面
     * @param context
     */
    public static void jumpMyMessage(Context context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }
}
