/*
 * Builds a class-file constant pool plus a separate table of type entries, and every add goes
 * through one chained hash table that removes duplicates. Each add method hashes its tag and
 * content and walks the bucket for an equal symbol. Only on a miss does it write the tag and
 * operands to the constantPool buffer and take the next pool index. Tags 128 to 130 never reach
 * the buffer: they live in typeTable, indexed by typeCount, and the merged-type entry caches the
 * common super class that classWriter returns. Pool indexes start at 1, and tag 5 entries reserve
 * two of them.
 */
package bytecode;

public final class SymbolTable {
    public String className;
    public int typeCount;
    public int constantPoolCount;
    /**
     * Tag 128 and 129 symbols in creation order, so typeTable[i].index is i; created on first use
     * with 16 slots.
     */
    public Symbol[] typeTable;
    public final StackConfig classWriter;
    /**
     * Hash buckets; every stored hash is masked non-negative, so hash % length is always a valid
     * slot.
     */
    public Symbol[] entries;
    /**
     * Count of symbols in entries, compared against the growth threshold in addSymbol.
     */
    public int entryCount;
    public final StackAnimUtil constantPool;

    public SymbolTable(StackConfig stackConfig) {
        this.classWriter = stackConfig;
        this.entries = new Symbol[256];
        this.constantPoolCount = 1;
        this.constantPool = new StackAnimUtil(4096);
    }

