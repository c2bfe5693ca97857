package com.misarel.callblocker;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Text shown for names and dates, and the blacklist file on the external storage, one number a
 * line.
 */
public final class PhoneFormatter {

    /**
     * A SimpleDateFormat pattern: the time alone for today, else the date and the time.
     */
    public static String dateFormat(Context context, long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(new Date(time)).equals(day.format(new Date())) ? "HH:mm" : "dd.MM.yyyy HH:mm";
    }

    /**
     * Never null: a missing name reads as empty text.
     */
    public static String formatLabel(String name) {
        return name == null ? "" : name;
    }

    private static File defaultFile() {
        return new File(Environment.getExternalStorageDirectory(), "blacklist.txt");
    }

    public static boolean fileExists(Context context) {
        return defaultFile().exists();
    }

    /**
     * Returns the file's path, or null when it can't be written.
     */
    public static String saveBlockedPhones(Context context, Vector<String> numbers) {
        File file = defaultFile();
        try (FileWriter writer = new FileWriter(file)) {
            for (String number : numbers) {
                writer.write(number + "\n");
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Vector<String> readDefaultPhoneList(Context context) {
        return readPhoneList(defaultFile().getAbsolutePath());
    }

    /**
     * The file's non-empty lines, or null when it can't be read.
     */
    public static Vector<String> readPhoneList(String path) {
        Vector<String> numbers = new Vector<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) numbers.add(line.trim());
            }
        } catch (IOException e) {
            return null;
        }
        return numbers;
    }
}
