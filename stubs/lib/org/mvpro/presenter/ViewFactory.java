// Stand-in for the MVP framework org.mvpro (MVPro): builds a presenter's view from its type argument.
package org.mvpro.presenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.mvpro.view.ViewImpl;

final class ViewFactory {
    private ViewFactory() {
    }

    /** Instantiates the ViewImpl named by the first type argument of the presenter's generic superclass. */
    @SuppressWarnings("unchecked")
    static <V extends ViewImpl> V newView(IPresenter<V> presenter) {
        for (Class<?> c = presenter.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && ViewImpl.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return ((Class<V>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Cannot create view " + arg, e);
                    }
                }
            }
        }
        throw new IllegalStateException(presenter.getClass() + " names no ViewImpl type");
    }
}
