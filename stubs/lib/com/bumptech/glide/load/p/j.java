// Stands in for Glide's disk cache strategy (obfuscated load.p.j); b is the one the app names.
package com.bumptech.glide.load.p;

public enum j {
    b
}
