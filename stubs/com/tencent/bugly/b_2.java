// Stand-in for the Bugly crash reporter's strategy (com.tencent.bugly.b_2): holds no settings.
package com.tencent.bugly;

public class b_2 {

    public static b_2 a() {
        return new b_2();
    }
}
