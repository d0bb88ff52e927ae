/*
 * Private-flagged d_2 holding a byte encoding that is cloned on construction and on each
 * getEncoded call, so no caller shares the stored array.
 */
package org.bouncycastle.pqc.crypto.picnic;

import org.bouncycastle.util.Arrays;

public class f_2
        extends d_2 {
  public final byte[] b;

  public f_2(PicnicParameters parameters, byte[] encoding)
  {
    super(true, parameters);
    this.b = Arrays.clone(encoding);
  }

  public byte[] getEncoded() {
    return Arrays.clone(this.b);
  }

}
