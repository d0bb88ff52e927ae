/*
 * An ECParameterSpec subclass that adds a curve name, returned by getName.
 */
package crypto.ec;

import java.security.spec.ECParameterSpec;

public class CurveNameSpec extends ECParameterSpec {
    public String name;

    public String getName() {
        return this.name;
    }

    protected CurveNameSpec() {
        super(null, null, null, 0);
    }
}
