/*
 * Receives JPush broadcasts and handles them in one of three ways, chosen by the intent action. A
 * custom message is parsed with Gson into JPushBean. Its integer code picks which EventBus event
 * to post, so screens that subscribe to those event types react without handling push themselves.
 * Code 100 goes instead through processCustomMessage, which checks for a login on another device
 * before rebroadcasting the text. A received notification is re-sent as a broadcast carrying its
 * alert text, and a tapped notification opens MessageActivity with the push extras. The actions
 * are tested one after another rather than as alternatives, but an intent carries a single action,
 * so at most one branch runs.
 */
package pub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bean.DriverArravilPushEvent;
import bean.DriverConfirmOrderEvet;
import bean.JPushBean;
import bean.KCReceiveOrderEvent;
import bean.PayTypeRefreshEvent;
import bean.RefreshOrderEvent;
import bean.UserCancelOrderEvent;
import bean.UserNoPayOrderEvent;
import bean.UserPayOrderEvent;
import bean.UserTopDriverEvent;
import bean.UserUpCarEvent;
import bean.WycDriverCancelOrderEvent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tools.MJsonUtil;
import com.tools.SystemTools;
import com.tools.UsualTools;

import de.greenrobot.event.EventBus;

import net.quanorel.user.MainActivity;
import net.quanorel.user.PayActivity;
import net.quanorel.user.person.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Action of the broadcast sent by processCustomMessage; the raw message text travels in the
     * "message" extra.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "jpush.message";
    /**
     * Action of the broadcast sent for each received notification, with the alert text in the
     * "msg" extra.
     */
    public static final String NOTIFY_RECEIVED_ACTION = "JPush.notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("MM", "[MyReceiver]" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        //自定义消息
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //自定义推送字符串
            String pushString = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            Log.i("收到推送消息", printBundle(bundle));
            Log.i("收到推送消息json数据", "" + pushString);

            // Stays null when the text is not valid JSON, because the exception is swallowed, or
            // when Gson returns null for a null message. The switch maps null to code 0, which no
            // case matches, so such messages are dropped.
            JPushBean mJPushBean = null;
            try {
                mJPushBean = new Gson().fromJson(pushString, JPushBean.class);
            } catch (JsonSyntaxException e) {
            }
            //空的或不是json的消息没有code, 不处理
            switch (mJPushBean == null ? 0 : mJPushBean.getCode()) {
                case 1:
                    //1.顺风车:司机抢到成功 推送给乘客
                    Log.i("顺风车:司机抢到成功 推送给乘客", "" + pushString);
                    EventBus.getDefault().post(new DriverConfirmOrderEvet());
                    break;
                case 3:
                    //3.顺风车:司机确认上车
                    Log.i("顺风车:司机确认上车", "" + pushString);
                    EventBus.getDefault().post(new UserUpCarEvent());
                    break;
                case 4:
                    //4.顺风车:司机点击到达目的地
                    Log.i("顺风车:司机点击到达目的地", "" + pushString);
                    // The bean is non-null here because a null bean selects code 0; the order id
                    // is turned into text by string concatenation.
                    EventBus.getDefault().post(new DriverArravilPushEvent("" + mJPushBean.getOrder_id()));
                    break;
                case 5:
                    //5.顺风车:乘客顶置司机
                    Log.i("顺风车:乘客顶置司机", "" + pushString);
                    EventBus.getDefault().post(new UserTopDriverEvent());
                    break;
                //6、7、8.网约车推送消息
                case 6:
                case 7:
                case 8:
                    Log.i("网约车推送消息", "" + pushString);
                    EventBus.getDefault().post(new KCReceiveOrderEvent());
                    break;
                case 9:
                    //9.网约车:司机取消订单
                    Log.i("网约车推送消息", "" + pushString);
                    EventBus.getDefault().post(new WycDriverCancelOrderEvent());
                    break;
                case 10:
                    Log.i("推送消息", "" + pushString);
                    // instance is a static reference held by PayActivity. When it is set, the
                    // payment screen is closed before the refresh event is posted; when it is
                    // null, only the event is posted.
                    if (PayActivity.instance != null) {
                        PayActivity.instance.finish();
                    }
                    EventBus.getDefault().post(new KCReceiveOrderEvent());
                    break;
                case 11:
                    //11.取消订单
                    Log.i("推送消息", "" + pushString);
                    EventBus.getDefault().post(new UserCancelOrderEvent());
                    break;
                case 12:
                    //12.支付成功
                    Log.i("推送消息", "" + pushString);
                    EventBus.getDefault().post(new UserPayOrderEvent());
                    break;
                case 13:
                    //13.拒绝支付
                    Log.i("推送消息", "" + pushString);
                    // Unlike most events here, this one carries the order id from the push.
                    EventBus.getDefault().post(new UserNoPayOrderEvent(mJPushBean.getOrder_id()));
                    break;
                case 14:
                case 15:
                    Log.i("推送消息", "" + pushString);
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    break;
                case 16:
                    Log.i("推送消息", "" + pushString);
                    EventBus.getDefault().post(new PayTypeRefreshEvent());
                    break;
                case 100:
                    // Passes the whole bundle rather than the parsed bean, because the login check
                    // re-reads code and device_id from the raw JSON.
                    processCustomMessage(context, bundle);
                    break;
            }
        }

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//Notification 的 ID，用于标识每条通知消息。

            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // Re-broadcasts the alert text so that a receiver registered for
            // NOTIFY_RECEIVED_ACTION can show it; the notification id is only logged.
            Intent inte = new Intent();
            inte.setAction(NOTIFY_RECEIVED_ACTION);
            inte.putExtra("msg", content);
            context.sendBroadcast(inte);

            Log.d("MM", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        }

        //用户点击 了通知消息
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, MessageActivity.class);
            i.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context
            // such as a receiver. CLEAR_TOP finishes any activities above an existing
            // MessageActivity instead of stacking another one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    /**
     * Builds a multi-line dump of every extra for logging, one "key:..., value:..." line each. The
     * notification id is stored as an int, so it is read with getInt, because getString would give
     * null for it.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //forward the message as a broadcast unless the account was logged in elsewhere
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // Forwards only when isLoginOut returns false; on a remote login the user is sent to
        // MainActivity instead and nothing is broadcast.
        if (!isLoginOut(context, message)) {
            Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra("message", message);
            context.sendBroadcast(msgIntent);
        }
        Log.i("MM", "message" + message);
    }

    /**
     * Returns true only when the JSON code is 100 and device_id differs from this phone's id.
     * Before returning true, it clears stored user info and restarts MainActivity in a fresh task
     * with a warning toast. Code 100 with this phone's own id, any other code, or unparsable text
     * all return false.
     */
    private boolean isLoginOut(Context context, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int code = MJsonUtil.getInt(jsonObject, "code");
            String device_id = MJsonUtil.getString(jsonObject, "device_id");
            if (code == 100) {
                if (!device_id.equals(SystemTools.getPhoneId())) {
                    Utils.clearMyImf(context);
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every existing activity in the
                    // task, so Back cannot return to screens of the signed-out account.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    UsualTools.showShortToast(context, "你的账户在别的手机登录，请注意账号安全");
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

}
