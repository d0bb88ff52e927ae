/*
 * Declares an empty class with no fields or methods.
 */
package org.bouncycastle.pqc.crypto.picnic;

public class c_2 {
}
