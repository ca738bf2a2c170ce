package com.solvibex.admediator;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches and parses the network list. AdMediator falls back to the bundled defaultxml when
 * getDomElement throws a NullPointerException (a null text) or returns null (a text that does not
 * parse).
 */
public class XMLParser {

    /** Returns the body served at url. A failed request throws. */
    public String getXmlFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // An error status makes this throw, and the finally block still disconnects.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 4 KB chunks; a body of 10,000 bytes takes three reads.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Always decoded as UTF-8, whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public Document getDomElement(String xml) {
        try {
            // A null xml throws a NullPointerException from the StringReader, which is not caught
            // here.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.d("Test List: ", "getDomElement: " + e.getMessage());
            return null;
        }
    }
}
