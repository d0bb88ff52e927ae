/*
 * Holds what is known about one reflected member: its owner class, a Method or a Field, a name, a
 * descriptor, return and generic types, a numeric offset and a tag. Every field is final and set
 * once by the constructor without checks, so callers must cope with whichever of method or field
 * is null.
 */
package reflect.memberinfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MemberInfo {
    public final Class ownerClass;
    public final Method method;
    public final Field field;
    public final String methodName;
    public final String descriptor;
    public final Class returnType;
    public final Type genericType;
    public final long offset;
    public final String tag;

    public MemberInfo(Class ownerClass, Method method, Field field, String methodName, String descriptor, Class returnType, Type genericType, long offset, String tag) {
        this.ownerClass = ownerClass;
        this.method = method;
        this.field = field;
        this.methodName = methodName;
        this.descriptor = descriptor;
        this.returnType = returnType;
        this.genericType = genericType;
        this.offset = offset;
        this.tag = tag;
    }
}
