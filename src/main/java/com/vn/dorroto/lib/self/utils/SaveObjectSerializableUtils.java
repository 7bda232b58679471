/*
 * Writes and reads one Java-serialized object per file in the application's private internal
 * storage, reached through the BaseApplication singleton. The object passed to saveObject must be
 * Serializable or writeObject throws.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;

import com.vn.dorroto.lib.self.BaseApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SaveObjectSerializableUtils {
    public static void saveObject(Object object, String fileName) throws IOException {
        // MODE_PRIVATE replaces any existing file of the same name.
        FileOutputStream fos = BaseApplication.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        try {
            oos.writeObject(object);
        } finally {
            oos.close();
            fos.close();
        }
    }
    public static Object loadObject(String fileName) throws IOException, ClassNotFoundException {
        // A missing file throws FileNotFoundException, an IOException subclass, and the caller
        // must cast the returned object.
        FileInputStream fis =  BaseApplication.getApplication().openFileInput(fileName);
        try {
            ObjectInputStream is = new ObjectInputStream(fis);
            Object data = is.readObject();
            is.close();
            return data;
        } finally {
            fis.close();
        }
    }
    public static void clear(String fileName) {
        BaseApplication.getApplication().deleteFile(fileName);
    }
}
