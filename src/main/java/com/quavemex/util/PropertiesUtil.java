/*
 * Maps a plugin name to a class name and builds plugin objects through reflection. getObject loads
 * the named class and calls its public constructor that takes a single MPluginContext, so a plugin
 * class needs exactly that constructor.
 */
package com.quavemex.util;

import com.quavemex.util.log.FileLog;
import com.quavemex.util.plugin.MPluginContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

public class PropertiesUtil {
	/**
	 * 从配置中读取插件类名
	 */
	public static String getPluginClassName(String pluginName) {
		Properties pro = new Properties();
		// 根据一个名字获得类的名字
		return pro.getProperty(pluginName);

	}

	/**
	 * 根据类名获得类的对象
	 */
	public static Object getObject(String pluginName,
			MPluginContext mPluginContext) {
		// Every failure is logged and null is returned, so callers must check for null. An
		// exception thrown inside the plugin's constructor arrives here as
		// InvocationTargetException.
		Object obj = null;
		try {

			// getConstructor sees only public constructors. A class without a public constructor
			// taking MPluginContext gives NoSuchMethodException.
			Constructor<?> con = Class.forName(pluginName).getConstructor(
					new Class[] { MPluginContext.class });
			obj = con.newInstance(new Object[] { mPluginContext });

		} catch (SecurityException e) {
			FileLog.fLogException(e);
		} catch (NoSuchMethodException e) {
			FileLog.fLogException(e);
		} catch (ClassNotFoundException e) {
			FileLog.fLogException(e);
		} catch (IllegalArgumentException e) {
			FileLog.fLogException(e);
		} catch (InstantiationException e) {
			FileLog.fLogException(e);
		} catch (IllegalAccessException e) {
			FileLog.fLogException(e);
		} catch (InvocationTargetException e) {
			FileLog.fLogException(e);
		}

		return obj;
	}

}
