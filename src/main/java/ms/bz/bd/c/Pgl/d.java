package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

final class d extends pbls.pgla {

    @Override
    public final Object n(long value, String text, Object arg) throws PackageManager.NameNotFoundException {
        Context context = pblp.n().qg();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null && signatures.length > 0) {
            return packageInfo.signatures[0].toByteArray();
        }
        return null;
    }
}
