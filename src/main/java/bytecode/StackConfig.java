package bytecode;

/**
 * Supplies the class hierarchy the SymbolTable needs when two types merge: their common super
 * class, found by loading both classes.
 */
public class StackConfig {
    private final ClassLoader classLoader;

    public StackConfig(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * The internal name of the nearest common super class of two internal names, such as
     * "java/lang/Object". An interface merged with anything gives "java/lang/Object".
     *
     * @throws TypeNotPresentException if either class can't be loaded
     */
    public String getCommonSuperClass(String type1, String type2) {
        Class<?> class1 = load(type1);
        Class<?> class2 = load(type2);
        if (class1.isAssignableFrom(class2)) {
            return type1;
        }
        if (class2.isAssignableFrom(class1)) {
            return type2;
        }
        if (class1.isInterface() || class2.isInterface()) {
            return "java/lang/Object";
        }
        Class<?> common = class1;
        do {
            common = common.getSuperclass();
        } while (!common.isAssignableFrom(class2));
        return common.getName().replace('.', '/');
    }

    private Class<?> load(String internalName) {
        String className = internalName.replace('/', '.');
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new TypeNotPresentException(className, e);
        }
    }
}
