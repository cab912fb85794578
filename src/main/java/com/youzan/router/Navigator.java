/*
 * Holds the static route tables and turns route strings into classes, instances, method calls or
 * Activity launches. The NavRoutermodule_* registerRoutes methods feed register, which puts Class
 * mappings in one table and valid MethodHolder mappings in the other. findClass, matchClass and
 * createInstance read only the first table, and invokeMethod reads only the second. A Builder
 * collects the caller and extras, build hands them to an ActivityRouter, and navigate resolves the
 * URI to an Activity, copies its query into extras and starts it.
 */
package com.youzan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class Navigator {
    private static final MappingNavigator<Class> mappingNavigator = new MappingNavigator<>();
    private static final MethodNavigator methodNavigator = new MethodNavigator();

    private Navigator() {
    }

    /**
     * Returns null for any other mapping, including null and a MethodHolder whose isValid is
     * false, and that null makes register throw.
     */
    private static MappingNavigator navigatorFor(Object mapping) {
        if (mapping instanceof Class) {
            return mappingNavigator;
        } else if (mapping instanceof MethodHolder && ((MethodHolder) mapping).isValid()) {
            return methodNavigator;
        }
        return null;
    }

    static void register(String uri, Object mapping) {
        MappingNavigator navigator = navigatorFor(mapping);
        if (navigator == null) {
            throw new IllegalStateException(String.format("unknown map: %s->%s", uri, mapping));
        }
        navigator.addMapping(uri, mapping);
    }

    public static boolean matches(@NonNull Uri router, @NonNull Uri uri) {
        return (TextUtils.isEmpty(uri.getScheme()) || "*".equals(uri.getScheme()) || uri.getScheme().equals(router.getScheme())) &&
                (TextUtils.isEmpty(uri.getHost()) || "*".equals(uri.getHost()) || uri.getHost().equals(router.getHost())) &&
                (TextUtils.isEmpty(uri.getPath()) || "*".equals(uri.getPath()) || uri.getPath().equals(router.getPath()));
    }

    /**
     * Returns null rather than an empty Bundle when there is no query. Values are stored as
     * Strings, and a repeated key keeps its first value, so ?id=5&id=6 gives id "5".
     */
    public static Bundle queryToBundle(@NonNull Uri uri) {
        Bundle bundle = null;
        for (String key : uri.getQueryParameterNames()) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(key, uri.getQueryParameter(key));
        }
        return bundle;
    }


    public static Class findClassByUri(@NonNull Uri uri) {
        return mappingNavigator.find(uri);
    }

    public static Class findClass(@NonNull String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return findClassByUri(Uri.parse(uri));
    }

    /**
     * Returns null both when nothing is mapped and when the mapped class is not a subtype of
     * parent.
     */
    public static <T> Class<T> matchClass(@NonNull Uri uri, @NonNull Class<? super T> parent) {
        Class clazz = findClassByUri(uri);
        return clazz != null && parent.isAssignableFrom(clazz) ? clazz : null;
    }

    public static <T> Class<T> findTypedClass(@NonNull String uri, @NonNull Class<? super T> parent) {
        return matchClass(Uri.parse(uri), parent);
    }

    public static <T extends Activity> Class<T> findActivityClass(@NonNull String uri) {
        return findTypedClass(uri, Activity.class);
    }

    /**
     * An unmapped uri gives null, while a mapped class with no declared constructor that accepts
     * args throws MappingNotFoundException. getDeclaredConstructors returns constructors in
     * unspecified order, and any exception skips to the next one, so the first to succeed wins.
     */
    public static <T> T createInstance(@NonNull String uri, Object... args) {
        Class clazz = findClass(uri);
        if (clazz != null) {
            for (Constructor constructor : clazz.getDeclaredConstructors()) {
                try {
                    return (T) constructor.newInstance(args);
                } catch (Exception e) {
                    // try the next constructor
                }
            }
            throw new MappingNotFoundException();
        }
        return null;
    }

    public static <T> T invokeMethod(String uri, Object... args) {
        MethodHolder holder = methodNavigator.findMethod(Uri.parse(uri), args);
        if (holder == null) {
            throw new MappingNotFoundException();
        }
        return holder.invoke(args);
    }

    public static class ActivityRouter {

        /**
         * Shared with the Builder and mutated by each navigate call, so extras from one launch
         * stay for the next launch on the same router.
         */
        private final Intent intent;
        private final Object target;

        private ActivityRouter(Object target, Intent intent) {
            this.intent = intent;
            this.target = target;
        }

        private Context getContext() {
            return target instanceof Fragment ? ((Fragment) target).getActivity()
                    : target instanceof android.app.Fragment ? ((android.app.Fragment) target).getActivity()
                    : target instanceof Activity ? (Activity) target
                    : (Context) target;
        }

        public void navigate(@NonNull Uri uri) {
            // A negative request code tells Android that no result is wanted.
            navigateForResult(uri, -1);
        }

        public void navigateForResult(@NonNull Uri uri, int requestCode) {
            Class clazz = matchClass(uri, Activity.class);
            if (clazz == null) {
                throw new MappingNotFoundException();
            }
            intent.setClass(getContext(), clazz);
            // Query values are copied after this extra and after the Builder's extras, so a
            // parameter with the same key, router_url included, replaces the earlier value.
            intent.putExtra("router_url", uri.toString());
            Bundle bundle = queryToBundle(uri);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (target instanceof Activity) {
                ((Activity) target).startActivityForResult(intent, requestCode);

            } else if (target instanceof Fragment) {
                ((Fragment) target).startActivityForResult(intent, requestCode);

            } else if (target instanceof android.app.Fragment) {
                ((android.app.Fragment) target).startActivityForResult(intent, requestCode);

            } else {
                // Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
                // addFlags keeps any flags set through setFlags, and requestCode goes unused in
                // this branch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) target).startActivity(intent);
            }
        }

        public void navigateTo(@NonNull String url) {
            navigate(Uri.parse(url));
        }

        public void navigateToForResult(@NonNull String url, int requestCode) {
            navigateForResult(Uri.parse(url), requestCode);
        }
    }

    public static class Builder {
        private final Object target;
        /**
         * One Intent per Builder, handed to every router it builds.
         */
        private final Intent intent = new Intent();

        public Builder(@NonNull Activity target) {
            this.target = target;
        }

        public Builder(@NonNull Fragment target) {
            this.target = target;
        }

        public Builder(@NonNull Context target) {
            this.target = target;
        }

        public ActivityRouter build() {
            return new ActivityRouter(target, intent);
        }

        public Builder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public Builder putExtras(Bundle bundle) {
            intent.putExtras(bundle);
            return this;
        }

        public Builder putStringExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putBooleanExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }
    }
}
