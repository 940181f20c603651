package ms.bz.bd.c.Pgl;

final class f extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        d1.n(pblp.n().qg()).q();
        return null;
    }
}
