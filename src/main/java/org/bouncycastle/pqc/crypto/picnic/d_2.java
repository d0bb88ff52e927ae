/*
 * Key parameter base that stores the AsymmetricKeyParameter private-key flag and a
 * PicnicParameters set, which a() returns.
 */
package org.bouncycastle.pqc.crypto.picnic;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class d_2
        extends AsymmetricKeyParameter {
  public final PicnicParameters a;

  public d_2(boolean privateKey, PicnicParameters parameters) {
    super(privateKey);
    this.a = parameters;
  }

  public PicnicParameters a() {
    return this.a;
  }
}
