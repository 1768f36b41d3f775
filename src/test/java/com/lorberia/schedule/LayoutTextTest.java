/*
 * Fails when a layout shows a view id as text. It first maps each string resource name in
 * values/strings.xml to its text, then scans every XML file in each res directory whose name
 * starts with "layout". For each file, it gathers the ids of all elements and checks each
 * text-like attribute against them, resolving "@string/" references first. All hits are collected
 * so the failure message lists every one.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/** No text in a layout shows a view id: neither its own view's id nor another view's in that layout. */
public class LayoutTextTest {

    /**
     * The attributes whose values appear on screen as words.
     */
    private static final String[] TEXTS = {"android:text", "android:hint", "android:textOn", "android:textOff"};

    @Test
    public void noLayoutTextIsAViewId() throws Exception {
        Map<String, String> strings = new HashMap<>();
        NodeList named = parse(new File("src/main/res/values/strings.xml")).getElementsByTagName("string");
        for (int i = 0; i < named.getLength(); i++) {
            Element s = (Element) named.item(i);
            strings.put(s.getAttribute("name"), s.getTextContent());
        }
        List<String> found = new ArrayList<>();
        for (File dir : new File("src/main/res").listFiles((d, n) -> n.startsWith("layout"))) {
            for (File f : dir.listFiles((d, n) -> n.endsWith(".xml"))) {
                NodeList views = parse(f).getElementsByTagName("*");
                Set<String> ids = new HashSet<>();
                for (int i = 0; i < views.getLength(); i++) {
                    // Both "@+id/x" and "@id/x" reduce to "x"; elements without an id add the
                    // empty string.
                    ids.add(((Element) views.item(i)).getAttribute("android:id").replaceFirst("^@\\+?id/", ""));
                }
                for (int i = 0; i < views.getLength(); i++) {
                    for (String a : TEXTS) {
                        String t = ((Element) views.item(i)).getAttribute(a);
                        // substring(8) drops the 8-character "@string/" prefix; an unknown name
                        // leaves the reference itself to be compared.
                        if (t.startsWith("@string/")) t = strings.getOrDefault(t.substring(8), t);
                        // The empty-check stops missing attributes from matching the empty id
                        // added above.
                        if (!t.isEmpty() && ids.contains(t)) found.add(dir.getName() + "/" + f.getName() + " " + a + "=" + t);
                    }
                }
            }
        }
        assertTrue(found.size() + " layout texts show a view id: " + found, found.isEmpty());
    }

    private static Element parse(File f) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    }
}
