// Stand-in for the SwiftPass (swiftfintech) pay SDK's com.swiftfintech.pay.MainApplication (billing,
// not served here): the trade types PayFragment sets on a RequestMsg.
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "wx_wap";
    public static final String PAY_MINI_PROGRAM = "mini_program";
}
