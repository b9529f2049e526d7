package com.brareno.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Runtime permissions in three calls: {@link #hasPermissions} to check, {@link #requestPermissions}
 * to ask from an activity or fragment, and {@link #onRequestPermissionsResult}, called from the
 * host's own onRequestPermissionsResult, which then runs the host's no-argument methods marked
 * {@link AfterPermissionGranted} with the request code when every permission was granted, or
 * those marked {@link AfterPermissionDenied} with it when any was refused.
 */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    /**
     * Whether all the permissions are granted. Before Android 6 the manifest grants them.
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the permissions; the answer comes to the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(@NonNull Activity host, int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    /**
     * Asks the user for the permissions; the answer comes to the fragment's
     * onRequestPermissionsResult.
     */
    @SuppressWarnings("deprecation")
    public static void requestPermissions(@NonNull Fragment host, int requestCode, @NonNull String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    /**
     * Hands a permission answer to the receivers: their methods marked for requestCode run,
     * {@link AfterPermissionGranted} ones when every permission asked was granted,
     * {@link AfterPermissionDenied} ones otherwise (an answer with no results, as when the request
     * was interrupted, counts as refused).
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        for (Object receiver : receivers) {
            if (receiver != null) {
                runAnnotatedMethods(receiver, requestCode,
                        granted ? AfterPermissionGranted.class : AfterPermissionDenied.class);
            }
        }
    }

    /**
     * Runs the receiver's no-argument methods that carry the annotation with the request code,
     * searching its class and superclasses; a method overridden in a subclass runs once.
     */
    private static void runAnnotatedMethods(Object receiver, int requestCode, Class<? extends Annotation> annotation) {
        Set<String> done = new HashSet<>();
        Class<?> type = receiver.getClass();
        while (type != null && !isFrameworkClass(type)) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 0 || !done.add(method.getName())) {
                    continue;
                }
                Annotation mark = method.getAnnotation(annotation);
                if (mark == null || codeOf(mark) != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot run " + method, e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
            type = type.getSuperclass();
        }
    }

    private static int codeOf(Annotation mark) {
        return mark instanceof AfterPermissionGranted
                ? ((AfterPermissionGranted) mark).value()
                : ((AfterPermissionDenied) mark).value();
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
