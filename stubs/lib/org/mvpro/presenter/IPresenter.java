// Stand-in for the MVP framework org.mvpro (MVPro): the presenter contract.
package org.mvpro.presenter;

import android.os.Bundle;

/** A presenter owns a view of type V; it is called once that view exists. */
public interface IPresenter<V> {
    void created(Bundle savedInstance);
}
