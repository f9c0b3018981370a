/*
 * Stores one name/value pair as byte ranges and converts it to and from a framed binary form: a
 * marker byte 80, a 4-byte name length, the name bytes, a 4-byte value length, the value bytes and
 * a closing 80. Strings are encoded as UTF-8, a null name or value becomes the bytes of "null",
 * and a range may be copied or point into the caller's array. size, toBytes and both writeTo
 * methods emit the layout the two parse methods read back; the array parser checks bounds before
 * each copy, and the stream parser fails when data ends early.
 */
package com.ixdaria.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Implementation class for Parameter interface that stores one name/value parameter.
 * The binary bytes are in this format:
 * [P][Name Length][Name][Value Length][Value][P]
 */
public class ParameterList40 implements Parameter {
    
    /**
     * setName(String) and setValue(String) with null, and any invalid range, point at this shared
     * array rather than copying it.
     */
    public static final byte[] nullBytes = "null".getBytes();
    
    /**
     * Each part is the slice data[offset, offset+length), so an array may be larger than the part
     * it holds when it is a caller's buffer.
     */
    private byte[] nameData;
    private int nameOffset;
    private int nameLength;
    private byte[] valueData;
    private int valueOffset;
    private int valueLength;
    
    public ParameterList40(String name, String value) {
        setName(name);
        setValue(value);
    }
    
    public ParameterList40(String name, byte[] data, int offset, int length, boolean copy) {
        setName(name);
        setValue(data, offset, length, copy);
    }
    
    /**
     * With copy false both arrays are adopted whole at offset 0; a null argument throws
     * NullPointerException here instead of falling back to nullBytes.
     */
    public ParameterList40(byte[] name, byte[] value, boolean copy){
        if (copy) {
            setName(name);
            setValue(value);
        } else {
            nameData = name;
            nameLength = nameData.length;
            nameOffset = 0;
            valueData = value;
            valueLength = valueData.length;
            valueOffset = 0;
        }
    }
    
    /**
     * Example: a 2-byte name "id" and a 3-byte value give 1+4+2+4+3+1 = 15.
     */
    public int size(){
        // first/last byte + length of the length fields + length of the bytes we are carrying
        return 1 + 4 + nameLength + 4 + valueLength + 1;
    }
    
    public void setName(String name) {
        if (name == null) {
            setName(nullBytes, 0, nullBytes.length, false);
        } else {
            byte[] foo;
            try {
                // The encoded bytes are a fresh array, so they are stored without a copy; the
                // platform charset is used only if UTF8 is reported unsupported.
                foo = name.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                foo = name.getBytes();
            }
            setName(foo, 0, foo.length, false);
        }
    }
    
    public void setName(byte[] name) {
        if (name == null) {
            name = nullBytes;
        }
        // The caller's array is copied, so later changes to it do not alter this parameter.
        setName(name, 0, name.length, true);
    }
    
    public void setName(byte[] data, int start, int length, boolean makeCopy) {
        // An invalid start or a negative length silently turns the name into "null" instead of
        // throwing; start equal to data.length is allowed and yields an empty name.
        if (data == null || start > data.length || start < 0 || length < 0) {
            nameData = nullBytes;
            nameOffset = 0;
            nameLength = nullBytes.length;
        } else {
            int maxLength = data.length - start;
            // Over-long lengths are clipped: with 10 bytes of data, start 6 and length 8, 4 bytes
            // are kept.
            nameLength = (length > maxLength) ? maxLength : length;
            if (makeCopy) {
                nameData = new byte[nameLength];
                nameOffset = 0;
                System.arraycopy(data, start, nameData, nameOffset, nameLength);
            } else {
                // Without a copy the caller's array is shared, and later writes to it change this
                // name.
                nameData = data;
                nameOffset = start;
            }
        }
    }
    
    public String getName() {
        String result;
        try {
            // Decodes only the stored slice, so other bytes of a shared buffer are ignored.
            result = new String(nameData, nameOffset, nameLength, "UTF8");
        } catch (UnsupportedEncodingException e) {
            result = new String(nameData, nameOffset, nameLength);
        }
        return result;
    }
    
    public void setValue(String value) {
        if (value == null) {
            setValue(nullBytes, 0, nullBytes.length, false);
        } else {
            byte[] foo;
            try {
                foo = value.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                foo = value.getBytes();
            }
            setValue(foo, 0, foo.length, false);
        }
    }
    
    public void setValue(byte[] value) {
        if (value == null) {
            value = nullBytes;
        }
        setValue(value, 0, value.length, true);
    }
    
