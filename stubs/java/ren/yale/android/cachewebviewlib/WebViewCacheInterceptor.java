// Stand-in for cachewebviewlib's interceptor (not served by the registries here). It keeps no disk
// cache: the cache path, size, timeouts and type are accepted and unused. A URL that the
// ResourceInterceptor accepts is served from the assets folder when its file is there; any other
// request answers null, so the WebView loads it from the network.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class WebViewCacheInterceptor {

    private final Context context;
    private final String assetsDir;
    private final ResourceInterceptor resourceInterceptor;
    private final boolean assetsSuffixMod;
    private final Set<String> assetFiles = new HashSet<>();

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        assetsDir = builder.assetsDir;
        resourceInterceptor = builder.resourceInterceptor;
        assetsSuffixMod = builder.assetsSuffixMod;
    }

    void initAssetsData() {
        assetFiles.clear();
        listAssets(assetsDir);
    }

    private void listAssets(String dir) {
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (IOException e) {
            return;
        }
        for (String name : names) {
            String path = dir + "/" + name;
            String[] children;
            try {
                children = context.getAssets().list(path);
            } catch (IOException e) {
                children = null;
            }
            if (children != null && children.length > 0) {
                listAssets(path);
            } else {
                assetFiles.add(path.substring(assetsDir.length() + 1));
            }
        }
    }

    void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    WebResourceResponse interceptRequest(String url) {
        if (resourceInterceptor == null || !resourceInterceptor.interceptor(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        path = path.replaceFirst("^/+", "");
        // suffix mode: the asset may stand for any tail of the URL's path
        while (!assetFiles.contains(path)) {
            int slash = path.indexOf('/');
            if (!assetsSuffixMod || slash < 0) {
                return null;
            }
            path = path.substring(slash + 1);
        }
        try {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
            return new WebResourceResponse(mime, "UTF-8", context.getAssets().open(assetsDir + "/" + path));
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private String assetsDir = "";
        private ResourceInterceptor resourceInterceptor;
        private boolean assetsSuffixMod;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCachePath(File cachePath) {
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            return this;
        }

        public Builder setAssetsDir(String dir) {
            assetsDir = dir;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
            resourceInterceptor = interceptor;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean suffixMod) {
            assetsSuffixMod = suffixMod;
            return this;
        }
    }
}
