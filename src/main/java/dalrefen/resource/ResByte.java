/*
 * Holds its own copy of a resource record and reads it in order through the cursor ptr. Each
 * getNext method moves ptr past the bytes it uses, so calls must follow the record's field order.
 * Multi-byte values are big-endian, and strings are zero-terminated bytes, which can be rendered
 * with C-style octal escapes for RCP text. getString reads at a fixed offset without moving the
 * cursor, and splitString turns such text into quoted RCP literals. Reading past the end throws
 * ArrayIndexOutOfBoundsException, which the resource classes catch to mark a record as malformed.
 */
package dalrefen.resource;

public class ResByte {

    /**
     * The constructor makes this copy, and toByteArray returns this same array, so writing to that
     * array changes what later reads see.
     */
    protected byte[] data;
    protected int    size;
    /**
     * Index of the next byte to read; it counts from the start of the copied record, not from the
     * start of the source array.
     */
    protected int    ptr;

    /** set data pointer for next access to this ResByte */
    public int setPtr(int position) throws ArrayIndexOutOfBoundsException {

        // A position equal to size is accepted and parks the cursor at the end, where the next
        // read throws.
        if (position > size) {
            throw new ArrayIndexOutOfBoundsException("setPtr(" +
                            position + "): invalid index");
        } else {
            return (ptr = position);
        }
    }

    /** get raw data of ResByte resource */
    public byte[] toByteArray() {
        return data;
    }

    /** get pointer into ResByte resource */
    public int getPtr() {
        return ptr;
    }

    /** read next byte in ResByte resource as integer */
    public int getNextByte() {
        // Masking with 0xFF maps the signed byte to 0..255, so 0xF0 gives 240 rather than -16.
        return (data[ptr++] & 0xFF);
    }


    /** read next 16 bits in ResByte resource as integer */
    public int getNextWord() {
        // Java evaluates the left operand first, so the first byte becomes the high half: bytes 12
        // 34 give 0x1234.
        return (((data[ptr++] & 0xFF) << 8) + (data[ptr++] & 0xFF));
    }

    
    /** read next 32 bits in ResByte resource as integer */
    public int getNextLong() {
        // Same big-endian order over four bytes; a first byte of 0x80 or more gives a negative
        // int, so FF FF FF FE gives -2.
        return (((data[ptr++] & 0xFF) << 24) + ((data[ptr++] & 0xFF) << 16) +
                ((data[ptr++] & 0xFF) << 8) + (data[ptr++] & 0xFF));
    }


    /** read next null-terminated string in ResByte resource */
    public String getNextString(boolean escapes) {
        if (!escapes) {
            int length = 0;
            // Scans to the zero byte; if there is none, the scan runs off the array and throws
            // before ptr changes.
            while (data[ptr+length] != 0)
                length++;
            String tmp = new String(data, ptr, length);
            // The extra 1 skips the terminator, so the cursor lands on the next field.
            ptr += length + 1;
            return tmp;
        } else {
            int     length = 0;
            int     ch;
            StringBuffer tmp = new StringBuffer();

            while ((ch = (data[ptr+length] & 0xFF)) != 0) {
                // Bytes 32 to 127 and newline pass through, and every other byte becomes a
                // backslash and three octal digits, with the prefixes supplying the padding: 9
                // gives \011, 27 gives \033 and 200 gives \310.
                if (!((ch >= 32 && ch <= 127) || (ch == 10))) {
                    if (ch < 8)
                        tmp.append("\\00");
                    else if (ch < 64)
                        tmp.append("\\0");
                    else
                        tmp.append("\\");
                    tmp.append(Integer.toOctalString(ch));
                } else {
                    // Quote and backslash get a leading backslash so the text can sit inside a
                    // quoted RCP literal.
                    if (ch == '\"' || ch == '\\')
                        tmp.append("\\");
                    tmp.append((char) ch);
                }
                length++;
            }

            ptr += length + 1;
            return tmp.toString();
        }
    }


