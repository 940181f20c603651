/* Stand-in for the security SDK core (outside code that cannot be had): holds the application Context that the SDK's caller gives it. */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class pblp {
    private static final pblp INSTANCE = new pblp();
    private Context context;

    public static pblp n() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context qg() {
        return context;
    }
}
