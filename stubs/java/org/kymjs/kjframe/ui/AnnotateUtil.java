// Stand-in for kjframe (not served by any registry): binds @BindView fields and routes their clicks.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public final class AnnotateUtil {
    private AnnotateUtil() {
    }

    /** Binds the @BindView fields of target's classes below stopAt to views found under source. */
    public static void initBindView(Object target, View source, Class<?> stopAt) {
        for (Class<?> c = target.getClass(); c != null && c != stopAt; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) continue;
                View view = source.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                    if (bind.click() && view != null) view.setOnClickListener((View.OnClickListener) target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
