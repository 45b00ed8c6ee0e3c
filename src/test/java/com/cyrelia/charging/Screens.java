/*
 * Test helper that walks a view tree depth-first. It collects the text of each visible non-empty
 * TextView and, in brackets, the content description of each visible ImageView. It then draws the
 * tree into an ARGB bitmap and saves it as a PNG named after the screen.
 */
package com.cyrelia.charging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Start harness: reads the texts (and pictures' descriptions) a screen shows and writes its picture
 * under target/screens/.
 */
public final class Screens {
    private Screens() {
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view skips its whole subtree, so hidden children never appear in
        // the list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts come out in the tree's drawing order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Prints the screen's texts and writes target/screens/NAME.png; returns the texts. */
    public static List<String> show(String name, View root) throws IOException {
        List<String> texts = texts(root);
        System.out.println("[screen " + name + "] " + String.join(" | ", texts));
        // A root that was never laid out has width 0, and createBitmap rejects a zero size. Such a
        // root is first measured and laid out at exactly 720x1280 pixels.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // PNG is lossless, so the quality value 100 has no effect. The try block closes the file
        // on every path.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }
}
