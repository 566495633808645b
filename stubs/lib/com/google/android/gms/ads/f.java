// Stands in for the Google ads SDK's ad request (obfuscated f), made by its builder a_2.
package com.google.android.gms.ads;

public class f {

    public static class a_2 {
        public f f() {
            return new f();
        }
    }
}