    public void setValue(byte[] data, int start, int length, boolean makeCopy) {
        // Same rules as the name setter: invalid ranges fall back to nullBytes and over-long
        // lengths are clipped to the array.
        if (data == null || start > data.length || start < 0 || length < 0) {
            valueData = nullBytes;
            valueOffset = 0;
            valueLength = nullBytes.length;
        } else {
            int maxLength = data.length - start;
            valueLength = (length > maxLength) ? maxLength : length;
            if (makeCopy) {
                valueData = new byte[valueLength];
                valueOffset = 0;
                System.arraycopy(data, start, valueData, valueOffset, valueLength);
            } else {
                valueData = data;
                valueOffset = start;
            }
        }
    }
    
    public byte[] getValue() {
        if (valueData == null){
            return nullBytes;
        } else if ((valueOffset == 0) && (valueData.length == valueLength)) {
            return valueData;
        } else {
            byte[] result = new byte[valueLength];
            System.arraycopy(valueData, valueOffset, result, 0, valueLength);
            return result;
        }
    }
    
    public byte[] toBytes() {
        // Fills a new array of exactly size() bytes; the offset steps below must add up to size()
        // for the closing marker to land on the last index.
        byte[] foo = new byte[size()];
        int fooOffset = 0;
        foo[fooOffset++] = 80;
        // The offset advances by a fixed 4 whatever length ByteUtil returns, matching the 4-byte
        // fields parse reads.
        byte[] nameLengthBytes = ByteUtil.toBytes(nameLength);
        System.arraycopy(nameLengthBytes, 0, foo, fooOffset, nameLengthBytes.length);
        fooOffset += 4;
        System.arraycopy(nameData, nameOffset, foo, fooOffset, nameLength);
        fooOffset += nameLength;
        byte[] valueLengthBytes = ByteUtil.toBytes(valueLength);
        System.arraycopy(valueLengthBytes, 0, foo, fooOffset, valueLengthBytes.length);
        fooOffset += 4;
        System.arraycopy(valueData, valueOffset, foo, fooOffset, valueLength);
        fooOffset += valueLength;
        foo[fooOffset] = 80;
        return foo;
    }
    
    public static Parameter parse(byte[] data, int offset) throws ParameterException {
        // Each check uses <= because at least one more byte must follow the field being read,
        // ending with room for the closing marker.
        if (data.length <= offset) {
            throw new ParameterException("[error] [ParameterList40.parse]: Start offset > data length");
        } else if (data[offset] != 80) {
            throw new ParameterException("[error] [ParameterList40.parse]: Begin parameter ID is missing");
        }
        int nameLength = 0;
        int valueLength = 0;
        byte[] nameData;
        byte[] valueData;
        
        byte[] temp = new byte[4];
        if (data.length <= offset + 1 + 4) {
            throw new ParameterException("[error] [ParameterList40.parse]: Parameter name length field is larger than data size");
        } else {
            System.arraycopy(data, offset + 1, temp, 0, 4);
            nameLength = ByteUtil.toInt(temp);
        }
        
        // The (long) cast stops a huge nameLength from overflowing int and passing the check, for
        // example offset 0 with nameLength Integer.MAX_VALUE; a negative length is rejected
        // outright.
        if (nameLength < 0 || data.length <= (long) offset + 1 + 4 + nameLength) {
            throw new ParameterException("[error] [ParameterList40.parse]: Parameter name content field is larger than data size");
        } else {
            nameData = new byte[nameLength];
            System.arraycopy(data, offset + 1 + 4, nameData, 0, nameLength);
        }
        
        if (data.length <= offset + 1 + 4 + nameLength + 4) {
            throw new ParameterException("[error] [ParameterList40.parse]: Parameter value length field is larger than data size");
        } else {
            System.arraycopy(data, offset + 1 + 4 + nameLength, temp, 0, 4);
            valueLength = ByteUtil.toInt(temp);
        }
        
        // With 20 bytes at offset 0 and a 2-byte name, the largest value length accepted is 8,
        // since 1+4+2+4+8 = 19 leaves index 19 for the end marker; 9 throws.
        if (valueLength < 0 || data.length <= (long) offset + 1 + 4 + nameLength + 4 + valueLength) {
            throw new ParameterException("[error] [ParameterList40.parse]: Parameter value content field is larger than data size");
        } else {
            valueData = new byte[valueLength];
            System.arraycopy(data, offset + 1 + 4 + nameLength + 4, valueData, 0, valueLength);
        }
        
        // This index is known to exist because of the length checks above.
        if (data[offset + 1 + 4 + nameLength + 4 + valueLength] != 80) {
            throw new ParameterException("[error] [ParameterList40.parse]: End parameter ID is missing");
        }
        
        // it's okay, just return the object
        return new ParameterList40(nameData, valueData, false);
    }
    
