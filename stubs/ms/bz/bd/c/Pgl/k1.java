/* Stand-in for the security SDK core (outside code that cannot be had): passes a text value on as it is, with a missing one as "". */
package ms.bz.bd.c.Pgl;

public final class k1 {
    public static String n(String value) {
        return value == null ? "" : value;
    }
}
