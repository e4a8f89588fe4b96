/*
 * Measures latency to an IP off the calling thread: ping() queues a task on a fixed pool of nine
 * named threads that runs the system ping, collects its output and, when the summary line parses,
 * hands the integer part of the average to SDKToolkit.completePing.
 */
package com.quavatro.meelivevideo.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingLite {

    public static ExecutorService cachedThreadPool = Executors.newFixedThreadPool(9,
            new ThreadFactory()
            {
                public AtomicInteger atomic = new AtomicInteger();
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "PingLite" + atomic.getAndIncrement());
                }
            });

    public static void ping(String ip) {
        // A leading "-" would be read by ping as an option rather than a host, so such input is
        // dropped along with null and empty.
        if (ip == null || ip.isEmpty() || ip.startsWith("-")) {
            return;
        }
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // Four probes with a TTL of 128; passing an argument array means the IP is never
                // split or interpreted by a shell.
                String[] command = {"ping", "-c", "4", "-t", "128", ip};
                try {
                    Process ipProcess = Runtime.getRuntime().exec(command);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(ipProcess.getInputStream()));
                    String lines = "";
                    String mssText = "";
                    long start = System.currentTimeMillis();
                    while ((lines = reader.readLine()) != null) {
                        mssText += lines;
                        long duration = System.currentTimeMillis() - start;
                        // The 6 s limit is checked only after a line arrives, since readLine
                        // blocks; lines are joined without separators.
                        if(duration > 6000) {
                            break;
                        }
                    }

                    reader.close();
                    ipProcess.destroy();

                    if(mssText.contains("min/avg/max")) {
                        // extracts the integer part of the average round-trip time
                        String regEx = "(?<=min/avg/max)(?:\\D+)(?:[\\d.]+)/([\\d]+)\\.(?:\\d*)/(?:[\\d.]+)/";
                        // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.2 ms" the group is
                        // "20"; an average printed without a decimal point does not match and
                        // nothing is reported.
                        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(mssText);
                        // 查找是否有满足条件的子字符串
                        if (matcher.find() && matcher.groupCount() == 1) {
                            // 获取满足条件的字符串
                            SDKToolkit.completePing(ip, matcher.group(1));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
