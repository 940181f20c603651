package ms.bz.bd.c.Pgl;

import android.telephony.TelephonyManager;

final class e extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        Boolean simReady = Boolean.FALSE;
        TelephonyManager telephonyManager = (TelephonyManager) pblp.n().qg().getApplicationContext().getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simReady = Boolean.TRUE;
        }
        return simReady;
    }
}
