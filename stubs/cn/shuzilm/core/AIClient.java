// Stand-in for the device-id SDK's AIClient as device/id calls it. It decodes nothing: a(client,
// table) answers null for every table and c()/a() hand out empty tables.
package cn.shuzilm.core;

public class AIClient {
    public static String a(AIClient client, int[] table) {
        return null;
    }

    public static int[] a() {
        return new int[0];
    }

    public static int[] c() {
        return new int[0];
    }
}
