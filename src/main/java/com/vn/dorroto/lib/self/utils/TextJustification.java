/*
 * Pads a TextView's text with extra spaces so each wrapped line nearly fills the given pixel
 * width. lineBreak splits the text into lines using the view's Paint measurements, justifyLine
 * widens the gaps of each full line, and justify joins the lines with single spaces and sets the
 * result back on the view.
 */
package com.vn.dorroto.lib.self.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustification {
    public static void justify(final TextView textView, float width) {
        final ArrayList<String> lines = lineBreak(textView.getText().toString(), textView.getPaint(), width);
        textView.setText(TextUtils.join(" ", lines));
    }
    private static ArrayList<String> lineBreak(String text, Paint paint, float width) {
        String[] words = text.split("\\s");
        String currentLine = "";
        ArrayList<String> result = new ArrayList<String>();
        for (String word : words) {
            // The candidate always includes a separating space, even when currentLine is empty.
            if (paint.measureText(currentLine + " " + word) <= width)
                currentLine = currentLine.isEmpty() ? word : currentLine + " " + word;
            else {
                float spaceLength = paint.measureText(currentLine);
                // Counts how many space widths are left over, e.g. 100 px free with an 8 px space
                // gives 12 extra spaces.
                int spaceCount = (int) ((width - spaceLength) / paint.measureText(" "));
                result.add(justifyLine(currentLine, spaceCount));
                currentLine = word;
            }
        }
        // The last line is added without padding.
        result.add(currentLine);
        return result;
    }
    private static String justifyLine(String line, int spaceCount) {
        String[] words = line.split("\\s");
        String finalString = "";
        String spaceString = " ";
        // a single word has no gaps to widen
        for (; words.length > 1 && spaceCount >= words.length - 1; spaceCount -= words.length - 1)
            spaceString += " ";
        int i = 0;
        for (String word : words) {
            // Leftover spaces go one each to the first words: with 3 words and spaceCount 5, the
            // loop makes spaceString 3 spaces and leaves 1, so the first word is followed by 4
            // spaces and the others, the last included, by 3.
            finalString += i++ < spaceCount ? word + " " + spaceString : word + spaceString;
        }
        return finalString;
    }
}
