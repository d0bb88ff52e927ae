/*
 * Copies an a_2 field for field in the same order, shares its array, and adds a settable int e.
 */
package org.bouncycastle.pqc.crypto.picnic;

public class b_2 extends a_2 {

  public int e = 0;
  public b_2(a_2 source) {
    super(source.c(), source.d(), source.a(), source.b());
  }

  public void f(int e) {
    this.e = e;
  }
}
