/*
 * Holds three ints and an int array. The accessors return them under different names: a() gives c,
 * b() gives d, c() gives a, d() gives b. e() returns b * c.
 */
package org.bouncycastle.pqc.crypto.picnic;

public class a_2 {
 public int a;
 public int b;
 public int c;
 public int[] d;

 public a_2(int a, int b, int c, int[] d){
  this.a = a;
  this.b = b;
  this.c = c;
  this.d = d;
 }

 public int a() {
  return c;
 }

 public int[] b() {
  return d;
 }

 public int c() {
  return a;
 }

 public int d() {
  return b;
 }

 public int e() {
  return b * c;
 }
}
