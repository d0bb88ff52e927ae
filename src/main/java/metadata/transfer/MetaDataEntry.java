/*
 * Holds one kind of metadata: its name, a numeric type shared with the service that handles it, a
 * bit flag matched against the car's enabled mask, and whether it may currently be sent. Only the
 * transferable state has a setter.
 */
package metadata.transfer;

/**
 * 元数据项
 */

public class MetaDataEntry {
    public int type;
    public String name;
    public boolean transferable;
    // 设置数据在abilities的位数
    public int flag;

    public MetaDataEntry(String name, int type, int flag, boolean isEnable) {
        this.name = name;
        this.type = type;
        this.flag = flag;
        this.transferable = isEnable;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public boolean isTransferable() {
        return transferable;
    }

    public void setTransferable(boolean transferable) {
        this.transferable = transferable;
    }
}
