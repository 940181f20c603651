package ms.bz.bd.c.Pgl;

final class e0 extends pbls.pgla {
    @Override
    public final Object n(long value, String text, Object arg) {
        return pbld.n(pblp.n().qg());
    }
}
