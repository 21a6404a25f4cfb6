/*
 * Carries a NioFragment's meta and presentation time as float-array media data.
 */
package com.bellaza.codec.recoder;

import com.bellaza.codec.MediaData;
import com.bellaza.codec.NioFragment;

public class PresentFragment extends MediaData<float[]>{

    public PresentFragment(NioFragment fragment){
        super(fragment.meta);
        this.pts = fragment.pts;

    }
}
