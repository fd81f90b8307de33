// Stand-in for cachewebviewlib's cache type (not served by the registries here); this stand-in
// keeps no disk cache, so the type is accepted and has no effect.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    FORCE
}
