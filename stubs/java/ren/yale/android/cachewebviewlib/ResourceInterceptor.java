// Stand-in for cachewebviewlib's interceptor (not served by the registries here): says whether a
// URL may be served from the local assets.
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
    boolean interceptor(String url);
}
