/*
 * Builds a list of objects from XML by reflection. Each element whose local name is tagName, in
 * any namespace and in document order, becomes one new instance of cls. The text of each direct
 * child element is copied into a String field with a matching name, found through findField.
 * Exceptions are logged rather than thrown.
 */
package fenlatro.android.commonutilities.utilities.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import fenlatro.android.commonutilities.utilities.Logger;

/**
 * XML转换为对象: 每个名为 tagName 的元素(任意命名空间)生成一个对象, 其子元素的文本按名称写入同名的String字段
 */
public class XMLConvertor {

    public static <T> ArrayList<T> ToArrayList(Class<T> cls, String xml, String tagName) {
        ArrayList<T> list = new ArrayList<>();
        // Null or empty input gives an empty list; every path returns a list, never null.
        if (xml == null || xml.isEmpty()) {
            return list;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness, getLocalName returns null for parsed elements, so no
            // field would match.
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            NodeList nodes = document.getElementsByTagNameNS("*", tagName);
            for (int i = 0; i < nodes.getLength(); i++) {
                // cls needs an accessible no-argument constructor. Otherwise newInstance throws,
                // the catch below logs it, and the list keeps only the items finished before that
                // point.
                T item = cls.newInstance();
                // Only direct children are read. getTextContent joins all text beneath a child, so
                // <Name>A<b>B</b></Name> gives "AB".
                for (Node child = nodes.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Field field = findField(cls, child.getLocalName());
                    // Fields with a matching name but a non-String type keep their defaults.
                    if (field != null && field.getType() == String.class) {
                        field.setAccessible(true);
                        field.set(item, child.getTextContent());
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return list;
    }

    private static Field findField(Class<?> cls, String name) {
        // Searches the class itself first, then each superclass up to but excluding Object,
        // ignoring case. A child element Name therefore fills a field called name, and the first
        // hit wins.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase(name)) {
                    return field;
                }
            }
        }
        return null;
    }
}
