/*
 * Wraps a reflected Method so a router can check whether an argument array fits it and then call
 * it statically. accepts applies Java's rules for boxing, nulls and varargs, and invoke packs
 * trailing varargs into an array. Neither checks method for null, so both need a holder for which
 * isValid is true.
 */
package com.youzan.router;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A static method reached by a method route (the {@code @Call} methods of each module's RemoteApi).
 */
public class MethodHolder {
    private final Method method;

    public MethodHolder(Method method) {
        this.method = method;
    }

    /**
     * Only static methods can be called without an instance.
     */
    boolean isValid() {
        return method != null && Modifier.isStatic(method.getModifiers());
    }

    boolean accepts(Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        if (method.isVarArgs()) {
            int fixed = types.length - 1;
            // Varargs may be empty, but every fixed parameter needs an argument.
            if (args.length < fixed) {
                return false;
            }
            for (int i = 0; i < args.length; i++) {
                // The last argument counts as the vararg array itself only when the counts match
                // and it is null or an array instance. For f(String, int...), ("a", new int[]{1})
                // passes this way, while ("a", 1, 2) checks 1 and 2 against Integer.
                boolean array = i == fixed && args.length == types.length
                        && (args[i] == null || types[fixed].isInstance(args[i]));
                Class<?> type = i < fixed ? types[i] : types[fixed].getComponentType();
                if (!array && (args[i] == null ? type.isPrimitive() : !wrap(type).isInstance(args[i]))) {
                    return false;
                }
            }
            return true;
        }
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap lets a boxed Integer match an int parameter; a null fits any reference type but
            // no primitive.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    <T> T invoke(Object[] args) {
        try {
            // setAccessible lets non-public methods be called. The receiver is null, which works
            // only for static methods.
            method.setAccessible(true);
            return (T) method.invoke(null, method.isVarArgs() ? varArgs(args) : args);
        } catch (IllegalAccessException e) {
            throw new MappingNotFoundException();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Runtime exceptions from the target pass through unchanged; checked exceptions and
            // errors are wrapped in a RuntimeException.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private Object[] varArgs(Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        int fixed = types.length - 1;
        // The same test as in accepts, so both agree on when the array is passed directly.
        if (args.length == types.length && (args[fixed] == null || types[fixed].isInstance(args[fixed]))) {
            // the caller handed over the array itself
            return args;
        }
        Object[] result = new Object[types.length];
        System.arraycopy(args, 0, result, 0, fixed);
        // Array.set unboxes into primitive arrays, so ("a", 1, 2) becomes ("a", int[]{1, 2}), and
        // ("a") alone gets an empty int[].
        Object rest = java.lang.reflect.Array.newInstance(types[fixed].getComponentType(), args.length - fixed);
        for (int i = fixed; i < args.length; i++) {
            java.lang.reflect.Array.set(rest, i - fixed, args[i]);
        }
        result[fixed] = rest;
        return result;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    @Override
    public String toString() {
        return String.valueOf(method);
    }
}
