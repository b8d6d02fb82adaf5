/*
 * Checks that ZNetJsonTool.tomodleFile generates Java model source from a JSON sample. It expects
 * one field per key, a nested static class for each nested object, and List fields for arrays.
 * With a null last argument it writes the source to external storage; with a value there it only
 * returns the nested class text.
 */
package com.lanvifen.apputility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanvifen.AppTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ZNetJsonToolTest extends AppTestBase {

    @Test
    public void tomodleFileWritesTheModelSourceWithItsNestedClasses() throws Exception {
        // The sample holds a string, an object nested two levels deep, an array of objects and an
        // array of strings, so every branch of the generator is reached.
        String json = "{\"id\":\"7\",\"shop\":{\"name\":\"小店\",\"level\":{\"n\":1}},\"goods\":[{\"price\":2}],\"tags\":[\"新\"]}";
        String source = ZNetJsonTool.tomodleFile(json, "Order", "Modle", null);
        // Nested class names take one "Sub" for each level of depth (OrderSubshop, then
        // OrderSubSublevel). String values follow their field as a comment, object arrays become
        // typed Lists, and the string array becomes a raw List.
        String[] parts = {"package com.lanvifen.entity;", "public class OrderModle {", "private String id;/*7*/",
                "private OrderSubshop shop;", "public static  class OrderSubshop {", "private String name;/*小店*/",
                "private OrderSubSublevel level;", "public static  class OrderSubSublevel {",
                "private List<OrderSubgoods> goods;", "public static  class OrderSubgoods {", "private List tags;",
                "public void setShop(OrderSubshop shop) {", "public OrderSubshop getShop() {"};
        for (String part : parts) {
            assertTrue(part, source.contains(part));
        }
        File written = new File(Environment.getExternalStorageDirectory(), "OrderModle.java");
        // The file name joins the two name arguments, and its content matches the returned source.
        assertEquals(source, new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));

        String inner = ZNetJsonTool.tomodleFile("{\"city\":\"杭州\"}", "Area", "Info", "123456789");
        assertTrue(inner.startsWith("\n public static  class AreaInfo {\n private String city;/*杭州*/"));
        // With a fourth argument the text starts as a static nested class and no file is written.
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "AreaInfo.java").exists());
    }
}
