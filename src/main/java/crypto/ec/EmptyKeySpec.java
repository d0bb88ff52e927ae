/*
 * A parameter spec that carries no values at all.
 */
package crypto.ec;

import java.security.spec.AlgorithmParameterSpec;

public class EmptyKeySpec implements AlgorithmParameterSpec {
	public EmptyKeySpec() {
	}
}
