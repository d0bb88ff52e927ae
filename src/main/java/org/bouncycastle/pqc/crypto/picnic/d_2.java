package org.bouncycastle.pqc.crypto.picnic;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class d_2
        extends AsymmetricKeyParameter {
  public final e_2 a;

  /**
   * privateKey only sets the base class flag; parameters are kept as given.
   */
  public d_2(boolean privateKey, e_2 parameters) {
    super(privateKey);
    this.a = parameters;
  }

  public e_2 a() {
    return this.a;
  }
}