    /**
     * Writes the same layout as toBytes straight to the stream and returns the byte count, which
     * equals size().
     */
    public int writeTo(OutputStream os) throws IOException {
        os.write(80);
        os.write(ByteUtil.toBytes(nameLength));
        os.write(nameData, nameOffset, nameLength);
        os.write(ByteUtil.toBytes(valueLength));
        os.write(valueData, valueOffset, valueLength);
        os.write(80);
        return 1 + 4 + nameLength + 4 + valueLength + 1;
    }
    
    /**
     * buffer needs size() free bytes from startOffset, or ArrayIndexOutOfBoundsException is thrown
     * partway, leaving a partial write.
     */
    public int writeTo(byte[] buffer, int startOffset) {
        int currentOffset = startOffset;
        buffer[currentOffset++] = 80;
        System.arraycopy(ByteUtil.toBytes(nameLength), 0, buffer, currentOffset, 4);
        currentOffset += 4;
        System.arraycopy(nameData, nameOffset, buffer, currentOffset, nameLength);
        currentOffset += nameLength;
        System.arraycopy(ByteUtil.toBytes(valueLength), 0, buffer, currentOffset, 4);
        currentOffset += 4;
        System.arraycopy(valueData, valueOffset, buffer, currentOffset, valueLength);
        currentOffset += valueLength;
        buffer[currentOffset] = 80;
        return 1 + 4 + nameLength + 4 + valueLength + 1;
    }
    
    /**
     * Returns null only when the stream is at its end before a parameter starts; an end of stream
     * inside a parameter throws ParameterException.
     */
    public static ParameterList40 parse(InputStream is) throws IOException {
        byte[] foo = new byte[4];
        int first = is.read();
        byte temp = (byte) first;
        // End of stream is tested on the int before the byte is used, because (byte) -1 cannot be
        // told apart from a data byte 0xFF.
        if (first == -1) {
            return null;
        } else if (temp == 80) {
            int length;
            byte[] nameData;
            byte[] valueData;
            
            readFully(is, foo);
            length = ByteUtil.toInt(foo);
            nameData = readBytes(is, length);
            
            readFully(is, foo);
            length = ByteUtil.toInt(foo);
            valueData = readBytes(is, length);
            
            // An end of stream here reads as -1, which also fails the marker test.
            temp = (byte) is.read();
            if (temp != 80) {
                throw new ParameterException("[error] [ParameterList40.parse]: End parameter ID is missing");
            }
            
            // it's okay, just return the object
            return new ParameterList40(nameData, valueData, false);
        } else {
            throw new ParameterException("[error] [ParameterList40.parse]: Begin parameter ID is missing");
        }
    }
    
    /**
     * Reads in 8192-byte chunks into a buffer whose starting capacity is capped at 8192, so a huge
     * length field does not allocate that much up front; a length of 0 returns an empty array.
     */
    private static byte[] readBytes(InputStream is, int length) throws IOException {
        if (length < 0) {
            throw new ParameterException("[error] [ParameterList40.parse]: Negative length field");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int numread = is.read(buf, 0, Math.min(buf.length, remaining));
            if (numread == -1) {
                throw new ParameterException("Block Corruption");
            }
            bos.write(buf, 0, numread);
            remaining -= numread;
        }
        return bos.toByteArray();
    }
    
    /**
     * Loops because one read may return fewer bytes than asked; throws if the stream ends before
     * data is full.
     */
    private static void readFully(InputStream is, byte[] data) throws IOException {
        int len = 0;
        while (true) {
            int numread = is.read(data, len, data.length - len);
            if (numread == -1){
                throw new ParameterException("Block Corruption");
            }
            len += numread;
            if (len == data.length) {
                break;
            }
        }
    }
    
    public boolean equals(Object o) {
        boolean flag = false;
        if (o == null) {
            flag = false;
        } else if (! (o instanceof ParameterList40)) {
            flag = false;
        } else if ((((ParameterList40)o).getName() != null) && (((ParameterList40)o).getName().equals(this.getName())) && Arrays.equals(((ParameterList40)o).getValue(), this.getValue())) {
            flag = true;
        }
        return flag;
    }
    
    /**
     * Consistent with equals: built from the decoded name and the value bytes.
     */
    public int hashCode() {
        return 31 * getName().hashCode() + Arrays.hashCode(getValue());
    }

}
