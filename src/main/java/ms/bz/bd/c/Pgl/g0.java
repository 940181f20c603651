package ms.bz.bd.c.Pgl;

import java.util.TimeZone;

final class g0 extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        String zoneId = null;
        int offsetHours = 0;
        try {
            TimeZone zone = TimeZone.getDefault();
            zoneId = zone.getID();
            offsetHours = zone.getRawOffset() / 60 / 60 / 1000;
        } catch (Throwable ignored) {
        }
        return new StringBuilder().append(zoneId).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{101})).append(offsetHours).toString();
    }
}
