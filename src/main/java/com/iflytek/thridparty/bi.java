/*
 * Relays each a(text, code) call to bf.access$2300 along with the parent object stored in field a.
 */
package com.iflytek.thridparty;

final class bi
  implements bd
{
  final bf a;

  bi(bf parent)
  {
    this.a = parent;
  }

  @Override
  public final void a(String text, int code)
  {
    bf.access$2300(this.a, text, code);
  }
}
