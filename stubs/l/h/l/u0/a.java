// Stand-in for the analytics SDK's instance configuration (obfuscated l.h.l.u0.a), which can't be had here.
package l.h.l.u0;

public class a {
    private final String collectUrl;

    private a(a_2 builder) {
        this.collectUrl = builder.collectUrl;
    }

    public static class a_2 {
        private String collectUrl;

        public a_2() {
        }

        /** Sets the collect URL the events would go to. */
        public a_2 s(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        /** Builds the configuration. */
        public a r() {
            return new a(this);
        }
    }
}
