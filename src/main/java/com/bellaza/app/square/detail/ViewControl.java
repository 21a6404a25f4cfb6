/*
 * Contract with two calls: onCreate, given the saved state, and onRelese.
 */
package com.bellaza.app.square.detail;

import android.os.Bundle;

public interface ViewControl {
    void onCreate(Bundle savedInstanceState);
    void onRelese();
}
