package com.huawei.gameservice.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game service SDK (sign-in, billing and float window), not the service itself.
 * Its answers are posted to the main looper. Billing answers unpaid unless a test sets payAnswer.
 */
public class GameServiceSDK {

    private static final String FLOAT_WINDOW = "floatWindow";
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** The player signed in on this device; none by default. */
    public static String signedInPlayer;
    private static String lastPlayer;
    private static String appId;
    private static String cpId;
    /** The last pay request. */
    public static Map<String, Object> payRequest;
    /** The next payment's result map, set by a test; unpaid when null. */
    public static Map<String, String> payAnswer;

    private static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void init(Activity activity, String appId, String cpId, String unused,
                            final GameEventHandler handler) {
        GameServiceSDK.appId = appId;
        GameServiceSDK.cpId = cpId;
        main.post(new Runnable() {
            @Override
            public void run() {
                String sign = handler.getGameSign(GameServiceSDK.appId, GameServiceSDK.cpId, timestamp());
                handler.onResult(new Result(sign != null ? 0 : 1));
            }
        });
    }

    public static void login(Activity activity, final GameEventHandler handler, int type) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (signedInPlayer == null) {
                    handler.onResult(new Result(1));
                    return;
                }
                String ts = timestamp();
                int isChange = lastPlayer != null && !lastPlayer.equals(signedInPlayer) ? 1 : 0;
                lastPlayer = signedInPlayer;
                handler.onResult(new UserResult(signedInPlayer, handler.getGameSign(appId, cpId, ts), ts, isChange));
            }
        });
    }

    /**
     * No payment screen is shown in this stub: the answer comes straight back on the main looper,
     * while the game service SDK opens its own payment UI for the player before it reports a
     * result.
     */
    public static void startPay(Activity activity, Map<String, Object> params, final GameEventHandler handler) {
        payRequest = params;
        final Map<String, String> answer = payAnswer != null ? payAnswer : new HashMap<String, String>();
        payAnswer = null;
        if (answer.isEmpty()) {
            answer.put("returnCode", "-1");
            answer.put("errMsg", "unpaid");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(new PayResult(answer));
            }
        });
    }

    /**
     * This stub looks for no update and always answers 0, while the game service SDK checks for a
     * newer game version.
     */
    public static void checkUpdate(Activity activity, final GameEventHandler handler) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(new Result(0));
            }
        });
    }

    public static void showFloatWindow(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(FLOAT_WINDOW) == null) {
            View window = new View(activity);
            window.setTag(FLOAT_WINDOW);
            window.setBackgroundColor(Color.rgb(0, 120, 215));
            content.addView(window, new FrameLayout.LayoutParams(96, 96));
        }
    }

    public static void hideFloatWindow(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View window = content.findViewWithTag(FLOAT_WINDOW);
        if (window != null) {
            content.removeView(window);
        }
    }

    public static void destroy(Activity activity) {
        hideFloatWindow(activity);
    }
}
