/*
 * Keeps key-value pairs in the private preferences file "Realnen", always as strings. Wrapper
 * types are stored through String.valueOf and anything else as Gson JSON. get reverses this by
 * choosing a parser from the type of the default value, so put and get must use the same type for
 * a key. The overloads without a Context use App.applicationContext. Every write goes through
 * SPCompat, which uses the asynchronous apply when the Editor has it and a synchronous commit
 * otherwise.
 */
package io.dcloud.H52F0AEB7.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.dcloud.H52F0AEB7.App;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 告别sharedPreference
 */
public class SPUtils {
    public static final String FILE_NAME = "Realnen";

    private static SharedPreferences init(Context context) {
        // Each call also stores the opened SharedPreferences in the public static field sp as a
        // side effect.
        return sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static <E> void put(@NonNull final String key, @NonNull final E value) {
        put(App.applicationContext, key, value);
    }

    public static <E> E get(@NonNull final String key, @NonNull E defaultValue) {
        return get(App.applicationContext, key, defaultValue);
    }

    public static SharedPreferences sp;

    public static <E> void put(Context context, @NonNull final String key, @NonNull final E value) {
        SharedPreferences.Editor editor = init(context).edit();
        if (value instanceof String || value instanceof Integer || value instanceof Boolean || value instanceof Float ||
                value instanceof Long || value instanceof Double) {
            // Numbers and booleans are saved as text; for example, Integer 5 becomes "5". Calling
            // getInt on this key would therefore throw, so read it back only through get.
            editor.putString(key, String.valueOf(value));
        } else {
            Gson gson = new Gson();
            // Other values, such as lists or bean objects, are turned into JSON text.
            editor.putString(key, gson.toJson(value));
        }
        SPCompat.apply(editor);
    }

    public static <E> E get(Context context, @NonNull final String key, @NonNull E defaultValue) {
        SharedPreferences sp = init(context);
        // For wrapper types, a missing key falls back to the default's own string form, which is
        // then parsed back into the default. The default's type picks the parser: a stored "5" with default 0 gives
        // Integer 5. Text that does not parse as the number type throws NumberFormatException.
        String value = sp.getString(key, String.valueOf(defaultValue));
        Object result = defaultValue;
        if (result instanceof String) {
            result = value;
            return (E) result;
        }
        if (result instanceof Integer) {
            result = Integer.valueOf(value);
            return (E) result;
        }
        if (result instanceof Boolean) {
            result = Boolean.valueOf(value);
            return (E) result;
        }
        if (result instanceof Float) {
            result = Float.valueOf(value);
            return (E) result;
        }
        if (result instanceof Long) {
            result = Long.valueOf(value);
            return (E) result;
        }
        if (result instanceof Double) {
            result = Double.valueOf(value);
            return (E) result;
        }
        // This point is reached only for defaults that are not wrapper types. When the key is
        // absent, the default instance itself is returned rather than a parsed copy.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Gson gson = new Gson();
        // The target is the runtime class of the default, so Gson does not know any generic
        // element types.
        result = gson.fromJson(value, defaultValue.getClass());
        return (E) result;
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = init(context).edit();
        editor.remove(key);
        SPCompat.apply(editor);
    }

    /**
     * 清除SharedPreferences下所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = init(context).edit();
        editor.clear();
        SPCompat.apply(editor);
    }

    /**
     * 查询（context）key下是否存在数据
     *
     * @param context
     * @param key
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = init(context);
        return sp.contains(key);
    }

    public static boolean contains(String key) {
        return contains(App.applicationContext, key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = init(context);
        // Values written by put are all strings, either plain text or JSON.
        return sp.getAll();
    }

    /**
     * 存储一个对象
     *
     * @param key
     * @param o
     */
    public static void saveObject(String key, Object o) {
        put(key, o);
    }

    @SuppressWarnings("unchecked")
    public static <T> T readObject(String key, Class<T> c) {
        try {
            // c needs an accessible no-argument constructor. The new instance serves as the
            // default and sets the JSON target class. A missing key returns that fresh instance.
            // Any exception from construction or parsing is printed, and null is returned.
            T t = c.newInstance();
            return (T) get(key, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class SPCompat {
        /**
         * This is looked up once when the class loads; it is null when the Editor has no apply
         * method.
         */
        private static final Method S_APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (S_APPLY_METHOD != null) {
                    // apply updates memory at once and writes to disk in the background.
                    S_APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (Exception e) {
            }
            // This is reached when apply is missing or its reflective call threw; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
