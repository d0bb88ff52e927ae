/*
 * Mutable holder for one page segment: a start position, a size and a title. The constructor sets
 * them and getters read them, and the fields are also public.
 */
package app.model;

public class PageSlice {

    public int position;

    public int size;

    public String title;

    public PageSlice(final int position, final int size, final String title) {
        this.position = position;
        this.size = size;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }
}