    public Symbol addInteger(int value) {
        // The mask clears the sign bit; for example value 7 gives hash 10, which lands in bucket
        // 10 of 256, and value -3 gives 0.
        int hash = Integer.MAX_VALUE & (value + 3);
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            // Only a tag 3 symbol with the same hash and data counts as a duplicate, so other
            // entries sharing the bucket are skipped.
            if (symbol.tag != 3 || symbol.hash != hash || symbol.data != value) {
                symbol = symbol.next;
            } else {
                return symbol;
            }
        }
        this.constantPool.putByte(3).putInt(value);
        Symbol newSymbol = new Symbol(this.constantPoolCount, 3, null, null, null, value, hash);
        this.constantPoolCount++;
        return addSymbol(newSymbol);
    }

    public Symbol addLong(long value) {
        int low = (int) value;
        // Both 32-bit halves and the tag are mixed in; for example 1L gives 1 + 5 + 0 = 6.
        int hash = (low + 5 + ((int) (value >>> 32))) & Integer.MAX_VALUE;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            if (symbol.tag != 5 || symbol.hash != hash || symbol.data != value) {
                symbol = symbol.next;
            } else {
                return symbol;
            }
        }
        int index = this.constantPoolCount;
        this.constantPool.putByte(5).putLong(value);
        // a long constant takes two pool slots
        this.constantPoolCount += 2;
        return addSymbol(new Symbol(index, 5, null, null, null, value, hash));
    }

    public Symbol addConstantMemberRef(int tag, String owner, String name, String descriptor) {
        // The product of the three string hashes plus the tag may overflow; the mask on the next
        // line still keeps the bucket index non-negative.
        int hashCode = (owner.hashCode() * name.hashCode() * descriptor.hashCode()) + tag;
        int hash = hashCode & Integer.MAX_VALUE;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            if (symbol.tag != tag || symbol.hash != hash || !symbol.owner.equals(owner) || !symbol.name.equals(name) || !symbol.value.equals(descriptor)) {
                symbol = symbol.next;
            } else {
                return symbol;
            }
        }
        // Arguments are evaluated first, so the owner's tag 7 entry and the name-and-type entry,
        // with their UTF-8 strings, are written and numbered before this entry; the index read
        // next line therefore follows theirs.
        this.constantPool.putByteShortShort(tag, addTaggedUtf8Ref(7, owner).index, addNameAndType(name, descriptor));
        Symbol newSymbol = new Symbol(this.constantPoolCount, tag, owner, name, descriptor, 0L, hash);
        this.constantPoolCount++;
        return addSymbol(newSymbol);
    }

    public int addNameAndType(String name, String descriptor) {
        int result;
        int hashCode = (name.hashCode() * descriptor.hashCode()) + 12;
        int hash = hashCode & Integer.MAX_VALUE;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (true) {
            if (symbol != null) {
                if (symbol.tag == 12 && symbol.hash == hash && symbol.name.equals(name) && symbol.value.equals(descriptor)) {
                    result = symbol.index;
                    break;
                }
                symbol = symbol.next;
            } else {
                // Both UTF-8 entries are added before this entry's bytes are written, so their
                // indexes are lower than this one's.
                this.constantPool.putByteShortShort(12, addUtf8(name), addUtf8(descriptor));
                Symbol newSymbol = new Symbol(this.constantPoolCount, 12, null, name, descriptor, 0L, hash);
                this.constantPoolCount++;
                result = addSymbol(newSymbol).index;
                break;
            }
        }
        return result;
    }

    public int addUtf8(String value) {
        int result;
        int hashCode = value.hashCode() + 1;
        int hash = hashCode & Integer.MAX_VALUE;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (true) {
            if (symbol != null) {
                if (symbol.tag == 1 && symbol.hash == hash && symbol.value.equals(value)) {
                    result = symbol.index;
                    break;
                }
                symbol = symbol.next;
            } else {
                this.constantPool.putByte(1).putUtf8(value);
                Symbol newSymbol = new Symbol(this.constantPoolCount, 1, null, null, value, 0L, hash);
                this.constantPoolCount++;
                result = addSymbol(newSymbol).index;
                break;
            }
        }
        return result;
    }

    public Symbol addTaggedUtf8Ref(int tag, String value) {
        int hashCode = value.hashCode() + tag;
        int hash = Integer.MAX_VALUE & hashCode;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            if (symbol.tag != tag || symbol.hash != hash || !symbol.value.equals(value)) {
                symbol = symbol.next;
            } else {
                return symbol;
            }
        }
        // The UTF-8 entry for value is added first; for example setSourceFile with tag 7 produces
        // a UTF-8 entry followed by a tag 7 entry that points at it.
        this.constantPool.putByteShort(tag, addUtf8(value));
        Symbol newSymbol = new Symbol(this.constantPoolCount, tag, null, null, value, 0L, hash);
        this.constantPoolCount++;
        return addSymbol(newSymbol);
    }

    public int addMergedType(int typeIndex1, int typeIndex2) {
        long lower;
        long upper;
        // Ordering the pair makes the key symmetric, so merging (3,5) and (5,3) finds the same
        // cache entry with key 3 | 5 << 32.
        if (typeIndex1 < typeIndex2) {
            lower = typeIndex1;
            upper = typeIndex2;
        } else {
            lower = typeIndex2;
            upper = typeIndex1;
        }
        // both type indices packed into one key, the smaller one in the low half
        long key = lower | (upper << 32);
        // The sum is symmetric too; 3 and 5 hash to 138 in either order.
        int hash = Integer.MAX_VALUE & (typeIndex1 + 130 + typeIndex2);
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            if (symbol.tag != 130 || symbol.hash != hash || symbol.data != key) {
                symbol = symbol.next;
            } else {
                // A hit returns the cached common type index and skips another getCommonSuperClass
                // call.
                return symbol.info;
            }
        }
        Symbol[] types = this.typeTable;
        // Both indexes must already be in typeTable; their stored type names go to classWriter,
        // and the answer is found or added as a tag 128 entry.
        int commonType = addCommonSuperClass(this.classWriter.getCommonSuperClass(types[typeIndex1].value, types[typeIndex2].value));
        // The cache symbol goes into the hash table only, not typeTable, and its info field holds
        // the resulting type index.
        addSymbol(new Symbol(this.typeCount, 130, null, null, null, key, hash)).info = commonType;
        return commonType;
    }

    public int addCommonSuperClass(String type) {
        int result;
        int hashCode = type.hashCode() + 128;
        int hash = hashCode & Integer.MAX_VALUE;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (true) {
            if (symbol != null) {
                if (symbol.tag == 128 && symbol.hash == hash && symbol.value.equals(type)) {
                    result = symbol.index;
                    break;
                }
                symbol = symbol.next;
            } else {
                // On a miss the new entry takes the next typeTable slot, so the returned index
                // equals its position there.
                Symbol newSymbol = new Symbol(this.typeCount, 128, null, null, type, 0L, hash);
                result = addBootstrapMethod(newSymbol);
                break;
            }
        }
        return result;
    }

    /**
     * Appends the symbol to typeTable and to the hash table; callers build the symbol with index
     * typeCount beforehand, so its index matches its slot.
     */
    public final int addBootstrapMethod(Symbol symbol) {
        if (this.typeTable == null) {
            this.typeTable = new Symbol[16];
        }
        int count = this.typeCount;
        Symbol[] table = this.typeTable;
        // When full the array doubles, for example from 16 to 32, keeping existing slots.
        if (count == table.length) {
            Symbol[] grown = new Symbol[table.length * 2];
            System.arraycopy(table, 0, grown, 0, table.length);
            this.typeTable = grown;
        }
        Symbol[] current = this.typeTable;
        int slot = this.typeCount;
        this.typeCount = slot + 1;
        current[slot] = symbol;
        return addSymbol(symbol).index;
    }

    public int addInvokeDynamicEntry(String type, int data) {
        // data is part of both the hash and the equality test, so the same type with different
        // data gives separate entries.
        int hashCode = type.hashCode() + 129 + data;
        int hash = Integer.MAX_VALUE & hashCode;
        Symbol[] table = this.entries;
        Symbol symbol = table[hash % table.length];
        while (symbol != null) {
            if (symbol.tag != 129 || symbol.hash != hash || symbol.data != data || !symbol.value.equals(type)) {
                symbol = symbol.next;
            } else {
                return symbol.index;
            }
        }
        return addBootstrapMethod(new Symbol(this.typeCount, 129, null, null, type, data, hash));
    }

    public final Symbol addSymbol(Symbol symbol) {
        // grow and rehash once the table is more than three quarters full
        if (this.entryCount > (this.entries.length * 3) / 4) {
            int length = this.entries.length;
            int newLength = (length * 2) + 1;
            Symbol[] newTable = new Symbol[newLength];
            for (int i = length - 1; i >= 0; i--) {
                Symbol current = this.entries[i];
                while (current != null) {
                    // Chains are relinked by prepending into the new buckets; their order may
                    // change, but lookups compare full content, so results are unaffected.
                    int slot = current.hash % newLength;
                    Symbol nextSymbol = current.next;
                    current.next = newTable[slot];
                    newTable[slot] = current;
                    current = nextSymbol;
                }
            }
            this.entries = newTable;
        }
        this.entryCount++;
        Symbol[] table = this.entries;
        int hash = symbol.hash;
        // New symbols go at the head of their bucket.
        symbol.next = table[hash % table.length];
        table[hash % table.length] = symbol;
        return symbol;
    }

    /**
     * Stores the class name and returns the index of a tag 7 entry for it, reusing an existing
     * entry if present.
     */
    public int setSourceFile(int version, String name) {
        this.className = name;
        return addTaggedUtf8Ref(7, name).index;
    }
}
