package ms.bz.bd.c.Pgl;

final class h extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        return d1.n(pblp.n().qg()).qg();
    }
}
