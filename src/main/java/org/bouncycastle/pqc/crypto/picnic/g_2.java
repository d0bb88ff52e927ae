/*
 * Counterpart of f_2 that passes false as the private flag and clones its encoding in and out the
 * same way.
 */
package org.bouncycastle.pqc.crypto.picnic;

import org.bouncycastle.util.Arrays;

public class g_2
        extends d_2 {
  public final byte[] b;

  public g_2(PicnicParameters parameters, byte[] encoding) {
    super(false, parameters);
    this.b = Arrays.clone(encoding);
  }


  public byte[] getEncoded()  {
    return Arrays.clone(this.b);
  }
}
