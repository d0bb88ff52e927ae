/*
 * Builds types from method descriptors and names them as source code does. getArgumentTypes walks
 * the descriptor from just after '(' to ')' and cuts each argument's descriptor out as a
 * substring. getClassName later reads one such substring back in source form.
 */
package bytecode;

import java.util.ArrayList;
import java.util.List;

/**
 * One Java type read from a method descriptor, e.g. "I" or "[Ljava/lang/String;".
 */
public class Type {
    private final String descriptor;

    private Type(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * The argument types of a method descriptor such as "(JLjava/lang/String;[I)V", in order.
     *
     * @throws IllegalArgumentException if the descriptor is not a method descriptor
     */
    public static Type[] getArgumentTypes(String methodDescriptor) {
        if (methodDescriptor == null || methodDescriptor.isEmpty() || methodDescriptor.charAt(0) != '(') {
            throw new IllegalArgumentException("not a method descriptor: " + methodDescriptor);
        }
        List<Type> types = new ArrayList<>();
        int index = 1;
        // The loop stops at ')' or at the end of the string.
        while (index < methodDescriptor.length() && methodDescriptor.charAt(index) != ')') {
            int start = index;
            // Leading '[' marks belong to the same argument, and start stays on the first one.
            while (methodDescriptor.charAt(index) == '[') {
                index++;
            }
            // For a class type, index jumps to its ';' so the step below takes the ';' into the
            // substring. For example, "(J[Ljava/lang/String;)V" gives "J", then
            // "[Ljava/lang/String;".
            if (methodDescriptor.charAt(index) == 'L') {
                int end = methodDescriptor.indexOf(';', index);
                if (end < 0) {
                    throw new IllegalArgumentException("unterminated class name: " + methodDescriptor);
                }
                index = end;
            }
            // A primitive takes exactly one character here.
            index++;
            types.add(new Type(methodDescriptor.substring(start, index)));
        }
        return types.toArray(new Type[0]);
    }

    /**
     * The name as Java source writes it: "int", "java.lang.String", "int[][]".
     */
    public String getClassName() {
        int dimensions = 0;
        // Each leading '[' is one array dimension. "[[I" counts 2 and names element "I", which
        // gives "int[][]".
        while (descriptor.charAt(dimensions) == '[') {
            dimensions++;
        }
        StringBuilder name = new StringBuilder(elementName(descriptor.substring(dimensions)));
        for (int i = 0; i < dimensions; i++) {
            name.append("[]");
        }
        return name.toString();
    }

    private static String elementName(String element) {
        switch (element.charAt(0)) {
            case 'V':
                return "void";
            case 'Z':
                return "boolean";
            case 'C':
                return "char";
            case 'B':
                return "byte";
            case 'S':
                return "short";
            case 'I':
                return "int";
            case 'F':
                return "float";
            case 'J':
                return "long";
            case 'D':
                return "double";
            case 'L':
                // Drops the leading 'L' and the trailing ';' and turns slashes into dots.
                return element.substring(1, element.length() - 1).replace('/', '.');
            default:
                throw new IllegalArgumentException("bad type descriptor: " + element);
        }
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
