// Stands in for Glide (com.bumptech.glide): with(ctx) gives the request manager whose load starts a request.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(path);
    }

    // The app passes file Uris only
    public RequestBuilder load(Uri uri) {
        return load(uri.getPath());
    }

    public RequestBuilder d(Uri uri) {
        return load(uri);
    }
}
