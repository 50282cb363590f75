// Stand-in for ByteDance AppLog's ILogger (ad attribution SDK, not served here).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
