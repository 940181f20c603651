/*
 * Stand-in for the GroMore/Pangle ads SDK (an ad service, not rebuilt). init succeeds for a non-empty app id and fails with a code and message otherwise. After a
 * successful init, each load answers one plain ad for a non-empty code id, priced at the eCPM that
 * the system property openadsdk.ecpm gives (cents per thousand shows, default 0); an empty code id,
 * or a load before init, fails with a code and message. Loads answer on the caller's thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;

public class TTAdSdk {
    public static final int ERROR_APP_ID = 40001;
    public static final int ERROR_NOT_INIT = 40002;
    public static final int ERROR_CODE_ID = 40006;

    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = !config.getAppId().isEmpty();
        if (initSuccess) callback.success();
        else callback.fail(ERROR_APP_ID, "app id is empty");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return Loader::new;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static class Loader implements TTAdNative {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        /** The error code for this request, or 0 when it gets an ad. */
        private static int error(AdSlot slot) {
            if (!initSuccess) return ERROR_NOT_INIT;
            return slot.getCodeId() == null || slot.getCodeId().isEmpty() ? ERROR_CODE_ID : 0;
        }

        private static String message(int code) {
            return code == ERROR_NOT_INIT ? "sdk not initialized" : "code id is empty";
        }

        private StandInAd ad(AdSlot slot) {
            return new StandInAd(context, slot.getCodeId(), System.getProperty("openadsdk.ecpm", "0"));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            int code = error(slot);
            if (code != 0) listener.onError(code, message(code));
            else listener.onNativeExpressAdLoad(Collections.singletonList(ad(slot)));
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            int code = error(slot);
            if (code != 0) listener.onError(code, message(code));
            else listener.onFeedAdLoad(Collections.singletonList(ad(slot)));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            int code = error(slot);
            if (code != 0) {
                listener.onError(code, message(code));
                return;
            }
            StandInAd ad = ad(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
            int code = error(slot);
            if (code != 0) {
                listener.onSplashLoadFail(new CSJAdError(code, message(code)));
                return;
            }
            StandInAd ad = ad(slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }
    }
}
