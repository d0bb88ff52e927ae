package com.dorbebex.hiassistant.platform.base.bean.recognize.payload;

/**
 * Name and namespace of a directive or event, e.g. name "Speak" in namespace "UserInteraction".
 * Bound by Gson from the "header" object of a message.
 */
public class Header {
    protected String name;

    protected String namespace;

    public Header() {
    }

    /**
     * Argument order is name, then namespace.
     */
    public Header(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName() {
        return this.name;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
