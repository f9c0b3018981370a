package com.ixdaria.exchange;

/**
 * An NT security descriptor as the MAPI library takes it (length and bytes); its string form,
 * kept in the backup set, is the bytes in hexadecimal.
 */
public class SecurityDescriptor
{
    private byte[] bytes;

    public SecurityDescriptor(String hex)
    {
        int length = hex == null ? 0 : hex.length() / 2;
        bytes = new byte[length];
        for (int i = 0; i < length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }

    public SecurityDescriptor(int length, byte[] bytes)
    {
        this.bytes = new byte[bytes == null ? 0 : length];
        if (bytes != null)
            System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public int getLength()
    {
        return bytes.length;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
            sb.append(String.format("%02X", bytes[i] & 0xff));
        return sb.toString();
    }
}
