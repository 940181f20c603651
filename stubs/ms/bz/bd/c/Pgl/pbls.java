/*
 * Stand-in for the security SDK core (outside code that cannot be had): the collectors' base, and the entry that the SDK's caller uses to run a collector of this
 * package by its class name and get its answer.
 */
package ms.bz.bd.c.Pgl;

import java.lang.reflect.Constructor;

public final class pbls {
    public abstract static class pgla {
        protected abstract Object n(long value, String text, Object arg) throws Exception;
    }

    public static Object run(String name, long value, String text, Object arg) throws Exception {
        Constructor<?> constructor = Class.forName(pbls.class.getPackage().getName() + "." + name).getDeclaredConstructor();
        constructor.setAccessible(true);
        return ((pgla) constructor.newInstance()).n(value, text, arg);
    }
}
