/*
 * Host helper (stubs/, test class path only): starts the stand-in card server of stubs/ecard-server in
 * its own JVM, as its README command does, waits until it answers on port 443, and stops it.
 */
package hoststubs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public final class EcardServerProcess {
    public static final File STATE_DIR = new File(System.getProperty("ecard.dir", "target/ecard"));
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/ecard-server/EcardServer.java", "stubs/ecard-server", STATE_DIR.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(STATE_DIR, "server.log"))
                .start();
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                return;
            } catch (IOException notYet) {
                if (!process.isAlive()) {
                    throw new IllegalStateException("card server did not start: see " + STATE_DIR + "/server.log");
                }
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("card server did not answer on port 443");
    }

    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}