    /**
     * Decodes the same way as getNextString, but from a caller-given offset and without touching
     * ptr.
     */
    public String getString(int offset, boolean escapes) {
        if (!escapes) {
            int length = 0;
            while (data[offset+length] != 0)
                length++;
            return new String(data, offset, length);
        } else {
            int     length = 0;
            int     ch;
            StringBuffer tmp = new StringBuffer();

            while ((ch = (data[offset+length] & 0xFF)) != 0) {
                if (!((ch >= 32 && ch <= 127) || (ch == 10))) {
                    if (ch < 8)
                        tmp.append("\\00");
                    else if (ch < 64)
                        tmp.append("\\0");
                    else
                        tmp.append("\\");
                    tmp.append(Integer.toOctalString(ch));
                } else {
                    if (ch == '\"' || ch == '\\')
                        tmp.append("\\");
                    tmp.append((char) ch);
                }
                length++;
            }

            return tmp.toString();
        }
    }

    
    /** create single- or multi-line string literal for RCP file dump */
    public static String splitString(String in, int maxLineLength, int wrapIndent) {
        StringBuffer    out = new StringBuffer();
        int             start = 0;
        int             end;
        int             len = in.length();

        do {
            // A piece ends at the first newline or zero byte, whichever comes first; that
            // character is written inside the quotes as \n or \000.
            end = in.indexOf('\n', start);
            int terminator = in.indexOf(0, start);
            if (terminator != -1 && (terminator < end || end == -1))
                end = terminator;

            // A terminated piece that fits is written whole; if text follows, the literal ends
            // with a backslash continuation and the next line is indented by wrapIndent spaces.
            if (end != -1 && end - start <= maxLineLength) {
                out.append("\"");
                out.append(in.substring(start, end));

                String terminator_literal = null;
                switch(in.charAt(end)) {
                    case 0: 	terminator_literal = "\\000"; break;
                    case '\n':	terminator_literal = "\\n"; break;
                }

                if (end < (len - 1)) {
                    out.append(terminator_literal + "\"\\\n");
                    for (int i = 0; i < wrapIndent; i++)
                        out.append(" ");
                } else {
                    out.append(terminator_literal + "\"\n");
                }
                start = end + 1;
            } else if ((len - start) > maxLineLength) {
                // Breaks after the last space within maxLineLength of start, keeping the space on
                // this line: "hello world again" with a maximum of 10 becomes "hello ", "world "
                // and "again".
                int where = in.lastIndexOf(' ', ((start + maxLineLength>len) ? len : (start + maxLineLength)));
                // no space to break at: cut the line at its maximum length
                if (where < start)
                    where = start + maxLineLength - 1;
                out.append("\"");
                out.append(in.substring(start, where + 1));
                out.append("\"\\\n");
                for (int i = 0; i < wrapIndent; i++)
                    out.append(" ");
                start = where + 1;
            } else {
                // Reached only when no newline or zero byte remains and the rest fits, because a
                // longer terminated piece would also make the remainder too long.
                out.append("\"");
                out.append(in.substring(start, len));
                out.append("\"\n");
                start = len;
            }
        } while (start < len);

        return out.toString();
    }

    /** constructs human-readable representation of resource */
    public String toString() {
        return "ResByte: Size " + size + "  ptr " + ptr;
    }

    /** construct ResByte resource from byte array */
    ResByte(byte[] record) {
        this(record, record.length, 0);
    }


    /** construct ResByte resource from part of a byte array */
    ResByte(byte[] record, int recordSize, int recordOffset) {
        // Only recordSize bytes from recordOffset are kept, so offsets inside the resource start
        // at 0.
        data = new byte[recordSize];
        System.arraycopy(record, recordOffset, data, 0, recordSize);
        ptr = 0; // set initial pointer
        size = recordSize; // set size
    }

}
