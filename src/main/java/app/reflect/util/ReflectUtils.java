/*
 * Static reflection helpers that catch every Throwable and return null on failure, so callers
 * cannot tell "absent" from "error". getMapValue and invokeStatic find their target by class name,
 * while getFieldValue and callMethod work on a given object. findValueInFields walks an object
 * graph field by field. It hands each non-null value to a FieldVisitor, whose SearchResult decides
 * whether to skip the value, stop with a result, or descend into another object. One StringBuffer
 * of visited class names is shared by all recursion levels to avoid walking the same type twice.
 */
package app.reflect.util;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 使用反射工具类
 */
public class ReflectUtils {
    /**
     * Calls a public static no-argument getInstance() on the named class. It then looks up key in
     * the first declared field of the instance whose value is a Map, and any later Map fields are
     * never consulted. The JDK does not guarantee the order of getDeclaredFields, so with several
     * Map fields the one chosen is not fixed.
     */
    protected static Object getMapValue(String className, String key) {
        try {
            Class<?> clazz = Class.forName(className);
            Object instance = clazz.getMethod("getInstance").invoke(null);
            Field[] fields = instance.getClass().getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(instance) instanceof Map) {
                        Map fieldValue = (Map) field.get(instance);
                        return fieldValue == null ? null : fieldValue.get(key);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    protected static Object invokeStatic(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);
            // null comes back for a missing class or method, for a thrown exception, and also when
            // the method itself returns null or is void.
            return clazz.getMethod(methodName).invoke(null);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 反射得到一个对象的成员实例
     */
    protected static Object getFieldValue(Object obj, String fieldName) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass yields null here.
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 反射调用一个对象的方法
     */
    protected static Object callMethod(Object obj, String methodName) {
        try {
            // getMethod finds only public methods, inherited ones included. The call passes no
            // arguments, so only no-argument methods can match.
            return obj.getClass().getMethod(methodName).invoke(obj);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 遍历类型以prefix开头的对象的成员变量，然后递归遍历其包含的子成员变量，直到找到value
     *
     * @param v        {@code FieldVisitor}
     * @param parent   需要搜索的对象，将遍历搜索其成员
     * @param prefix   类型以prefix开头的对象才会继续遍历之
     * @param seenList 已经遍历过的类型，将不重复遍历
     * @return 搜索到的值。没有找到返回null
     */
    protected static Object findValueInFields(Object parent, String prefix, StringBuffer seenList, final FieldVisitor v) {
        if (v == null) {
            return null;
        }
        if (parent == null) {
            return null;
        }
        String parentClassName = parent.getClass().getName();
        // The prefix keeps the walk inside matching types. For example, with prefix "com.example."
        // a java.lang.String value ends its branch here.
        if (!parentClassName.startsWith(prefix)) {
            return null;
        }

        // The class is recorded before its fields are scanned, so a reference cycle back to the
        // same type is cut. Seen names are checked with contains on one comma-joined string, so a
        // name that is a substring of a recorded one also counts as seen.
        seenList.append(parent.getClass().getName() + ",");
        try {
            Field[] parentFields = parent.getClass().getDeclaredFields();
            if (parentFields == null || parentFields.length == 0) {
                // The direct superclass is used only when the class declares no fields at all;
                // deeper ancestors are never scanned.
                parentFields = parent.getClass().getSuperclass().getDeclaredFields();
            }
            if (parentFields == null || parentFields.length == 0) {
                return null;
            }
            for (Field field : parentFields) {
                field.setAccessible(true);
                Object childValue = field.get(parent);
                if (childValue == null) {
                    continue;
                }
                // A matched value is handled only by the visitor's verdict. Even on SKIP it never
                // falls through to the default recursion below.
                if (v.matches(childValue)) {
                    SearchResult r = v.inspect(childValue);
                    if (r.action == SearchResult.SKIP) {
                        continue;
                    } else if (r.action == SearchResult.FOUND) {
                        return r.value;
                    } else if (r.action == SearchResult.RECURSE) {
                        // RECURSE with a null value, or with a class already seen, just moves on
                        // to the next field.
                        if (r.value == null) {
                            continue;
                        }
                        String v2className = r.value.getClass().getName();
                        if (seenList.toString().contains(v2className)) {
                            continue;
                        }
                        Object found = findValueInFields(r.value, prefix, seenList, v);
                        // A null result means nothing was found below, so the loop goes on with
                        // the remaining fields of this object.
                        if (found != null) {
                            return found;
                        }
                    }
                    continue;
                }

                String className = childValue.getClass().getName();
                // A value the visitor did not match is still searched if its type is unseen. The
                // prefix check at the top of the recursive call drops types outside the prefix.
                if (!seenList.toString().contains(className)) {
                    Object r = findValueInFields(childValue, prefix, seenList, v);
                    if (r != null) {
                        return r;
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // Reached when no field gave a value. It is also reached when a Throwable broke the loop
        // midway, which skips the rest of this object's fields.
        return null;
    }

    /**
     * {@link ReflectUtils#findValueInFields(Object, String, StringBuffer, FieldVisitor)}
     * 将遍历所有子成员变量，每个遍历到的值都将交给{@code FieldVisitor#matches(java.lang.Object)}判断是否是期望
     * 的对象。如果是则调用{@code FieldVisitor#inspect(java.lang.Object)}，由其返回的{@link SearchResult}决定
     * 是否找到、跳过或继续往下找。
     */
    public interface FieldVisitor {
        /**
         * 这个字段可能包含想要寻找的值
         *
         * @param o 要判断类型的字段
         * @return 如果希望这个字段的值传递给{@link FieldVisitor#inspect(Object)}则返回<code>true</code>
         */
        boolean matches(Object o);

        /**
         * if  {@link FieldVisitor#matches(Object)} return true ,{@code inspect} will be called
         *
         * @param o the value of field match the requirement by {@link FieldVisitor#matches(Object)}
         * @return {@code SearchResult}
         */
        SearchResult inspect(Object o);
    }

    /**
     * {@link FieldVisitor#inspect(Object)}的返回值
     */
    public static final class SearchResult {
        /**
         * 跳过此Field的值继续向下匹配
         */
        public static final int SKIP = 0;
        /**
         * 表明已经找到了希望的返回的值
         */
        public static final int FOUND = 1;
        /**
         * 表明此Field也可能包含希望的值因此进一步向下匹配
         */
        public static final int RECURSE = -1;
        /**
         * action holds SKIP, FOUND or RECURSE. value is the answer for FOUND and the next object
         * to search for RECURSE, and SKIP leaves it null.
         */
        public int action;
        public Object value;

        public static SearchResult skip() {
            SearchResult result = new SearchResult();
            result.action = SKIP;
            return result;
        }

        public static SearchResult found(Object foundObj) {
            SearchResult result = new SearchResult();
            result.action = FOUND;
            result.value = foundObj;
            return result;
        }

        public static SearchResult recurse(Object recurseObj) {
            SearchResult result = new SearchResult();
            result.action = RECURSE;
            result.value = recurseObj;
            return result;
        }
    }
}
