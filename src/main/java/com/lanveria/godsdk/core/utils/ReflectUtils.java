/*
 * Thin wrappers over Java reflection that look up classes, methods and constructors by name, then
 * call or instantiate them. Each lookup or call failure propagates to the caller as an Exception,
 * wrapped by the reflection API where it applies.
 */
package com.lanveria.godsdk.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * getMethod finds only public methods, inherited ones included. Pass null as obj for a static
     * method, and exceptions thrown by the target arrive wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Class clazz, String methodName, Class[] parameterTypes,
            Object obj, Object[] args) throws Exception {
        Method method = clazz.getMethod(methodName, parameterTypes);
        return method.invoke(obj, args);
    }

    public static Object invokeMethod(String className, String methodName, Class[] parameterTypes,
            Object obj, Object[] args) throws Exception {
        // Resolves the class by name with Class.forName, which also initializes it, then delegates
        // to the Class overload.
        Class clazz = getClass(className);
        return invokeMethod(clazz, methodName, parameterTypes, obj, args);
    }

    public static Method getMethod(String className, String methodName, Class[] parameterTypes)
            throws Exception {
        // Returns the public Method without invoking it, so a caller can cache it and call invoke
        // repeatedly.
        Class<?> clazz = Class.forName(className);
        return clazz.getMethod(methodName, parameterTypes);

    }

    public static Class getClass(String className) throws Exception {
        return Class.forName(className);
    }

    public static Object constructObject(Class clazz, Class[] parameterTypes, Object[] args)
            throws Exception {
        // getDeclaredConstructor also finds non-public constructors. Since accessibility is not
        // changed here, newInstance on one outside access rules throws IllegalAccessException.
        Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
        return constructor.newInstance(args);
    }

    public static Object constructObject(String className, Class[] parameterTypes, Object[] args)
            throws Exception {
        Class clazz = getClass(className);
        return constructObject(clazz, parameterTypes, args);
    }
}
