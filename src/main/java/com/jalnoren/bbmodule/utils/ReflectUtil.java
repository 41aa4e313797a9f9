/*
 * Creates objects, calls methods and reads fields by class and member name through
 * java.lang.reflect, with findMethod choosing the method to call.
 */
package com.jalnoren.bbmodule.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for the plug-in bridges. Methods are matched by name and argument count,
 * since arguments arrive boxed and may be null.
 */
public class ReflectUtil {

	/** 按类名创建实例 */
	public static Object newInstance(String className) throws Exception {
		// The class needs a no-argument constructor that the caller can access.
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/** 调用实例方法 */
	public static Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		return findMethod(owner.getClass(), methodName, args).invoke(owner, args);
	}

	/** 调用无参静态方法 */
	public static Object invokeStaticMethod(String className, String methodName) throws Exception {
		return invokeStaticMethod(className, methodName, new Object[0]);
	}

	/** 调用静态方法 */
	public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
		// invoke(null, …) requires a static method. An exception thrown by the method arrives
		// wrapped in InvocationTargetException.
		return findMethod(Class.forName(className), methodName, args).invoke(null, args);
	}

	/** 读取静态属性 */
	public static Object getStaticProperty(String className, String fieldName) throws Exception {
		// getField finds only public fields, inherited ones included.
		return Class.forName(className).getField(fieldName).get(null);
	}

	private static Method findMethod(Class<?> cls, String methodName, Object[] args) throws NoSuchMethodException {
		// getMethods lists public methods, inherited ones too. The first method with the same name
		// and parameter count wins and types are not compared, so among overloads of equal arity
		// the getMethods order decides, and wrong argument types fail in invoke. For example,
		// setKeyChain with two arguments matches setKeyChain(String, String).
		for (Method method : cls.getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				return method;
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + methodName + " with " + args.length + " arguments");
	}
}
