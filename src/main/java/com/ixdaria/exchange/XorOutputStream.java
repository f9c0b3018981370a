/*
 * XORs every byte written with a one-byte key that starts at a fixed value and rises by one per
 * byte, wrapping within a byte, then passes the result to the wrapped stream. The key is kept
 * across calls, so the output depends on how many bytes came before. Running the same transform
 * from the same starting key restores the input.
 */
package com.ixdaria.exchange;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends FilterOutputStream
{
  private byte key = -86;

  public XorOutputStream(OutputStream os) {
    super(os);
  }

  public void write(int b)
    throws IOException
  {
    byte[] byteBuffer = new byte[1];
    byteBuffer[0] = (byte)b;

    write(byteBuffer);
  }

  public void write(byte[] bytes)
    throws IOException
  {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int offset, int length)
    throws IOException
  {
    if (bytes == null) {
      return;
    }
    // length is clipped to what the array holds after offset, and the data is copied so the
    // caller's array is left unchanged.
    length = Math.min(length, bytes.length - offset);
    byte[] encrypted = new byte[length];
    System.arraycopy(bytes, offset, encrypted, 0, length);

    xorBytes(encrypted, 0, length);

    this.out.write(encrypted, 0, length);
  }

  private void xorBytes(byte[] buffer, int offset, int length)
  {
    if (buffer == null) {
      return;
    }

    int k = 0;

    for (int i = offset; (k < length) && (i < buffer.length); i++) {
      buffer[i] ^= this.key;

      // With key k, input bytes b0 and b1 become b0^k and b1^(k+1).
      this.key = ((byte)(this.key + 1));

      k++;
    }
  }
}
