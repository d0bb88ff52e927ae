package bytecode;

/**
 * One entry of a SymbolTable: a constant pool entry (tags below 128) or an internal type table
 * entry (tags 128 and up). Entries with the same hash slot are chained through next.
 */
public class Symbol {
    /**
     * Constant pool index, or type table index for tags 128 and up.
     */
    public final int index;

    public final int tag;

    public final String owner;

    public final String name;

    public final String value;

    /**
     * Numeric payload: an int or long constant, or the packed pair of a merged type.
     */
    public final long data;

    public final int hash;

    /**
     * Cached result kept with the entry, e.g. the common super type of a merged pair.
     */
    public int info;

    public Symbol next;

    public Symbol(int index, int tag, String owner, String name, String value, long data, int hash) {
        this.index = index;
        this.tag = tag;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.data = data;
        this.hash = hash;
    }
}
