/*
 * Turns a JSON object string into the source text of a Java bean class, and for the outermost call
 * also writes that text to a .java file on external storage. Each key becomes a private field with
 * its sample value in a block comment, plus a setter and a getter. Nested objects, and arrays
 * whose first element is an object, become static inner classes through recursive calls. The
 * recursion passes the isfirst value "123456789" to mark inner calls, so only the top-level call
 * adds the package header and calls printText.
 */
package com.lanvifen.apputility;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZNetJsonTool {

    /**
     * Returns the generated class text, or an empty string when objstr is not valid JSON. The
     * class name is firstname followed by lastname.
     */
    public static String tomodleFile(String objstr, String firstname, String lastname, String isfirst) {
        // A null marker is treated as a top-level call.
        if (isfirst == null) {
            isfirst = "00";
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(objstr);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        // Fields, inner classes and accessors are collected separately and joined in that order at
        // the end, so inner class bodies sit between the fields and the methods.
        StringBuffer mygetsetfangfstrf = new StringBuffer();
        StringBuffer shuxingstrbf = new StringBuffer();
        StringBuffer neibuleistrbf = new StringBuffer();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String keynameString = it.next();
            Object childobj = null;
            try {
                childobj = obj.get(keynameString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String valueString = childobj.toString();
            // Any scalar value, including numbers and booleans, is typed as String.
            String typenameString = "String";
            String daxiekeynameString = keynameString;
            if (childobj instanceof JSONObject) {
                // The inner class is named firstname + "Sub" + key; e.g. firstname "Content" and
                // key "friendslist" give ContentSubfriendslist, and the field type on the next
                // line uses the same name.
                neibuleistrbf.append(tomodleFile(childobj.toString(), firstname + "Sub", keynameString, "123456789"));
                typenameString = firstname + "Sub" + keynameString;
                // Object values are not copied into the field comment.
                valueString = "";
                //属性添加bean类型
            } else if (childobj instanceof JSONArray) {
                JSONArray array = (JSONArray) childobj;
                // An empty array, or one whose first element is not an object, stays a raw List.
                typenameString = "List";
                if (array.length() > 0) {
                    Object object1 = null;
                    // Only the first element is inspected to pick the element type.
                    for (int i = 0; i < 1; i++) {
                        try {
                            object1 = array.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (object1 instanceof JSONObject) {
                            //对象添加获取
                            neibuleistrbf.append(tomodleFile(object1.toString(), firstname + "Sub", keynameString, "123456789"));
                            typenameString = "List<" + firstname + "Sub" + keynameString + ">";
                            valueString = "";
                        } else if (object1 instanceof JSONArray) {
                            //此种类型不处理
                            typenameString = "List";
                        } else {
                            typenameString = "List";
                        }
                    }
                }
            }

            // Capitalises the first letter for the accessor names, e.g. "uid" becomes "Uid",
            // giving setUid and getUid.
            daxiekeynameString = daxiekeynameString.substring(0, 1).toUpperCase() + daxiekeynameString.substring(1);
            //属性添加
            shuxingstrbf.append("\n private " + typenameString + " " + keynameString + ";" + "/*" + valueString + "*/");

            //get 方法添加
            mygetsetfangfstrf.append("\n public void set" + daxiekeynameString + "(" + typenameString + " " + keynameString + ") {\n this." + keynameString + " = " + keynameString + ";\n" + "}");
            mygetsetfangfstrf.append("\n public " + typenameString + " get" + daxiekeynameString + "() {\n return  " + keynameString + ";" + "/*" + valueString + "*/\n" + "}\n");

        }
        String alllString;
        // "123456789" yields a public static inner class with no package or import, and nothing is
        // written. Any other marker yields a top-level class in com.lanvifen.entity that is also
        // saved.
        if (isfirst.equals("123456789")) {
            alllString = "\n public static  class " + firstname + lastname + " {" + shuxingstrbf + neibuleistrbf + mygetsetfangfstrf + "\n\n}";
        } else {
            alllString = "\n\n package com.lanvifen.entity;\n import java.util.List;\n\n\n public class " + firstname + lastname + " {" + shuxingstrbf + neibuleistrbf + mygetsetfangfstrf + "\n\n}";
            // The file is named after the class, e.g. ContentModle.java.
            printText(alllString, firstname + lastname);
        }
        return alllString;
    }

    /**
     * 打印文稿信息
     */
    private static void printText(String content, String fileName) {
        // Writes content to the external storage root as fileName plus ".java", replacing any
        // previous content. IO errors are printed and not passed on to the caller.
        FileWriter fileWriter = null;
        BufferedWriter bWriter = null;
        try {
            String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + fileName + ".java";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(file);
            bWriter = new BufferedWriter(fileWriter);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both writers are closed in finally, so the file handle is released even when writing
            // fails.
            try {
                if (null != bWriter) {
                    bWriter.close();
                }
                if (null != fileWriter) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
