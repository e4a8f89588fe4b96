/*
 * Finds which type argument a class supplies to a given generic interface, for use with Gson. It
 * scans the class's directly declared generic interfaces, skips any that are not parameterized,
 * matches on the raw type and returns the match's first type argument in Gson's canonical form, or
 * null when nothing matches.
 */
package app.sytato.schedule;

import com.google.gson.internal.$Gson$Types;

import app.log.AppLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class SytaToTypeUtils {
    /**
     * Only interfaces declared directly on classOfT are seen, not those of superclasses. For
     * example, a class declared as implementing Callback<Foo>, queried with Callback, yields Foo;
     * a class implementing a raw Callback yields null, because the raw form is a plain Class
     * rather than a ParameterizedType.
     */
    public static <T> Type resolveInterfaceTypeArgument(Class<T> classOfT, Class type) {
        AppLog.d("SytaToManager", "-------------------SytaToUtils.parameterizedType-------------------");
        Type endTypeArgument = null;
        try {
            // Get the 'Type' objects from each interface declaration and check if they are ParameterizedType
            Type[] genericInterfaces = classOfT.getGenericInterfaces();
            if (genericInterfaces == null || genericInterfaces.length == 0) {
                AppLog.d("SytaToManager", "---------该类没有实现接口");
                return null;
            }
            int length = genericInterfaces.length;
            for (int i = 0; i < length; i ++){
                Type genericInterface = genericInterfaces[i];
                AppLog.d("SytaToManager", "---------循环解析泛型 index=" + i + " type=" + genericInterface);
                if (!(genericInterface instanceof ParameterizedType)) {
                    AppLog.d("SytaToManager", "---------不是参数化类型,跳过");
                    continue;
                }
                // Take the first interface whose raw type is the requested one
                if ((((ParameterizedType) genericInterface).getRawType() == type)) {
                    endTypeArgument = genericInterface;
                    break;
                }
                AppLog.d("SytaToManager", "---------不是指定类型,跳过");
            }
            if (null == endTypeArgument) {
                AppLog.d("SytaToManager", "---------解析失败");
                return null;
            }
            AppLog.d("SytaToManager", "---------解析成功 type = " + endTypeArgument);
            ParameterizedType paramType = (ParameterizedType)endTypeArgument;

            Type outPutType = $Gson$Types.canonicalize(paramType.getActualTypeArguments()[0]);
            return outPutType;
        } catch (Exception e) {
            AppLog.e("SytaToManager", "---------解析失败 Exception =" + e);
        }
        return endTypeArgument;
    }
}
