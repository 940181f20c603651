package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Locale;

final class h0 extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        Context context = pblp.n().qg();
        String localeTag = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            localeTag = language + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{76}) + country;
        } catch (Throwable ignored) {
        }
        return k1.n(localeTag);
    }
}
