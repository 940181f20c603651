package ms.bz.bd.c.Pgl;

import android.content.Context;

import com.lorradex.qyu.SharedPreferencesHelper;

final class j extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        Context context = pblp.n().qg();
        String key = (String) arg;
        return SharedPreferencesHelper.getSharedPreferences(context, text, Context.MODE_PRIVATE).getString(key, null);
    }
}
