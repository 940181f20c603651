/*
 * Error codes that the adapters pass to the mediation layer when reporting failures.
 */
package com.ralvifen.library_custom.hnadapter;

public class HNConst {

    public static int LOAD_ERROR = 40000;
    public static int AD_ERROR = 40001;
    public static int VIDEO_ERROR = 40002;
    public static int RENDER_FAIL = 40003;
}
