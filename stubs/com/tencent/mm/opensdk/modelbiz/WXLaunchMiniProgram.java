// Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram (billing, not
// served here): only the request PayFragment fills to open a pay mini program.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {

    /**
     * Unlike the SDK's Req, no BaseReq base.
     */
    public static class Req {
        /** The release build of the mini program (PayFragment: 0 is the release version). */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
