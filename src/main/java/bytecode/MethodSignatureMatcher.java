/*
 * Finds one method by name and exact parameter types as method descriptors are fed in, and records
 * only the first match. matchMethod compares each descriptor argument type with the wanted Class
 * objects, rewriting array types into Class.getName form. It stores a MethodMatch built from the
 * first argument slot and the total slot count. getExceptions later splits the match's
 * comma-separated names once the match is complete.
 */
package bytecode;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MethodSignatureMatcher {
    /**
     * Maps primitive names to their one-letter descriptor codes; it is used only for primitive
     * array element types.
     */
    public static final Map<String, String> PRIMITIVE_DESCRIPTORS;
    public final String methodName;
    public final Class<?>[] parameterTypes;
    public MethodMatch match;

    public MethodSignatureMatcher(String methodName, Class<?>[] parameterTypes) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.match = null;
    }

    public MethodMatch matchMethod(int access, String name, String descriptor) {
        // Once a match exists every later call returns null, so overloads seen afterwards are
        // ignored.
        if (this.match != null || !name.equals(this.methodName)) {
            return null;
        }
        Type[] argumentTypes = Type.getArgumentTypes(descriptor);
        int wideCount = 0;
        for (int i = 0; i < argumentTypes.length; i++) {
            String className = argumentTypes[i].getClassName();
            // long and double each take two local slots, so they are counted for the slot total.
            if ("long".equals(className) || "double".equals(className)) {
                wideCount++;
            }
        }
        if (argumentTypes.length != this.parameterTypes.length) {
            return null;
        }
        for (int i = 0; i < argumentTypes.length; i++) {
            if (!matchesParameterType(argumentTypes[i], this.parameterTypes[i].getName())) {
                return null;
            }
        }
        boolean isStatic = Modifier.isStatic(access);
        // Example: static m(long,int) gives first slot 0 and 2 + 1 = 3 slots; as an instance
        // method the first slot is 1, since slot 0 holds this.
        this.match = new MethodMatch(!isStatic ? 1 : 0, argumentTypes.length + wideCount);
        return this.match;
    }

    public String[] getExceptions() {
        if (this.match != null && this.match.complete) {
            return this.match.getNames().split(",");
        }
        // Empty when no match was recorded or the match is not yet complete.
        return new String[0];
    }

    public final boolean matchesParameterType(Type argumentType, String typeName) {
        String className = argumentType.getClassName();
        StringBuilder sb = new StringBuilder();
        while (className.endsWith("[]")) {
            sb.append('[');
            className = className.substring(0, className.length() - 2);
        }
        if (sb.length() != 0) {
            if (PRIMITIVE_DESCRIPTORS.containsKey(className)) {
                className = sb.append(PRIMITIVE_DESCRIPTORS.get(className)).toString();
            } else {
                className = sb.append('L').append(className).append(';').toString();
            }
        }
        return className.equals(typeName);
    }

    static {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("int", "I");
        hashMap.put("boolean", "Z");
        hashMap.put("byte", "B");
        hashMap.put("char", "C");
        hashMap.put("short", "S");
        hashMap.put("float", "F");
        hashMap.put("long", "J");
        hashMap.put("double", "D");
        PRIMITIVE_DESCRIPTORS = hashMap;
    }
}
