package com.selrilia.angelschool.country.utils.binding;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Fills every {@link Bind} field of an activity with findViewById(value). Fields of the
 * activity's own superclasses are filled too, up to android.app.Activity. Call it after
 * setContentView; an id missing from the layout leaves the field null.
 */
public class ViewBinder {

    public static void bind(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
