/*
 * Acts as an Html tag handler that colours and sizes the text between an opening and closing tag
 * of one configured name. The opening call records where the tag's text starts in the output and
 * reads the color and size attributes through reflection. The closing call spans from that start
 * to the current end of the output. The fields carry this state from the opening call to the
 * closing one, so one instance is tied to one parse.
 */
package com.jalmezo.service.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Html自定义标签，例如 &lt;myfont color='red' size='14'&gt;文字&lt;/myfont&gt;：颜色及字号（dp）
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    private int startIndex = 0;
    private String color = null;
    private String size = null;

    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The name match ignores case; any other tag is left untouched by this handler.
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
            Attributes attributes = getAttributes(xmlReader);
            // If reflection failed the attributes are null, both values stay null, and the closing
            // tag adds no span.
            color = attributes == null ? null : attributes.getValue("color");
            size = attributes == null ? null : attributes.getValue("size");
        } else {
            int endIndex = output.length();
            try {
                if (color != null) {
                    // parseColor accepts forms like "#RRGGBB" or "red" and throws
                    // IllegalArgumentException otherwise; a bad size throws NumberFormatException,
                    // a subclass, so both land in the catch, and a colour span already set stays.
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (size != null) {
                    // The true flag makes the size dp, so size='14' draws the text at 14dp.
                    output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size), true), startIndex, endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Html.TagHandler does not pass the attributes; they are read from the parser's current
     * element.
     */
    private Attributes getAttributes(XMLReader xmlReader) {
        try {
            // theNewElement and theAtts are private fields of the reader's class; any class
            // without them throws here, which is caught and yields null.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
