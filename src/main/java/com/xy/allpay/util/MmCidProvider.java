/*
 * Finds a channel value in an XML resource named mmiap.xml and caches it in a public static field.
 * getChannel reads the text through readResourceText, walks it with an XmlPullParser, and stores
 * the text of each channel start tag, so the last such tag wins. A non-null cached value ends
 * later calls at once. A missing resource, a missing tag or a parse error leaves it null, so the
 * next call tries again.
 */
package com.xy.allpay.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MmCidProvider
{
    /**
     * The field is public and mutable, so a value written from outside is returned by getChannel
     * without reparsing.
     */
    public static String cachedChannel = null;

    public static String readResourceText( Context context, String fileName )
    {
        // The file is looked up on the classpath of the context's class loader, not among the
        // app's assets.
        ClassLoader classloader = context.getClass().getClassLoader();
        InputStream inStream = classloader.getResourceAsStream( fileName );
        if ( inStream != null )
        {
            StringBuilder strBuilder = new StringBuilder();

            BufferedReader reader = new BufferedReader( new InputStreamReader(
                    inStream ) );
            try
            {
                while ( reader.ready() )
                {
                    // readLine drops line breaks, so lines are joined with no separator. For
                    // example, "<a>\n<b>" becomes "<a><b>".
                    strBuilder.append( reader.readLine() );
                }
                reader.close();
            }
            catch ( IOException e )
            {
                return null;
            }

            return strBuilder.toString();
        }

        return null;
    }

    public static String getChannel(Context context)
    {
        if ( cachedChannel != null )
            return cachedChannel;

        String iapXml = readResourceText(context, "mmiap.xml");
        if ( iapXml != null )
        {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                // Android's default charset is UTF-8, which matches the encoding passed to the
                // parser.
                byte[] bytes = iapXml.getBytes();
                xmlPullParser.setInput(new ByteArrayInputStream(bytes), "utf-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String nodeName = xmlPullParser.getName();
                            //判断如果起始标签为channel
                            if ("channel".equals(nodeName)) {
                            	// nextText returns the element's text and moves the parser to its
                            	// end tag.
                            	cachedChannel = xmlPullParser.nextText();
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (XmlPullParserException | IOException e) {
            	// Any value taken from an earlier tag during this parse is discarded.
            	cachedChannel = null;
                return cachedChannel;
            }
        }

        return cachedChannel;
    }
}
