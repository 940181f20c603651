package ms.bz.bd.c.Pgl;

final class b0 extends pbls.pgla {
    @Override
    protected final Object n(long value, String text, Object arg) {
        return Boolean.FALSE;
    }
}
