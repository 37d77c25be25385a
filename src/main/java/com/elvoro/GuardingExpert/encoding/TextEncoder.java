/*
 * Base for line-oriented byte-to-text encoders: encode reads the source in 57-byte blocks, passes
 * each block to the subclass's encodeLine in groups of three bytes with a shorter final group, and
 * writes a line break after every full block. The bytes written are then read back as ISO-8859-1
 * text, and any exception is turned into an Error.
 */
package com.elvoro.GuardingExpert.encoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class TextEncoder
{
    protected PrintStream output;

    /**
     * Reads byte by byte until the buffer is full or input ends, returning the count; fewer than
     * buffer.length means end of input.
     */
    private static int readBlock(InputStream in, byte buffer[])
            throws IOException
    {
        int i;
        for (i = 0; i < buffer.length; i++)
        {
            int j = in.read();
            if (j == -1)
                return i;
            else
                buffer[i] = (byte) j;
        }

        return buffer.length;
    }

    protected abstract void encodeLine(OutputStream outputstream,
                                       byte buffer[], int i, int j) throws IOException;

    private void encodeStream(InputStream in, OutputStream out)
            throws IOException
    {
        byte buffer[] = new byte[57];
        output = new PrintStream(out);
        do
        {
            int i = readBlock(in, buffer);
            // A count of 0 ends the loop, so empty input produces an empty string.
            if (i == 0)
                break;
            for (int j = 0; j < i; j += 3)
                if (j + 3 <= i)
                    encodeLine(out, buffer, j, 3);
                else
                    encodeLine(out, buffer, j, i - j);

            // Example: 60 bytes give one full block of 19 three-byte groups, a line break, then a
            // 3-byte block with no break after it; exactly 57 bytes still end with a break, since
            // the next read returns 0.
            if (i < 57)
                break;
            output.println();
        }
        while (true);
    }

    public final String encode(byte[] source)
    {
        String result = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream input = new ByteArrayInputStream(
                source);
        try
        {
            encodeStream(input, output);
            result = output.toString("8859_1");
        }
        catch (Exception ex)
        {
            throw new Error("CharacterEncoder.encode internal error");
        }
        return result;
    }
}
