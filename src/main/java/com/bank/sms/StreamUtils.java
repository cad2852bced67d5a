package com.bank.sms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtils
{

    public StreamUtils()
    {
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed; a failure is
     * thrown to the caller.
     */
    public static void copyStream(InputStream inputstream, OutputStream outputstream) throws IOException
    {
        byte abyte0[] = new byte[1024];
        while(true)
        {
            int i = inputstream.read(abyte0, 0, 1024);
            if(i == -1)
                return;
            outputstream.write(abyte0, 0, i);
        }
    }

    /**
     * Line breaks are dropped: "a\nb" returns "ab".
     */
    public static String readAll(InputStream inputstream) throws IOException
    {
        StringBuilder stringbuilder = new StringBuilder();
        // The reader is closed in any case; an IOException is thrown to the caller.
        try (BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream), 4096))
        {
            while(true)
            {
                String s = bufferedreader.readLine();
                if(s == null)
                    break;
                stringbuilder.append(s);
            }
        }
        return stringbuilder.toString();
    }
}
