package com.ralredex.mingli.safeverify.device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShellAdbUtils {

    public static class CommandResult {
        /** 命令的退出码, 0 为成功 */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 在 sh (isRoot 时为 su) 中执行命令, 返回退出码和输出; 无法启动时退出码为 -1
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            // Runtime.exec throws IOException where su cannot be run, and that gives result -1.
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit ends the shell after the command, so waitFor can return.
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            os.close();
            String successMsg = read(process.getInputStream());
            String errorMsg = read(process.getErrorStream());
            return new CommandResult(process.waitFor(), successMsg, errorMsg);
        } catch (IOException | InterruptedException e) {
            // getMessage may be null; valueOf keeps errorMsg non-null, and successMsg is empty so
            // callers can call methods on it.
            return new CommandResult(-1, "", String.valueOf(e.getMessage()));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoded with the platform's default charset and trimmed, so a trailing newline is
        // dropped.
        return out.toString().trim();
    }
}
