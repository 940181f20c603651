package ms.bz.bd.c.Pgl;

import android.content.Context;

import com.lorradex.qyu.qg;

final class j extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        Context context = pblp.n().qg();
        String key = (String) arg;
        return qg.qg(context, text, Context.MODE_PRIVATE).getString(key, null);
    }
}
