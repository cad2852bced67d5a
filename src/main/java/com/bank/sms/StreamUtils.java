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
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed.
     */
    public static void copyStream(InputStream inputstream, OutputStream outputstream)
    {
        try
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
        catch(Exception exception) { }
    }

    /**
     * Line breaks are dropped: "a\nb" returns "ab".
     */
    public static String readAll(InputStream inputstream)
    {
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream), 4096);
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
            while(true)
            {
                String s = bufferedreader.readLine();
                if(s == null)
                    break;
                stringbuilder.append(s);
            }
            // The reader is closed only when reading succeeds. After an IOException the text read
            // so far is returned.
            bufferedreader.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return stringbuilder.toString();
    }
}
